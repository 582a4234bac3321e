package com.baidu.webkit.sdk.internal;

import com.baidu.webkit.sdk.BSslCertificate;

import java.util.Date;

/**
 * An engine's SSL certificate, as wrapped by BSslCertificate. toString() gives the certificate's
 * string form.
 */
public interface ISslCertificateBridge {

    /**
     * The engine's certificate object and its class.
     */
    Object getWebKitObj();

    Class getWebKitClass();

    BSslCertificate.BDName getIssuedBy();

    BSslCertificate.BDName getIssuedTo();

    String getValidNotAfter();

    Date getValidNotAfterDate();

    String getValidNotBefore();

    Date getValidNotBeforeDate();
}
