/*
 * Bridges platform WebViewClient callbacks to an application-supplied BWebViewClient. Each
 * overridden callback runs only when the app client, the platform view and that view's context are
 * all non-null, and it then forwards to the app client with the generic BWebView in place of the
 * platform view, wrapping handlers, errors and responses into generic types. The methods ending in
 * Super go the other way: they run WebViewClient's default behaviour for generic-side callers,
 * unwrapping generic objects and always passing mWebViewOrig. setWebView must run before callbacks
 * arrive, or the forwarded view and the view given to the default behaviour are null. Error codes
 * are translated through a mapping built in the constructor.
 */
package com.baidu.webkit.sdk.original;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BWebResourceResponse;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;
import com.baidu.webkit.sdk.internal.CommUtils;
import com.baidu.webkit.sdk.internal.IntegerMappingDatas;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.WebViewClientInterface;

/**
 * WebViewClient's wrapper
 */
class WebViewClientOrig extends WebViewClient implements WebViewClientInterface {

    private WebViewOrig mWebViewOrig;
    private BWebView mWebViewGeneric;
    private Context mContext;
    private BWebViewClient mAppClient;

    /**
     * Maps platform ERROR_* constants to generic error codes; filled once in the constructor and
     * read only by onReceivedError.
     */
    private IntegerMappingDatas mMappingDatas = new IntegerMappingDatas();
    /**
     * Fallback given to the mapping lookup when an error code has no entry.
     */
    private int mDefaultErrorCode;

    /**
     * The mapping is built here so it is ready before any onReceivedError call.
     */
    public WebViewClientOrig(Context context, BWebViewClient appClient) {
        mContext = context;
        mAppClient = appClient;

        createErrorMappingDatas();
    }

    /**
     * Both view fields come from one WebViewOrig, so the generic view forwarded to the app and the
     * platform view passed to super always belong together.
     */
    void setWebView(WebViewOrig webView) {
        mWebViewOrig = webView;
        mWebViewGeneric = mWebViewOrig.getGenericWebView();
    }

