package com.baidu.webkit.sdk;

import com.baidu.webkit.sdk.internal.IntegerMappingDatas;
import com.baidu.webkit.sdk.internal.original.SslErrorOrig;
import com.baidu.webkit.sdk.internal.zeus.SslErrorGlobalZeus;

/**
 * This class is used to encapsulate SSL related errors.
 */
public abstract class BSslError {

    /**
     * Generic error codes 0 to 5. Engine codes are translated to and from these through
     * getMappingDatas().
     */
    public static final int SSL_NOTYETVALID = 0;  // The certificate is not yet valid.
    public static final int SSL_EXPIRED = 1;  // The certificate has expired.
    public static final int SSL_IDMISMATCH = 2;  // Hostname mismatch.
    public static final int SSL_UNTRUSTED = 3;  // The certificate authority is not trusted.
    public static final int SSL_DATE_INVALID = 4; // The date of the certificate is invalid.
    public static final int SSL_INVALID = 5; // A generic error occurred.

    /**
     * @deprecated this value should no longer be used.
     */
    @Deprecated
    public static final int SSL_MAX_ERROR = 6; // The number of supported SSL errors.


    /**
     * May return null; both converters then fall back to defaults.
     */
    protected abstract IntegerMappingDatas getMappingDatas();

    protected abstract int getDefaultWebKitData();

    /**
     * Generic code to engine code. Without a mapping, every input gives getDefaultWebKitData().
     */
    protected int convertToWebKitError(int genericError) {

        IntegerMappingDatas mapping = getMappingDatas();

        if (mapping != null) {
            // The subclass default is also handed to the mapping for codes it has no entry for.
            return mapping.convertToWebkitData(genericError, getDefaultWebKitData());
        }

        return getDefaultWebKitData();
    }

    protected int convertToGenericError(int webkitError) {
        // SSL_INVALID is both the result when there is no mapping and the default passed to the
        // mapping.
        int genericError = SSL_INVALID;
        IntegerMappingDatas mapping = getMappingDatas();

        if (mapping != null) {
            genericError = mapping.convertToGenericData(webkitError, SSL_INVALID);
        }

        return genericError;
    }


    /**
     * Gets the most severe SSL error.
     * @return The most severe SSL error.
     */
    public abstract int getPrimaryError();

    /**
     * Returns the URL of this SSL error.
     * @return The URL for this error.
     */
    public abstract String getUrl();

    /**
     * Gets the SSL certificate associated with this error.
     * @return The SSL certificate for this specific error.
     */
    public abstract BSslCertificate getCertificate();

    /**
     * Converts the SSL error to a string.
     * @return The SSL error.
     */
    @Override
    public abstract String toString();

    /**
     * Adds the given error to the SSL error.
     * @param error
     * @return true if adding the SSL error was successful.
     */
    public abstract boolean addError(int error);

    /**
     * Determines whether this SSL error includes the given error.
     * @param error
     * @return true if this SSL error includes the given error.
     */
    public abstract boolean hasError(int error);

    /**
     * Builds an error from a Chromium error code through the current engine; unknown engines give
     * null.
     */
    public static BSslError SslErrorFromChromiumErrorCode(int error, BSslCertificate cert, String url) {

        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return SslErrorOrig.SslErrorFromChromiumErrorCodeSuper(error, cert, url);

            case BWebKitFactory.ENGINE_ZEUS:
                return SslErrorGlobalZeus.SslErrorFromChromiumErrorCodeSuper(error, cert, url);

        }

        return null;
    }

}
