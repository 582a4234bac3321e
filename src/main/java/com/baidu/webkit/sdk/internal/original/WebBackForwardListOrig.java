/*
 * Wraps a platform WebBackForwardList as the SDK's BWebBackForwardList, forwarding each read and
 * wrapping each returned history item in a new WebHistoryItemOrig. Every method is synchronized on
 * the wrapper, so calls through one wrapper run one at a time.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import com.baidu.webkit.sdk.BWebBackForwardList;
import com.baidu.webkit.sdk.BWebHistoryItem;
import com.baidu.webkit.sdk.internal.ReflectUtils;

public class WebBackForwardListOrig extends BWebBackForwardList{
    
    private WebBackForwardList mList = null;

    WebBackForwardListOrig(WebBackForwardList list) {
        mList = list;
    }
    
    @Override
    public synchronized int getCurrentIndex() {
        return mList.getCurrentIndex();
    }

    @Override
    public synchronized BWebHistoryItem getCurrentItem() {        
        WebHistoryItem item = mList.getCurrentItem();
        if (item != null) {
            // A fresh wrapper is made on each call, so two calls for the same entry return
            // different objects.
            return new WebHistoryItemOrig(item);
        } else {
            return null;
        }
    }

    @Override
    public synchronized BWebHistoryItem getItemAtIndex(int index) {
        WebHistoryItem item = mList.getItemAtIndex(index);
        if (item != null) {
            return new WebHistoryItemOrig(item);
        } else {
            return null;
        }  
    }

    @Override
    public synchronized int getSize() {
        return mList.getSize();
    }

    /**
     * Returns a clone of this WebBackForwardList, for saving instance state. The 
     * clone may be operated on in another thread and will not update or synchronize
     * with this copy.
     */
    @Override
    protected synchronized BWebBackForwardList clone() {
        // The list's clone is called by reflection as a declared method of WebBackForwardList, and
        // the copy gets a wrapper of its own with its own lock.
        WebBackForwardList list = 
            ReflectUtils.invokeDeclaredWithResult(
                    WebBackForwardList.class, 
                    mList, 
                    "clone", 
                    null, 
                    null, 
                    null);
        return new WebBackForwardListOrig(list);
    }
    
}
