package com.baidu.webkit.sdk.internal;

/**
 * An engine's URL utilities (the operations of android.webkit.URLUtil).
 */
public interface IURLUtilBridge {

    /**
     * Cleans up (if possible) user-entered web addresses.
     */
    String guessUrl(String inUrl);

    String composeSearchUrl(String inQuery, String template, String queryPlaceHolder);

    /**
     * Decodes %-escapes; malformed escapes throw IllegalArgumentException.
     */
    byte[] decode(byte[] url) throws IllegalArgumentException;

    boolean isAssetUrl(String url);

    boolean isResourceUrl(String url);

    boolean isCookielessProxyUrl(String url);

    boolean isFileUrl(String url);

    boolean isAboutUrl(String url);

    boolean isDataUrl(String url);

    boolean isJavaScriptUrl(String url);

    boolean isHttpUrl(String url);

    boolean isHttpsUrl(String url);

    boolean isNetworkUrl(String url);

    boolean isContentUrl(String url);

    boolean isValidUrl(String url);

    /**
     * Strips the url of the anchor.
     */
    String stripAnchor(String url);

    /**
     * Guesses the canonical filename that a download would have, using the URL and
     * contentDisposition.
     */
    String guessFileName(String url, String contentDisposition, String mimeType);
}
