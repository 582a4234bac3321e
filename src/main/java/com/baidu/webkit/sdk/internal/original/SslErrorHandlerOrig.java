/*
 * Hands the SDK's answer to an SSL error back to the platform: proceed, cancel and handleMessage
 * each call the wrapped platform SslErrorHandler.
 */
package com.baidu.webkit.sdk.internal.original;

import android.os.Message;
import android.webkit.SslErrorHandler;

import com.baidu.webkit.sdk.BSslErrorHandler;

/**
 * Forwards every BSslErrorHandler call to the platform SslErrorHandler.
 */
public class SslErrorHandlerOrig extends BSslErrorHandler {

    /**
     * Set once by the constructor and used by all three calls.
     */
    private SslErrorHandler mWebKitObj;

    public SslErrorHandlerOrig(SslErrorHandler handler) {
        mWebKitObj = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        mWebKitObj.handleMessage(msg);
    }

    @Override
    public void proceed() {
        mWebKitObj.proceed();
    }

    @Override
    public void cancel() {
        mWebKitObj.cancel();
    }

}
