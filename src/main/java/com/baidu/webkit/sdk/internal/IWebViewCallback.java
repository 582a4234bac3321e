package com.baidu.webkit.sdk.internal;

/**
 * Calls from the upper layer into an engine's concrete web view.
 */
public interface IWebViewCallback {

    /**
     * The user clicked the action node at the given index.
     */
    void onClickActionNode(int index);
}
