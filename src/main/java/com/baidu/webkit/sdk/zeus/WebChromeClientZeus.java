/*
 * Bridges chrome-client callbacks between a proxy object created by reflection on the engine side
 * and the app's BWebChromeClient. The constructor creates the proxy and passes it this instance,
 * and the proxy calls the forward methods here. Each forward method wraps raw engine objects
 * (callbacks, results, messages, transports) in SDK wrapper types and hands the app client the
 * generic BWebView. The methods ending in Super run the other way: the app calls them for default
 * behaviour, they unwrap the SDK wrapper to its raw engine object, and they invoke the proxy's
 * super method by reflection. setWebView must run first, or Super methods that read mWebViewZeus
 * throw a NullPointerException.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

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
 * Holds the proxy, the app client and the two views. Maps numeric string ids to resource text, and
 * builds the HTML for the error page under id 7.
 */
class WebChromeClientZeus implements WebChromeClientInterface {

    /**
     * Class name the proxy is loaded by, resolved through ReflectUtilsZeus.newInstance with the
     * constructor's context.
     */
    private static final String ZEUS_WEB_CHROME_PROXY_CLIENT_NAME = "com.baidu.zeus.WebChromeClientProxy";

    /**
     * Carries the raw engine custom-view callback to the app. onCustomViewHidden passes the call
     * back by reflection. onShowCustomViewSuper accepts only this type, so it can recover the raw
     * object through getWebKitObj.
     */
    class CustomViewCallbackZeusWrapper implements BWebChromeClient.BCustomViewCallback {

        private Object mWebkitCallback = null;

        public CustomViewCallbackZeusWrapper(Object cb) {
            super();
            mWebkitCallback = cb;
        }

        @Override
        public void onCustomViewHidden() {
            // A wrapper built with null does nothing here. The forward methods in this class check
            // the callback for null before wrapping it, so they never build one with null.
            if (null != mWebkitCallback) {
                ReflectUtils.invoke(mWebkitCallback, "onCustomViewHidden", null, null);
            }
        }

        public Object getWebKitObj() {
            return mWebkitCallback;
        }
    }

    /**
     * Raw proxy instance. It is returned by getWebKitObj and is the target of every reflective
     * Super call.
     */
    private Object mZeusObject;

    // !!! Backup app sdk webview client, used for callback
    private BWebChromeClient mAppClient;
    /**
     * Used for resource lookups in getStringById and getErrorContent, and passed to
     * ConsoleMessageZeus.
     */
    private Context mContext;
    /**
     * Generic view given to the app client in place of whatever View the engine passes in.
     */
    private BWebView mWebViewGeneric;
    /**
     * Engine-side view wrapper. Super methods pass its getWebView() to the proxy instead of the
     * BWebView the app supplied.
     */
    private WebViewZeus mWebViewZeus;

    /**
     * Saves the context and app client first, because the proxy built next receives this instance
     * and may call the forward methods.
     */
    public WebChromeClientZeus(Context ctx, BWebChromeClient bWebChromeClient) {
        mContext = ctx;
        mAppClient = bWebChromeClient;
        // The single constructor argument is declared as Object and carries this instance, which
        // is how the proxy reaches the methods below.
        mZeusObject = ReflectUtilsZeus.newInstance(ctx, ZEUS_WEB_CHROME_PROXY_CLIENT_NAME,
                new Class[] {Object.class}, new Object[] {this});
    }

    @Override
    public Object getWebKitObj() {
        return mZeusObject;
    }

    /**
     * The web argument must be non-null because it is dereferenced at once. Both view fields are
     * set together, so they always refer to the same view.
     */
    void setWebView(WebViewZeus web) {
        mWebViewZeus = web;
        mWebViewGeneric = mWebViewZeus.getGenericWebView();
    }

