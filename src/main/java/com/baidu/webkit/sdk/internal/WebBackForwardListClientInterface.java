/*
 * Declares callbacks for a newly added history item and for a change of the current index.
 */
package com.baidu.webkit.sdk.internal;

import com.baidu.webkit.sdk.BWebHistoryItem;

public interface WebBackForwardListClientInterface {

    void onNewHistoryItemSuper(BWebHistoryItem item);

    void onIndexChangedSuper(BWebHistoryItem item, int index);

}
