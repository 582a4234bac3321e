/*
 * Receives the platform's browser-chrome callbacks and forwards each one to an SDK
 * BWebChromeClient. On the way, the platform WebView argument is replaced by the SDK view stored
 * at construction. Platform helper objects such as JS results, quota updaters, permission
 * callbacks and file callbacks are wrapped in SDK adapters, and a null helper is passed on as null
 * rather than wrapped. Return values from the app client go back to the platform unchanged, and
 * only onCreateWindow swaps and then may restore a field of the message it receives.
 */
package com.baidu.webkit.sdk.internal.original;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BJsResult;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebView;

/**
 * This class is a wrapper class of WebChromeClient. All the callback interfaces
 * will be forwarded to the correct methods of its contained BWebChromeClient.
 *
 */
public class WebChromeClientOrig extends WebChromeClient {
    
    /**
     * The SDK client that every callback is forwarded to; it must be non-null, since each method
     * calls it without a check.
     */
    private BWebChromeClient mAppClient;
    /**
     * The SDK view given to the app in place of the platform WebView; it stays null when the
     * single-argument constructor is used.
     */
    private BWebView mWebViewGeneric;

    /**
     * Lets the app dismiss a custom view through the SDK interface while getWebKitObj still
     * exposes the platform callback.
     */
    class CustomViewCallbackOrigWrapper implements BWebChromeClient.BCustomViewCallback {
        
        private WebChromeClient.CustomViewCallback mCallback = null;
        
        public CustomViewCallbackOrigWrapper(WebChromeClient.CustomViewCallback webkitCallback) {
            mCallback = webkitCallback;
        }
        
        @Override
        public void onCustomViewHidden() {
            mCallback.onCustomViewHidden();
        }

        @Override
        public Object getWebKitObj() {
            return mCallback;
        }

    }
    
    public WebChromeClientOrig(WebViewOrig webView, BWebChromeClient appClient) {
        // The SDK view is read once here; later callbacks ignore the platform view they receive
        // and pass this one instead.
        mWebViewGeneric = webView.getGenericWebView();
        mAppClient = appClient;
    }
    
    /**
     * With this constructor, every callback that passes a view gives the app client null.
     */
    public WebChromeClientOrig(BWebChromeClient appClient) {
        mAppClient = appClient;
    }
    