    /**
     * Id 7 returns generated HTML. Each other listed id is mapped to a resource name that is
     * looked up at runtime as type "string" in the context's package. An unlisted id, or a name
     * with no matching resource, returns null. For example, id 3 maps to "webclient_save" and
     * returns that resource's text if the package defines it.
     */
    public String getStringById(int id) {
        String idName = null;
        String content = null;

        switch (id) {
            case 7:
                content = getErrorContent();
                break;
            case 3:
                idName = "webclient_save";
                break;
            case 4:
                idName = "webclient_notips";
                break;
            case 2:
                idName = "webclient_later";
                break;
            case 5:
                idName = "webclient_radiobox";
                break;
            case 100:
                idName = "datetimecolor_title_date";
                break;
            case 101:
                idName = "datetimecolor_title_datetime";
                break;
            case 102:
                idName = "datetimecolor_title_week";
                break;
            case 103:
                idName = "datetimecolor_title_month";
                break;
            case 104:
                idName = "datetimecolor_title_time";
                break;
            case 105:
                idName = "datetimecolor_title_color";
                break;
            case 150:
                idName = "datetimecolor_button_set";
                break;
            case 151:
                idName = "datetimecolor_button_cancel";
                break;
            case 152:
                idName = "datetimecolor_button_clear";
                break;
            case 0:
                idName = "common_ok";
                break;
            case 1:
                idName = "webclient_need_save_pwd";
                break;
            case 6:
                idName = "common_cancel";
                break;
            default:
                break;
        }

        // The null check on content keeps id 7 from also going through the resource lookup, and
        // the null check on idName skips the lookup for unknown ids.
        if (null == content && idName != null) {
            Resources resource = mContext.getResources();
            int resId = resource.getIdentifier(idName, "string", mContext.getPackageName());
            // getIdentifier returns 0 when no resource matches, so only a positive id is read.
            if (resId > 0) {
                content = resource.getString(resId);
            }
        }

        return content;
    }

    /**
     * Builds a self-contained page. It fixes the viewport scale, centres an icon with two lines of
     * text below it, and adds two buttons: one reloads the page, the other goes back through a
     * script object. The text is kept as escaped character literals.
     */
    private String getErrorContent() {
        // 50 dip converted to pixels for the icon's top margin. At density 2.0 this gives 100px,
        // and at density 1.5 it gives 75px.
        int marginTop = dip2pix(50, mContext.getResources().getDisplayMetrics().density);

        StringBuilder sb = new StringBuilder();

        // Page head
        sb.append("<html>");
        sb.append("<head >");
        sb.append("<title>\u00d5\u00d2\u00b2\u00bb\u00b5\u00bd\u00cd\u00f8\u00d2\u00b3</title>");
        sb.append("<meta name=\"viewport\" "
                + "content=\"width=device-width, initial-scale=1.0, "
                + "minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>");
        sb.append("</head>");

        // Page body
        sb.append("<body>");
        // Content div
        sb.append("<div style=\"text-align:center;");
        sb.append("padding:0;margin:0\">");

        // The icon comes from a fixed absolute file URL, not from a resource, so it shows only if
        // that file exists on the device.
        sb.append("<img class=\"webicon\" src=\"file:///data/data/com.baidu.browser.apps/files/web_error_icon.png\" ");
        // Top margin is the density-scaled value. Bottom margin is a fixed 40px, and the icon size
        // is fixed at 118x107px.
        sb.append("style=\"padding:0;margin:" + marginTop + "px 0 40px 0;width:118px;height:107px\"/>");

        // Error part 1 div
        sb.append("<div class=\"error1\" style=\"font-");
        sb.append("size:14px;color:#bfbfbf;padding:0;margin:0;text-shadow:0 0 1px #f8feff\">");
        sb.append("\u00d4\u00e3\u00b8\u00e2\u00a3\u00ac\u00ce\u00de\u00b7\u00a8\u00c1\u00ac\u00bd\u00d3\u00cd\u00f8\u00c2\u00e7,<br />");
        sb.append("\u00c7\u00eb\u00cb\u00a2\u00d0\u00c2\u00bb\u00f2\u00d5\u00df\u00b3\u00a2\u00ca\u00d4\u00b4\u00f2\u00bf\u00aa\u00c6\u00e4\u00cb\u00fb\u00d2\u00b3\u00c3\u00e6\u00a1\u00a3");
        sb.append("</div>");

        // Button div
        sb.append("<div style=\"margin:22px 0 0 0;padding:0\">");
        // This button reloads the current page in the page's own script.
        sb.append("<input type=\"button\" value=\"\u00cb\u00a2\u00d0\u00c2\" onclick=\"javascript:location.reload()\" "
                + "style=\"width:64px;margin:0 12px 0 0;padding:0\"></input>");
        // This button calls goBack on window.flyflow_webkit_js, so it works only when that object
        // has been exposed to the page.
        sb.append("<input type=\"button\" value=\"\u00b7\u00b5\u00bb\u00d8\" onclick=\"javascript:window.flyflow_webkit_js.goBack()\""
                + "style=\"width:64px;margin:0 0px 0 12px;padding:0\"></input>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</body>");
        sb.append("</html>");

        return sb.toString();
    }

