/*
 * Makes the platform WebAddress usable as the SDK's web address bridge, returning itself as the
 * underlying platform object.
 */
package com.baidu.webkit.sdk.internal.original;

import android.net.WebAddress;

import com.baidu.webkit.sdk.internal.IWebAddressBridge;

public class WebAddressOrig extends WebAddress implements IWebAddressBridge {

    public WebAddressOrig(String address) {
        super(address);
    }

    @Override
    public Object getWebKitObj() {
        return this;
    }

}
