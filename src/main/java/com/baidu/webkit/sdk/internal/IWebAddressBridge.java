package com.baidu.webkit.sdk.internal;

/**
 * An engine's parsed web address, as wrapped by BWebAddress.
 */
public interface IWebAddressBridge {

    /**
     * Returns the engine's address object.
     */
    Object getWebKitObj();
}