    /**
     * Scales and rounds to the nearest pixel. 50 at 1.5 gives 75.0, which is 75. 10 at 1.33 gives
     * 13.3, which rounds to 13.
     */
    public int dip2pix(float dipValue, float densityValue) {
        return Math.round(dipValue * densityValue);
    }

    // methods called by webkit, start to callback app sdk
    public Bitmap getDefaultVideoPoster() {
        // Forward methods like this one return null or false when no app client was given, so the
        // proxy gets a neutral result.
        if (null != mAppClient) {
            return mAppClient.getDefaultVideoPoster();
        }

        return null;
    }

    public View getVideoLoadingProgressView() {
        if (null != mAppClient) {
            return mAppClient.getVideoLoadingProgressView();
        }

        return null;
    }

    /**
     * The raw callback is wrapped with String[] as its value type. The app may hand this same
     * wrapper to getVisitedHistorySuper, which requires that type.
     */
    public void getVisitedHistory(Object valueCallback) {
        if (null != mAppClient && null != valueCallback) {
            mAppClient.getVisitedHistory(new ValueCallbackZeusWrapper<String[]>(valueCallback,
                    String[].class));
        }
    }

    /**
     * The engine's view argument is ignored. The app always receives mWebViewGeneric.
     */
    public void onCloseWindow(View view) {
        if (null != mAppClient) {
            mAppClient.onCloseWindow(mWebViewGeneric);
        }
    }

    /**
     * Wraps the raw message with the context. Returns false when there is no client or no message,
     * as well as when the app returns false.
     */
    public boolean onConsoleMessage(Object consoleMsg) {

        boolean ret = false;
        if (null != mAppClient && null != consoleMsg) {
            BConsoleMessage msg = new ConsoleMessageZeus(consoleMsg, mContext);
            ret = mAppClient.onConsoleMessage(msg);
        }

        return ret;
    }

    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (null != mAppClient) {
            mAppClient.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    /**
     * Rewrites result.obj in place before calling the app. The original engine transport is
     * wrapped in a BWebViewTransport, built by reflection with the generic view on both sides.
     * onCreateWindowSuper expects this wrapper and unwraps it again.
     */
    public boolean onCreateWindow(View view, boolean isDialog, boolean userGesture,
            android.os.Message result) {
        boolean ret = false;
        if (null != mAppClient && null != result) {
            result.obj = ReflectUtils.newInstance(BWebView.BWebViewTransport.class, new Class[] {
                    BWebView.class, Object.class, BWebView.class, }, new Object[] { mWebViewGeneric,
                    result.obj, mWebViewGeneric, });
            ret = mAppClient.onCreateWindow(mWebViewGeneric, isDialog, userGesture, result);
        }
        return ret;
    }

    /**
     * The raw quota updater becomes a QuotaUpdaterZeusWrapper, the type
     * onExceededDatabaseQuotaSuper later requires.
     */
    public void onExceededDatabaseQuota(String url, String databaseIdentifier,
            long currentQuota, long estimatedSize, long totalUsedQuota, Object quotaUploader) {
        if (null != mAppClient && null != quotaUploader) {
            mAppClient.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota,
                    estimatedSize, totalUsedQuota,
                    new WebStorageZeus.QuotaUpdaterZeusWrapper(quotaUploader));
        }
    }

