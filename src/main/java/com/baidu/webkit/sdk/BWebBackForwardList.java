package com.baidu.webkit.sdk;

/**
 * The back/forward history of a BWebView, as returned by copyBackForwardList, saveState and
 * restoreState.
 */
public abstract class BWebBackForwardList {

    /**
     * Returns the current history item, or null if the list is empty.
     */
    public abstract BWebHistoryItem getCurrentItem();

    /**
     * Returns the index of the current history item; -1 if the list is empty.
     */
    public abstract int getCurrentIndex();

    /**
     * Returns the history item at the given index, or null if the index is out of range.
     */
    public abstract BWebHistoryItem getItemAtIndex(int index);

    /**
     * Returns the number of items in the list.
     */
    public abstract int getSize();
}
