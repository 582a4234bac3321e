/*
 * Bridges the SDK's URL helper interface to the platform's android.webkit.URLUtil through one
 * lazily created shared instance. Each method hands its arguments to the URLUtil method of the
 * same name and returns its result unchanged; isResourceUrl alone is reached by reflection.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.URLUtil;

import com.baidu.webkit.sdk.internal.IURLUtilBridge;
import com.baidu.webkit.sdk.internal.ReflectUtils;

public class URLUtilOrig implements IURLUtilBridge {

    private static IURLUtilBridge sInstance = null;

    public static IURLUtilBridge getInstance() {
        // The instance is made on the first call and reused afterwards; it holds no state of its
        // own.
        if (null == sInstance) {
            sInstance = new URLUtilOrig();
        }
        return sInstance;
    }

    public String guessUrl(String inUrl) {
        return URLUtil.guessUrl(inUrl);
    }

    public String composeSearchUrl(String inQuery, String template,
            String queryPlaceHolder) {
        return URLUtil.composeSearchUrl(inQuery, template, queryPlaceHolder);
    }

    public byte[] decode(byte[] url) throws IllegalArgumentException {
        // An IllegalArgumentException raised by the platform for malformed input propagates to the
        // caller.
        return URLUtil.decode(url);
    }

    public boolean isAssetUrl(String url) {
        return URLUtil.isAssetUrl(url);
    }

    public boolean isResourceUrl(String url) {
        // Called by reflection rather than directly, with false passed to ReflectUtils as the
        // result to fall back on.
        return ReflectUtils.invokeStaticWithResult(URLUtil.class, 
                "isResourceUrl", 
                new Class<?>[] {String.class}, 
                new Object[] {url}, 
                false);
    }

    public boolean isCookielessProxyUrl(String url) {
        return URLUtil.isCookielessProxyUrl(url);
    }

    public boolean isFileUrl(String url) {
        return URLUtil.isFileUrl(url);
    }

    public boolean isAboutUrl(String url) {
        return URLUtil.isAboutUrl(url);
    }

    public boolean isDataUrl(String url) {
        return URLUtil.isDataUrl(url);
    }

    public boolean isJavaScriptUrl(String url) {
        return URLUtil.isJavaScriptUrl(url);
    }

    public boolean isHttpUrl(String url) {
        return URLUtil.isHttpUrl(url);
    }

    public boolean isHttpsUrl(String url) {
        return URLUtil.isHttpsUrl(url);
    }

    public boolean isNetworkUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    public boolean isContentUrl(String url) {
        return URLUtil.isContentUrl(url);
    }
    
    public boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    public String stripAnchor(String url) {
        return URLUtil.stripAnchor(url);
    }

    public String guessFileName(String url, String contentDisposition,
            String mimeType) {
        // The file name is worked out from the URL, the Content-Disposition header and the MIME
        // type, all passed through as given.
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

}
