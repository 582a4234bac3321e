/*
 * Static facade that turns a Chromium error code, certificate and URL into a BSslError through a
 * bridge proxy created on first use; reset clears the proxy so it is rebuilt after the engine
 * changes.
 */
package com.baidu.webkit.sdk.internal.zeus;

import com.baidu.webkit.sdk.BSslCertificate;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.internal.ISslErrorGlobalBridge;

public class SslErrorGlobalZeus {

    private static ISslErrorGlobalBridge sSslErrorGlobal = null;
    
    static void reset() {
        sSslErrorGlobal = null;
    }

    /**
     * One proxy serves every call until reset sets the field back to null.
     */
    private static ISslErrorGlobalBridge getSslErrorGlobal() {
        if (null == sSslErrorGlobal) {
            sSslErrorGlobal = BWebKitFactory.getProxyFactory().createSslErrorGlobalProxy();
        }
        return sSslErrorGlobal;
    }

    public static BSslError SslErrorFromChromiumErrorCodeSuper(int error, BSslCertificate cert, String url) {
        return getSslErrorGlobal().SslErrorFromChromiumErrorCodeSuper(error, cert, url);
    }
}
