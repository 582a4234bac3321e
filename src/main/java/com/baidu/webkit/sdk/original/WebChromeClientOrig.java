/*
 * Bridges the Android platform WebChromeClient to an app-supplied BWebChromeClient in both
 * directions. Platform callbacks arrive in the overrides, which return early when mAppClient is
 * null. Otherwise they wrap platform objects such as JsResult, ConsoleMessage, quota updaters and
 * callbacks in SDK wrapper types, swap the platform WebView argument for mWebViewGeneric, and
 * forward the call. The methods ending in Super go the other way: they take those SDK objects
 * back, unwrap them with getWebKitObj, and run the superclass default with mWebViewOrig.
 * setWebView fills both view fields and must run before any callback that passes a view, or null
 * is passed instead.
 */
package com.baidu.webkit.sdk.original;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.baidu.webkit.sdk.BConsoleMessage;
import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BJsResult;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebStorage;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.WebChromeClientInterface;

/**
 * Extends the platform WebChromeClient so that the superclass defaults stay reachable through the
 * super calls in the Super methods.
 */
class WebChromeClientOrig extends WebChromeClient implements WebChromeClientInterface {

    /**
     * Receives every forwarded callback; when it is null, every platform override does nothing and
     * returns null or false.
     */
    private BWebChromeClient mAppClient;

    /**
     * Kept from the constructor; in this class it is read only by the openFileChooserSuper
     * methods, which skip their type check when it is null.
     */
    private Context mContext;
    /**
     * Platform view handed to every superclass call in place of whatever BWebView the caller
     * passed; null until setWebView runs.
     */
    private WebViewOrig mWebViewOrig;
    /**
     * SDK view handed to the app client in place of the platform WebView argument; read from
     * mWebViewOrig in setWebView.
     */
    private BWebView mWebViewGeneric;

    /**
     * Gives the app client an SDK-typed custom view callback backed by the platform one;
     * onShowCustomViewSuper gets the platform callback back through getWebKitObj, so it accepts
     * only this type.
     */
    class CustomViewCallbackOrigWrapper implements BWebChromeClient.BCustomViewCallback {

        private WebChromeClient.CustomViewCallback mWebkitCallback = null;

        public CustomViewCallbackOrigWrapper(WebChromeClient.CustomViewCallback webkitCallback) {
            mWebkitCallback = webkitCallback;
        }

        public void onCustomViewHidden() {
            // A null platform callback makes hiding a no-op instead of a NullPointerException.
            if (null != mWebkitCallback) {
                mWebkitCallback.onCustomViewHidden();
            }
        }

        public Object getWebKitObj() {
            return mWebkitCallback;
        }
    }

    /**
     * Neither argument is checked here; both view fields are bound later by setWebView.
     */
    public WebChromeClientOrig(Context context, BWebChromeClient appClient) {
        mContext = context;
        mAppClient = appClient;
    }

