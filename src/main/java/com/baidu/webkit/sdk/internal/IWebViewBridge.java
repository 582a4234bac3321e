/*
 * Declares everything BWebView needs from an engine's web view, in four groups: plain
 * android.webkit.WebView calls, setters that take the SDK's client and listener types, Super calls
 * that run the engine view's own code for what BWebView overrides, and engine extensions. Engine
 * state crosses this boundary as SDK wrappers such as BSslCertificate, BWebSettings and
 * BWebBackForwardList; the exceptions are getWebView and the raw object and class kept for
 * reflection.
 */
package com.baidu.webkit.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ZoomButtonsController;

import com.baidu.webkit.sdk.BDownloadListener;
import com.baidu.webkit.sdk.BSslCertificate;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebBackForwardList;
import com.baidu.webkit.sdk.BWebBackForwardListClient;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

import java.io.File;
import java.util.Map;

/**
 * An engine's concrete web view, as BWebView drives it. BWebView adds getWebView() as its only
 * child and forwards its API here.
 */
public interface IWebViewBridge {

    /**
     * Returns the view that BWebView adds as its child.
     */
    AbsoluteLayout getWebView();

    /**
     * The engine object and class that reflective calls on the engine use.
     */
    Object getWebKitObj();

    /**
     * Pair with getWebKitObj: a reflective call needs this class to look a method up and that
     * object to invoke it on, matching the cls and obj arguments of ReflectUtils.invokeWithResult.
     */
    Class getWebKitClass();

    // Methods of android.webkit.WebView; they behave as they do there.

    void addJavascriptInterface(Object object, String name);

    boolean canGoBack();

    /**
     * Steps is signed: negative goes back and positive goes forward; true only if the history
     * holds that many entries in that direction.
     */
    boolean canGoBackOrForward(int steps);

    boolean canGoForward();

    boolean canZoomIn();

    boolean canZoomOut();

    /**
     * Returns a Picture of the content; the extension overload capturePicture(int, int) returns a
     * Bitmap instead.
     */
    Picture capturePicture();

    void clearCache(boolean includeDiskFiles);

    void clearFormData();

    void clearHistory();

    void clearMatches();

    void clearSslPreferences();

    void clearView();

    int computeHorizontalScrollExtent();

    int computeHorizontalScrollOffset();

    int computeHorizontalScrollRange();

    int computeVerticalScrollExtent();

    int computeVerticalScrollOffset();

    int computeVerticalScrollRange();

    void debugDump();

    void destroy();

    boolean dispatchKeyEvent(KeyEvent event);

    void documentHasImages(Message response);

    void emulateShiftHeld();

    /**
     * findAll returns the match count at once, while findAllAsync reports matches later through
     * the listener given to setFindListener.
     */
    int findAll(String find);

    void findAllAsync(String find);

    /**
     * Moves among the matches of the last findAll or findAllAsync; clearMatches drops them.
     */
    void findNext(boolean forward);

    void flingScroll(int vx, int vy);

    void freeMemory();

    int getContentHeight();

    int getContentWidth();

    Bitmap getFavicon();

    String[] getHttpAuthUsernamePassword(String host, String realm);

    String getOriginalUrl();

    /**
     * Load progress from 0 to 100.
     */
    int getProgress();

    float getScale();

    String getTitle();

    String getTouchIconUrl();

    String getUrl();

    void goBack();

    void goBackOrForward(int steps);

    void goForward();

    void invokeZoomPicker();

    boolean isPaused();

    boolean isPrivateBrowsingEnabled();

    void loadData(String data, String mimeType, String encoding);

    /**
     * baseUrl resolves relative links inside data, and historyUrl is the URL recorded in history
     * for this load.
     */
    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void loadUrl(String url);

    /**
     * Same as loadUrl(String), but also sends additionalHttpHeaders with the request.
     */
    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    boolean overlayHorizontalScrollbar();

    boolean overlayVerticalScrollbar();

    boolean pageDown(boolean bottom);

    boolean pageUp(boolean top);

    void pauseTimers();

