/*
 * Adapts the platform android.webkit.WebView to the SDK's generic BWebView, so that one BWebView
 * can run on top of the system engine. Each overridden View or WebView callback is forwarded to
 * the paired BWebView. Protected callbacks are reached through ReflectUtils on BWebView's declared
 * methods, and public ones are called directly. The matching methods ending in Super call the
 * platform implementation with no forwarding, and they convert between SDK types (clients,
 * listeners, callbacks, back-forward lists, settings, hit-test results) and platform types in both
 * directions. Every constructor stores the context and the generic view before calling
 * continueInit, so CommUtils.attachWebView links two fully assigned objects.
 */
package com.baidu.webkit.sdk.original;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClassic;

import com.baidu.webkit.sdk.BDownloadListener;
import com.baidu.webkit.sdk.BSslCertificate;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebBackForwardList;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;
import com.baidu.webkit.sdk.internal.CommUtils;
import com.baidu.webkit.sdk.internal.IntegerMappingDatas;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.WebViewInterface;

import java.util.Iterator;
import java.util.Map;

class WebViewOrig extends WebView implements WebViewInterface,
        WebViewClassic.TitleBarDelegate {

    /**
     * Bridges the platform picture callback to the SDK listener. It reports the generic BWebView,
     * not the platform view it receives, so clients only ever see the SDK type.
     */
    class PictureListenerOrigImpl implements WebView.PictureListener {

        private BWebView.BPictureListener mClientListener = null;
        private WebViewOrig mWebViewOrig = null;

        public PictureListenerOrigImpl(
                BWebView.BPictureListener clientListener,
                WebViewOrig webView) {
            mClientListener = clientListener;
            mWebViewOrig = webView;
        }

        @Override
        public void onNewPicture(WebView view, Picture picture) {
            // A null client listener makes the callback a no-op. setPictureListenerSuper never
            // builds one with null, so this only guards direct construction.
            if (mClientListener != null) {
                mClientListener.onNewPicture(
                        mWebViewOrig.getGenericWebView(), picture);
            }
        }
    }

    private Context mContext;
    private BWebView mGenericWebView;

    /**
     * The null checks in the forwarding overrides below cover any callback that arrives before
     * mGenericWebView is assigned. Under Java rules, that includes any override invoked while the
     * superclass constructor is still running.
     */
    public WebViewOrig(Context context, BWebView genericWebView) {
        super(context);
        mContext = context;
        mGenericWebView = genericWebView;
        continueInit();
    }

    public WebViewOrig(Context context, AttributeSet attrs,
            BWebView genericWebView) {
        super(context, attrs);
        mContext = context;
        mGenericWebView = genericWebView;
        continueInit();
    }

    public WebViewOrig(Context context, AttributeSet attrs, int defStyle,
            BWebView genericWebView) {
        super(context, attrs, defStyle);
        mContext = context;
        mGenericWebView = genericWebView;
        continueInit();
    }

    public WebViewOrig(Context context, AttributeSet attrs, int defStyle,
            boolean privateBrowsing, BWebView genericWebView) {
        super(context, attrs, defStyle, privateBrowsing);
        mContext = context;
        mGenericWebView = genericWebView;
        continueInit();
    }

    /**
     * Each map entry is registered as a JavaScript interface named by its key, with the entry's
     * value as the object. The calls use super.addJavascriptInterface, so they bypass any override
     * in this class. A null map registers nothing. The registration runs before mGenericWebView is
     * assigned.
     */
    public WebViewOrig(Context context, AttributeSet attrs, int defStyle,
            Map<String, Object> javascriptInterfaces,
            boolean privateBrowsing, BWebView genericWebView) {
        super(context, attrs, defStyle, privateBrowsing);
        if (javascriptInterfaces != null) {
            Iterator<String> iterator = javascriptInterfaces.keySet().iterator();
            while(iterator.hasNext()) {
                String name = iterator.next();
                super.addJavascriptInterface(javascriptInterfaces.get(name), name);
            }
        }
        mContext = context;
        mGenericWebView = genericWebView;
        continueInit();
    }

    /**
     * Runs last in every constructor, after both fields are set. This is the step that pairs this
     * platform view with its generic BWebView.
     */
    private void continueInit() {
        CommUtils.attachWebView(mGenericWebView, this);
    }

    /**
     * Satisfies WebViewInterface by exposing this object as the Android View to place in a layout.
     */
    public View getWebView() {
        return this;
    }

    /**
     * Package-private so the inner listener can report the generic view. It returns null only if a
     * constructor was given null.
     */
    BWebView getGenericWebView() {
        return mGenericWebView;
    }

    /**
     * Wraps a platform WebView.HitTestResult and translates its type into the SDK's integer codes.
     * getType casts the inherited mHitTestResult back to the platform type, so the object passed
     * to the constructor must be a WebView.HitTestResult.
     */
    public class HitTestResultOrig extends BWebView.BHitTestResult {

        /**
         * Each instance builds its own table, so every getHitTestResultSuper call repopulates the
         * ten mappings.
         */
        private IntegerMappingDatas mMappingDatas =
                new IntegerMappingDatas();
        private int mDefaultType;

        public HitTestResultOrig(Object object) {
            super(object);
            createHitTestResultCodeMaps();
        }

        /**
         * Maps the platform constants to generic codes 0 through 9, in the order listed. For
         * example, IMAGE_TYPE becomes 5 and EDIT_TEXT_TYPE becomes 9. mDefaultType is 0, the same
         * code given to UNKNOWN_TYPE.
         */
        private void createHitTestResultCodeMaps() {
            mMappingDatas.addMapping(
                    WebView.HitTestResult.UNKNOWN_TYPE, 0);
            mMappingDatas.addMapping(
                    WebView.HitTestResult.ANCHOR_TYPE, 1);
            mMappingDatas.addMapping(
                    WebView.HitTestResult.PHONE_TYPE, 2);
            mMappingDatas.addMapping(
                    WebView.HitTestResult.GEO_TYPE, 3);
            mMappingDatas.addMapping(
                    WebView.HitTestResult.EMAIL_TYPE, 4);
            mMappingDatas.addMapping(
                    WebView.HitTestResult.IMAGE_TYPE, 5);
            mMappingDatas.addMapping(
                    WebView.HitTestResult.IMAGE_ANCHOR_TYPE, 6);
            mMappingDatas.addMapping(
                    WebView.HitTestResult.SRC_ANCHOR_TYPE, 7);
            mMappingDatas.addMapping(
                    WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, 8);
            mMappingDatas.addMapping(
                    WebView.HitTestResult.EDIT_TEXT_TYPE, 9);
            mDefaultType = 0;
        }

        @Override
        public int getType() {
            int ret = ((WebView.HitTestResult)mHitTestResult).getType();
            // mDefaultType is passed as the fallback argument for a platform type that is not in
            // the table.
            return mMappingDatas.convertToGenericData(ret, mDefaultType);
        }

    }

    /**
     * Required by TitleBarDelegate. An embedded title bar is ignored here.
     */
    @Override
    public void onSetEmbeddedTitleBar(View title) {

    }

    /**
     * getTitleHeight is invoked reflectively on BWebView's declared method because it cannot be
     * called directly. The result is cast to Integer and unboxed.
     */
    @Override
    public int getTitleHeight() {
        return (Integer)ReflectUtils.invokeDeclaredWithResult(mGenericWebView,
                BWebView.class, "getTitleHeight", null, null, 0);
    }

    /**
     * The scroll-metric methods are protected on View, so each is reached through reflection on
     * BWebView's declared method of the same name. The returned Object is unboxed to int. With no
     * generic view, each returns -1 and the platform metric is not computed.
     */
    @Override
    public int computeHorizontalScrollOffset() {
        if (mGenericWebView != null) {
            return (Integer)ReflectUtils.invokeDeclaredWithResult(
                    mGenericWebView, BWebView.class,
                    "computeHorizontalScrollOffset", null, null, null);
        }
        return -1;
    }

    @Override
    public int computeHorizontalScrollRange() {
        if (mGenericWebView != null) {
            return (Integer)ReflectUtils.invokeDeclaredWithResult(
                    mGenericWebView, BWebView.class, "computeHorizontalScrollRange",
                    null, null, null);
        }
        return -1;
    }

    @Override
    public int computeVerticalScrollExtent() {
        if (mGenericWebView != null) {
            return (Integer)ReflectUtils.invokeDeclaredWithResult(
                    mGenericWebView, BWebView.class, "computeVerticalScrollExtent",
                    null, null, null);
        }
        return -1;
    }

    @Override
    public int computeVerticalScrollOffset() {
        if (mGenericWebView != null) {
            return (Integer)ReflectUtils.invokeDeclaredWithResult(
                    mGenericWebView, BWebView.class, "computeVerticalScrollOffset",
                    null, null, null);
        }
        return -1;
    }

    @Override
    public int computeVerticalScrollRange() {
        if (mGenericWebView != null) {
            return (Integer)ReflectUtils.invokeDeclaredWithResult(
                    mGenericWebView, BWebView.class, "computeVerticalScrollRange",
                    null, null, null);
        }
        return -1;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (mGenericWebView != null) {
            return (Boolean)ReflectUtils.invokeDeclaredWithResult(
                    mGenericWebView, BWebView.class, "drawChild",
                    new Class[] {
                            Canvas.class, View.class, long.class
                    },
                    new Object[] {
                            canvas, child, drawingTime
                    },
                    null);
        }
        return false;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mGenericWebView != null) {
            ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                    "onConfigurationChanged", new Class[] {
                            Configuration.class
                    }, new Object[] {
                            newConfig
                    });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (mGenericWebView != null) {
            ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                    "onDetachedFromWindow", null, null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mGenericWebView != null) {
            ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                    "onDraw", new Class[] {
                            Canvas.class
                    }, new Object[] {
                            canvas
                    });
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        if (mGenericWebView != null) {
            ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                    "onFocusChanged", new Class[] {
                            boolean.class, int.class, Rect.class
                    }, new Object[] {
                            focused, direction, previouslyFocusedRect
                    });
        }
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
            boolean clampedY) {
        if (mGenericWebView != null) {
            ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                    "onOverScrolled", new Class[] {
                            int.class, int.class, boolean.class, boolean.class
                    }, new Object[] {
                            scrollX, scrollY, clampedX, clampedY
                    });
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mGenericWebView != null) {
            ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                    "onScrollChanged", new Class[] {
                            int.class, int.class, int.class, int.class
                    }, new Object[] {
                            l, t, oldl, oldt
                    });
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        if (mGenericWebView != null) {
            ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                    "onSizeChanged", new Class[] {
                            int.class, int.class, int.class, int.class
                    }, new Object[] {
                            w, h, ow, oh
                    });
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (mGenericWebView != null) {
            ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                    "onVisibilityChanged", new Class[] {
                            View.class, int.class
                    }, new Object[] {
                            changedView, visibility
                    });
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (mGenericWebView != null) {
            ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                    "onWindowVisibilityChanged", new Class[] {
                            int.class
                    }, new Object[] {
                            visibility
                    });
        }
    }

    /**
     * From here on, the callbacks are public on BWebView, because it lives in another package.
     * They are called directly with no reflection, and each keeps the same null guard.
     */
    @Override
    public void onChildViewAdded(View parent, View child) {
        if (mGenericWebView != null) {
            mGenericWebView.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (mGenericWebView != null) {
            mGenericWebView.onChildViewRemoved(parent, child);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (mGenericWebView != null) {
            return mGenericWebView.onCreateInputConnection(outAttrs);
        }
        return null;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (mGenericWebView != null) {
            return mGenericWebView.onGenericMotionEvent(event);
        }
        return false;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (mGenericWebView != null) {
            mGenericWebView.onGlobalFocusChanged(oldFocus, newFocus);
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (mGenericWebView != null) {
            return mGenericWebView.onHoverEvent(event);
        }
        return false;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        if (mGenericWebView != null) {
            mGenericWebView.onInitializeAccessibilityEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mGenericWebView != null) {
            return mGenericWebView.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (mGenericWebView != null) {
            return mGenericWebView.onKeyMultiple(keyCode, repeatCount, event);
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mGenericWebView != null) {
            return mGenericWebView.onKeyUp(keyCode, event);
        }
        return false;
    }

    @Override
    public void onPause() {
        if (mGenericWebView != null) {
            mGenericWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mGenericWebView != null) {
            mGenericWebView.onResume();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mGenericWebView != null) {
            return mGenericWebView.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (mGenericWebView != null) {
            return mGenericWebView.onTrackballEvent(ev);
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (mGenericWebView != null) {
            mGenericWebView.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * Unwraps the SDK client to its concrete WebChromeClientOrig. The cast fails if CommUtils
     * returns any other type. setWebView runs before registration so the client can map callbacks
     * back to this view. A null client leaves any previously registered client in place.
     */
    public void setWebChromeClientSuper(BWebChromeClient client) {
        if (client != null) {
            WebChromeClientOrig origClientChild =
                    (WebChromeClientOrig)CommUtils.getConcreteWebChromeClientObj(client);
            origClientChild.setWebView(this);
            super.setWebChromeClient(origClientChild);
        }
    }

    /**
     * Same pattern as the chrome client: unwrap, cast to WebViewClientOrig, bind to this view,
     * then register with the platform. A null argument changes nothing.
     */
    public void setWebViewClientSuper(BWebViewClient client) {
        if (client != null) {
            WebViewClientOrig origClientChild =
                    (WebViewClientOrig)CommUtils.getConcreteWebViewClientObj(client);
            origClientChild.setWebView(this);
            super.setWebViewClient(origClientChild);
        }
    }

    public void saveWebArchiveSuper(String basename, boolean autoname,
            BValueCallback<String> callback) {
        if (callback != null) {
            ValueCallback<String> cb = new ValueCallbackOrigImpl<String>(callback);
            if (cb != null) {
                super.saveWebArchive(basename, autoname, cb);
            }
        }
    }

    /**
     * Each call registers a new wrapper that reports this view's generic BWebView. A null listener
     * leaves the current platform listener unchanged.
     */
    public void setPictureListenerSuper(BWebView.BPictureListener listener) {
        if (listener != null) {
            super.setPictureListener(new PictureListenerOrigImpl(listener, this));
        }
    }

    /**
     * The platform list is wrapped through CommUtils. A null result from the platform stays null
     * instead of becoming an empty wrapper.
     */
    public BWebBackForwardList saveStateSuper(Bundle outState) {
        WebBackForwardList ret = super.saveState(outState);
        if (ret != null) {
            return CommUtils.createWebBackForwardList(ret);
        }
        return null;
    }

    public BWebBackForwardList copyBackForwardListSuper() {
        WebBackForwardList ret = super.copyBackForwardList();
        if (ret != null) {
            return CommUtils.createWebBackForwardList(ret);
        }
        return null;
    }

    /**
     * Same wrapping as saveStateSuper. The return value is whatever the platform restore yields,
     * converted to the SDK list type.
     */
    public BWebBackForwardList restoreStateSuper(Bundle inState) {
        WebBackForwardList ret = super.restoreState(inState);
        if (ret != null) {
            return CommUtils.createWebBackForwardList(ret);
        }
        return null;
    }

    /**
     * Wraps the SDK listener in DownloadListenerOrigImpl. A null listener leaves the existing
     * download listener registered.
     */
    public void setDownloadListenerSuper(BDownloadListener listener) {
        if (listener != null) {
            super.setDownloadListener(new DownloadListenerOrigImpl(listener));
        }
    }

    /**
     * Reads the private mWebKitObj field of BSslCertificate by reflection and passes it on as the
     * platform SslCertificate. The SDK certificate must therefore wrap a platform one.
     */
    public void setCertificateSuper(BSslCertificate certificate) {
        Object webkitObj = ReflectUtils.getDeclaredFieldObj(
                certificate, BSslCertificate.class, "mWebKitObj", null);
        super.setCertificate((SslCertificate)webkitObj);
    }

    /**
     * Builds a new WebSettingsOrig around the platform settings on every call, so callers receive
     * a distinct wrapper each time.
     */
    public BWebSettings getSettingsSuper() {
        WebSettings ret = super.getSettings();
        if (ret != null) {
            return new WebSettingsOrig(ret);
        }
        return null;
    }

    /**
     * A new HitTestResultOrig, with its own mapping table, is created per call. A null platform
     * result is returned as null.
     */
    public BWebView.BHitTestResult getHitTestResultSuper() {
        WebView.HitTestResult ret = super.getHitTestResult();
        if (ret != null) {
            return new HitTestResultOrig(ret);
        }
        return null;
    }

    /**
     * These Super methods call the WebView implementation with no forwarding. They let the generic
     * view run the platform behaviour that the overrides above skip. Calling the non-Super
     * override from the generic view instead would loop back to it.
     */
    public int computeHorizontalScrollOffsetSuper() {
        return super.computeHorizontalScrollOffset();
    }

    public int computeHorizontalScrollRangeSuper() {
        return super.computeHorizontalScrollRange();
    }

    public int computeVerticalScrollExtentSuper() {
        return super.computeVerticalScrollExtent();
    }

    public int computeVerticalScrollOffsetSuper() {
        return super.computeVerticalScrollOffset();
    }

    public int computeVerticalScrollRangeSuper() {
        return super.computeVerticalScrollRange();
    }

    public boolean drawChildSuper(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    public void onChildViewAddedSuper(View parent, View child) {
        // The hierarchy-change and focus Super methods follow the same rule. They reach only the
        // platform implementation and never the generic view.
        super.onChildViewAdded(parent, child);
    }

    public void onChildViewRemovedSuper(View parent, View child) {
        super.onChildViewRemoved(parent, child);
    }

    public void onConfigurationChangedSuper(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public InputConnection onCreateInputConnectionSuper(EditorInfo outAttrs) {
        return super.onCreateInputConnection(outAttrs);
    }

    public void onDetachedFromWindowSuper() {
        super.onDetachedFromWindow();
    }

    public void onDrawSuper(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void onFocusChangedSuper(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public boolean onGenericMotionEventSuper(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    public void onGlobalFocusChangedSuper(View oldFocus, View newFocus) {
        super.onGlobalFocusChanged(oldFocus, newFocus);
    }

    public boolean onHoverEventSuper(MotionEvent event) {
        return super.onHoverEvent(event);
    }

    public void onInitializeAccessibilityEventSuper(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyMultipleSuper(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    public boolean onKeyUpSuper(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public void onOverScrolledSuper(int scrollX, int scrollY, boolean clampedX,
            boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public void onPauseSuper() {
        super.onPause();
    }

    public void onResumeSuper() {
        super.onResume();
    }

    public void onScrollChangedSuper(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void onSizeChangedSuper(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }

    public boolean onTouchEventSuper(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public boolean onTrackballEventSuper(MotionEvent ev) {
        return super.onTrackballEvent(ev);
    }

    public void onVisibilityChangedSuper(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void onWindowFocusChangedSuper(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void onWindowVisibilityChangedSuper(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * nativeGetSelection is looked up among WebView's declared methods and invoked on this view.
     * The result is cast to String.
     */
    public String nativeGetSelectionSuper() {
        return (String)ReflectUtils.invokeDeclaredWithResult(this,
                WebView.class, "nativeGetSelection", null, null, null);
    }
}
