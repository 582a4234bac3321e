/*
 * Groups the engine's construction points into four kinds: web view proxies built around the
 * BWebView that wraps them, objects made fresh on each call, singleton accessors, and proxies for
 * the static parts of engine classes. The web view and singleton kinds hand back bridge types or
 * SDK B-classes directly, so callers never touch engine classes. Some methods need a Context and
 * others take none; which ones is fixed per method below.
 */
package com.baidu.webkit.sdk.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BCookieSyncManager;
import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BMimeTypeMap;
import com.baidu.webkit.sdk.BWebIconDatabase;
import com.baidu.webkit.sdk.BWebStorage;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewDatabase;

import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;

/**
 * The zeus engine's factory: every engine object the SDK uses on the zeus engine comes from here.
 */
public interface IProxyFactoryBridge {

    /**
     * The engine's notification manager thread.
     */
    interface INotificationManagerThreadBridge {

        /**
         * Paired with destroy() on the instance returned by
         * getNotificationManagerThreadProxyInstance().
         */
        void initInstance(Context context);

        void destroy();
    }

    // Web views.

    IWebViewBridge createWebViewProxy(Context context, BWebView genericWebView);

    /**
     * The overloads grow by adding attributes, then default style, then private browsing, then
     * JavaScript interfaces, always keeping the wrapping BWebView as the last argument.
     */
    IWebViewBridge createWebViewProxy(Context context, AttributeSet attrs,
                                      BWebView genericWebView);

    IWebViewBridge createWebViewProxy(Context context, AttributeSet attrs, int defStyle,
                                      BWebView genericWebView);

    IWebViewBridge createWebViewProxy(Context context, AttributeSet attrs, int defStyle,
                                      boolean privateBrowsing, BWebView genericWebView);

    /**
     * The fullest overload: the String-keyed map of JavaScript interfaces is the only argument it
     * adds to the one above.
     */
    IWebViewBridge createWebViewProxy(Context context, AttributeSet attrs, int defStyle,
                                      Map<String, Object> javaScriptInterfaces,
                                      boolean privateBrowsing, BWebView genericWebView);

    // Objects created per use.

    IWebAddressBridge creteWebAddress(String url);

    IWebResourceResponseBridge createWebResourceResponse(String mimeType, String encoding,
                                                         InputStream data);

    /**
     * Validity dates come as text here, as Date objects in the next overload, or from a whole X509
     * certificate in the one after.
     */
    ISslCertificateBridge createSslCertificateProxy(String issuedTo, String issuedBy,
                                                    String validNotBefore, String validNotAfter);

    ISslCertificateBridge createSslCertificateProxy(String issuedTo, String issuedBy,
                                                    Date validNotBefore, Date validNotAfter);

    ISslCertificateBridge createSslCertificateProxy(X509Certificate x509Certificate);

    ICacheResultBridge createCacheResultProxy();

    IDateSorterBridge createDateSorterProxy(Context context);

    IURLUtilBridge createURLUtilProxy();

    // Singletons.

    BCookieManager getCookieManagerProxyInstance(Context context);

    /**
     * Creation takes a context; the getter below takes none and returns the same
     * BCookieSyncManager type.
     */
    BCookieSyncManager createCookieSyncManagerProxyInstance(Context context);

    BCookieSyncManager getCookieSyncManagerProxyInstance();

    BMimeTypeMap getMimeTypeMapProxyInstance();

    BWebIconDatabase getWebIconDatabaseProxyInstance();

    /**
     * Only this getter and getCookieManagerProxyInstance take a context among the singleton
     * accessors.
     */
    BWebViewDatabase getWebViewDatabaseProxyInstance(Context context);

    BWebStorage getWebStorageProxyInstance();

    BGeolocationPermissions getGeolocationPermissionsProxyInstance();

    /**
     * Returns the nested bridge type declared at the top of this interface rather than an SDK
     * B-class.
     */
    INotificationManagerThreadBridge getNotificationManagerThreadProxyInstance();

    // Static parts of engine classes.

    IWebKitInitBridge createWebKitInitProxy();

    IWebKitVersionBridge createWebKitVersionGlobalProxy();

    ICacheManagerGlobalBridge createCacheManagerGlobalProxy();

    /**
     * Of the static-part proxies, only this one and createSslCertificateGlobalProxy take a
     * context.
     */
    ICookieManagerGlobalBridge createCookieManagerGlobalProxy(Context context);

    IMimeTypeMapGlobalBridge createMimeTypeMapGlobalProxy();

    ISslCertificateGlobalBridge createSslCertificateGlobalProxy(Context context);

    ISslErrorGlobalBridge createSslErrorGlobalProxy();
}
