package com.baidu.webkit.sdk;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.VersionUtils;

/**
 * Page and loading events of a BWebView. The app subclasses it and overrides the events it
 * wants; every event it leaves alone behaves as in android.webkit.WebViewClient.
 */
public class BWebViewClient {

    /**
     * How safe the cloud security check rated a page.
     */
    public enum BSecurityLevel {

        /**
         * The page is known to be safe.
         */
        SECURE,

        /**
         * The page is known to be dangerous.
         */
        DANGEROUS,

        /**
         * The service could not rate the page.
         */
        UNCERTAIN
    }

    /**
     * Kind of web site the cloud security check recognised.
     */
    public enum BWebSiteType {

        /**
         * A bank.
         */
        BANK,

        /**
         * A third-party payment service.
         */
        PAYMENT,

        /**
         * An e-business (shopping) site.
         */
        EBUSINESS,

        /**
         * Not a recognised kind of site.
         */
        UNCERTAIN
    }

    /**
     * The kind and name of the web site a checked page belongs to.
     */
    public static class BWebSiteInfo {

        private BWebSiteType mWebSiteType;

        private String mWebSiteName;

        public BWebSiteInfo(BWebSiteType type, String name) {
            mWebSiteType = type;
            mWebSiteName = name;
        }

        public BWebSiteType getWebSiteType() {
            return mWebSiteType;
        }

        /**
         * Returns the site name, or null if the service gave none.
         */
        public String getWebSiteName() {
            return mWebSiteName;
        }
    }

    /**
     * Result of the cloud security check of a page, passed to onSecurityCheckResult.
     */
    public static class BSecurityInfo {

        /**
         * UNCERTAIN until the service rates the page.
         */
        private BSecurityLevel mSecurityLevel = BSecurityLevel.UNCERTAIN;

        /**
         * Null unless the service named the kind or the name of the site.
         */
        private BWebSiteInfo mWebSiteInfo = null;

        public void setSecurityLevel(BSecurityLevel level) {
            mSecurityLevel = level;
        }

        public BSecurityLevel getSecurityLevel() {
            return mSecurityLevel;
        }

        public void setWebSiteInfo(BWebSiteInfo info) {
            mWebSiteInfo = info;
        }

        public BWebSiteInfo getWebSiteInfo() {
            return mWebSiteInfo;
        }
    }

    /**
     * Give the host application a chance to take over the control when a new url is about to be
     * loaded in the current view.
     *
     * @return true if the host application wants to leave the current view and handle the url
     * itself, otherwise false (the default).
     */
    public boolean shouldOverrideUrlLoading(BWebView view, String url) {
        return false;
    }

    /**
     * Notify the host application that a page has started loading.
     */
    public void onPageStarted(BWebView view, String url, Bitmap favicon) {
    }

    /**
     * Notify the host application that a page has finished loading.
     */
    public void onPageFinished(BWebView view, String url) {
    }

    /**
     * Notify the host application that the view will load the resource specified by the given
     * url.
     */
    public void onLoadResource(BWebView view, String url) {
    }

    /**
     * Notify the host application of a resource request and allow the application to return the
     * data.
     *
     * @return a BWebResourceResponse containing the response information, or null (the default)
     * to let the view load the resource as usual.
     */
    public BWebResourceResponse shouldInterceptRequest(BWebView view, String url) {
        return null;
    }

    /**
     * Notify the host application that there have been an excessive number of HTTP redirects. The
     * default cancels the load.
     *
     * @param cancelMsg   the message to send if the host wants to cancel
     * @param continueMsg the message to send if the host wants to continue
     */
    public void onTooManyRedirects(BWebView view, Message cancelMsg, Message continueMsg) {
        cancelMsg.sendToTarget();
    }

    /**
     * Report an error to the host application. The error code is one of the ERROR_* codes of
     * android.webkit.WebViewClient.
     */
    public void onReceivedError(BWebView view, int errorCode, String description,
                                String failingUrl) {
    }

    /**
     * Ask the host application if the browser should resend data as the requested page was a
     * result of a POST. The default is to not resend the data.
     *
     * @param dontResend the message to send if the browser should not resend
     * @param resend     the message to send if the browser should resend data
     */
    public void onFormResubmission(BWebView view, Message dontResend, Message resend) {
        dontResend.sendToTarget();
    }

    /**
     * Notify the host application to update its visited links database.
     */
    public void doUpdateVisitedHistory(BWebView view, String url, boolean isReload) {
    }

    /**
     * Notify the host application that an SSL error occurred while loading a resource. The
     * default cancels the load.
     */
    public void onReceivedSslError(BWebView view, BSslErrorHandler handler, BSslError error) {
        handler.cancel();
    }

    /**
     * Notify the host application to handle a client certificate request. The default cancels
     * the request.
     */
    public void onReceivedClientCertRequest(BWebView view, BClientCertRequestHandler handler,
                                            String hostAndPort) {
        handler.cancel();
    }

    /**
     * Notify the host application to handle an authentication request. The default cancels the
     * request.
     */
    public void onReceivedHttpAuthRequest(BWebView view, BHttpAuthHandler handler, String host,
                                          String realm) {
        handler.cancel();
    }

    /**
     * Give the host application a chance to handle the key event synchronously.
     *
     * @return true if the host application wants to handle the key event itself, otherwise false
     * (the default).
     */
    public boolean shouldOverrideKeyEvent(BWebView view, KeyEvent event) {
        return false;
    }

    /**
     * Notify the host application that a key was not handled by the view. The default hands the
     * key back to the window, which dispatches it as an unhandled key.
     */
    public void onUnhandledKeyEvent(BWebView view, KeyEvent event) {
        // The window's root is reached by reflection (hidden API); without one the key is dropped.
        Object root = ReflectUtils.invokeWithResult(View.class, view, "getViewRootImpl",
                null, null, null);
        if (root != null) {
            // Version 21 renamed the dispatch method and widened it to any input event.
            if (VersionUtils.getCurrentVersion() >= 21) {
                ReflectUtils.invoke(root.getClass(), root, "dispatchUnhandledInputEvent",
                        new Class[] {InputEvent.class}, new Object[] {event});
            } else {
                ReflectUtils.invoke(root.getClass(), root, "dispatchUnhandledKey",
                        new Class[] {KeyEvent.class}, new Object[] {event});
            }
        }
    }

    /**
     * Notify the host application that the scale applied to the view changed.
     */
    public void onScaleChanged(BWebView view, float oldScale, float newScale) {
    }

    /**
     * Notify the host application that a request to automatically log in the user has been
     * processed.
     */
    public void onReceivedLoginRequest(BWebView view, String realm, String account,
                                       String args) {
    }

    /**
     * Notify the host application of the result of the cloud security check of a page (see
     * BWebSettings.setUrlSecurityCheckEnabled).
     */
    public void onSecurityCheckResult(BWebView view, String url, BSecurityInfo info) {
    }

    /**
     * Ask the host application whether keyword extension may be requested for the given url. It
     * is only asked when keyword extension is enabled in the settings.
     *
     * @return true (the default) to request it, as when no client is set; false to skip it.
     */
    public boolean shouldKeywordExtension(BWebView view, String url) {
        return true;
    }

    /**
     * Notify the host application of the keywords the cloud service extracted for a page.
     */
    public void onKeywordExtension(BWebView view, String url, String keywords) {
    }
}
