/*
 * Exposes the platform WebViewDatabase as a lazily created BWebViewDatabase singleton. The first
 * getInstance call creates the wrapper and stores the platform database in a static field; later
 * calls return the same wrapper and ignore their context.
 */
package com.baidu.webkit.sdk.original;

import android.content.Context;
import android.webkit.WebViewDatabase;

import com.baidu.webkit.sdk.BWebViewDatabase;

class WebViewDatabaseOrig extends BWebViewDatabase {
    private static BWebViewDatabase sInstance = null;
    /**
     * Static, so it is set once by the single constructor call and read by getWebKitObj.
     */
    private static WebViewDatabase sViewDatabase = null;

    private WebViewDatabaseOrig(Context context) {
        // The constructor fills a static field, so the database comes from the context of the
        // first caller.
        sViewDatabase = WebViewDatabase.getInstance(context);
    }

    /**
     * Only the first call's context is used; a different context on later calls has no effect.
     */
    public static BWebViewDatabase getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new WebViewDatabaseOrig(context);
        }
        return sInstance;
    }

    @Override
    protected Object getWebKitObj() {
        return sViewDatabase;
    }
}
