/*
 * Wraps the engine's MockGeolocation class, loaded by name through ReflectUtilsZeus, as a
 * BMockGeolocation singleton. The class, the engine object from its static getInstance and the
 * wrapper are cached statically and cleared together by reset.
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BMockGeolocation;
import com.baidu.webkit.sdk.internal.ReflectUtils;

public class MockGeolocationZeus extends BMockGeolocation {

    private final static String ZEUS_MOCK_GEOLOCATION_NAME = "com.baidu.zeus.MockGeolocation";

    private static Object sMockGeolocation = null;

    private static BMockGeolocation sInstance = null;

    private static Class sClass = null;

    static void reset() {
        sMockGeolocation = null;
        sInstance = null;
        sClass = null;
    }
    
    private MockGeolocationZeus(Context context) {
        if (null == sClass) {
            sClass = ReflectUtilsZeus.loadClass(ZEUS_MOCK_GEOLOCATION_NAME);
        }

        // Static method, so the target object is null and no arguments are passed. The result is
        // checked in getInstance.
        sMockGeolocation = ReflectUtils.invokeWithResult(sClass, null, "getInstance", null, null, null);
    }

    @Override
    protected Object getWebKitObj() {
        return sMockGeolocation;
    }

    @Override
    protected Class getWebKitClass() {
        return sClass;
    }

    public static BMockGeolocation getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new MockGeolocationZeus(context);
            // If no engine object was obtained, the wrapper is discarded and null returned, so the
            // next call retries construction while sClass stays cached.
            if (null == sMockGeolocation) {
                sInstance = null;
            }
        }

        return sInstance;
    }
}
