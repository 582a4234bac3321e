package com.baidu.webkit.sdk;

import com.baidu.webkit.sdk.internal.IWebResourceResponseBridge;

import java.io.InputStream;

/**
 * A response an app returns from BWebViewClient.shouldInterceptRequest. It wraps the response
 * object of the current engine, which the factory creates.
 */
public class BWebResourceResponse {

    /**
     * Null when no engine is set; getWebKitObj then throws NullPointerException.
     */
    private IWebResourceResponseBridge mResponse;

    /**
     * Constructs a resource response with the given MIME type, encoding and input stream.
     *
     * @param mimeType the resource response's MIME type, for example text/html
     * @param encoding the resource response's encoding
     * @param data     the input stream that provides the resource response's data
     */
    public BWebResourceResponse(String mimeType, String encoding, InputStream data) {
        mResponse = BWebKitFactory.createWebResourceResponse(BWebKitFactory.getContext(),
                mimeType, encoding, data);
    }

    /**
     * Returns the engine's response object, which the engine adapter hands back to the engine.
     */
    public Object getWebKitObj() {
        return mResponse.getWebKitObj();
    }
}