    /**
     * Order matters: mWebViewOrig is assigned first because the generic view is read from it, and
     * a null webView throws NullPointerException on that read.
     */
    void setWebView(WebViewOrig webView) {
        mWebViewOrig = webView;
        mWebViewGeneric = mWebViewOrig.getGenericWebView();
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        if (null != mAppClient) {
            return mAppClient.getDefaultVideoPoster();
        }
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (null != mAppClient) {
            return mAppClient.getVideoLoadingProgressView();
        }
        return null;
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (null != mAppClient) {
            // The wrapper is built even when callback is null; getVisitedHistorySuper later
            // requires this exact wrapper type to unwrap it.
            mAppClient.getVisitedHistory(new ValueCallbackOrigWrapper<String[]>(callback));
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (null != mAppClient) {
            // The platform window argument is ignored; the client always sees mWebViewGeneric, the
            // view bound by setWebView.
            mAppClient.onCloseWindow(mWebViewGeneric);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // A null console message is not forwarded and reports false, the same as having no client.
        if (null != mAppClient && null != consoleMessage) {
            BConsoleMessage msg = new ConsoleMessageOrig(consoleMessage);
            return mAppClient.onConsoleMessage(msg);
        }
        return false;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (null != mAppClient) {
            mAppClient.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Runs only with both a client and a message; if resultMsg is null, nothing is wrapped and
        // false is returned. The constructor arguments are the generic view, the platform's
        // original obj and the generic view again, in that order. onCreateWindowSuper later
        // replaces obj with the wrapper's mWebViewTransport field.
        if (null != mAppClient && null != resultMsg) {
            // 通过反射创建一个BWebView.BWebViewTransport，并放进resultMsg.obj中
            resultMsg.obj = ReflectUtils.newInstance(BWebView.BWebViewTransport.class,
                                                       new Class[] {BWebView.class,
                                                                    Object.class,
                                                                    BWebView.class},
                                                       new Object[] {mWebViewGeneric,
                                                                     resultMsg.obj,
                                                                     mWebViewGeneric});
            // The client gets the same Message, now holding the wrapper, and its return value goes
            // to the platform unchanged.
            return mAppClient.onCreateWindow(mWebViewGeneric, isDialog, isUserGesture, resultMsg);
        }
        return false;
    }

    @Override
    public void onExceededDatabaseQuota(String url,
                                        String databaseIdentifier,
                                        long currentQuota,
                                        long estimatedSize,
                                        long totalUsedQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
        // With a null quotaUpdater the client is not called at all.
        if (null != mAppClient && null != quotaUpdater) {
            mAppClient.onExceededDatabaseQuota(url,
                                               databaseIdentifier,
                                               currentQuota,
                                               estimatedSize,
                                               totalUsedQuota,
                                               new WebStorageOrig.QuotaUpdaterOrigWrapper(quotaUpdater));
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (null != mAppClient) {
            mAppClient.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // A null platform callback skips the client entirely.
        if (null != mAppClient && null != callback) {
            mAppClient.onGeolocationPermissionsShowPrompt(origin,
                                                          new GeolocationPermissionsOrig.CallbackOrigWrapper(callback));
        }
    }

    @Override
    public void onHideCustomView() {
        if (null != mAppClient) {
            mAppClient.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The four JS dialog overrides share one pattern: a null result skips the client and
        // returns false. Otherwise the result is wrapped in JsResultOrig, which the matching Super
        // method requires back, and the client is given mWebViewGeneric.
        if (null != mAppClient && null != result) {
            BJsResult ret = new JsResultOrig(result);
            return mAppClient.onJsAlert(mWebViewGeneric, url, message, ret);
        }
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (null != mAppClient && null != result) {
            BJsResult ret = new JsResultOrig(result);
            return mAppClient.onJsBeforeUnload(mWebViewGeneric, url, message, ret);
        }
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (null != mAppClient && null != result) {
            BJsResult ret = new JsResultOrig(result);
            return mAppClient.onJsConfirm(mWebViewGeneric, url, message, ret);
        }
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (null != mAppClient && null != result) {
            // Prompts use JsPromptResultOrig, so onJsPromptSuper checks for that type rather than
            // JsResultOrig.
            BJsPromptResult ret = new JsPromptResultOrig(result);
            return mAppClient.onJsPrompt(mWebViewGeneric, url, message, defaultValue, ret);
        }
        return false;
    }

    @Override
    public boolean onJsTimeout() {
        if (null != mAppClient) {
            return mAppClient.onJsTimeout();
        }
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (null != mAppClient) {
            mAppClient.onProgressChanged(mWebViewGeneric, newProgress);
        }
    }

    @Override
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (null != mAppClient) {
            // onReachedMaxAppCacheSizeSuper accepts only this wrapper type back.
            mAppClient.onReachedMaxAppCacheSize(spaceNeeded,
                                                totalUsedQuota,
                                                new WebStorageOrig.QuotaUpdaterOrigWrapper(quotaUpdater));
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (null != mAppClient) {
            mAppClient.onReceivedIcon(mWebViewGeneric, icon);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (null != mAppClient) {
            mAppClient.onReceivedTitle(mWebViewGeneric, title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (null != mAppClient) {
            mAppClient.onReceivedTouchIconUrl(mWebViewGeneric, url, precomposed);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (null != mAppClient) {
            mAppClient.onRequestFocus(mWebViewGeneric);
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (null != mAppClient && null != callback) {
            // A new wrapper is made on each call; onShowCustomViewSuper accepts only this type.
            mAppClient.onShowCustomView(view, new CustomViewCallbackOrigWrapper(callback));
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        if (null != mAppClient && null != callback) {
            mAppClient
                    .onShowCustomView(view, requestedOrientation, new CustomViewCallbackOrigWrapper(callback));
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        if (null != mAppClient && null != uploadFile) {
            mAppClient.openFileChooser(new ValueCallbackOrigWrapper<Uri>(uploadFile));
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        if (null != mAppClient && null != uploadFile) {
            mAppClient.openFileChooser(new ValueCallbackOrigWrapper<Uri>(uploadFile), acceptType);
        }

    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if (null != mAppClient && null != uploadFile) {
            mAppClient.openFileChooser(new ValueCallbackOrigWrapper<Uri>(uploadFile), acceptType, capture);
        }
    }

    /**
     * The Super methods let the SDK side fall back to the platform default; these two are direct
     * pass-throughs.
     */
    public Bitmap getDefaultVideoPosterSuper() {
        return super.getDefaultVideoPoster();
    }

    public View getVideoLoadingProgressViewSuper() {
        return super.getVideoLoadingProgressView();
    }

    public void getVisitedHistorySuper(BValueCallback<String[]> callback) {
        ValueCallback<String[]> cb = null;
        if (null != callback) {
            // A callback not made by getVisitedHistory cannot be unwrapped, so it is rejected with
            // RuntimeException; a null callback skips the platform call entirely.
            if (!(callback instanceof ValueCallbackOrigWrapper)) {
                throw new RuntimeException();
            }
            @SuppressWarnings("unchecked")
            ValueCallbackOrigWrapper<String[]> _cb = (ValueCallbackOrigWrapper<String[]>)callback;
            cb = _cb.getWebKitObj();
            super.getVisitedHistory(cb);
        }
    }

    public void onCloseWindowSuper(BWebView window) {
        if (null != window) {
            // The window argument only gates the call; the platform always receives mWebViewOrig.
            super.onCloseWindow(mWebViewOrig);
        }
    }

    public boolean onConsoleMessageSuper(BConsoleMessage consoleMessage) {
        if (null != consoleMessage) {
            // Only ConsoleMessageOrig carries a platform message to unwrap; any other
            // implementation throws.
            if (!(consoleMessage instanceof ConsoleMessageOrig)) {
                throw new RuntimeException();
            }
            ConsoleMessageOrig msg = (ConsoleMessageOrig)consoleMessage;
            return super.onConsoleMessage((ConsoleMessage)msg.getWebKitObj());
        }
        return false;
    }

    public void onConsoleMessageSuper(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    public boolean onCreateWindowSuper(BWebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        if (null != view && null != resultMsg) {
            // resultMsg.obj must be the BWebViewTransport set by onCreateWindow; anything else
            // fails the cast with ClassCastException. Its declared field mWebViewTransport is read
            // by reflection and stored back into obj before the superclass runs, so the platform
            // sees that value rather than the SDK wrapper.
            BWebView.BWebViewTransport transport = (BWebView.BWebViewTransport)resultMsg.obj;
            resultMsg.obj = ReflectUtils.getDeclaredFieldObj(transport,
                                                            BWebView.BWebViewTransport.class,
                                                            "mWebViewTransport",
                                                            null);
            return super.onCreateWindow(mWebViewOrig, dialog, userGesture, resultMsg);
        }
        return false;
    }

    public void onExceededDatabaseQuotaSuper(String url,
                                             String databaseIdentifier,
                                             long currentQuota,
                                             long estimatedSize,
                                             long totalUsedQuota,
                                             BWebStorage.BQuotaUpdater quotaUpdater) {
        if (null != quotaUpdater) {
            // Only the QuotaUpdaterOrigWrapper made in onExceededDatabaseQuota holds a platform
            // updater; a null updater skips the superclass call.
            if (!(quotaUpdater instanceof WebStorageOrig.QuotaUpdaterOrigWrapper)) {
                throw new RuntimeException();
            }
            WebStorageOrig.QuotaUpdaterOrigWrapper updater = (WebStorageOrig.QuotaUpdaterOrigWrapper)quotaUpdater;
            super.onExceededDatabaseQuota(url,
                                        databaseIdentifier,
                                        currentQuota,
                                        estimatedSize,
                                        totalUsedQuota,
                                        (WebStorage.QuotaUpdater)updater.getWebKitObj());
        }
    }

    public void onGeolocationPermissionsHidePromptSuper() {
        super.onGeolocationPermissionsHidePrompt();
    }

    public void onGeolocationPermissionsShowPromptSuper(String origin, BGeolocationPermissions.BCallback callback) {
        GeolocationPermissions.Callback cb = null;
        if (null != callback) {
            if (!(callback instanceof GeolocationPermissionsOrig.CallbackOrigWrapper)) {
                throw new RuntimeException();
            }
            GeolocationPermissionsOrig.CallbackOrigWrapper _cb =
                    (GeolocationPermissionsOrig.CallbackOrigWrapper)callback;
            cb = (GeolocationPermissions.Callback)_cb.getWebKitObj();
            super.onGeolocationPermissionsShowPrompt(origin, cb);
        }
    }

    public void onHideCustomViewSuper() {
        super.onHideCustomView();
    }

    public boolean onJsAlertSuper(BWebView view, String url, String message, BJsResult result) {
        JsResult ret = null;
        // A null view or result returns false without calling the superclass. Apart from that gate
        // the view is unused, since the platform receives mWebViewOrig. The other JS dialog Super
        // methods follow the same shape.
        if (null != view && null != result) {
            if (!(result instanceof JsResultOrig)) {
                throw new RuntimeException();
            }
            JsResultOrig _ret = (JsResultOrig)result;
            ret = (JsResult)_ret.getWebKitObj();
            return super.onJsAlert(mWebViewOrig, url, message, ret);
        }
        return false;
    }

    public boolean onJsBeforeUnloadSuper(BWebView view, String url, String message, BJsResult result) {
        JsResult ret = null;
        if (null != view && null != result) {
            if (!(result instanceof JsResultOrig)) {
                throw new RuntimeException();
            }
            JsResultOrig _ret = (JsResultOrig)result;
            ret = (JsResult)_ret.getWebKitObj();
            return super.onJsBeforeUnload(mWebViewOrig, url, message, ret);
        }
        return false;
    }

    public boolean onJsConfirmSuper(BWebView view, String url, String message, BJsResult result) {
        JsResult ret = null;
        if (null != view && null != result) {
            if (!(result instanceof JsResultOrig)) {
                throw new RuntimeException();
            }
            JsResultOrig _ret = (JsResultOrig)result;
            ret = (JsResult)_ret.getWebKitObj();
            return super.onJsConfirm(mWebViewOrig, url, message, ret);
        }
        return false;
    }

    public boolean onJsPromptSuper(BWebView view, String url, String message, String defaultValue, BJsPromptResult result) {
        JsPromptResult ret = null;
        if (null != view && null != result) {
            // Requires JsPromptResultOrig, the wrapper that onJsPrompt creates.
            if (!(result instanceof JsPromptResultOrig)) {
                throw new RuntimeException();
            }
            JsPromptResultOrig _ret = (JsPromptResultOrig)result;
            ret = (JsPromptResult)_ret.getWebKitObj();
            return super.onJsPrompt(mWebViewOrig, url, message, defaultValue, ret);
        }
        return false;
    }

    public boolean onJsTimeoutSuper() {
        return super.onJsTimeout();
    }

    public void onProgressChangedSuper(BWebView view, int newProgress) {
        // As in the other view-taking Super methods, a null view suppresses the call and
        // mWebViewOrig stands in for it.
        if (null != view) {
            super.onProgressChanged(mWebViewOrig, newProgress);
        }
    }

    public void onReachedMaxAppCacheSizeSuper(long spaceNeeded,
                                              long totalUsedQuota,
                                              BWebStorage.BQuotaUpdater quotaUpdater) {
        if (null != quotaUpdater) {
            // Same unwrap rule as onExceededDatabaseQuotaSuper: only the wrapper from
            // onReachedMaxAppCacheSize is accepted.
            if (!(quotaUpdater instanceof WebStorageOrig.QuotaUpdaterOrigWrapper)) {
                throw new RuntimeException();
            }
            WebStorageOrig.QuotaUpdaterOrigWrapper updater = (WebStorageOrig.QuotaUpdaterOrigWrapper)quotaUpdater;
            super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, (WebStorage.QuotaUpdater)updater
                    .getWebKitObj());
        }
    }

    public void onReceivedIconSuper(BWebView view, Bitmap icon) {
        if (null != view) {
            super.onReceivedIcon(mWebViewOrig, icon);
        }
    }

    public void onReceivedTitleSuper(BWebView view, String title) {
        if (null != view) {
            super.onReceivedTitle(mWebViewOrig, title);
        }
    }

    public void onReceivedTouchIconUrlSuper(BWebView view, String url, boolean precomposed) {
        if (null != view) {
            super.onReceivedTouchIconUrl(mWebViewOrig, url, precomposed);
        }
    }

    public void onRequestFocusSuper(BWebView view) {
        if (null != view) {
            super.onRequestFocus(mWebViewOrig);
        }
    }

    public void onShowCustomViewSuper(View view, BWebChromeClient.BCustomViewCallback callback) {
        WebChromeClient.CustomViewCallback cb = null;
        if (null != callback) {
            // Accepts only the CustomViewCallbackOrigWrapper made in onShowCustomView; a null
            // callback skips the superclass call.
            if (!(callback instanceof CustomViewCallbackOrigWrapper)) {
                throw new RuntimeException();
            }
            CustomViewCallbackOrigWrapper _cb = (CustomViewCallbackOrigWrapper)callback;
            cb = (WebChromeClient.CustomViewCallback)_cb.getWebKitObj();
            super.onShowCustomView(view, cb);
        }
    }

    public void onShowCustomViewSuper
            (View view, int requestedOrientation, BWebChromeClient.BCustomViewCallback callback) {
        WebChromeClient.CustomViewCallback cb = null;
        if (null != callback) {
            if (!(callback instanceof CustomViewCallbackOrigWrapper)) {
                throw new RuntimeException();
            }
            CustomViewCallbackOrigWrapper _cb = (CustomViewCallbackOrigWrapper)callback;
            cb = (WebChromeClient.CustomViewCallback)_cb.getWebKitObj();
            super.onShowCustomView(view, requestedOrientation, cb);
        }
    }

    public void openFileChooserSuper(BValueCallback<Uri> uploadFile) {
        // The check runs only when mContext and uploadFile are both non-null; an uploadFile that
        // is not a ValueCallbackOrigWrapper then throws RuntimeException.
        if (null != mContext && null != uploadFile) {
            if (!(uploadFile instanceof ValueCallbackOrigWrapper)) {
                throw new RuntimeException();
            }
        }
    }

    public void openFileChooserSuper(
            BValueCallback<Uri> uploadFile, String acceptType) {
        // Same check as the one-argument overload.
        if (null != mContext && null != uploadFile) {
            if (!(uploadFile instanceof ValueCallbackOrigWrapper)) {
                throw new RuntimeException();
            }
        }
    }

    public void openFileChooserSuper(
            BValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // Same check as the one-argument overload.
        if (null != mContext && null != uploadFile) {
            if (!(uploadFile instanceof ValueCallbackOrigWrapper)) {
                throw new RuntimeException();
            }
        }
    }

}