    boolean performLongClick();

    void postUrl(String url, byte[] postData);

    void reload();

    /**
     * Undoes addJavascriptInterface for that name; on WebView the removal takes effect at the next
     * page load.
     */
    void removeJavascriptInterface(String name);

    boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate);

    void requestFocusNodeHref(Message hrefMsg);

    void requestImageRef(Message msg);

    /**
     * Reads back the Bundle and File that savePicture wrote; returns false if they cannot be
     * restored.
     */
    boolean restorePicture(Bundle b, File src);

    void resumeTimers();

    void savePassword(String host, String username, String password);

    boolean savePicture(Bundle b, File dest);

    /**
     * Writes to exactly this filename; the three-argument overload below can choose the name
     * itself and reports the saved path, or null on failure, through its callback.
     */
    void saveWebArchive(String filename);

    void setBackgroundColor(int color);

    void setHorizontalScrollbarOverlay(boolean overlay);

    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);

    /**
     * Percent of the normal scale, so 100 is unscaled; 0 leaves the choice to the engine.
     */
    void setInitialScale(int scaleInPercent);

    void setLayerType(int layerType, Paint paint);

    void setMapTrackballToArrowKeys(boolean setMap);

    /**
     * Sets the page's navigator.onLine value; it does not itself change connectivity.
     */
    void setNetworkAvailable(boolean networkUp);

    void setOverScrollMode(int mode);

    void setScrollBarStyle(int style);

    void setVerticalScrollbarOverlay(boolean overlay);

    boolean shouldDelayChildPressedState();

    boolean showFindDialog(String text, boolean showIme);

    void stopLoading();

    /**
     * Returns whether the zoom changed; canZoomIn tells beforehand whether it can.
     */
    boolean zoomIn();

    boolean zoomOut();

    // Clients and listeners, in the SDK's types.

    void saveWebArchive(String filename, boolean autoname, BValueCallback<String> callback);

    /**
     * Setter side of getCertificateSuper.
     */
    void setCertificate(BSslCertificate certificate);

    void setDownloadListener(BDownloadListener listener);

    void setFindListener(BWebView.BFindListener l);

    void setOnDragListener(BWebView.BOnDragListener listener);

    void setOnGenericMotionListener(BWebView.BOnGenericMotionListener listener);

    void setOnHoverListener(BWebView.BOnHoverListener listener);

    void setOnSystemUiVisibilityChangeListener(BWebView.BOnSystemUiVisibilityChangeListener listener);

    void setPictureListener(BWebView.BPictureListener listener);

    void setWebBackForwardListClient(BWebBackForwardListClient client);

    void setWebChromeClient(BWebChromeClient client);

    void setWebViewClient(BWebViewClient client);

    // The engine view's own implementation of the calls BWebView overrides or wraps.

    boolean awakenScrollBarsSuper(int startDelay, boolean invalidate);

    int computeMaxScrollXSuper();

    int computeMaxScrollYSuper();

    /**
     * Like saveStateSuper and restoreStateSuper, returns history as the SDK's BWebBackForwardList
     * rather than the engine's own list type.
     */
    BWebBackForwardList copyBackForwardListSuper();

    boolean drawChildSuper(Canvas canvas, View child, long drawingTime);

    void drawSuper(Canvas canvas);

    BSslCertificate getCertificateSuper();

    BWebView.BHitTestResult getHitTestResultSuper();

    BWebSettings getSettingsSuper();

    int getVisibleTitleHeightSuper();

    /**
     * Read side of setWebViewType in the extension group.
     */
    BWebView.BWebViewType getWebViewTypeSuper();

    ZoomButtonsController getZoomButtonsControllerSuper();

    void onClickActionNodeSuper(int index);

    void onDrawSuper(Canvas canvas);

    void onDrawVerticalScrollBarSuper(Canvas canvas, Drawable scrollBar, int l, int t, int r, int b);

    boolean onInterceptTouchEventSuper(MotionEvent ev);

    void onPauseSuper();

    void onResumeSuper();

    void onScrollChangedSuper(int newX, int newY, int oldX, int oldY);

    boolean onTouchEventSuper(MotionEvent event);

    /**
     * Takes a Bundle filled by saveStateSuper; as on WebView, null means the state was not
     * restored.
     */
    BWebBackForwardList restoreStateSuper(Bundle inState);

    BWebBackForwardList saveStateSuper(Bundle outState);

    /**
     * Places the title view above the page content; getVisibleTitleHeightSuper gives how much of
     * it is still on screen.
     */
    void setEmbeddedTitleBarSuper(View title);

    void setFindIsUpSuper(boolean isUp);

    // Engine extensions; an engine without a feature answers false, 0 or null.

    int backgroundNightColor();

    int bigPluginTextNightColor();

    int borderNightColor();

    /**
     * Overload of capturePicture that takes a width and height and returns a Bitmap rather than a
     * Picture.
     */
    Bitmap capturePicture(int w, int h);

    Bitmap capturePictureZeus();

    void changeWapPreloadUrlStyle(int status, String weburl);

    void completeSelection();

    int defaultLinkTextNightColor();

    void destroyCanvasCacheBmp();

    void dumpDisplayTree();

    void dumpDomTree(boolean toFile);

    void dumpRenderTree(boolean toFile);

    void emulateShiftHeldOnLink();

    void exitFullScreenMode();

    String getActionNodeText(int index);

    int getActionNodesCount();

    float getActualZoomScale();

    Bitmap getCanvasCacheBmp();

    float getCurrentScale();

    boolean getEnableSelectText();

    int getLastSubjectClickIndex();

    Bitmap getMagnifierBmp();

    float getMaxZoomScale();

    float getMinZoomScale();

    int getScrollState();

    CharSequence getTextFieldText();

    void hideMagnifier(int x, int y);

    int imageNightColor();

    boolean isMobileSite();

    boolean isWapAllowScale();

    int linkTextNightColor();

    void mediaPlayerStatusChanged(int status, float currentTime, float duration);

    void mediaPlayerTimeChanged(float currentTime, float duration);

    void moveMagnifier(int x, int y);

    int nightModeColorStyle();

    boolean notifyNativeExitFullScreenIfNeeded(int align);

    /**
     * Engine pause and resume, separate from onPauseSuper and onResumeSuper and from the timer
     * calls pauseTimers and resumeTimers.
     */
    void pause(boolean pause);

    /**
     * pauseDraw and resumeDraw form a pair, as do pauseMedia and resumeMedia.
     */
    void pauseDraw();

    void pauseMedia();

    void resume(boolean repaint);

    void resumeDraw();

    void resumeMedia();

    boolean savePageAsLocalFiles(String filePath, String fileName, BWebView.BSaveAsType type);

    void setAsSubjectWebView();

    /**
     * backgroundNightColor reads the value back; false here means the engine did not apply it.
     */
    boolean setBackgroundNightColor(int color);

    void setBeginScale();

    boolean setBigPluginTextNightColor(int color);

    boolean setBorderNightColor(int color);

    void setCanCachePage(boolean canCache);

    boolean setDefaultLinkTextNightColor(int color);

    void setEnableSelectText(boolean enable);

    void setEndScale();

    boolean setImageNightColor(int color);

    boolean setLinkTextNightColor(int color);

    /**
     * The style is read back by nightModeColorStyle.
     */
    boolean setNightModeColorStyle(int style);

    boolean setPreviewZoomScale(float endScale);

    void setSubjectScrollToOnload(int subjectScrollToOnload);

    void setTextFieldText(CharSequence inputText);

    boolean setTextNightColor(int color);

    boolean setVisitedLinkNightColor(int color);

    void setWebViewState(BWebView.BWebViewState state);

    void setWebViewType(BWebView.BWebViewType type);

    void setWebViewVisible(boolean visible);

    void showMagnifier(int x, int y, int fmx, int fmy, boolean autoDismiss);

    boolean startPreviewZoomScale();

    int textNightColor();

    int visitedLinkNightColor();
}
