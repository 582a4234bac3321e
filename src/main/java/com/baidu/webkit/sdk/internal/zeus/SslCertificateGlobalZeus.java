/*
 * Static facade that saves a BSslCertificate to a Bundle and restores it, through a bridge proxy
 * created on first use by BWebKitFactory's proxy factory and dropped by reset.
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;
import android.os.Bundle;

import com.baidu.webkit.sdk.BSslCertificate;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.internal.ISslCertificateGlobalBridge;

public class SslCertificateGlobalZeus {
    
    private static ISslCertificateGlobalBridge sSslCertificateGlobal = null;
    
    static void reset() {
    	sSslCertificateGlobal = null;
    }
    
    /**
     * The context is used only when the proxy is first created; later calls reuse that proxy
     * whatever context they pass, until reset clears it.
     */
    private static ISslCertificateGlobalBridge getSslCertificateGlobal(Context context) {
        if (null == sSslCertificateGlobal) {
            sSslCertificateGlobal = BWebKitFactory.getProxyFactory().createSslCertificateGlobalProxy(context);
        }
        
        return sSslCertificateGlobal;
    }

    public static Bundle saveState(Context context, BSslCertificate certificate) {
        return getSslCertificateGlobal(context).saveState(certificate);
    }

    public static BSslCertificate restoreState(Context context, Bundle bundle) {
        return getSslCertificateGlobal(context).restoreState(bundle);
    }
}
