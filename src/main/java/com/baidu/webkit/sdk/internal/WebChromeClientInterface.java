/*
 * Declares the chrome-side callbacks an SDK client can reach. They are named after Android's
 * WebChromeClient callbacks with a Super suffix and take SDK B-types such as BWebView, BJsResult
 * and BValueCallback in place of the platform types. They cover progress, title and icon updates,
 * custom views, windows, JavaScript dialogs, file choosing, storage quotas, geolocation prompts
 * and console messages.
 */
package com.baidu.webkit.sdk.internal;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.baidu.webkit.sdk.BConsoleMessage;
import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BJsResult;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebStorage;
import com.baidu.webkit.sdk.BWebView;

public interface WebChromeClientInterface {

    void onProgressChangedSuper(BWebView view, int newProgress);

    void onReceivedTitleSuper(BWebView view, String title);

    void onReceivedIconSuper(BWebView view, Bitmap icon);

    void onReceivedTouchIconUrlSuper(BWebView view, String url, boolean precomposed);

    /**
     * The two overloads differ only by the requestedOrientation int, and an implementer must
     * supply both.
     */
    void onShowCustomViewSuper(View view, BWebChromeClient.BCustomViewCallback callback);

    void onShowCustomViewSuper(View view, int requestedOrientation, BWebChromeClient.BCustomViewCallback callback);

    void onHideCustomViewSuper();

    View getVideoLoadingProgressViewSuper();

    boolean onCreateWindowSuper(BWebView view, boolean dialog,
                                boolean userGesture, Message resultMsg);

    void onCloseWindowSuper(BWebView window);

    void onRequestFocusSuper(BWebView view);

    /**
     * Visited history comes back through a BValueCallback of String[] rather than as a return
     * value.
     */
    void getVisitedHistorySuper(BValueCallback<String[]> callback);

    boolean onJsAlertSuper(BWebView view, String url, String message,
                           BJsResult result);

    boolean onJsConfirmSuper(BWebView view, String url, String message,
                             BJsResult result);

    boolean onJsPromptSuper(BWebView view, String url, String message,
                            String defaultValue, BJsPromptResult result);

    boolean onJsBeforeUnloadSuper(BWebView view, String url, String message,
                                  BJsResult result);

    Bitmap getDefaultVideoPosterSuper();

    /**
     * The three overloads add, in turn, an accept type and then a capture string, and the callback
     * carries a single Uri.
     */
    void openFileChooserSuper(BValueCallback<Uri> uploadMsg);

    void openFileChooserSuper(BValueCallback<Uri> uploadMsg, String acceptType);

    void openFileChooserSuper(BValueCallback<Uri> uploadMsg, String acceptType, String capture);

    /**
     * Quotas and sizes are long values, so they are not limited to int range.
     */
    void onExceededDatabaseQuotaSuper(String url, String databaseIdentifier,
                                      long quota, long estimatedDatabaseSize,
                                      long totalQuota, BWebStorage.BQuotaUpdater quotaUpdater);

    void onReachedMaxAppCacheSizeSuper(long requiredStorage, long quota,
                                       BWebStorage.BQuotaUpdater quotaUpdater);

    void onGeolocationPermissionsShowPromptSuper(String origin, BGeolocationPermissions.BCallback callback);

    void onGeolocationPermissionsHidePromptSuper();

    boolean onJsTimeoutSuper();

    /**
     * The older form takes the message, line and source separately and returns nothing, while the
     * newer one takes a BConsoleMessage and returns a boolean.
     */
    void onConsoleMessageSuper(String message, int lineNumber,
                               String sourceID);

    boolean onConsoleMessageSuper(BConsoleMessage consoleMessage);

}