    @Override
    public Bitmap getDefaultVideoPoster() {
        return mAppClient.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return mAppClient.getVideoLoadingProgressView();
    }
    
    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        // The platform callback is wrapped so the app can return its visited URLs through the SDK
        // type.
        ValueCallbackOrigWrapper<String []> callbackOrig = null;
        if (callback != null) {
            callbackOrig = new ValueCallbackOrigWrapper<String []>(callback);
        }
        mAppClient.getVisitedHistory(callbackOrig);
    }
    
    @Override
    public void onCloseWindow(WebView window) {
        // The platform window argument is dropped, and the stored SDK view goes to the app
        // instead.
        mAppClient.onCloseWindow(mWebViewGeneric);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        BConsoleMessage msg = null;
        if (consoleMessage != null) {
            msg = new ConsoleMessageOrig(consoleMessage);
        }        
        return mAppClient.onConsoleMessage(msg);
    }
    
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        mAppClient.onConsoleMessage(message, lineNumber, sourceID);
    }
    
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, 
            boolean isUserGesture, Message resultMsg) {
        
        int sdk = Build.VERSION.SDK_INT;
        // The app gets a wrapped transport; on API 19+ the original one is put back afterwards.
        Object originalResultMsgObj = null;
        boolean ret = false;
        // The message is swapped only when it carries an object: its obj, a platform
        // WebViewTransport, is replaced by a WebViewTransportOrig wrapper so the app client sees
        // the SDK transport type.
        if (resultMsg != null && resultMsg.obj != null) {
            originalResultMsgObj = resultMsg.obj;
            resultMsg.obj = new WebViewOrig.WebViewTransportOrig((WebView.WebViewTransport)resultMsg.obj);
        }
        ret = mAppClient.onCreateWindow(mWebViewGeneric, isDialog, isUserGesture, resultMsg);
        // On API 19 and above the saved object is put back after the app returns, so the platform
        // reads its own transport again. Below 19 the wrapper stays in the message, and if obj was
        // null to begin with, null is written back.
        if (sdk >= 19 && resultMsg != null) {
            resultMsg.obj = originalResultMsgObj;
        }
        return ret;
    }
    
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier,
            long currentQuota, long estimatedSize, long totalUsedQuota,
            WebStorage.QuotaUpdater quotaUpdater) {
        // The quota updater is wrapped so the app can answer with a new quota through the SDK
        // type; the size figures pass through untouched.
        WebStorageOrig.QuotaUpdaterOrigWrapper updaterOrig = null;
        if (quotaUpdater != null) {
            updaterOrig = new WebStorageOrig.QuotaUpdaterOrigWrapper(quotaUpdater);
        }
        mAppClient.onExceededDatabaseQuota(
                url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, updaterOrig);
    }
    
    @Override
    public void onGeolocationPermissionsHidePrompt() {
        mAppClient.onGeolocationPermissionsHidePrompt();
    }
    
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
            GeolocationPermissions.Callback callback) {
        GeolocationPermissionsOrig.CallbackOrigWrapper callbackOrig = null;
        if (callback != null) {
            callbackOrig = new GeolocationPermissionsOrig.CallbackOrigWrapper(callback);
        }
        mAppClient.onGeolocationPermissionsShowPrompt(origin, callbackOrig);
    }

    @Override
    public void onHideCustomView() {
        mAppClient.onHideCustomView();
    }
    
    /**
     * Not marked as an override; the message is forwarded to the app client as is.
     */
    public void setupAutoFill(Message msg) {
        mAppClient.setupAutoFill(msg);
    }

    public void setInstallableWebApp() {
        mAppClient.setInstallableWebApp();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
            JsResult result) {
        // JsResultOrig wraps the platform result so the app can confirm or cancel the dialog, and
        // returning true from the app tells the platform the dialog is handled.
        BJsResult ret = null;
        if (result != null) {
            ret = new JsResultOrig(result);
        }
        return mAppClient.onJsAlert(mWebViewGeneric, url, message, ret);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message,
            JsResult result) {
        BJsResult ret = null;
        if (result != null) {
            ret = new JsResultOrig(result);
        }
        return mAppClient.onJsBeforeUnload(mWebViewGeneric, url, message, ret);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {
        BJsResult ret = null;
        if (result != null) {
            ret = new JsResultOrig(result);
        }
        return mAppClient.onJsConfirm(mWebViewGeneric, url, message, ret);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
            String defaultValue, JsPromptResult result) {
        BJsPromptResult ret = null;
        if (result != null) {
            // The prompt result gets its own wrapper type, JsPromptResultOrig, so the app can also
            // hand back the entered text.
            ret = new JsPromptResultOrig(result);
        }
        return mAppClient.onJsPrompt(mWebViewGeneric, url, message, defaultValue, ret);
    }

    @Override
    public boolean onJsTimeout() {
        return mAppClient.onJsTimeout();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mAppClient.onProgressChanged(mWebViewGeneric, newProgress);
    }

    @Override
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
            WebStorage.QuotaUpdater quotaUpdater) {
        WebStorageOrig.QuotaUpdaterOrigWrapper updaterOrig = null;
        // Wrapped the same way as for the database quota, so the app can answer with a new app
        // cache quota.
        if (quotaUpdater != null) {
            updaterOrig = new WebStorageOrig.QuotaUpdaterOrigWrapper(quotaUpdater);
        }
        mAppClient.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, updaterOrig);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        mAppClient.onReceivedIcon(mWebViewGeneric, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        mAppClient.onReceivedTitle(mWebViewGeneric, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url,
            boolean precomposed) {
        mAppClient.onReceivedTouchIconUrl(mWebViewGeneric, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        mAppClient.onRequestFocus(mWebViewGeneric);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Both onShowCustomView overloads wrap the callback in the inner
        // CustomViewCallbackOrigWrapper, and the second passes its orientation through unchanged.
        CustomViewCallbackOrigWrapper callbackOrig = null;
        if (callback != null) {
            callbackOrig = new CustomViewCallbackOrigWrapper(callback);
        }
        mAppClient.onShowCustomView(view, callbackOrig);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation,
            WebChromeClient.CustomViewCallback callback) {
        CustomViewCallbackOrigWrapper callbackOrig = null;
        if (callback != null) {
            callbackOrig = new CustomViewCallbackOrigWrapper(callback);
        }        
        mAppClient.onShowCustomView(view, requestedOrientation, callbackOrig);
    }

    /**
     * This overload and the next carry no override marker; like the three-argument one, they wrap
     * the upload callback so the app can return the chosen Uri.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        ValueCallbackOrigWrapper<Uri> callbackOrig = null;
        if (uploadFile != null) {
            callbackOrig = new ValueCallbackOrigWrapper<Uri>(uploadFile);
        }
        mAppClient.openFileChooser(callbackOrig);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        ValueCallbackOrigWrapper<Uri> callbackOrig = null;
        if (uploadFile != null) {
            callbackOrig = new ValueCallbackOrigWrapper<Uri>(uploadFile);
        }        
        mAppClient.openFileChooser(callbackOrig, acceptType);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile,
            String acceptType, String capture) {
        ValueCallbackOrigWrapper<Uri> callbackOrig = null;
        if (uploadFile != null) {
            callbackOrig = new ValueCallbackOrigWrapper<Uri>(uploadFile);
        }        
        mAppClient.openFileChooser(callbackOrig, acceptType, capture);
    }

}
