package com.baidu.webkit.sdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

/**
 * Browser-chrome events of a BWebView (progress, title, JavaScript dialogs, windows, custom
 * views, ...). The app subclasses it and overrides the events it wants; every event it leaves
 * alone behaves as in android.webkit.WebChromeClient.
 */
public class BWebChromeClient {

    /**
     * A callback interface used by the host application to notify the current page that its
     * custom view has been dismissed.
     */
    public interface BCustomViewCallback {

        /**
         * Invoked when the host application dismisses the custom view.
         */
        void onCustomViewHidden();

        /**
         * Returns the engine's callback object this one wraps.
         */
        Object getWebKitObj();
    }

    /**
     * Tell the host application the current progress of loading a page.
     *
     * @param newProgress current page loading progress, represented by an integer between 0 and
     *                    100
     */
    public void onProgressChanged(BWebView view, int newProgress) {
    }

    /**
     * Notify the host application of a change in the document title.
     */
    public void onReceivedTitle(BWebView view, String title) {
    }

    /**
     * Notify the host application of a new favicon for the current page.
     */
    public void onReceivedIcon(BWebView view, Bitmap icon) {
    }

    /**
     * Notify the host application of the url for an apple-touch-icon.
     */
    public void onReceivedTouchIconUrl(BWebView view, String url, boolean precomposed) {
    }

    /**
     * Notify the host application that the current page would like to show a custom View.
     */
    public void onShowCustomView(View view, BCustomViewCallback callback) {
    }

    /**
     * Notify the host application that the current page would like to show a custom View in a
     * particular orientation.
     */
    public void onShowCustomView(View view, int requestedOrientation,
                                 BCustomViewCallback callback) {
    }

    /**
     * Notify the host application that the current page would like to hide its custom view.
     */
    public void onHideCustomView() {
    }

    /**
     * Request the host application to create a new window.
     *
     * @return true if the host application will create a new window, in which case resultMsg
     * should be sent to its target; false (the default) otherwise.
     */
    public boolean onCreateWindow(BWebView view, boolean isDialog, boolean isUserGesture,
                                  Message resultMsg) {
        return false;
    }

    /**
     * Request display and focus for this view.
     */
    public void onRequestFocus(BWebView view) {
    }

    /**
     * Notify the host application to close the given view and remove it from the view system if
     * necessary.
     */
    public void onCloseWindow(BWebView window) {
    }

    /**
     * Tell the client to display a javascript alert dialog.
     *
     * @return true if the client handles the dialog, false (the default) to let the engine show
     * its own.
     */
    public boolean onJsAlert(BWebView view, String url, String message, BJsResult result) {
        return false;
    }

    /**
     * Tell the client to display a confirm dialog to the user.
     *
     * @return true if the client handles the dialog, false (the default) otherwise.
     */
    public boolean onJsConfirm(BWebView view, String url, String message, BJsResult result) {
        return false;
    }

    /**
     * Tell the client to display a prompt dialog to the user.
     *
     * @return true if the client handles the dialog, false (the default) otherwise.
     */
    public boolean onJsPrompt(BWebView view, String url, String message, String defaultValue,
                              BJsPromptResult result) {
        return false;
    }

    /**
     * Tell the client to display a dialog to confirm navigation away from the current page.
     *
     * @return true if the client handles the dialog, false (the default) otherwise.
     */
    public boolean onJsBeforeUnload(BWebView view, String url, String message,
                                    BJsResult result) {
        return false;
    }

    /**
     * Tell the client that a JavaScript execution timeout has occurred.
     *
     * @return true (the default) to interrupt the script, false to let it continue.
     */
    public boolean onJsTimeout() {
        return true;
    }

    /**
     * Tell the client that the quota has been exceeded for the Web SQL Database API for a
     * particular origin. The default passes the current quota back, which declines the request.
     */
    public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                        long currentQuota, long estimatedSize,
                                        long totalUsedQuota,
                                        BWebStorage.BQuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(currentQuota);
    }

    /**
     * Notify the host application that the Application Cache has reached the maximum size. The
     * default passes the current quota back, which declines the request.
     *
     * @param spaceNeeded    the amount of disk space that would be needed
     * @param totalUsedQuota the current quota
     */
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
                                         BWebStorage.BQuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(totalUsedQuota);
    }

    /**
     * Notify the host application that web content from the specified origin is attempting to
     * use the Geolocation API, but no permission state is currently set for that origin.
     */
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   BGeolocationPermissions.BCallback callback) {
    }

    /**
     * Notify the host application that a request for Geolocation permissions, made with a
     * previous call to onGeolocationPermissionsShowPrompt(), has been canceled.
     */
    public void onGeolocationPermissionsHidePrompt() {
    }

    /**
     * Report a JavaScript console message to the host application.
     */
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    /**
     * Report a JavaScript console message to the host application. The default passes it on to
     * onConsoleMessage(String, int, String).
     *
     * @return true if the message is handled by the client, false (the default) otherwise.
     */
    public boolean onConsoleMessage(BConsoleMessage consoleMessage) {
        onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(),
                consoleMessage.sourceId());
        return false;
    }

    /**
     * When not playing, video elements are represented by a 'poster' image.
     *
     * @return the image, or null (the default) for the engine's own.
     */
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    /**
     * Obtains a View to be displayed while buffering of full screen video is taking place.
     *
     * @return the View, or null (the default) for the engine's own.
     */
    public View getVideoLoadingProgressView() {
        return null;
    }

    /**
     * Obtains a list of all visited history items, used for link coloring. The default gives
     * nothing.
     */
    public void getVisitedHistory(BValueCallback<String[]> callback) {
    }

    /**
     * Tell the client to open a file chooser. The default passes the request on to
     * openFileChooser(BValueCallback, String).
     *
     * @param uploadFile a BValueCallback to set the URI of the file to upload; it must be called,
     *                   with null if no file was chosen
     * @param acceptType value of the 'accept' attribute of the input tag
     * @param capture    value of the 'capture' attribute of the input tag
     */
    public void openFileChooser(BValueCallback<Uri> uploadFile, String acceptType,
                                String capture) {
        openFileChooser(uploadFile, acceptType);
    }

    /**
     * Tell the client to open a file chooser. The default passes the request on to
     * openFileChooser(BValueCallback).
     */
    public void openFileChooser(BValueCallback<Uri> uploadFile, String acceptType) {
        openFileChooser(uploadFile);
    }

    /**
     * Tell the client to open a file chooser. The default chooses no file, that is it calls
     * uploadFile with null.
     */
    public void openFileChooser(BValueCallback<Uri> uploadFile) {
        uploadFile.onReceiveValue(null);
    }

    /**
     * Tell the client that the page being viewed has an autofillable form and the user would
     * like to set up a profile.
     *
     * @param msg a Message to send once the user has successfully set up a profile
     */
    public void setupAutoFill(Message msg) {
    }

    /**
     * Tell the client that the page being viewed is a web app that can be installed.
     */
    public void setInstallableWebApp() {
    }
}
