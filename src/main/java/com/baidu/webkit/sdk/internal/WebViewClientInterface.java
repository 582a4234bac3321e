/*
 * Declares the navigation-side callbacks of an SDK client. They are named after Android's
 * WebViewClient callbacks with a Super suffix and use SDK types for the view, auth and SSL
 * handlers, SSL errors and resource responses.
 */
package com.baidu.webkit.sdk.internal;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;

import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BWebResourceResponse;
import com.baidu.webkit.sdk.BWebView;

public interface WebViewClientInterface {

    void onReceivedHttpAuthRequestSuper(BWebView view,
                                        BHttpAuthHandler handler, String host, String realm);

    void doUpdateVisitedHistorySuper(BWebView view, String url,
                                     boolean isReload);

    void onFormResubmissionSuper(
            BWebView view, Message dontResend, Message resend);

    /**
     * The handler is the BSslErrorHandler type that CommUtils.createSslErrorHandler wraps around
     * an underlying object.
     */
    void onReceivedSslErrorSuper(BWebView view,
                                 BSslErrorHandler handler, BSslError error);

    void onScaleChangedSuper(BWebView view, float oldScale, float newScale);

    void onReceivedLoginRequestSuper(BWebView view, String realm, String account,
                                     String args);

    void onTooManyRedirectsSuper(BWebView view,
                                 Message cancelMsg,
                                 Message continueMsg);

    /**
     * Errors arrive as an int code together with a description and the failing URL.
     */
    void onReceivedErrorSuper(BWebView view, int errorCode,
                              String description, String failingUrl);

    void onPageStartedSuper(BWebView view, String url, Bitmap favicon);

    boolean shouldOverrideKeyEventSuper(BWebView view, KeyEvent event);

    void onUnhandledKeyEventSuper(BWebView view, KeyEvent event);

    void onLoadResourceSuper(BWebView view, String url);

    /**
     * This is the only method here that returns a response object; the shouldOverride methods
     * return boolean.
     */
    BWebResourceResponse shouldInterceptRequestSuper(BWebView view, String url);

    boolean shouldOverrideUrlLoadingSuper(BWebView view, String url);

    void onPageFinishedSuper(BWebView view, String url);
}