    public void onGeolocationPermissionsHidePrompt() {
        if (null != mAppClient) {
            mAppClient.onGeolocationPermissionsHidePrompt();
        }
    }

    /**
     * Wraps the raw permission callback so the app can answer it, or pass it back to
     * onGeolocationPermissionsShowPromptSuper.
     */
    public void onGeolocationPermissionsShowPrompt(String origin, Object callback) {
        if (null != mAppClient && null != callback) {
            mAppClient.onGeolocationPermissionsShowPrompt(origin,
                    new GeolocationPermissionsZeus.CallbackZeusWrapper(callback));
        }
    }

    public void onHideCustomView() {
        if (null != mAppClient) {
            mAppClient.onHideCustomView();
        }
    }

    /**
     * The alert, before-unload, confirm and prompt forwards all wrap the raw result. They return
     * false when there is no client or no result object.
     */
    public boolean onJsAlert(View view, String url, String message, Object jsresult) {

        boolean ret = false;
        if (null != mAppClient && null != jsresult) {
            BJsResult result = new JsResultZeus(jsresult);
            ret = mAppClient.onJsAlert(mWebViewGeneric, url, message, result);
        }

        return ret;
    }

    public boolean onJsBeforeUnload(View view, String url, String message, Object jsresult) {

        boolean ret = false;
        if (null != mAppClient && null != jsresult) {
            BJsResult result = new JsResultZeus(jsresult);
            ret = mAppClient.onJsBeforeUnload(mWebViewGeneric, url, message, result);
        }

        return ret;
    }

    public boolean onJsConfirm(View view, String url, String message, Object jsresult) {

        boolean ret = false;
        if (null != mAppClient && null != jsresult) {
            BJsResult result = new JsResultZeus(jsresult);
            ret = mAppClient.onJsConfirm(mWebViewGeneric, url, message, result);
        }

        return ret;
    }

    /**
     * Prompts use JsPromptResultZeus instead of JsResultZeus, and onJsPromptSuper checks for that
     * exact type.
     */
    public boolean onJsPrompt(View view, String url, String message, String defaultValue,
            Object jspromptresult) {

        boolean ret = false;
        if (null != mAppClient && null != jspromptresult) {
            BJsPromptResult result = new JsPromptResultZeus(jspromptresult);
            ret = mAppClient.onJsPrompt(mWebViewGeneric, url, message, defaultValue, result);
        }

        return ret;
    }

    /**
     * Returns false when no app client is set.
     */
    public boolean onJsTimeout() {
        if (null != mAppClient) {
            return mAppClient.onJsTimeout();
        }

        return false;
    }

