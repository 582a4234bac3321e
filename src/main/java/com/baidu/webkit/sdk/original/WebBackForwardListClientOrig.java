/*
 * Relays back/forward list events from the platform to an application client held only as an
 * Object. Each event wraps the platform WebHistoryItem in a BWebHistoryItem through that class's
 * Object-taking constructor. It then calls the method of the same name on the client through
 * ReflectUtils. The client therefore needs only matching method signatures, not a shared
 * interface.
 */
package com.baidu.webkit.sdk.original;

import android.content.Context;
import android.webkit.WebHistoryItem;

import com.baidu.webkit.sdk.BWebHistoryItem;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.WebBackForwardListClientInterface;

class WebBackForwardListClientOrig implements WebBackForwardListClientInterface {

    private Context mContext;
    private Object mAppClient;

    public WebBackForwardListClientOrig(Context context, Object appClient) {
        mContext = context;
        mAppClient = appClient;
    }

    @Override
    public void onNewHistoryItem(WebHistoryItem item) {
        if(mAppClient != null) {
            BWebHistoryItem bItem = null;
            // A null item is passed on as a null BWebHistoryItem rather than wrapped.
            if (item != null) {
                bItem = (BWebHistoryItem)ReflectUtils.newInstance(BWebHistoryItem.class,
                        new Class[]{Object.class}, new Object[]{item});
            }
            ReflectUtils.invoke(mAppClient, "onNewHistoryItem", new Class[]{BWebHistoryItem.class},
                    new Object[]{bItem});
        }
    }

    @Override
    public void onIndexChanged(WebHistoryItem item, int index) {
        if(mAppClient != null) {
            BWebHistoryItem bItem = null;
            if (item != null) {
                bItem = (BWebHistoryItem)ReflectUtils.newInstance(BWebHistoryItem.class,
                        new Class[]{Object.class}, new Object[]{item});
            }
            // The index is boxed in the argument array, while int.class in the signature array
            // selects the method taking a primitive int.
            ReflectUtils.invoke(mAppClient, "onIndexChanged", new Class[]{BWebHistoryItem.class,
                    int.class}, new Object[]{bItem, index});
        }
    }

    @Override
    public void onNewHistoryItemSuper(BWebHistoryItem item) {
    }

    @Override
    public void onIndexChangedSuper(BWebHistoryItem item, int index) {
    }

}
