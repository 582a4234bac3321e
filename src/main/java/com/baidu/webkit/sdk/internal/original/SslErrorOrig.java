/*
 * Adapts a platform SslError to the SDK's BSslError type, turning SDK error codes into platform
 * codes on the way in and back on the way out. The first instance built fills a static table that
 * pairs each SDK code with its platform code and sets a default platform code. Every later
 * instance shares that table through the base-class hooks. A static factory builds a platform
 * error from a Chromium error code by reflection and wraps it.
 */
package com.baidu.webkit.sdk.internal.original;

import android.net.http.SslCertificate;
import android.net.http.SslError;

import com.baidu.webkit.sdk.BSslCertificate;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.internal.IntegerMappingDatas;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.VersionUtils;

public class SslErrorOrig extends BSslError {

    SslError mError = null;

    private static boolean sDataLoaded = false;
    private static IntegerMappingDatas sMappingDatas = new IntegerMappingDatas();

    SslErrorOrig(SslError error) {
        mError = error;
        // Only the first constructor call builds the table, so each pair is added once and later
        // instances reuse it.
        if (false == sDataLoaded) {
            createErrorMappingDatas();
            sDataLoaded = true;
        }
    }

    private void createErrorMappingDatas() {
        sMappingDatas.addMapping(SSL_NOTYETVALID, SslError.SSL_NOTYETVALID);
        sMappingDatas.addMapping(SSL_EXPIRED, SslError.SSL_EXPIRED);
        sMappingDatas.addMapping(SSL_IDMISMATCH, SslError.SSL_IDMISMATCH);
        sMappingDatas.addMapping(SSL_UNTRUSTED, SslError.SSL_UNTRUSTED);
        sMappingDatas.addMapping(SSL_DATE_INVALID, SslError.SSL_DATE_INVALID);
        sMappingDatas.addMapping(SSL_INVALID, SslError.SSL_INVALID);
        sMappingDatas.addMapping(SSL_MAX_ERROR, SslError.SSL_MAX_ERROR);
        // SSL_INVALID becomes the default platform code handed to the base class through
        // getDefaultWebKitData.
        sDefaultWebKitError = SslError.SSL_INVALID;
    }

    @Override
    protected IntegerMappingDatas getMappingDatas() {
        return sMappingDatas;
    }
    
    // Set once together with the shared mapping data.
    private static int sDefaultWebKitError;
    @Override
    protected int getDefaultWebKitData() {
        return sDefaultWebKitError;
    }

    @Override
    public boolean addError(int error) {
        // The SDK code is translated before it is added, so SSL_EXPIRED on the SDK side becomes
        // SslError.SSL_EXPIRED on the platform error.
        int webkitError = convertToWebKitError(error);
        return mError.addError(webkitError);
    }

    @Override
    public BSslCertificate getCertificate() {
        SslCertificate ret = mError.getCertificate();
        // A null platform certificate gives null; otherwise it is wrapped in SslCertificateOrig
        // and then in BSslCertificate.
        return ret != null ? new BSslCertificate(new SslCertificateOrig(ret)) : null;
    }

    @Override
    public int getPrimaryError() {
        return convertToGenericError(mError.getPrimaryError());
    }

    @Override
    public String getUrl() {
        // Below version 14 the call is reported as unsupported and null is returned without asking
        // the platform.
        if (VersionUtils.getCurrentVersion() < 14) {
            VersionUtils.reportMethodNotSupport();
            return null;
        } else {
            return mError.getUrl();
        }
    }

    @Override
    public boolean hasError(int error) {
        int webkitError = convertToWebKitError(error);
        return mError.hasError(webkitError);
    }

    @Override
    public String toString() {
        return mError.toString();
    }
    
    public static BSslError SslErrorFromChromiumErrorCodeSuper(
            int error,
            BSslCertificate cert,
            String url) {
        SslCertificate certOrig = null;
        if (cert != null) {
            certOrig = (SslCertificate)cert.getWebKitObj();
        }

        SslError errorOrig = 
            ReflectUtils.invokeStaticWithResult(
                    SslError.class,
                    "SslErrorFromChromiumErrorCode",
                    new Class<?>[] {int.class, SslCertificate.class, String.class},
                    new Object[] {error, certOrig, url}, null);
        BSslError errorGeneric = null;
        // If the reflective call yields null, no wrapper is made and null goes back to the caller.
        if (errorOrig != null) {
            errorGeneric = new SslErrorOrig(errorOrig);
        }
        return errorGeneric;
    }    

}
