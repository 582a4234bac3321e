package com.baidu.webkit.sdk;

import android.graphics.Bitmap;

/**
 * One entry of a BWebBackForwardList, supplied by the engine implementation.
 */
public abstract class BWebHistoryItem {

    /**
     * Returns the url of this history item.
     */
    public abstract String getUrl();

    /**
     * Returns the original url of this history item, that is the url before any redirect.
     */
    public abstract String getOriginalUrl();

    /**
     * Returns the document title of this history item.
     */
    public abstract String getTitle();

    /**
     * Returns the favicon of this history item, or null if no favicon was found.
     */
    public abstract Bitmap getFavicon();
}
