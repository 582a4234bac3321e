/*
 * Backs BSslCertificate with a platform SslCertificate, either wrapped as given or newly built
 * from names and validity dates or from an X509Certificate. Getters read the platform object, and
 * issuer and subject come back as DNameOrig wrappers. The static saveState and restoreState
 * convert between a BSslCertificate and a Bundle through the platform's own state methods.
 * getWebKitObj exposes the platform object so callers can reach it.
 */
package com.baidu.webkit.sdk.internal.original;

import android.net.http.SslCertificate;
import android.os.Bundle;

import com.baidu.webkit.sdk.BSslCertificate;
import com.baidu.webkit.sdk.internal.ISslCertificateBridge;

import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * Wraps a platform SslCertificate as the certificate bridge behind BSslCertificate.
 */
public class SslCertificateOrig implements ISslCertificateBridge {

    /**
     * Exposes a platform distinguished name as BDName.
     */
    static class DNameOrig extends BSslCertificate.BDName {

        /**
         * The platform name every getter reads; set once in the constructor.
         */
        private SslCertificate.DName mWebKitObj;

        DNameOrig(SslCertificate.DName name) {
            mWebKitObj = name;
        }

        @Override
        public String getCName() {
            return mWebKitObj.getCName();
        }

        @Override
        public String getDName() {
            return mWebKitObj.getDName();
        }

        @Override
        public String getOName() {
            return mWebKitObj.getOName();
        }

        @Override
        public String getUName() {
            return mWebKitObj.getUName();
        }
    }

    /**
     * The platform certificate behind every getter; each constructor sets it exactly once, and
     * nothing changes it afterwards.
     */
    private SslCertificate mWebKitObj = null;

    public SslCertificateOrig(SslCertificate certificate) {
        mWebKitObj = certificate;
    }

    /**
     * Builds the platform certificate from plain names and validity strings through its deprecated
     * constructor, hence the suppressed warning; the Date variant below does the same.
     */
    @SuppressWarnings("deprecation")
    public SslCertificateOrig(String issuedTo, String issuedBy,
            String validNotBefore, String validNotAfter) {
        mWebKitObj = new SslCertificate(issuedTo, issuedBy, validNotBefore, validNotAfter);
    }

    @SuppressWarnings("deprecation")
    public SslCertificateOrig(String issuedTo, String issuedBy,
            Date validNotBefore, Date validNotAfter) {
        mWebKitObj = new SslCertificate(issuedTo, issuedBy, validNotBefore, validNotAfter);
    }

    public SslCertificateOrig(X509Certificate certificate) {
        mWebKitObj = new SslCertificate(certificate);
    }

    /**
     * certificate must hold a platform SslCertificate, or the cast throws ClassCastException. A
     * null certificate gives null.
     */
    public static Bundle saveState(BSslCertificate certificate) {
        return certificate != null
                ? SslCertificate.saveState((SslCertificate) certificate.getWebKitObj()) : null;
    }

    /**
     * Returns null when the platform restores no certificate from the bundle.
     */
    public static BSslCertificate restoreState(Bundle bundle) {
        SslCertificate ret = SslCertificate.restoreState(bundle);
        return ret != null ? new BSslCertificate(new SslCertificateOrig(ret)) : null;
    }

    @Override
    public Object getWebKitObj() {
        // Returned as Object so the bridge interface needs no platform types; saveState casts it
        // back to SslCertificate.
        return mWebKitObj;
    }

    @Override
    public Class getWebKitClass() {
        return SslCertificate.class;
    }

    @Override
    public BSslCertificate.BDName getIssuedBy() {
        // Allocates a new DNameOrig on each call, so two calls give distinct wrappers over the
        // platform name.
        return new DNameOrig(mWebKitObj.getIssuedBy());
    }

    @Override
    public BSslCertificate.BDName getIssuedTo() {
        return new DNameOrig(mWebKitObj.getIssuedTo());
    }

    @Override
    public String getValidNotAfter() {
        return mWebKitObj.getValidNotAfter();
    }

    @Override
    public Date getValidNotAfterDate() {
        return mWebKitObj.getValidNotAfterDate();
    }

    @Override
    public String getValidNotBefore() {
        return mWebKitObj.getValidNotBefore();
    }

    @Override
    public Date getValidNotBeforeDate() {
        return mWebKitObj.getValidNotBeforeDate();
    }

    /**
     * The text is the platform certificate's own toString.
     */
    @Override
    public String toString() {
        return mWebKitObj.toString();
    }

}