    public void onProgressChanged(View view, int newProgress) {
        if (null != mAppClient) {
            mAppClient.onProgressChanged(mWebViewGeneric, newProgress);
        }
    }

    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
            Object quotaUploader) {
        if (null != mAppClient && null != quotaUploader) {
            mAppClient.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota,
                    new WebStorageZeus.QuotaUpdaterZeusWrapper(quotaUploader));
        }
    }

    /**
     * Unlike the other forwards, this one also drops the icon when the engine's view is null or
     * has no context.
     */
    public void onReceivedIcon(View view, Bitmap bmp) {
        if (null != mAppClient && null != view && view.getContext() != null) {
            mAppClient.onReceivedIcon(mWebViewGeneric, bmp);
        }
    }

    public void onReceivedTitle(View view, String title) {
        if (null != mAppClient) {
            mAppClient.onReceivedTitle(mWebViewGeneric, title);
        }
    }

    public void onReceivedTouchIconUrl(View view, String url, boolean precomposed) {
        if (null != mAppClient) {
            mAppClient.onReceivedTouchIconUrl(mWebViewGeneric, url, precomposed);
        }
    }

    public void onRequestFocus(View view) {
        if (null != mAppClient) {
            mAppClient.onRequestFocus(mWebViewGeneric);
        }
    }

    /**
     * The engine's view is passed unchanged here, because it is the custom view being shown and
     * not the web view.
     */
    public void onShowCustomView(View view, Object callback) {
        if (null != mAppClient && null != callback) {
            mAppClient.onShowCustomView(view, new CustomViewCallbackZeusWrapper(callback));
        }
    }

    public void onShowCustomView(View view, int requestedOrientation, Object callback) {
        if (null != mAppClient && null != callback) {
            mAppClient.onShowCustomView(view, requestedOrientation,
                    new CustomViewCallbackZeusWrapper(callback));
        }
    }

    /**
     * Wraps the raw chooser callback with Uri as its value type, for later use by
     * openFileChooserSuper.
     */
    public void openFileChooser(Object uploadFile) {
        if (null != mAppClient && null != uploadFile) {
            mAppClient.openFileChooser(new ValueCallbackZeusWrapper<Uri>(uploadFile, Uri.class));
        }
    }

    // methods be called by app sdk, start to callback webkit
    public Bitmap getDefaultVideoPosterSuper() {
        // Calls the proxy's inherited implementation by reflection and casts the returned object
        // to Bitmap.
        return (Bitmap) ReflectUtilsZeus.invokeSuperWithResult(mZeusObject,
                "getDefaultVideoPoster", null, null, null);
    }

    public View getVideoLoadingProgressViewSuper() {
        return (View) ReflectUtilsZeus.invokeSuperWithResult(mZeusObject,
                "getVideoLoadingProgressView", null, null, null);
    }

    @SuppressWarnings("unchecked")
    public void getVisitedHistorySuper(BValueCallback<String[]> callback) {
        if (null != mContext && null != callback) {
            if (!(callback instanceof ValueCallbackZeusWrapper)) {
                // The callback must be instance of ValueCallbackZeusWrapper!
                throw new RuntimeException();
            }

            ValueCallbackZeusWrapper<String[]> wrapper = (ValueCallbackZeusWrapper<String[]>) callback;
            if (null != wrapper.getWebKitObj()) {
                ReflectUtilsZeus.invokeSuper(mZeusObject, "getVisitedHistory",
                        new Class[] {Object.class},
                        new Object[] {wrapper.getWebKitObj()});
            }
        }
    }

    /**
     * window is only checked for null. The proxy always receives the engine view from
     * mWebViewZeus.
     */
    public void onCloseWindowSuper(BWebView window) {
        if (null != window) {
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onCloseWindow",
                    new Class[] {View.class}, new Object[] {mWebViewZeus.getWebView()});
        }
    }

    /**
     * Only a ConsoleMessageZeus can be unwrapped to the raw message, so other implementations
     * throw. A null message returns false without calling the proxy.
     */
    public boolean onConsoleMessageSuper(BConsoleMessage consoleMessage) {
        if (null != consoleMessage) {
            if (!(consoleMessage instanceof ConsoleMessageZeus)) {
                // The consoleMessage must be instance of
                // ConsoleMessageZeus!
                throw new RuntimeException();
            }

            ConsoleMessageZeus wrapper = (ConsoleMessageZeus) consoleMessage;
            return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(mZeusObject,
                    "onConsoleMessage",
                    new Class[] {Object.class},
                    new Object[] {wrapper.getWebKitObj()},
                    false);
        }
        return false;
    }

    /**
     * No null checks: the three values go straight to the proxy's three-argument overload.
     */
    public void onConsoleMessageSuper(String message, int lineNumber, String sourceID) {
        ReflectUtilsZeus.invokeSuper(mZeusObject, "onConsoleMessage",
                new Class[] {String.class, int.class, String.class},
                new Object[] {message, lineNumber, sourceID});
    }

    /**
     * resultMsg.obj must still hold the BWebViewTransport made in onCreateWindow, or the cast
     * fails. Its private mWebViewTransport field restores the engine's own transport before the
     * message reaches the proxy, because the proxy expects its own object there.
     */
    public boolean onCreateWindowSuper(BWebView view, boolean isDialog, boolean userGesture,
            android.os.Message resultMsg) {
        if (null != view && null != resultMsg) {
            BWebView.BWebViewTransport obj = (BWebView.BWebViewTransport) resultMsg.obj;
            resultMsg.obj = ReflectUtils.getDeclaredFieldObj(obj, BWebView.BWebViewTransport.class,
                    "mWebViewTransport", null);
            return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(mZeusObject,
                    "onCreateWindow",
                    new Class[] {
                            android.view.View.class,
                            boolean.class,
                            boolean.class,
                            android.os.Message.class
                    },
                    new Object[] {
                            mWebViewZeus.getWebView(),
                            isDialog,
                            userGesture,
                            resultMsg
                    },
                    false);
        }
        return false;
    }

    /**
     * Requires the QuotaUpdaterZeusWrapper from the forward call and passes its raw updater on. A
     * null updater does nothing.
     */
    public void onExceededDatabaseQuotaSuper(String url, String databaseIdentifier,
            long currentQuota, long estimatedSize, long totalUsedQuota,
            BWebStorage.BQuotaUpdater quotaUpdater) {
        if (null != quotaUpdater) {
            if (!(quotaUpdater instanceof WebStorageZeus.QuotaUpdaterZeusWrapper)) {
                // The quotaUpdater must be instance of
                // QuotaUpdaterZeusWrapper!
                throw new RuntimeException();
            }

            WebStorageZeus.QuotaUpdaterZeusWrapper wrapper = (WebStorageZeus.QuotaUpdaterZeusWrapper) quotaUpdater;
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onExceededDatabaseQuota",
                    new Class[] {
                            String.class, String.class, long.class,
                            long.class, long.class, Object.class
                    },
                    new Object[] {
                            url, databaseIdentifier, currentQuota, estimatedSize,
                            totalUsedQuota, wrapper.getWebKitObj()
                    });
        }
    }

    /**
     * Takes no parameters and is forwarded unconditionally.
     */
    public void onGeolocationPermissionsHidePromptSuper() {
        ReflectUtilsZeus.invokeSuper(mZeusObject, "onGeolocationPermissionsHidePrompt",
                null, null);
    }

    /**
     * Only the CallbackZeusWrapper made in onGeolocationPermissionsShowPrompt can be unwrapped, so
     * other implementations throw.
     */
    public void onGeolocationPermissionsShowPromptSuper(String origin,
            BGeolocationPermissions.BCallback callback) {
        if (null != callback) {
            if (!(callback instanceof GeolocationPermissionsZeus.CallbackZeusWrapper)) {
                // The callback must be instance of CallbackZeusWrapper!
                throw new RuntimeException();
            }

            GeolocationPermissionsZeus.CallbackZeusWrapper wrapper =
                    (GeolocationPermissionsZeus.CallbackZeusWrapper) callback;

            ReflectUtilsZeus.invokeSuper(mZeusObject, "onGeolocationPermissionsShowPrompt",
                    new Class[] {String.class, Object.class},
                    new Object[] {origin, wrapper.getWebKitObj()});
        }
    }

    /**
     * Forwarded unconditionally, with no arguments.
     */
    public void onHideCustomViewSuper() {
        ReflectUtilsZeus.invokeSuper(mZeusObject, "onHideCustomView",
                null, null);
    }

    /**
     * view is only checked for null. The proxy gets the engine view, and the result must be the
     * JsResultZeus made in onJsAlert.
     */
    public boolean onJsAlertSuper(BWebView view, String url, String message, BJsResult sdkresult) {
        if (null != view && null != sdkresult) {
            if (!(sdkresult instanceof JsResultZeus)) {
                // The sdkresult must be instance of JsResultZeus!
                throw new RuntimeException();
            }

            JsResultZeus wrapper = (JsResultZeus) sdkresult;
            return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(mZeusObject,
                    "onJsAlert",
                    new Class[] {
                            android.view.View.class,
                            String.class,
                            String.class,
                            Object.class
                    },
                    new Object[] {
                            mWebViewZeus.getWebView(),
                            url,
                            message,
                            wrapper.getWebKitObj()
                    },
                    false);
        }
        return false;
    }

    /**
     * Same unwrapping as onJsAlertSuper, using the JsResultZeus made in onJsBeforeUnload.
     */
    public boolean onJsBeforeUnloadSuper(BWebView view, String url, String message,
            BJsResult sdkresult) {
        if (null != view && null != sdkresult) {
            if (!(sdkresult instanceof JsResultZeus)) {
                // The sdkresult must be instance of JsResultZeus!
                throw new RuntimeException();
            }

            JsResultZeus wrapper = (JsResultZeus) sdkresult;
            return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(mZeusObject,
                    "onJsBeforeUnload",
                    new Class[] {
                            android.view.View.class,
                            String.class,
                            String.class,
                            Object.class
                    },
                    new Object[] {
                            mWebViewZeus.getWebView(),
                            url,
                            message,
                            wrapper.getWebKitObj()
                    },
                    false);
        }
        return false;
    }

    /**
     * Same unwrapping as onJsAlertSuper, using the JsResultZeus made in onJsConfirm.
     */
    public boolean onJsConfirmSuper(BWebView view, String url, String message, BJsResult sdkresult) {
        if (null != view && null != sdkresult) {
            if (!(sdkresult instanceof JsResultZeus)) {
                // The sdkresult must be instance of JsResultZeus!
                throw new RuntimeException();
            }

            JsResultZeus wrapper = (JsResultZeus) sdkresult;
            return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(mZeusObject,
                    "onJsConfirm",
                    new Class[] {
                            android.view.View.class,
                            String.class,
                            String.class,
                            Object.class
                    },
                    new Object[] {
                            mWebViewZeus.getWebView(),
                            url,
                            message,
                            wrapper.getWebKitObj()
                    },
                    false);
        }
        return false;
    }

    /**
     * The result must be a JsPromptResultZeus. defaultValue is forwarded unchanged along with the
     * other arguments.
     */
    public boolean onJsPromptSuper(BWebView view, String url, String message,
            String defaultValue, BJsPromptResult sdkresult) {
        if (null != view && null != sdkresult) {
            if (!(sdkresult instanceof JsPromptResultZeus)) {
                // The sdkresult must be instance of JsPromptResultZeus!
                throw new RuntimeException();
            }

            JsPromptResultZeus wrapper = (JsPromptResultZeus) sdkresult;
            return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(mZeusObject,
                    "onJsPrompt",
                    new Class[] {
                            android.view.View.class,
                            String.class,
                            String.class,
                            String.class,
                            Object.class
                    },
                    new Object[] {
                            mWebViewZeus.getWebView(),
                            url,
                            message,
                            defaultValue,
                            wrapper.getWebKitObj()
                    },
                    false);
        }
        return false;
    }

    /**
     * Forwarded unconditionally; the proxy's result is cast to Boolean.
     */
    public boolean onJsTimeoutSuper() {
        return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(mZeusObject,
                "onJsTimeout",
                null, null,
                false);
    }

    /**
     * The BWebView argument only gates the call. The proxy always receives the engine view with
     * the progress value.
     */
    public void onProgressChangedSuper(BWebView view, int newProgress) {
        if (null != view) {
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onProgressChanged",
                    new Class[] {android.view.View.class, int.class},
                    new Object[] {mWebViewZeus.getWebView(), newProgress});
        }
    }

    /**
     * Requires the QuotaUpdaterZeusWrapper from onReachedMaxAppCacheSize, whose raw updater is
     * passed as the last argument.
     */
    public void onReachedMaxAppCacheSizeSuper(long spaceNeeded, long totalUsedQuota,
            BWebStorage.BQuotaUpdater quotaUpdater) {
        if (null != quotaUpdater) {
            if (!(quotaUpdater instanceof WebStorageZeus.QuotaUpdaterZeusWrapper)) {
                // The quotaUpdater must be instance of
                // QuotaUpdaterZeusWrapper!
                throw new RuntimeException();
            }

            WebStorageZeus.QuotaUpdaterZeusWrapper wrapper = (WebStorageZeus.QuotaUpdaterZeusWrapper) quotaUpdater;
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onReachedMaxAppCacheSize",
                    new Class[] {long.class, long.class, Object.class},
                    new Object[] {spaceNeeded, totalUsedQuota, wrapper.getWebKitObj()});
        }
    }

    /**
     * bmp is forwarded as given. Only the view is checked for null.
     */
    public void onReceivedIconSuper(BWebView view, Bitmap bmp) {
        if (null != view) {
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onReceivedIcon",
                    new Class[] {android.view.View.class, android.graphics.Bitmap.class},
                    new Object[] {mWebViewZeus.getWebView(), bmp});
        }
    }

    /**
     * The title is forwarded with the engine view once the app's view is non-null.
     */
    public void onReceivedTitleSuper(BWebView view, String title) {
        if (null != view) {
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onReceivedTitle",
                    new Class[] {View.class, String.class},
                    new Object[] {mWebViewZeus.getWebView(), title});
        }
    }

    /**
     * The URL and precomposed flag go to the proxy with the engine view.
     */
    public void onReceivedTouchIconUrlSuper(BWebView view, String url, boolean precomposed) {
            if (null != view) {
                ReflectUtilsZeus.invokeSuper(mZeusObject, "onReceivedTouchIconUrl",
                        new Class[] {View.class, String.class, boolean.class},
                        new Object[] {mWebViewZeus.getWebView(), url,
                        precomposed});
            }
    }

    /**
     * Forwarded only when the app passes a view, and then with the engine view.
     */
    public void onRequestFocusSuper(BWebView view) {
        if (null != view) {
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onRequestFocus",
                    new Class[] {View.class}, new Object[] {mWebViewZeus.getWebView()});
        }
    }

    /**
     * Unlike the web-view Super methods, this passes the given custom view through unchanged, and
     * unwraps only the callback.
     */
    public void onShowCustomViewSuper(View view,
            BWebChromeClient.BCustomViewCallback callback) {
        if (null != callback) {
            if (!(callback instanceof CustomViewCallbackZeusWrapper)) {
                // The callback must be instance of CustomViewCallbackZeusWrapper!
                throw new RuntimeException();
            }

            CustomViewCallbackZeusWrapper wrapper = (CustomViewCallbackZeusWrapper) callback;
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onShowCustomView",
                    new Class[] {View.class, Object.class},
                    new Object[] {view, wrapper.getWebKitObj()});
        }
    }

    /**
     * The orientation overload resolves to the proxy method with parameters (View, int, Object).
     */
    public void onShowCustomViewSuper(View view, int requestedOrientation,
            BWebChromeClient.BCustomViewCallback callback) {
        if (null != callback) {
            if (!(callback instanceof CustomViewCallbackZeusWrapper)) {
                // The callback must be instance of CustomViewCallbackZeusWrapper!
                throw new RuntimeException();
            }

            CustomViewCallbackZeusWrapper wrapper = (CustomViewCallbackZeusWrapper) callback;
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onShowCustomView",
                    new Class[] {View.class, int.class, Object.class},
                    new Object[] {view, requestedOrientation, wrapper.getWebKitObj()});
        }
    }

    /**
     * Requires the ValueCallbackZeusWrapper from openFileChooser. Nothing is called when the
     * context or the callback is null.
     */
    @SuppressWarnings("unchecked")
    public void openFileChooserSuper(BValueCallback<Uri> uploadFile) {
        if (null != mContext && null != uploadFile) {
            if (!(uploadFile instanceof ValueCallbackZeusWrapper)) {
                // The uploadFile must be instance of ValueCallbackZeusWrapper!
                throw new RuntimeException();
            }

            ValueCallbackZeusWrapper<Uri> wrapper = (ValueCallbackZeusWrapper<Uri>) uploadFile;
            ReflectUtilsZeus.invokeSuper(mZeusObject, "openFileChooser",
                    new Class[] {Object.class}, new Object[] {wrapper.getWebKitObj()});
        }
    }

    public void openFileChooserSuper(BValueCallback<Uri> uploadFile, String acceptType) {
        // no impl
    }

    public void openFileChooserSuper(BValueCallback<Uri> uploadFile, String acceptType,
            String capture) {
        // no impl
    }

}
