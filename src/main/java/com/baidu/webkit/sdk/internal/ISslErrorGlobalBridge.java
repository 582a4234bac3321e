package com.baidu.webkit.sdk.internal;

import com.baidu.webkit.sdk.BSslCertificate;
import com.baidu.webkit.sdk.BSslError;

/**
 * The static part of an engine's SSL error.
 */
public interface ISslErrorGlobalBridge {

    /**
     * Builds an SSL error from a Chromium network error code.
     */
    BSslError SslErrorFromChromiumErrorCodeSuper(int error, BSslCertificate cert, String url);
}
