package com.baidu.webkit.sdk.internal;

import android.os.Bundle;

import com.baidu.webkit.sdk.BSslCertificate;

/**
 * The static part of an engine's SSL certificate.
 */
public interface ISslCertificateGlobalBridge {

    /**
     * Saves the state of the given certificate in a Bundle.
     */
    Bundle saveState(BSslCertificate certificate);

    /**
     * Restores a certificate from a Bundle made by saveState.
     */
    BSslCertificate restoreState(Bundle bundle);
}
