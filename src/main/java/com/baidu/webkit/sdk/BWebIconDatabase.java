package com.baidu.webkit.sdk;

import android.content.ContentResolver;
import android.graphics.Bitmap;

/**
 * The engine's database of page favicons.
 */
public abstract class BWebIconDatabase {

    /**
     * Receives the icon of a page url requested from the database.
     */
    public interface BIconListener {

        /**
         * Called when the icon has been retrieved from the database.
         */
        void onReceivedIcon(String url, Bitmap icon);
    }

    /**
     * Returns the singleton of the current engine, or null for an unknown engine.
     */
    public static synchronized BWebIconDatabase getInstance() {
        return BWebKitFactory.getWebIconDatabaseInstance();
    }

    /**
     * Opens a shared database at the given directory path.
     */
    public abstract void open(String path);

    /**
     * Closes the shared database.
     */
    public abstract void close();

    /**
     * Removes all the icons from the database.
     */
    public abstract void removeAllIcons();

    /**
     * Requests the icon for the given page url; the listener receives it.
     */
    public abstract void requestIconForPageUrl(String url, BIconListener listener);

    /**
     * Requests the icons of all page urls the given content resolver query (where clause)
     * selects from the bookmarks.
     */
    public abstract void bulkRequestIconForPageUrlSuper(ContentResolver cr, String where,
                                                        BIconListener listener);

    /**
     * Retains the icon for the given page url.
     */
    public abstract void retainIconForPageUrl(String url);

    /**
     * Releases the icon for the given page url.
     */
    public abstract void releaseIconForPageUrl(String url);
}
