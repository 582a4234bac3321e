/*
 * Lets SDK code answer a client-certificate request raised by the platform web view, passing
 * ignore, cancel and proceed to the wrapped platform handler.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.ClientCertRequestHandler;

import com.baidu.webkit.sdk.BClientCertRequestHandler;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Forwards every BClientCertRequestHandler call to the platform ClientCertRequestHandler.
 */
public class ClientCertRequestHandlerOrig extends BClientCertRequestHandler {

    /**
     * Given by the constructor and never replaced; a null handler makes each of the three calls
     * throw NullPointerException.
     */
    private ClientCertRequestHandler mWebKitObj;

    public ClientCertRequestHandlerOrig(ClientCertRequestHandler handler) {
        mWebKitObj = handler;
    }

    @Override
    public void ignore() {
        mWebKitObj.ignore();
    }

    @Override
    public void cancel() {
        mWebKitObj.cancel();
    }

    @Override
    public void proceed(PrivateKey privateKey, X509Certificate[] certificateData) {
        mWebKitObj.proceed(privateKey, certificateData);
    }

}
