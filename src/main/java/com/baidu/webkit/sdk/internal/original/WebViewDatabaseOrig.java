/*
 * Holds a single wrapper around the platform WebViewDatabase, created from the first Context
 * passed in, and forwards each clear and query call unchanged. If the platform database can't be
 * obtained, callers receive null.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.webkit.WebViewDatabase;

import com.baidu.webkit.sdk.BWebViewDatabase;

public class WebViewDatabaseOrig extends BWebViewDatabase {

    private static WebViewDatabaseOrig sInstance = null;

    private WebViewDatabase mViewDatabase = null;

    private WebViewDatabaseOrig(Context context) {        
        mViewDatabase = WebViewDatabase.getInstance(context);
    }
    
    /**
     * The context is used only on the first successful creation. Later calls return the cached
     * wrapper and ignore their argument.
     */
    public static BWebViewDatabase getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new WebViewDatabaseOrig(context);
            // A null platform database discards the wrapper, so null is returned and the next call
            // tries again.
            if (null == sInstance.mViewDatabase) {
                sInstance = null;
            }
        }
        return sInstance;
    }

    @Override
    public void clearFormData() {
        mViewDatabase.clearFormData();
    }

    @Override
    public void clearHttpAuthUsernamePassword() {
        mViewDatabase.clearHttpAuthUsernamePassword();
    }

    @Override
    public void clearUsernamePassword() {
        mViewDatabase.clearUsernamePassword();
    }

    @Override
    public boolean hasFormData() {
        return mViewDatabase.hasFormData();
    }

    @Override
    public boolean hasHttpAuthUsernamePassword() {
        return mViewDatabase.hasHttpAuthUsernamePassword();
    }

    @Override
    public boolean hasUsernamePassword() {
        return mViewDatabase.hasUsernamePassword();
    }
    
}
