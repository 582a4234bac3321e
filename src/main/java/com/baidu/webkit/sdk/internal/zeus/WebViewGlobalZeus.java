/*
 * Calls static web view functions in the zeus engine by reflection. It uses the same gate and
 * per-process class cache pattern as WebSettingsGlobalZeus: the class is looked up only while
 * WebSettingsGlobalZeus.isEngineLoaded is true, and is kept in sClass until reset. Unlike that
 * class, its helpers take full arrays of parameter types and arguments, so two-parameter methods
 * taking a url and a Context can be reached.
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.internal.ReflectUtils;

/**
 * Process-wide (static) web view functions of the zeus engine.
 *
 * Each call goes to the static method of the same name and parameter types on the engine class
 * {@link #ZEUS_WEBVIEW_GLOBAL_NAME}. While no zeus engine is loaded, calls do nothing and answer
 * the same values BWebView gives for engines without the feature.
 */
public class WebViewGlobalZeus {

    private final static String ZEUS_WEBVIEW_GLOBAL_NAME = "com.baidu.zeus.WebViewGlobal";

    /**
     * The cached engine class used by every call here; reset sets it back to null.
     */
    private static Class sClass = null;

    static void reset() {
        sClass = null;
    }

    private static Class getWebViewGlobalClass() {
        // Uses the settings class's check, so both classes switch on and off together.
        if (!WebSettingsGlobalZeus.isEngineLoaded()) {
            return null;
        }
        if (null == sClass) {
            sClass = ReflectUtilsZeus.loadClass(ZEUS_WEBVIEW_GLOBAL_NAME);
        }
        return sClass;
    }

    /**
     * types and args go to ReflectUtils unchanged; both are null for methods without parameters.
     */
    private static void invoke(String name, Class[] types, Object[] args) {
        Class cls = getWebViewGlobalClass();
        if (null != cls) {
            ReflectUtils.invoke(cls, null, name, types, args);
        }
    }

    private static <T> T invokeWithResult(String name, Class[] types, Object[] args,
            T defaultValue) {
        Class cls = getWebViewGlobalClass();
        if (null == cls) {
            return defaultValue;
        }
        // A null result is replaced by defaultValue, so findAddress gives an empty string rather
        // than null.
        T result = ReflectUtils.invokeStaticWithResult(cls, name, types, args, defaultValue);
        return null != result ? result : defaultValue;
    }

    public static void disablePlatformNotifications() {
        invoke("disablePlatformNotifications", null, null);
    }

    public static void enablePlatformNotifications() {
        invoke("enablePlatformNotifications", null, null);
    }

    public static void startPreload(String url) {
        invoke("startPreload", new Class[]{String.class}, new Object[]{url});
    }

    public static void cancelPreload(String url) {
        invoke("cancelPreload", new Class[]{String.class}, new Object[]{url});
    }

    public static String findAddress(String addr) {
        return invokeWithResult("findAddress", new Class[]{String.class}, new Object[]{addr}, "");
    }

    public static boolean hasGPU() {
        return invokeWithResult("hasGPU", null, null, false);
    }

    public static void preconnectUrl(String url, Context context) {
        // types and args line up position by position: String for url, Context for context.
        invoke("preconnectUrl", new Class[]{String.class, Context.class},
                new Object[]{url, context});
    }

    /**
     * Returns -1 when no engine is loaded or the engine call yields null.
     */
    public static int AdBlock(String url, Context context) {
        return invokeWithResult("AdBlock", new Class[]{String.class, Context.class},
                new Object[]{url, context}, -1);
    }

    public static void resolveUrl(String url, Context context) {
        invoke("resolveUrl", new Class[]{String.class, Context.class},
                new Object[]{url, context});
    }

    public static void clearAllTextureCacheAndGLResource() {
        invoke("clearAllTextureCacheAndGLResource", null, null);
    }
}
