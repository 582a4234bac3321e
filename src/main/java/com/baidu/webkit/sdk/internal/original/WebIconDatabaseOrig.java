/*
 * Wraps the platform's shared WebIconDatabase as the SDK's BWebIconDatabase through a single
 * lazily made instance. Calls are forwarded to the platform database, and the inner class adapts
 * SDK icon listeners to the platform listener type. The bulk request is reached by reflection.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.webkit.WebIconDatabase;

import com.baidu.webkit.sdk.BWebIconDatabase;
import com.baidu.webkit.sdk.internal.ReflectUtils;

public class WebIconDatabaseOrig extends BWebIconDatabase {

    class IconListenerOrigImpl implements WebIconDatabase.IconListener {

        private BIconListener mClientListener = null;
        
        public IconListenerOrigImpl(BIconListener clientListener) {
            mClientListener = clientListener;
        }

        @Override
        public void onReceivedIcon(String url, Bitmap icon) {
            mClientListener.onReceivedIcon(url, icon);
        }

    }
    
    private static WebIconDatabaseOrig sInstance = null;
    /**
     * Taken from the platform once, when the single instance is built.
     */
    private WebIconDatabase mIconDatabase = null;

    private WebIconDatabaseOrig() {
        mIconDatabase = WebIconDatabase.getInstance();
    }

    public static BWebIconDatabase getInstance() {
        if (null == sInstance) {
            sInstance = new WebIconDatabaseOrig();
            // If the platform gives no database, the instance is dropped and null is returned, so
            // the next getInstance call tries again instead of caching an unusable wrapper.
            if (null == sInstance.mIconDatabase) {
                sInstance = null;
            }
        }
        return sInstance;
    }
    
    @Override
    public void requestIconForPageUrl(String url, BIconListener listener) {
        // A null listener is passed to the platform as null; otherwise each icon received reaches
        // the SDK listener along with its page URL.
        IconListenerOrigImpl listenerOrig = null;
        if (listener != null) {
            listenerOrig = new IconListenerOrigImpl(listener);
        }
        mIconDatabase.requestIconForPageUrl(url, listenerOrig);
    }

    @Override
    public void open(String path) {
        mIconDatabase.open(path);
    }

    @Override
    public void close() {
        mIconDatabase.close();
    }

    @Override
    public void removeAllIcons() {
        mIconDatabase.removeAllIcons();
    }

    @Override
    public void retainIconForPageUrl(String url) {
        mIconDatabase.retainIconForPageUrl(url);
    }

    @Override
    public void releaseIconForPageUrl(String url) {
        mIconDatabase.releaseIconForPageUrl(url);
    }

    @Override
    public void bulkRequestIconForPageUrlSuper(ContentResolver cr, String where, BIconListener l) {
        WebIconDatabase.IconListener listener = null;
        if (l != null) {
            listener = new IconListenerOrigImpl(l);
        }
        // bulkRequestIconForPageUrl is called by reflection on the held database with the
        // ContentResolver, the where clause and the adapted listener.
        ReflectUtils.invoke(
                WebIconDatabase.class,
                mIconDatabase,
                "bulkRequestIconForPageUrl", 
                new Class[]{ContentResolver.class, String.class, WebIconDatabase.IconListener.class},
                new Object[]{cr, where, listener});
    }

}
