package com.baidu.webkit.sdk;

import android.os.Message;

/**
 * Lets the host proceed past, or cancel, a request that hit an SSL error.
 */
public abstract class BSslErrorHandler {

    public abstract void handleMessage(Message msg);

    /**
     * Proceed with the SSL certificate.
     */
    public abstract void proceed();

    /**
     * Cancel the request.
     */
    public abstract void cancel();
}
