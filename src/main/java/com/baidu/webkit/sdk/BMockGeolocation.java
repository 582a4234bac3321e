package com.baidu.webkit.sdk;

import com.baidu.webkit.sdk.internal.ReflectUtils;

/**
 * Feeds a mock position or error to the engine's geolocation service, for views on which
 * BWebView.setUseMockGeolocation() was called. The calls reach the engine's mock geolocation
 * object by reflection; a missing object or method is ignored.
 */
public abstract class BMockGeolocation {

    /**
     * Returns the singleton of the current engine, or null for an unknown engine.
     */
    public static synchronized BMockGeolocation getInstance() {
        return BWebKitFactory.getMockGeolocationInstance();
    }

    /**
     * The engine's mock geolocation object and the class its methods are looked up on.
     */
    protected abstract Object getWebKitObj();

    protected abstract Class getWebKitClass();

    /**
     * Sets the position to report.
     */
    public void setPosition(double latitude, double longitude, double accuracy) {
        ReflectUtils.invoke(getWebKitClass(), getWebKitObj(), "setPosition",
                new Class[] {double.class, double.class, double.class},
                new Object[] {latitude, longitude, accuracy});
    }

    /**
     * Sets the error to report, as an error code and message.
     */
    public void setError(int code, String message) {
        ReflectUtils.invoke(getWebKitClass(), getWebKitObj(), "setError",
                new Class[] {int.class, String.class},
                new Object[] {code, message});
    }
}
