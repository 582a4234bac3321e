/*
 * Exposes the platform WebIconDatabase through the SDK BWebIconDatabase type as one shared
 * instance. Icon requests wrap the SDK listener in IconListenerOrigImpl, which relays each
 * received icon to it, skipping a null listener.
 */
package com.baidu.webkit.sdk.original;

import android.graphics.Bitmap;
import android.webkit.WebIconDatabase;

import com.baidu.webkit.sdk.BWebIconDatabase;

class WebIconDatabaseOrig extends BWebIconDatabase {

    private static BWebIconDatabase sInstance = null;
    private static WebIconDatabase sIconDatabase = null;

    class IconListenerOrigImpl implements WebIconDatabase.IconListener {

        private BIconListener mClientListener = null;

        public IconListenerOrigImpl(BIconListener clientListener) {
            mClientListener = clientListener;
        }

        public void onReceivedIcon(String url, Bitmap icon) {
            if (null != mClientListener) {
                mClientListener.onReceivedIcon(url, icon);
            }
        }

    }

    private WebIconDatabaseOrig() {
        sIconDatabase = WebIconDatabase.getInstance();
    }

    public static BWebIconDatabase getInstance() {
        // Created on first call, and the constructor also fills sIconDatabase, so getWebKitObj
        // returns null until getInstance has run.
        if (null == sInstance) {
            sInstance = new WebIconDatabaseOrig();
        }
        return sInstance;
    }

    @Override
    public void requestIconForPageUrl(String url, BIconListener listener) {
        WebIconDatabase.IconListener _listener = new IconListenerOrigImpl(listener);
        
        if (null != sIconDatabase) {
            sIconDatabase.requestIconForPageUrl(url, _listener);
        }
    }

    @Override
    protected Object getWebKitObj() {
        return sIconDatabase;
    }

}
