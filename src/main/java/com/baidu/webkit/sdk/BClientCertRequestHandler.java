package com.baidu.webkit.sdk;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Lets the host answer a client certificate request by ignoring it, cancelling it, or proceeding
 * with a key and certificate chain.
 */
public abstract class BClientCertRequestHandler {

    /**
     * Ignore request once.
     */
    public abstract void ignore();

    /**
     * Cancel request.
     */
    public abstract void cancel();

    /**
     * Proceed with the supplied private key and client certificate chain.
     *
     * @param privateKey      A PrivateKey instance.
     * @param certificateData The client certificate chain.
     */
    public abstract void proceed(PrivateKey privateKey, X509Certificate[] certificateData);
}
