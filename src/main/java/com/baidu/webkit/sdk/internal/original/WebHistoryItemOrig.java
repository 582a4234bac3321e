/*
 * Presents one platform back/forward history entry as a BWebHistoryItem, reading URL, original
 * URL, title and favicon from the wrapped WebHistoryItem on each call.
 */
package com.baidu.webkit.sdk.internal.original;

import android.graphics.Bitmap;
import android.webkit.WebHistoryItem;

import com.baidu.webkit.sdk.BWebHistoryItem;

/**
 * Wraps a platform WebHistoryItem; every getter forwards to it.
 */
public class WebHistoryItemOrig extends BWebHistoryItem {

    /**
     * Held as given and nothing is copied, so each getter reflects the platform item at the time
     * of the call.
     */
    private WebHistoryItem mWebKitObj;

    public WebHistoryItemOrig(WebHistoryItem item) {
        mWebKitObj = item;
    }

    @Override
    public String getUrl() {
        return mWebKitObj.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return mWebKitObj.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return mWebKitObj.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return mWebKitObj.getFavicon();
    }

}
