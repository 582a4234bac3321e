package com.baidu.webkit.sdk.internal;

/**
 * An engine's resource response, as wrapped by BWebResourceResponse.
 */
public interface IWebResourceResponseBridge {

    /**
     * Returns the engine's response object.
     */
    Object getWebKitObj();
}
