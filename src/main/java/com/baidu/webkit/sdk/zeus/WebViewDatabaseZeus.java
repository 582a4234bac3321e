/*
 * Backs the generic WebViewDatabase API with a singleton that wraps the Zeus WebViewDatabase,
 * which is obtained by reflection from its static getInstance(Context).
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BWebViewDatabase;

/**
 * Wrapper that delegates BWebViewDatabase to the Zeus WebViewDatabase.
 *
 */
class WebViewDatabaseZeus extends BWebViewDatabase {
    private final static String ZEUS_WEB_VIEW_DATEBASE_NAME = "com.baidu.zeus.WebViewDatabase";

    /**
     * Static and set by the constructor, which runs on the first getInstance call; the Context
     * passed to later calls is ignored.
     */
    private static Object sZeusObject = null;
    private static BWebViewDatabase sInstance = null;

    private WebViewDatabaseZeus(Context context) {
        sZeusObject = ReflectUtilsZeus.invokeWithResultStatic(context, ZEUS_WEB_VIEW_DATEBASE_NAME,
                "getInstance", new Class[] {
                    Context.class
                }, new Object[] {
                    context
                }, null);
    }

    public static BWebViewDatabase getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new WebViewDatabaseZeus(context);
        }
        return sInstance;
    }

    @Override
    protected Object getWebKitObj() {
        return sZeusObject;
    }
}
