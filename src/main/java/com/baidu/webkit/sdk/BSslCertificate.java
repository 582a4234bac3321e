package com.baidu.webkit.sdk;

import android.os.Bundle;

import com.baidu.webkit.sdk.internal.ISslCertificateBridge;
import com.baidu.webkit.sdk.internal.original.SslCertificateOrig;
import com.baidu.webkit.sdk.internal.zeus.SslCertificateGlobalZeus;

import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * Wraps an engine-specific certificate bridge; every getter forwards to it.
 */
public class BSslCertificate {

    private ISslCertificateBridge mCertificate;

    /**
     * Stores the bridge as given; a null bridge makes every getter throw NullPointerException.
     */
    public BSslCertificate(ISslCertificateBridge certificate) {
        mCertificate = certificate;
    }

    /**
     * Creates a new SSL certificate object from the given issuer and subject
     * dates.
     * 
     * @deprecated Use {@link #BSslCertificate(X509Certificate)}.
     * @param issuedTo The subject name of the certificate.
     * @param issuedBy The issuer name of the certificate.
     * @param validNotBefore The not-before date of the certificate.
     * @param validNotAfter The not-after date of the certificate.
     */
    @Deprecated
    public BSslCertificate(String issuedTo, String issuedBy,
         String validNotBefore, String validNotAfter) {
        // The bridge comes from the factory, which receives the factory's context along with the
        // names and dates.
        mCertificate = BWebKitFactory.createSslCertificate(BWebKitFactory.getContext(), issuedTo, issuedBy,
                                                    validNotBefore, validNotAfter);
    }
    
    /**
     * Creates a new SSL certificate object from the given issuer and subject
     * dates.
     * 
     * @deprecated Use {@link #BSslCertificate(X509Certificate)}.
     * @param issuedTo The subject name of the certificate.
     * @param issuedBy The issuer name of the certificate.
     * @param validNotBefore The not-before date of the certificate.
     * @param validNotAfter The not-after date of the certificate.
     */
    @Deprecated
    public BSslCertificate(String issuedTo, String issuedBy,
           Date validNotBefore, Date validNotAfter) {
        mCertificate = BWebKitFactory.createSslCertificate(BWebKitFactory.getContext(), issuedTo, issuedBy,
                                                    validNotBefore, validNotAfter);
    }

    /**
     * Creates a new SSL certificate object from the given X509 certificate.
     *
     * @param x509Certificate A X509 certificate
     */
    public BSslCertificate(X509Certificate x509Certificate) {
        // Same route as the other constructors, so the bridge kind is up to the factory.
        mCertificate = BWebKitFactory.createSslCertificate(BWebKitFactory.getContext(), x509Certificate);
    }

    /**
     * Gives access to the underlying engine object and its class for code that works with the
     * engine directly.
     */
    public Object getWebKitObj() {
        return mCertificate.getWebKitObj();
    }

    public Class getWebKitClass() {
        return mCertificate.getWebKitClass();
    }

    /**
     * Returns the issuer of this SSL certificate.
     */
    public BDName getIssuedBy() {
        return mCertificate.getIssuedBy();
    }

    /**
     * Returns the subject of this SSL certificate.
     */
    public BDName getIssuedTo() {
        return mCertificate.getIssuedTo();
    }

    /**
     * Returns the not-after date from the validity period of this SSL
     * certificate.
     */
    public String getValidNotAfter() {
        return mCertificate.getValidNotAfter();
    }

    /**
     * Returns the not-after date from the validity period of this SSL
     * certificate as a <code>Date</code> object.
     */
    public Date getValidNotAfterDate() {
        return mCertificate.getValidNotAfterDate();
    }

    /**
     * Returns the not-before date from the validity period of this SSL
     * certificate.
     */
    public String getValidNotBefore() {
        return mCertificate.getValidNotBefore();
    }

    /**
     * Returns the not-before date from the validity period of this SSL
     * certificate as a <code>Date</code> object.
     */
    public Date getValidNotBeforeDate() {
        return mCertificate.getValidNotBeforeDate();
    }

    /**
     * Returns a String representation of this SSL certificate.
     * 
     * @return a string representation of this certificate
     */
    @Override
    public String toString() {
        return mCertificate.toString();
    }
    
    /**
     * Saves the state of this SSL certificate in a Bundle.
     * 
     * @param certificate The SSL certificate to store.
     * @return A Bundle storing the state of the SSL certificate.
     */
    public static Bundle saveState(BSslCertificate certificate) {
        // 0 uses the original engine's saver and 1 the zeus one, which also needs the context;
        // other engine values give null.
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return SslCertificateOrig.saveState(certificate);
            case BWebKitFactory.ENGINE_ZEUS:
                return SslCertificateGlobalZeus.saveState(BWebKitFactory.getContext(), certificate);
        }

        return null;
    }
    
    /**
     * Restores the state of an SSL certificate previously saved with
     * {@link #saveState}.
     * 
     * @param bundle A Bundle containing the old SSL certificate state.
     * @return An SSL certificate.
     */
    public static BSslCertificate restoreState(Bundle bundle) {
        // Dispatch uses the engine current at restore time, not the one that saved the bundle.
        // Unknown engines give null.
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return SslCertificateOrig.restoreState(bundle);
            case BWebKitFactory.ENGINE_ZEUS:
                return SslCertificateGlobalZeus.restoreState(BWebKitFactory.getContext(), bundle);
        }

        return null;
    }

    /**
     * Distinguished-name parts of a certificate subject or issuer, supplied by the engine
     * implementation.
     */
    public abstract static class BDName {
        public abstract String getCName();
        public abstract String getDName();
        public abstract String getOName();
        public abstract String getUName();
    }
}
