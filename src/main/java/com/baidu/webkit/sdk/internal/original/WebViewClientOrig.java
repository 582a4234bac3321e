/*
 * Adapts platform WebViewClient callbacks to the app's BWebViewClient. Each callback passes the
 * generic BWebView in place of the platform WebView, and platform handlers and errors are wrapped
 * in their generic counterparts. Error codes pass through a static mapping table that the first
 * constructed instance fills once. Page starts, and URL loads the app lets through, also start an
 * asynchronous URL security check whose referer is the view's current URL, or its stored referer
 * when that is null. File URLs that end in the cookie database path are refused before the app
 * client is asked.
 */
package com.baidu.webkit.sdk.internal.original;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequestHandler;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.webkit.sdk.BClientCertRequestHandler;
import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BWebResourceResponse;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;
import com.baidu.webkit.sdk.internal.IntegerMappingDatas;
import com.baidu.webkit.sdk.internal.daemon.UrlSecurityCheckTask;

class WebViewClientOrig extends WebViewClient {

    private static final String LOG_TAG = "WebViewClientOrig";

    // Member Fields
    private BWebView mWebViewGeneric;   // Generic web view handed to the app client.
    /**
     * Receives every forwarded callback. It is dereferenced without a null check, so it must be
     * non-null.
     */
    private BWebViewClient mAppClient;

    public WebViewClientOrig(WebViewOrig webView, BWebViewClient appClient) {
        mWebViewGeneric = webView.getGenericWebView();
        mAppClient = appClient;

        createErrorMappingDatas();
    }

    // Mapping table from webkit error codes to generic ones.
    private static boolean sDataLoaded = false;
    private static IntegerMappingDatas sMappingDatas = new IntegerMappingDatas();
    /**
     * Passed as the default along with each raw platform code when the code is converted in
     * onReceivedError.
     */
    private int mDefaultErrorCode;

    /**
     * Every listed code maps to itself, so codes in the table reach the app unchanged. The
     * sDataLoaded flag keeps later instances from adding the same mappings again.
     */
    private void createErrorMappingDatas() {
        mDefaultErrorCode = ERROR_UNKNOWN;
        // We only need to create the mapping once.
        if (!sDataLoaded) {
            // Each code maps to itself.
            sMappingDatas.addMapping(ERROR_UNKNOWN, ERROR_UNKNOWN);
            sMappingDatas.addMapping(ERROR_HOST_LOOKUP, ERROR_HOST_LOOKUP);
            sMappingDatas.addMapping(ERROR_UNSUPPORTED_AUTH_SCHEME, ERROR_UNSUPPORTED_AUTH_SCHEME);
            sMappingDatas.addMapping(ERROR_AUTHENTICATION, ERROR_AUTHENTICATION);
            sMappingDatas.addMapping(ERROR_PROXY_AUTHENTICATION, ERROR_PROXY_AUTHENTICATION);
            sMappingDatas.addMapping(ERROR_CONNECT, ERROR_CONNECT);
            sMappingDatas.addMapping(ERROR_IO, ERROR_IO);
            sMappingDatas.addMapping(ERROR_TIMEOUT, ERROR_TIMEOUT);
            sMappingDatas.addMapping(ERROR_REDIRECT_LOOP, ERROR_REDIRECT_LOOP);
            sMappingDatas.addMapping(ERROR_UNSUPPORTED_SCHEME, ERROR_UNSUPPORTED_SCHEME);
            sMappingDatas.addMapping(ERROR_FAILED_SSL_HANDSHAKE, ERROR_FAILED_SSL_HANDSHAKE);
            sMappingDatas.addMapping(ERROR_BAD_URL, ERROR_BAD_URL);
            sMappingDatas.addMapping(ERROR_FILE, ERROR_FILE);
            sMappingDatas.addMapping(ERROR_FILE_NOT_FOUND, ERROR_FILE_NOT_FOUND);
            sMappingDatas.addMapping(ERROR_TOO_MANY_REQUESTS, ERROR_TOO_MANY_REQUESTS);

            sDataLoaded = true;
        }
    }

