/*
 * Sets the contract between a BWebView container and a wrapper around a concrete web view, whose
 * View comes from getWebView and is added as a child by CommUtils.attachWebView. The Android View
 * callbacks for input, drawing, focus, scrolling, size, visibility, input connections and
 * accessibility are declared in pairs: a plain form and a Super-suffixed twin. The remaining
 * methods carry SDK-level work, such as setting clients and listeners, saving and restoring
 * history state, settings, hit testing, certificates and selection text.
 */
package com.baidu.webkit.sdk.internal;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.baidu.webkit.sdk.BDownloadListener;
import com.baidu.webkit.sdk.BSslCertificate;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebBackForwardList;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

public interface WebViewInterface {

    /**
     * CommUtils.attachWebView adds nothing when this returns null, so a wrapper that is meant to
     * be shown must return its view.
     */
    View getWebView();

    boolean onTouchEvent(MotionEvent event);

    boolean onHoverEvent(MotionEvent event);

    boolean onGenericMotionEvent(MotionEvent event);

    boolean onTrackballEvent(MotionEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);

    void onDraw(Canvas canvas);

    void setPictureListenerSuper(BWebView.BPictureListener listener);

    /**
     * All three history methods return BWebBackForwardList, the type that
     * CommUtils.createWebBackForwardList builds from an underlying object.
     */
    BWebBackForwardList saveStateSuper(Bundle outState);

    BWebBackForwardList copyBackForwardListSuper();

    BWebBackForwardList restoreStateSuper(Bundle inState);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowVisibilityChanged(int visibility);

    void onDetachedFromWindow();

    void onVisibilityChanged(View changedView, int visibility);

    void onWindowFocusChanged(boolean hasWindowFocus);

    void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect);

    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    boolean drawChild(Canvas canvas, View child, long drawingTime);

    void onChildViewAdded(View parent, View child);

    void onChildViewRemoved(View parent, View child);

    void onGlobalFocusChanged(View oldFocus, View newFocus);

    void onSizeChanged(int w, int h, int ow, int oh);

    void onScrollChanged(int l, int t, int oldl, int oldt);

    InputConnection onCreateInputConnection(EditorInfo outAttrs);

    /**
     * These five scroll metrics each have a Super twin further down with the same int result.
     */
    int computeVerticalScrollRange();

    int computeVerticalScrollOffset();

    int computeVerticalScrollExtent();

    int computeHorizontalScrollRange();

    int computeHorizontalScrollOffset();

    int computeHorizontalScrollOffsetSuper();

    int computeHorizontalScrollRangeSuper();

    int computeVerticalScrollExtentSuper();

    int computeVerticalScrollOffsetSuper();

    int computeVerticalScrollRangeSuper();

    boolean drawChildSuper(Canvas canvas, View child, long drawingTime);

    void onConfigurationChangedSuper(Configuration newConfig);

    void onDetachedFromWindowSuper();

    void onDrawSuper(Canvas canvas);

    void onFocusChangedSuper(boolean focused, int direction, Rect previouslyFocusedRect);

    void onOverScrolledSuper(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    void onScrollChangedSuper(int l, int t, int oldl, int oldt);

    void onSizeChangedSuper(int w, int h, int ow, int oh);

    void onVisibilityChangedSuper(View changedView, int visibility);

    void onChildViewAddedSuper(View parent, View child);

    void onChildViewRemovedSuper(View parent, View child);

    InputConnection onCreateInputConnectionSuper(EditorInfo outAttrs);

    boolean onGenericMotionEventSuper(MotionEvent event);

    void onGlobalFocusChangedSuper(View oldFocus, View newFocus);

    boolean onHoverEventSuper(MotionEvent event);

    void onInitializeAccessibilityEventSuper(AccessibilityEvent event);

    boolean onKeyDownSuper(int keyCode, KeyEvent event);

    boolean onKeyMultipleSuper(int keyCode, int repeatCount, KeyEvent event);

    boolean onKeyUpSuper(int keyCode, KeyEvent event);

    /**
     * These pair with the plain onPause and onResume declared further down.
     */
    void onPauseSuper();

    void onResumeSuper();

    boolean onTouchEventSuper(MotionEvent event);

    boolean onTrackballEventSuper(MotionEvent event);

    void onWindowFocusChangedSuper(boolean hasWindowFocus);

    void onWindowVisibilityChangedSuper(int visibility);

    /**
     * The client setters take SDK client objects, from which CommUtils reads the mWebkitClient
     * field through ReflectUtils.
     */
    void setWebViewClientSuper(BWebViewClient client);

    void setWebChromeClientSuper(BWebChromeClient client);

    /**
     * The archive result comes back through a String callback rather than as a return value.
     */
    void saveWebArchiveSuper(String filename, boolean autoname,
                             BValueCallback<String> callback);

    void setDownloadListenerSuper(BDownloadListener listener);

    void onResume();

    void onPause();

    /**
     * Settings are returned as the SDK's BWebSettings type, not as the platform settings class.
     */
    BWebSettings getSettingsSuper();

    void onInitializeAccessibilityEvent(AccessibilityEvent event);

    /**
     * Hit testing yields the nested BWebView.BHitTestResult type.
     */
    BWebView.BHitTestResult getHitTestResultSuper();

    void setCertificateSuper(BSslCertificate certificate);

    String nativeGetSelectionSuper();

}
