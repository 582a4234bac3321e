/*
 * Receives platform back/forward list events and passes them to the SDK client, wrapping each
 * history item in WebHistoryItemOrig and passing null when the platform gives null.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.WebBackForwardListClient;
import android.webkit.WebHistoryItem;

import com.baidu.webkit.sdk.BWebBackForwardListClient;

public class WebBackForwardListClientOrig extends WebBackForwardListClient {
    
    private BWebBackForwardListClient mClient;
    
    WebBackForwardListClientOrig(BWebBackForwardListClient client) {
        mClient = client;
    }

    @Override
    public void onNewHistoryItem(WebHistoryItem item) {
        WebHistoryItemOrig itemProxy = (item != null) ? new WebHistoryItemOrig(item) : null;
        mClient.onNewHistoryItem(itemProxy);
    }

    @Override
    public void onIndexChanged(WebHistoryItem item, int index) {
        WebHistoryItemOrig itemProxy = (item != null) ? new WebHistoryItemOrig(item) : null;
        // The index is passed through untouched; only the item is wrapped.
        mClient.onIndexChanged(itemProxy, index);
    }

}
