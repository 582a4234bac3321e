package com.baidu.webkit.sdk;

/**
 * Receives changes to a BWebView's back/forward list. The app subclasses it and overrides the
 * events it wants; by default both events are ignored.
 */
public class BWebBackForwardListClient {

    /**
     * Notify the client that a new item has been added to the list.
     */
    public void onNewHistoryItem(BWebHistoryItem item) {
    }

    /**
     * Notify the client that the current index has changed.
     */
    public void onIndexChanged(BWebHistoryItem item, int index) {
    }
}
