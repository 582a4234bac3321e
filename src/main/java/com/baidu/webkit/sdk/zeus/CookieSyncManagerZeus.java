/*
 * Holds a single BCookieSyncManager backed by the engine's CookieSyncManager, made by reflectively
 * calling its static createInstance with a Context. createInstance must run before getInstance,
 * which throws IllegalStateException otherwise.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BCookieSyncManager;

class CookieSyncManagerZeus extends BCookieSyncManager {
    public static final String ZEUS_WEB_VIEW_COOKIESYNCMANAGER_NAME = "com.baidu.zeus.CookieSyncManager";

    private static BCookieSyncManager sInstance = null;
    private static Object sZeusObject = null;
    private static Context sContext = null;

    @Override
    protected Object getWebKitObj() {
        return sZeusObject;
    }

    /**
     * Reads the static sContext, so createInstance must set it before constructing.
     */
    private CookieSyncManagerZeus() {
        sZeusObject = ReflectUtilsZeus.invokeWithResultStatic(sContext,
                ZEUS_WEB_VIEW_COOKIESYNCMANAGER_NAME, "createInstance",
                new Class[] {
                    Context.class
                }, new Object[] {
                    sContext
                }, null);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static BCookieSyncManager createInstance(Context context) {
        if (null == sInstance) {
            sContext = context;
            sInstance = new CookieSyncManagerZeus();
        }
        return sInstance;
    }

    public static BCookieSyncManager getInstance() {
        if (null == sInstance) {
            throw new IllegalStateException(
                    "BCookieSyncManager::createInstance() needs to be called"
                            + " before BCookieSyncManager::getInstance()");
        }
        return sInstance;
    }
}