    /**
     * Pairs each WebViewClient ERROR_* constant with a literal generic code from -1 to -15, for
     * example ERROR_TIMEOUT with -8 and ERROR_TOO_MANY_REQUESTS with -15.
     */
    private void createErrorMappingDatas() {
        mMappingDatas.addMapping(WebViewClient.ERROR_UNKNOWN, -1);
        mMappingDatas.addMapping(WebViewClient.ERROR_HOST_LOOKUP, -2);
        mMappingDatas.addMapping(WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME, -3);
        mMappingDatas.addMapping(WebViewClient.ERROR_AUTHENTICATION, -4);
        mMappingDatas.addMapping(WebViewClient.ERROR_PROXY_AUTHENTICATION, -5);
        mMappingDatas.addMapping(WebViewClient.ERROR_CONNECT, -6);
        mMappingDatas.addMapping(WebViewClient.ERROR_IO, -7);
        mMappingDatas.addMapping(WebViewClient.ERROR_TIMEOUT, -8);
        mMappingDatas.addMapping(WebViewClient.ERROR_REDIRECT_LOOP, -9);
        mMappingDatas.addMapping(WebViewClient.ERROR_UNSUPPORTED_SCHEME, -10);
        mMappingDatas.addMapping(WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, -11);
        mMappingDatas.addMapping(WebViewClient.ERROR_BAD_URL, -12);
        mMappingDatas.addMapping(WebViewClient.ERROR_FILE, -13);
        mMappingDatas.addMapping(WebViewClient.ERROR_FILE_NOT_FOUND, -14);
        mMappingDatas.addMapping(WebViewClient.ERROR_TOO_MANY_REQUESTS, -15);
        // The fallback is the platform ERROR_UNKNOWN constant itself, passed as the default to
        // convertToGenericData.
        mDefaultErrorCode = WebViewClient.ERROR_UNKNOWN;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The view argument is only used for the guard; the app receives mWebViewGeneric, and
        // callbacks for a view with no context are silently dropped.
        if (null != mAppClient && view != null && view.getContext() != null) {
            mAppClient.onPageFinished(mWebViewGeneric, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (null != mAppClient && view != null && view.getContext() != null) {
            mAppClient.onPageStarted(mWebViewGeneric, url, favicon);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (null != mAppClient && view != null && view.getContext() != null) {
            mAppClient.doUpdateVisitedHistory(mWebViewGeneric, url, isReload);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (null != mAppClient && view != null && view.getContext() != null) {
            mAppClient.onFormResubmission(mWebViewGeneric, dontResend, resend);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (null != mAppClient && view != null && view.getContext() != null) {
            mAppClient.onLoadResource(mWebViewGeneric, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (null != mAppClient && view != null && view.getContext() != null) {
            // The platform code is translated first; a code with no mapping falls back to
            // mDefaultErrorCode.
            mAppClient.onReceivedError(mWebViewGeneric, mMappingDatas.convertToGenericData(errorCode, mDefaultErrorCode), description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // A null handler also skips forwarding; the handler is wrapped in HttpAuthHandlerOrig so
        // onReceivedHttpAuthRequestSuper can unwrap it later.
        if (null != mAppClient && view != null && view.getContext() != null && handler != null) {
            BHttpAuthHandler authHandler = new HttpAuthHandlerOrig(handler);
            mAppClient.onReceivedHttpAuthRequest(mWebViewGeneric, authHandler, host, realm);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (null != mAppClient && view != null && view.getContext() != null) {
            mAppClient.onReceivedLoginRequest(mWebViewGeneric, realm, account, args);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (null != mAppClient && view != null && view.getContext() != null && handler != null) {
            // The handler is wrapped by CommUtils and the error by SslErrorOrig before both reach
            // the app.
            BSslErrorHandler genericHandler = CommUtils.createSslErrorHandler(handler);
            BSslError genericError = new SslErrorOrig(error);
            mAppClient.onReceivedSslError(mWebViewGeneric, genericHandler, genericError);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (null != mAppClient && view != null && view.getContext() != null) {
            mAppClient.onScaleChanged(mWebViewGeneric, oldScale, newScale);
        }
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        if (null != mAppClient && view != null && view.getContext() != null) {
            mAppClient.onTooManyRedirects(mWebViewGeneric, cancelMsg, continueMsg);
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (null != mAppClient && view != null && view.getContext() != null) {
            mAppClient.onUnhandledKeyEvent(mWebViewGeneric, event);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (null != mAppClient && view != null && view.getContext() != null) {
            // The app returns a generic response; its private mWebKitObj field is read by
            // reflection and cast to the platform WebResourceResponse. A null result from the app,
            // or a failed guard, returns null, which lets WebView load the resource itself.
            BWebResourceResponse response = mAppClient.shouldInterceptRequest(mWebViewGeneric, url);
            if (null != response) {
                Object ret = ReflectUtils.getDeclaredFieldObj(response, BWebResourceResponse.class, "mWebKitObj", null);
                return (WebResourceResponse) ret;
            }
        }
        return null;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (null != mAppClient && view != null && view.getContext() != null) {
            // When the guard fails, false is returned so WebView handles the key itself.
            return mAppClient.shouldOverrideKeyEvent(mWebViewGeneric, event);
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (null != mAppClient && view != null && view.getContext() != null) {
            // When the guard fails, false is returned so WebView proceeds with loading the URL.
            return mAppClient.shouldOverrideUrlLoading(mWebViewGeneric, url);
        }
        return false;
    }

    /**
     * Super variants only null-check the generic view they receive; the platform call always uses
     * mWebViewOrig.
     */
    public void onPageFinishedSuper(BWebView view, String url) {
        if (view != null) {
            super.onPageFinished(mWebViewOrig, url);
        }
    }

    public void onPageStartedSuper(BWebView view, String url, Bitmap favicon) {
        if (view != null) {
            super.onPageStarted(mWebViewOrig, url, favicon);
        }
    }

    public void doUpdateVisitedHistorySuper(BWebView view, String url, boolean isReload) {
        if (view != null) {
            super.doUpdateVisitedHistory(mWebViewOrig, url, isReload);
        }
    }

    public void onFormResubmissionSuper(BWebView view, Message dontResend, Message resend) {
        if (view != null) {
            super.onFormResubmission(mWebViewOrig, dontResend, resend);
        }
    }

    public void onLoadResourceSuper(BWebView view, String url) {
        if (view != null) {
            super.onLoadResource(mWebViewOrig, url);
        }
    }

    public void onReceivedErrorSuper(BWebView view, int errorCode, String description, String failingUrl) {
        if (view != null) {
            super.onReceivedError(mWebViewOrig, errorCode, description, failingUrl);
        }
    }

    public void onReceivedHttpAuthRequestSuper(BWebView view, BHttpAuthHandler handler, String host, String realm) {
        if (view != null && handler != null) {
            // Only handlers created by onReceivedHttpAuthRequest can be unwrapped; any other
            // non-null handler type throws a RuntimeException with no message.
            if (!(handler instanceof HttpAuthHandlerOrig)) {
                throw new RuntimeException();
            }
            HttpAuthHandlerOrig authHandler = (HttpAuthHandlerOrig) handler;
            super.onReceivedHttpAuthRequest(mWebViewOrig, (HttpAuthHandler) authHandler.getWebKitObj(), host, realm);
        }
    }

    public void onReceivedLoginRequestSuper(BWebView view, String realm, String account, String args) {
        if (view != null) {
            super.onReceivedLoginRequest(mWebViewOrig, realm, account, args);
        }
    }

    public void onReceivedSslErrorSuper(BWebView view, BSslErrorHandler handler, BSslError error) {
        if (view != null && handler != null) {
            // Unwraps the platform handler and error by reading the private mWebKitObj field
            // declared in each generic base class.
            SslErrorHandler webkitHandler = (SslErrorHandler) ReflectUtils.getDeclaredFieldObj(
                    handler, BSslErrorHandler.class, "mWebKitObj", null);
            SslError webkitError = (SslError) ReflectUtils.getDeclaredFieldObj(
                    error, BSslError.class, "mWebKitObj", null);
            super.onReceivedSslError(mWebViewOrig, webkitHandler, webkitError);
        }
    }

    public void onScaleChangedSuper(BWebView view, float oldScale, float newScale) {
        if (view != null) {
            super.onScaleChanged(mWebViewOrig, oldScale, newScale);
        }
    }

    public void onTooManyRedirectsSuper(BWebView view, Message cancelMsg, Message continueMsg) {
        if (view != null) {
            super.onTooManyRedirects(mWebViewOrig, cancelMsg, continueMsg);
        }
    }

    public void onUnhandledKeyEventSuper(BWebView view, KeyEvent event) {
        if (view != null) {
            super.onUnhandledKeyEvent(mWebViewOrig, event);
        }
    }

    public BWebResourceResponse shouldInterceptRequestSuper(BWebView view, String url) {
        if (view != null) {
            // A non-null platform response is rewrapped by reflectively calling the
            // BWebResourceResponse constructor that takes a WebResourceResponse, with the class
            // name built from ReflectUtils.Generic_PKG_NAME.
            WebResourceResponse ret = super.shouldInterceptRequest(mWebViewOrig, url);
            if (null != ret) {
                return (BWebResourceResponse) ReflectUtils.newInstance(
                        ReflectUtils.Generic_PKG_NAME + ".BWebResourceResponse",
                        new Class[]{WebResourceResponse.class},
                        new Object[]{ret});
            }
            return null;
        }
        return null;
    }

    public boolean shouldOverrideKeyEventSuper(BWebView view, KeyEvent event) {
        if (view != null) {
            // Uses WebViewClient's default answer; false is also returned when the view is null.
            return super.shouldOverrideKeyEvent(mWebViewOrig, event);
        }
        return false;
    }

    public boolean shouldOverrideUrlLoadingSuper(BWebView view, String url) {
        if (view != null) {
            // Uses WebViewClient's default answer; false is also returned when the view is null.
            return super.shouldOverrideUrlLoading(mWebViewOrig, url);
        }
        return false;
    }
}