    public void onPageFinished(WebView view, String url) {
        mAppClient.onPageFinished(mWebViewGeneric, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mAppClient.onPageStarted(mWebViewGeneric, url, favicon);
        // The app client is notified first. The security check runs only while the generic view
        // exists and has not been destroyed.
        if(mWebViewGeneric != null && !mWebViewGeneric.isDestroyed()) {
            String referer = mWebViewGeneric.getUrl();
            if(referer == null) {
                referer = mWebViewGeneric.getReferer();
            }

            UrlSecurityCheckTask.tryCheckUrlSecurityAsync(mWebViewGeneric, url, referer);
        }
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        mAppClient.doUpdateVisitedHistory(mWebViewGeneric, url, isReload);
    }

    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        mAppClient.onFormResubmission(mWebViewGeneric, dontResend, resend);
    }

    public void onLoadResource(WebView view, String url) {
        mAppClient.onLoadResource(mWebViewGeneric, url);
    }

    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The platform code is translated through the shared table before the app sees it.
        mAppClient.onReceivedError(mWebViewGeneric, sMappingDatas.convertToGenericData(errorCode, mDefaultErrorCode), description, failingUrl);
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // With a null handler, the app client is not called at all, because there is nothing to
        // proceed with or cancel.
        if (handler != null) {
            BHttpAuthHandler authHandler = new HttpAuthHandlerOrig(handler);
            mAppClient.onReceivedHttpAuthRequest(mWebViewGeneric, authHandler, host, realm);
        }
    }

    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        mAppClient.onReceivedLoginRequest(mWebViewGeneric, realm, account, args);
    }

    @SuppressWarnings("deprecation")
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The callback is forwarded only when both the handler and the error are present to wrap.
        if (handler != null && error != null) {
            BSslErrorHandler genericHandler = new SslErrorHandlerOrig(handler);
            BSslError genericError = new SslErrorOrig(error);
            mAppClient.onReceivedSslError(mWebViewGeneric, genericHandler, genericError);
        }
    }

    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        mAppClient.onScaleChanged(mWebViewGeneric, oldScale, newScale);
    }

    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        mAppClient.onTooManyRedirects(mWebViewGeneric, cancelMsg, continueMsg);
    }

    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        mAppClient.onUnhandledKeyEvent(mWebViewGeneric, event);
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        BWebResourceResponse response = mAppClient.shouldInterceptRequest(mWebViewGeneric, url);
        // The generic response is unwrapped to its underlying WebResourceResponse. Returning null
        // lets the platform load the resource itself.
        if(response != null)
            return (WebResourceResponse) response.getWebKitObj();
        else
            return null;
    }

    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return mAppClient.shouldOverrideKeyEvent(mWebViewGeneric, event);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // hack code to forbid loading db files
        String lowerUrl = url.toLowerCase();
        String lowerPath = Uri.parse(lowerUrl).getPath();
        if (lowerUrl.startsWith("file://") && lowerPath != null
                && lowerPath.endsWith("/webviewcookieschromium.db")) {
            // Returning true stops the load. The app client is never consulted, and no security
            // check is started.
            return true;
        }

        // True means the app has taken over the URL, so the security check below is skipped.
        boolean ret = mAppClient.shouldOverrideUrlLoading(mWebViewGeneric, url);

        // Security check only for loads the app client lets through.
        if (!ret && mWebViewGeneric != null && !mWebViewGeneric.isDestroyed()) {
            String referer = mWebViewGeneric.getUrl();
            if(referer == null) {
                referer = mWebViewGeneric.getReferer();
            }
            UrlSecurityCheckTask.tryCheckUrlSecurityAsync(mWebViewGeneric, url, referer);
        }
        return ret;
    }

    public void onReceivedClientCertRequest(WebView view,
            ClientCertRequestHandler handler, String host_and_port) {
        // The platform handler is wrapped without a null check and passed to the app together with
        // the host-and-port string.
        BClientCertRequestHandler handlerGeneric = new ClientCertRequestHandlerOrig(handler);
        mAppClient.onReceivedClientCertRequest(mWebViewGeneric, handlerGeneric, host_and_port);
    }
}
