package com.baidu.webkit.sdk;

import com.baidu.webkit.sdk.internal.IWebAddressBridge;

/**
 * A parsed web address, used to look up cookies with BCookieManager.getCookie(BWebAddress). It
 * wraps the address object of the current engine, which the factory creates.
 */
public class BWebAddress {

    /**
     * Null when no engine is set; getWebKitObj then throws NullPointerException.
     */
    private IWebAddressBridge mWebAddress;

    /**
     * Parses the given address. The engine throws its unchecked parse exception for an address it
     * cannot parse.
     *
     * @param address the address to parse, for example http://www.example.com:8080/path
     */
    public BWebAddress(String address) {
        mWebAddress = BWebKitFactory.creteWebAddress(address);
    }

    /**
     * Returns the engine's address object (for the original engine an android.net.WebAddress).
     */
    public Object getWebKitObj() {
        return mWebAddress.getWebKitObj();
    }
}
