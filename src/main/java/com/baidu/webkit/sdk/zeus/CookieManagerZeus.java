/*
 * Exposes the engine's CookieManager, obtained by reflectively calling its static getInstance, as
 * a lazily created BCookieManager singleton.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BCookieManager;

class CookieManagerZeus extends BCookieManager {
    private static BCookieManager sInstance = null;
    private static Object sZeusObject = null;
    // 内核类名
    private static final String ZEUS_CLASS_COOKIEMANAGER = "com.baidu.zeus.CookieManager";
    // 内核方法名
    private static final String ZEUS_GETINSTANCE = "getInstance";

    /**
     * Stores the engine object in a static field, which getWebKitObj returns for every caller.
     */
    private CookieManagerZeus(Context context) {
        sZeusObject = ReflectUtilsZeus.invokeWithResultStatic(
                context, ZEUS_CLASS_COOKIEMANAGER, ZEUS_GETINSTANCE,
                null, null, null);
    }

    public static BCookieManager getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new CookieManagerZeus(context);
        }
        return sInstance;
    }

    @Override
    protected Object getWebKitObj() {
        return sZeusObject;
    }
}
