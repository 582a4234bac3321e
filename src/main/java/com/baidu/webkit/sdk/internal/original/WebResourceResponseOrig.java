package com.baidu.webkit.sdk.internal.original;

import android.webkit.WebResourceResponse;

import com.baidu.webkit.sdk.internal.IWebResourceResponseBridge;

import java.io.InputStream;

/**
 * This object is itself the platform WebResourceResponse, so it can be handed back to the
 * platform from shouldInterceptRequest as it is.
 */
public class WebResourceResponseOrig extends WebResourceResponse implements IWebResourceResponseBridge {

    public WebResourceResponseOrig(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }

    @Override
    public Object getWebKitObj() {
        return this;
    }

}
