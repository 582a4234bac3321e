/*
 * Adapts the platform WebView so that a generic BWebView can drive it and receive its callbacks.
 * Platform view callbacks such as touch, draw, scroll and pause are forwarded up to the owning
 * BWebView. The matching *Super methods are the way back down to the stock WebView behaviour. SDK
 * listener and client types are wrapped in small adapter classes that turn platform callbacks into
 * SDK calls. Hidden platform state (the provider object, WebViewCore, scroll cache) is reached by
 * reflection, with the path chosen by API level. Engine features that the platform lacks return
 * fixed defaults.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebBackForwardListClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClassic;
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
import com.baidu.webkit.sdk.internal.IWebViewBridge;
import com.baidu.webkit.sdk.internal.IWebViewCallback;
import com.baidu.webkit.sdk.internal.IntegerMappingDatas;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.VersionUtils;

import java.util.Iterator;
import java.util.Map;

/*
 * ******WARNING******
 * This class relies on internal WebView APIs (fields, methods and internal classes accessed by reflection)
 * that differ between platform versions. Be careful to deal with all those situations.
 */
public class WebViewOrig extends WebView implements IWebViewBridge, IWebViewCallback, WebViewClassic.TitleBarDelegate {

    private Context mContext;

    /**
     * The BWebView that owns this view. Every constructor sets it, and every forwarded callback,
     * such as onTouchEvent, onDraw or onPause, is sent to it.
     */
    private BWebView mGenericWebView;

    /**
     * The embedded title bar view that is currently attached, or null. setEmbeddedTitleBarSuper
     * compares against it to skip repeated calls; getTitleHeight and drawChild read it.
     */
    private View mTitleBar = null;

    // internal API cache
    private static final Class sClass = WebView.class;

    /**
     * Value of the platform WebView's private mProvider field, read once by getProvider and then
     * reused.
     */
    private Object mProviderCache = null;
    /**
     * WebViewCore object cached by getWebViewCore; its location depends on the API level.
     */
    private Object mWebViewCore = null;
    /**
     * Single settings wrapper that getSettingsSuper hands out. Callers keep getting the same
     * object, and it is rebound to the platform settings on each call.
     */
    private WebSettingsOrig mWebSettings = null;

    /**
     * Turns platform picture callbacks into BPictureListener calls, reporting the generic BWebView
     * instead of the platform view.
     */
    class PictureListenerOrigImpl implements PictureListener {

        private BWebView.BPictureListener mClientListener = null;
        private BWebView mWebViewGeneric = null;

        public PictureListenerOrigImpl(WebViewOrig webView, BWebView.BPictureListener clientListener) {
            // The generic view is captured once here, so later callbacks report it regardless of
            // which WebView the platform passes in.
            mWebViewGeneric = webView.getGenericWebView();
            mClientListener = clientListener;
        }

        @Override
        public void onNewPicture(WebView webView, Picture picture) {
            // The platform's webView argument is not used; the captured generic view is passed
            // instead.
            mClientListener.onNewPicture(mWebViewGeneric, picture);
        }

    }

    /*
     * Wrapper for a BOnGenericMotionListener in the underlying WebView layer
     */
    class OnGenericMotionListenerOrigImpl implements OnGenericMotionListener {
        private BWebView.BOnGenericMotionListener mListener;

        public OnGenericMotionListenerOrigImpl(BWebView.BOnGenericMotionListener listener) {
            mListener = listener;
        }

        @Override
        public boolean onGenericMotion(View v, MotionEvent event) {
            // The client's return value goes straight back to the platform, so returning true
            // marks the event as consumed.
            return mListener.onGenericMotion(v, event);
        }
    }

    /**
     * Same adapter pattern as the motion listener: hover events are passed through unchanged with
     * the client's consumed flag.
     */
    class OnHoverListenerOrigImpl implements OnHoverListener {
        private BWebView.BOnHoverListener mListener;

        public OnHoverListenerOrigImpl(BWebView.BOnHoverListener listener) {
            mListener = listener;
        }

        @Override
        public boolean onHover(View v, MotionEvent event) {
            return mListener.onHover(v, event);
        }
    }

    /**
     * Forwards system UI visibility changes as the raw visibility bit flags; there is nothing to
     * return.
     */
    class OnSystemUiVisibilityChangeListenerOrigImpl implements OnSystemUiVisibilityChangeListener {
        private BWebView.BOnSystemUiVisibilityChangeListener mListener;

        public OnSystemUiVisibilityChangeListenerOrigImpl(BWebView.BOnSystemUiVisibilityChangeListener listener) {
            mListener = listener;
        }

        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            mListener.onSystemUiVisibilityChange(visibility);
        }
    }

    /**
     * Forwards drag events; the client's boolean result is returned to the platform as the drag
     * handling result.
     */
    class OnDragListenerOrigImpl implements OnDragListener {
        private BWebView.BOnDragListener mListener;

        public OnDragListenerOrigImpl(BWebView.BOnDragListener listener) {
            mListener = listener;
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {
            return mListener.onDrag(v, event);
        }
    }

    /**
     * Installed only by setFindListener on API 16 and above; it passes find-in-page counts through
     * unchanged.
     */
    class FindListenerImpl implements FindListener {
        private BWebView.BFindListener mListener;

        public FindListenerImpl(BWebView.BFindListener listener) {
            mListener = listener;
        }

        @Override
        public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
            mListener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
        }
    }

    /**
     * Wraps a platform HitTestResult. Type codes are translated between SDK constants and platform
     * constants through one static IntegerMappingDatas table shared by all instances.
     */
    static class HitTestResultOrig extends BWebView.BHitTestResult {
        private WebView.HitTestResult mResult;

        /**
         * Set after the shared table is filled, so later instances skip filling it again.
         */
        private static boolean sDataLoaded = false;
        private static IntegerMappingDatas sMappingDatas = new IntegerMappingDatas();

        public HitTestResultOrig(WebView.HitTestResult result) {
            mResult = result;

            // The first instance created fills the mapping table; later instances reuse it.
            if (!sDataLoaded) {
                createHitTestResultCodeMaps();
                sDataLoaded = true;
            }
        }

        /**
         * Pairs each SDK hit type with its platform counterpart. The last two SDK types share the
         * platform UNKNOWN_TYPE value, so setting either of them stores UNKNOWN_TYPE on the
         * platform object.
         */
        private void createHitTestResultCodeMaps() {
            sMappingDatas.addMapping(UNKNOWN_TYPE, WebView.HitTestResult.UNKNOWN_TYPE);
            sMappingDatas.addMapping(ANCHOR_TYPE, WebView.HitTestResult.ANCHOR_TYPE);
            sMappingDatas.addMapping(PHONE_TYPE, WebView.HitTestResult.PHONE_TYPE);
            sMappingDatas.addMapping(GEO_TYPE, WebView.HitTestResult.GEO_TYPE);
            sMappingDatas.addMapping(EMAIL_TYPE, WebView.HitTestResult.EMAIL_TYPE);
            sMappingDatas.addMapping(IMAGE_TYPE, WebView.HitTestResult.IMAGE_TYPE);
            sMappingDatas.addMapping(IMAGE_ANCHOR_TYPE, WebView.HitTestResult.IMAGE_ANCHOR_TYPE);
            sMappingDatas.addMapping(SRC_ANCHOR_TYPE, WebView.HitTestResult.SRC_ANCHOR_TYPE);
            sMappingDatas.addMapping(SRC_IMAGE_ANCHOR_TYPE, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE);
            sMappingDatas.addMapping(EDIT_TEXT_TYPE, WebView.HitTestResult.EDIT_TEXT_TYPE);

            // Types 10 and 11 have no WebView counterpart, so they are mapped to WebView.HitTestResult.UNKNOWN_TYPE
            sMappingDatas.addMapping(NORMAL_TEXT_TYPE, WebView.HitTestResult.UNKNOWN_TYPE);
            sMappingDatas.addMapping(SRC_JS_ANCHOR_TYPE, WebView.HitTestResult.UNKNOWN_TYPE);
        }

        @Override
        public String getExtra() {
            return mResult.getExtra();
        }

        @Override
        public int getType() {
            // Converts the platform code to the SDK code, passing UNKNOWN_TYPE as the fallback for
            // platform codes that have no entry.
            return sMappingDatas.convertToGenericData(mResult.getType(), UNKNOWN_TYPE);
        }

        @Override
        public void setType(int type) {
            // Reverse direction: an SDK code is converted to the platform code, with the platform
            // UNKNOWN_TYPE passed as the fallback.
            mResult.setType(sMappingDatas.convertToWebkitData(type, WebView.HitTestResult.UNKNOWN_TYPE));
        }

        @Override
        public void setExtra(String extra) {
            mResult.setExtra(extra);
        }

        @Override
        public String getExtra2() {
            // getExtra2 is not part of the public HitTestResult API. It is looked up by name
            // through ReflectUtils, so its result depends on the platform class declaring that
            // method.
            return ReflectUtils.invokeWithResult(WebView.HitTestResult.class, mResult, "getExtra2", null, null, null);
        }

        @Override
        public void setExtra2(String extra) {
            ReflectUtils.invoke(WebView.HitTestResult.class, mResult, "setExtra2", new Class[] {String.class}, new Object[] {extra});
        }
    }

    /**
     * Bridges the platform WebViewTransport used for new windows. The SDK side stores and returns
     * a BWebView, while the platform transport receives the underlying WebView.
     */
    static class WebViewTransportOrig extends BWebView.BWebViewTransport {

        private WebView.WebViewTransport mTransport;
        private BWebView mWebViewGeneric;

        public WebViewTransportOrig(WebViewTransport transport) {
            mTransport = transport;
        }

        @Override
        public synchronized void setWebView(BWebView webviewGeneric) {
            mWebViewGeneric = webviewGeneric;
            // Assumes the given BWebView is backed by a WebViewOrig; any other wrapper type throws
            // ClassCastException at this cast.
            WebViewOrig webviewWrapper = (WebViewOrig)mWebViewGeneric.getWebViewWrapper();
            WebView webView = (WebView)webviewWrapper.getWebView();
            // The platform transport needs the real WebView, which here is the wrapper itself, as
            // returned by getWebView.
            mTransport.setWebView(webView);
        }

        @Override
        public synchronized BWebView getWebView() {
            return mWebViewGeneric;
        }

        /**
         * Package-level access to the raw platform transport, for code that must hand it back to
         * the platform.
         */
        WebView.WebViewTransport getTransport() {
            return mTransport;
        }
    }

    public WebViewOrig(Context context, BWebView genericWebView) {
        // Each constructor runs the matching platform constructor first, then records the context
        // and the owning generic view.
        super(context);
        mContext = context;
        mGenericWebView = genericWebView;
    }

    public WebViewOrig(Context context, AttributeSet attrs, BWebView genericWebView) {
        super(context, attrs);
        mContext = context;
        mGenericWebView = genericWebView;
    }

    public WebViewOrig(Context context, AttributeSet attrs, int defStyle, BWebView genericWebView) {
        super(context, attrs, defStyle);
        mContext = context;
        mGenericWebView = genericWebView;
    }

    public WebViewOrig(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing, BWebView genericWebView) {
        super(context, attrs, defStyle, privateBrowsing);
        mContext = context;
        mGenericWebView = genericWebView;
    }

    /**
     * Same as the private-browsing constructor, but it also registers every map entry as a
     * JavaScript interface, using the key as the name visible to scripts. A null map registers
     * nothing.
     */
    public WebViewOrig(Context context, AttributeSet attrs, int defStyle,
        Map<String, Object> javascriptInterfaces, boolean privateBrowsing, BWebView genericWebView) {
        super(context, attrs, defStyle, privateBrowsing);
        if (javascriptInterfaces != null) {
            Iterator<String> itor = javascriptInterfaces.keySet().iterator();
            while (itor.hasNext()) {
                String key = itor.next();
                // super is used so the object is registered directly on the platform WebView.
                super.addJavascriptInterface(javascriptInterfaces.get(key), key);
            }
        }
        mContext = context;
        mGenericWebView = genericWebView;
    }

    /**
     * Used by PictureListenerOrigImpl to report the generic view in callbacks.
     */
    BWebView getGenericWebView() {
        return mGenericWebView;
    }

    /*********************************************************** Reflection ****************************************************************************/

    // This view itself is the AbsoluteLayout that hosts the page and the embedded title bar.
    public AbsoluteLayout getWebView() {
        return this;
    }

    /**
     * Reads WebView's private mProvider field by reflection and caches it. If the read yields
     * null, nothing is cached and the next call tries again.
     */
    private Object getProvider() {
        if (null == mProviderCache) {
            mProviderCache = ReflectUtils.getDeclaredFieldObject(sClass, WebViewOrig.this, "mProvider", null);
        }
        return mProviderCache;
    }

    /**
     * Up to API 15 mWebViewCore is a field of WebView itself; from 16 on it is read from the
     * provider object. The result is cached like the provider, and a null result is retried on the
     * next call.
     */
    private Object getWebViewCore() {
        if (null == mWebViewCore) {
            if (VersionUtils.getCurrentVersion() <= 15) {
                mWebViewCore = ReflectUtils.getDeclaredFieldObject(sClass, WebViewOrig.this, "mWebViewCore", null);
            } else {
                mWebViewCore = ReflectUtils.getDeclaredFieldObject(getProvider().getClass(), getProvider(), "mWebViewCore", null);
            }
        }

        return mWebViewCore;
    }

    /**
     * Target object for the reflective calls in this class: this view up to API 15, the provider
     * from API 16. It must be used together with getWebKitClass so that the method lookup and the
     * receiver match.
     */
    public Object getWebKitObj() {
        Object webkitObj;
        if (VersionUtils.getCurrentVersion() <= 15) {
            webkitObj = getWebView();
        } else {
            webkitObj = getProvider();
        }
        return webkitObj;

    }

    public Class getWebKitClass() {
        Class cls;
        if (VersionUtils.getCurrentVersion() <= 15) {
            // For a plain WebViewOrig instance the superclass is WebView, where the hidden methods
            // are declared.
            cls = getWebView().getClass().getSuperclass();
        } else {
            cls = getProvider().getClass();
        }
        return cls;

    }

    /*********************************************************** Reflection ****************************************************************************/

    /*********************************************** IWebViewCallback(callback from upperlayer) ***************************************************************/

    @Override
    public void onSetEmbeddedTitleBar(View title) {
    }

    /**
     * Returns 0 when no title bar is attached, and also before the bar has been laid out, since
     * its height is 0 until then.
     */
    public int getTitleHeight() {
        return mTitleBar != null ? mTitleBar.getHeight() : 0;
    }

    @Override
    public void setEmbeddedTitleBarSuper(View title) {
        // Skips work when the same view, or null twice, is passed again, so the bar is not removed
        // and re-added.
        if (mTitleBar == title) return;
        // Below API 16 the hidden platform setEmbeddedTitleBar does the work. From 16 the bar is
        // added as an ordinary child view, and layout is requested so it gets measured.
        if (VersionUtils.getCurrentVersion() < 16) {
            mTitleBar = title;
            ReflectUtils.invoke(sClass, this, "setEmbeddedTitleBar",
                new Class[] {View.class}, new Object[] {title});
        } else {
            addTitleForJellyBean(title);
            super.requestLayout();
        }
    }

    /**
     * Replaces any current bar with the new one at the origin, full width and wrap-content height.
     * A null view only removes the old bar and clears mTitleBar.
     */
    private void addTitleForJellyBean(View view) {
        if (mTitleBar != null) {
            removeView(mTitleBar);
        }
        if (view != null) {
            AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 0, 0);
            addView(view, lp);
        }
        mTitleBar = view;
    }

    @Override
    public void onPause() {
        // Lifecycle and view callbacks from here on go to the generic view first; the matching
        // *Super method further down is the route back to the platform implementation.
        mGenericWebView.onPause();
    }

    @Override
    public void onResume() {
        mGenericWebView.onResume();
    }

    @Override
    public void onClickActionNode(int index) {}

    /*********************************************** IWebViewCallback(callback from upperlayer) ***************************************************************/

    /********************************************* Original overrides of methods(callback from AbsoluteLayout) ********************************************************/

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling is decided by the generic view, which can reach the stock behaviour
        // through onTouchEventSuper.
        return mGenericWebView.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mGenericWebView.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Sometimes mTitleBar's mLeft is not equal to the real origin x, we need to reset its
        // position to avoid it's titlebar moves when swipe back or forward happens.
        if (child == mTitleBar) mTitleBar.offsetLeftAndRight(super.getScrollX() - mTitleBar.getLeft());
        // Worked example: with scrollX 300 and a title bar left of 250, the bar is shifted by 50
        // so its left edge is 300. The child is then drawn through the generic view.
        return mGenericWebView.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void onDraw(Canvas canvas) {
        mGenericWebView.onDraw(canvas);
    }

    @Override
    public void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        mGenericWebView.onScrollChanged(newX, newY, oldX, oldY);
    }

    @Override
    public void draw(Canvas canvas) {
        mGenericWebView.draw(canvas);
    }

    @Override
    public boolean awakenScrollBars(int startDelay, boolean invalidate) {
        return mGenericWebView.awakenScrollBars(startDelay, invalidate);
    }

    /********************************************* Original overrides of methods(callback from AbsoluteLayout) *******************************************************/


    /************************************************* Super calls for IWebViewBridge ************************************************************************/

    @Override
    public void onPauseSuper() {
        // The *Super methods call the WebView implementation directly and skip the generic view,
        // so calling them does not route back into it.
        super.onPause();
    }

    @Override
    public void onResumeSuper() {
        super.onResume();
    }

    /**
     * Kept empty to match the empty onClickActionNode above.
     */
    @Override
    public void onClickActionNodeSuper(int index) {}

    @Override
    public boolean onTouchEventSuper(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEventSuper(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean drawChildSuper(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void onDrawSuper(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onScrollChangedSuper(int newX, int newY, int oldX, int oldY) {
        super.onScrollChanged(newX, newY, oldX, oldY);
    }

    @Override
    public void drawSuper(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public boolean awakenScrollBarsSuper(int startDelay, boolean invalidate) {
        return super.awakenScrollBars(startDelay, invalidate);
    }

    /**
     * Each call creates a new adapter bound to this view; null clears the platform client.
     */
    @Override
    public void setWebChromeClient(BWebChromeClient client) {
        if (client != null) {
            super.setWebChromeClient(new WebChromeClientOrig(this, client));
        } else {
            super.setWebChromeClient(null);
        }
    }

    @Override
    public void setWebViewClient(BWebViewClient client) {
        // Same wrapping as the chrome client: a non-null SDK client gets a new WebViewClientOrig,
        // and null clears it.
        if (client != null) {
            super.setWebViewClient(new WebViewClientOrig(this, client));
        } else {
            super.setWebViewClient(null);
        }
    }

    @Override
    public void saveWebArchive(String filename, boolean autoname, BValueCallback<String> callback) {
        ValueCallback<String> cb = null;
        if (callback != null) {
            cb = new ValueCallbackOrigImpl<String>(callback);
        }
        super.saveWebArchive(filename, autoname, cb);
    }

    @Override
    public void findAllAsync(String find) {
        // Below API 16 the call does nothing and no find results are reported.
        if (VersionUtils.getCurrentVersion() >= 16) {
            super.findAllAsync(find);
        }
    }

    @Override
    public void setFindListener(BWebView.BFindListener l) {
        // Below API 16 the listener is neither wrapped nor installed, even when it is non-null.
        if (VersionUtils.getCurrentVersion() >= 16) {
            FindListener listener = null;
            if (l != null) {
                listener = new FindListenerImpl(l);
            }
            super.setFindListener(listener);
        }
    }

    @Override
    public void setOnGenericMotionListener(BWebView.BOnGenericMotionListener listener) {
        // Listener setters below all follow one rule: a non-null SDK listener is wrapped in its
        // adapter, and null removes the platform listener.
        if (listener != null) {
            super.setOnGenericMotionListener(new OnGenericMotionListenerOrigImpl(listener));
        } else {
            super.setOnGenericMotionListener(null);
        }
    }

    @Override
    public void setOnHoverListener(BWebView.BOnHoverListener listener) {
        if (listener != null) {
            super.setOnHoverListener(new OnHoverListenerOrigImpl(listener));
        } else {
            super.setOnHoverListener(null);
        }
    }

    @Override
    public void setOnSystemUiVisibilityChangeListener(BWebView.BOnSystemUiVisibilityChangeListener listener) {
        if (listener != null) {
            super.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListenerOrigImpl(listener));
        } else {
            super.setOnSystemUiVisibilityChangeListener(null);
        }
    }

    @Override
    public void setOnDragListener(BWebView.BOnDragListener listener) {
        if (listener != null) {
            super.setOnDragListener(new OnDragListenerOrigImpl(listener));
        } else {
            super.setOnDragListener(null);
        }
    }

    @Override
    public void setScrollBarDefaultDelayBeforeFade(int scrollBarDefaultDelayBeforeFade) {
        // From API 16 the public setter is used. Below that, the value is written into View's
        // private scroll cache object; if that cache does not exist yet, the value is not stored
        // anywhere.
        if (VersionUtils.getCurrentVersion() >= 16) {
            super.setScrollBarDefaultDelayBeforeFade(scrollBarDefaultDelayBeforeFade);
        } else {
            Object scrollCache = ReflectUtils.getDeclaredFieldObject(View.class, this, "mScrollCache", null);
            if (scrollCache != null) {
                ReflectUtils.setDeclaredFieldInt(scrollCache.getClass(), scrollCache, "scrollBarDefaultDelayBeforeFade", scrollBarDefaultDelayBeforeFade);
            }
        }
    }

    @Override
    public int getScrollBarDefaultDelayBeforeFade() {
        // Mirrors the setter. Below API 16, 0 is returned when the scroll cache is missing, and 0
        // is also passed as the fallback for the field read.
        if (VersionUtils.getCurrentVersion() >= 16) {
            return super.getScrollBarDefaultDelayBeforeFade();
        } else {
            Object scrollCache = ReflectUtils.getDeclaredFieldObject(View.class, this, "mScrollCache", null);
            if (scrollCache != null) {
                return ReflectUtils.getDeclaredFieldInt(scrollCache.getClass(), scrollCache, "scrollBarDefaultDelayBeforeFade", 0);
            } else {
                return 0;
            }
        }
    }

    @Override
    public int getScrollState() {
        // mScrollCache is a private View field, while state is a field of the scroll cache object.
        Object scrollCache = ReflectUtils.getDeclaredFieldObject(View.class, this, "mScrollCache", null);
        if (scrollCache != null) {
            // 1 is passed as the fallback for the field read and is also returned when no scroll
            // cache exists, so both cases give the same state value.
            return ReflectUtils.getDeclaredFieldInt(scrollCache.getClass(), scrollCache, "state", 1);
        } else {
            return 1;
        }
    }

    @Override
    public BWebBackForwardList saveStateSuper(Bundle outState) {
        // The platform list is wrapped; a null result stays null for the caller.
        WebBackForwardList ret =  super.saveState(outState);
        if (ret != null) {
            return new WebBackForwardListOrig(ret);
        } else {
            return null;
        }
    }

    @Override
    public BWebBackForwardList copyBackForwardListSuper() {
        WebBackForwardList ret = super.copyBackForwardList();
        if (ret != null) {
            return new WebBackForwardListOrig(ret);
        } else {
            return null;
        }
    }

    @Override
    public BWebBackForwardList restoreStateSuper(Bundle inState) {
        WebBackForwardList list = super.restoreState(inState);
        // Same wrapping as saveStateSuper: the restored list is wrapped, or null is returned.
        return list != null ? new WebBackForwardListOrig(list) : null;
    }

    @Override
    public void setDownloadListener(BDownloadListener listener) {
        if (listener != null) {
            super.setDownloadListener(new DownloadListenerOrigImpl(listener));
        } else {
            super.setDownloadListener(null);
        }
    }

    @Override
    public void setCertificate(BSslCertificate certificate) {
        SslCertificate certOrig = null;
        if (certificate != null) {
            // Unwraps the SDK certificate to the platform SslCertificate it holds. This cast
            // assumes getWebKitObj returns that type; null clears the certificate.
            certOrig = (SslCertificate)certificate.getWebKitObj();
        }
        super.setCertificate(certOrig);
    }

    @Override
    public BWebSettings getSettingsSuper() {
        // One WebSettingsOrig is created on first use and rebound on later calls. If the platform
        // returns null, the previous wrapper, or null if none exists yet, is returned unchanged.
        WebSettings ret = super.getSettings();
        if (ret != null) {
            if (mWebSettings == null) {
                mWebSettings = new WebSettingsOrig(ret);
            } else {
                mWebSettings.setWebKitObj(ret);
            }
        }
        return mWebSettings;
    }

    @Override
    public BWebView.BHitTestResult getHitTestResultSuper() {
        WebView.HitTestResult ret = super.getHitTestResult();
        if (ret != null) {
            try {
                return new HitTestResultOrig(ret);
            } catch(VerifyError ve) {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void setPictureListener(BWebView.BPictureListener listener) {
        if (listener != null) {
            super.setPictureListener(new PictureListenerOrigImpl(this, listener));
        } else {
            super.setPictureListener(null);
        }
    }

    @Override
    public BSslCertificate getCertificateSuper() {
        SslCertificate cert = super.getCertificate();
        if (cert != null) {
            // Two layers of wrapping: the platform certificate goes into SslCertificateOrig, which
            // goes into the SDK BSslCertificate.
            return new BSslCertificate(new SslCertificateOrig(cert));
        } else {
            return null;
        }
    }

    // Not supported
    @Override
    public Bitmap capturePicture(int w, int h) {
        return null;
    }

    @Override
    public ZoomButtonsController getZoomButtonsControllerSuper() {
        // getZoomButtonsController is not public, so it is invoked by name on the WebView class.
        return ReflectUtils.invokeWithResult(sClass, this, "getZoomButtonsController", null, null, null);
    }

    // Default type for the original views is BWebViewType.NORMAL
    @Override
    public BWebView.BWebViewType getWebViewTypeSuper() {
        return BWebView.BWebViewType.NORMAL;
    }

    @Override
    public void setWebViewType(BWebView.BWebViewType type) {
        // Nothing to do here
    }

    @Override
    public int computeMaxScrollXSuper() {
        // Invoked on the class and object chosen by API level, with -1 passed as the fallback
        // result; computeMaxScrollYSuper below works the same way for the vertical axis.
        return ReflectUtils.invokeDeclaredWithResult(getWebKitClass(), getWebKitObj(), "computeMaxScrollX", null, null, -1).intValue();
    }

    @Override
    public int computeMaxScrollYSuper() {
        return ReflectUtils.invokeDeclaredWithResult(getWebKitClass(), getWebKitObj(), "computeMaxScrollY", null, null, -1).intValue();
    }

    @Override
    public void setFindIsUpSuper(boolean isUp) {
        // Hidden find-bar state method, called on the same API-level target as the other
        // reflective calls.
        ReflectUtils.invokeDeclared(getWebKitClass(), getWebKitObj(), "setFindIsUp", new Class[] {boolean.class}, new Object[] {isUp});
    }

    @Override
    public int getVisibleTitleHeightSuper() {
        // Below API 11 the method is reached by reflection, with 0 passed as the fallback; from 11
        // the superclass method is called directly.
        if (VersionUtils.getCurrentVersion() < 11) {
            return ReflectUtils.invokeDeclaredWithResult(sClass, this, "getVisibleTitleHeight", null, null, 0).intValue();
        } else {
            return super.getVisibleTitleHeight();
        }
    }

    // A page counts as mobile when it is not user scalable, or its viewport width is 0
    // (also assumed for typical mobile host names without a viewport width).
    @Override
    public boolean isMobileSite() {
        // Both viewport values come from WebViewCore; when it cannot be reached they default to
        // scalable and -1, which do not mark the page as mobile.
        boolean userScalable = reflectGetViewportUserScalable();
        int viewWidth = reflectGetViewportWidth();

        String urlToCheck = getUrl();
        if (null != urlToCheck) {
            Uri urlForParse = Uri.parse(urlToCheck);
            String host = urlForParse.getHost();
            // The host rule applies only when the width is -1, meaning no width was read. For
            // example, host "m.site.org" or "news.wap.site.org" with width -1 gives width 0, while
            // a declared width such as 980 is kept.
            if (null != host && -1 == viewWidth && (host.startsWith("m.") || host.startsWith("mobile.") || host.startsWith("wap.") || host.startsWith("3g.") || host.contains(".m.") || host.contains(".mobile.") || host.contains(".wap.") || host.contains(".3g."))) {
                viewWidth = 0;
            }
        }
        // Example: a scalable page with width 980 gives false; a page that is not user scalable
        // gives true whatever its width.
        return !userScalable || viewWidth == 0;
    }

    /**
     * Falls back to true when WebViewCore is unavailable, and true is also passed as the fallback
     * for the field read.
     */
    protected boolean reflectGetViewportUserScalable() {
        boolean result = true;

        Object webViewCore = getWebViewCore();
        if (webViewCore != null) {
            result = ReflectUtils.getDeclaredFieldBoolean(webViewCore.getClass(), webViewCore, "mViewportUserScalable", true);
        }

        return result;
    }

    /**
     * -1 stands for "no width read" and is what isMobileSite checks before applying its host rule.
     */
    protected int reflectGetViewportWidth() {
        int result = -1;

        Object webViewCore = getWebViewCore();
        if (webViewCore != null) {
            result = ReflectUtils.getDeclaredFieldInt(webViewCore.getClass(), webViewCore, "mViewportWidth", -1);
        }

        return result;
    }

    @Override
    public boolean notifyNativeExitFullScreenIfNeeded(int align) {
        // Engine-specific features without a platform counterpart report failure or do nothing,
        // from here to the end of this section.
        return false;
    }

    @Override
    public boolean isWapAllowScale() {
        return false;
    }

    @Override
    public void setWebViewVisible(boolean visible) {}

    @Override
    public void setCanCachePage(boolean canCache) {}

    @Override
    public Bitmap getCanvasCacheBmp() {
        return null;
    }

    @Override
    public void destroyCanvasCacheBmp() {}

    @Override
    public boolean startPreviewZoomScale() {
        return false;
    }

    @Override
    public void changeWapPreloadUrlStyle(int status, String weburl) {}

    @Override
    public void setEnableSelectText(boolean enable) {}

    @Override
    public boolean getEnableSelectText() {
        return false;
    }

    @Override
    public void completeSelection() {
        // Ends text selection through the hidden selectionDone method on the API-level target.
        ReflectUtils.invokeDeclared(getWebKitClass(), getWebKitObj(), "selectionDone", null, null);
    }

    @Override
    public void setWebBackForwardListClient(BWebBackForwardListClient client) {
        // Needs FROYO or later. Older versions only report that the method is unsupported, and the
        // client is not installed.
        if (VersionUtils.getCurrentVersion() >= Build.VERSION_CODES.FROYO) {
            WebBackForwardListClientOrig origClient = null;
            if (client != null) {
                origClient = new WebBackForwardListClientOrig(client);
            }
            // A null client is passed through as null, so the platform's existing list client is
            // cleared.
            ReflectUtils.invokeDeclared(getWebKitClass(), getWebKitObj(), "setWebBackForwardListClient", new Class[]{WebBackForwardListClient.class}, new Object[]{origClient});
        } else {
            VersionUtils.reportMethodNotSupport();
        }
    }

    @Override
    public void resume(boolean repaint) {}

    @Override
    public void pause(boolean pause) {}

    @Override
    public void setAsSubjectWebView() {}

    /************************************************* Super calls for IWebViewBridge ************************************************************************/

    /************************************************* Null implemented ************************************************************************/

    @Override
    public boolean setBackgroundNightColor(int color) {
        // Night-mode setters return false, meaning the color was not applied; the matching getters
        // below all return 0.
        return false;
    }

    @Override
    public boolean setImageNightColor(int color) {
        return false;
    }

    @Override
    public boolean setTextNightColor(int color) {
        return false;
    }

    @Override
    public boolean setLinkTextNightColor(int color) {
        return false;
    }

    @Override
    public boolean setBigPluginTextNightColor(int color) {
        return false;
    }

    @Override
    public boolean setBorderNightColor(int color) {
        return false;
    }

    @Override
    public boolean setVisitedLinkNightColor(int color) {
        return false;
    }

    @Override
    public boolean setDefaultLinkTextNightColor(int color) {
        return false;
    }

    @Override
    public boolean setNightModeColorStyle(int style) {
        return false;
    }

    @Override
    public int backgroundNightColor() {
        return 0;
    }

    @Override
    public int imageNightColor() {
        return 0;
    }

    @Override
    public int textNightColor() {
        return 0;
    }

    @Override
    public int linkTextNightColor() {
        return 0;
    }

    @Override
    public int bigPluginTextNightColor() {
        return 0;
    }

    @Override
    public int borderNightColor() {
        return 0;
    }

    @Override
    public int visitedLinkNightColor() {
        return 0;
    }

    @Override
    public int defaultLinkTextNightColor() {
        return 0;
    }

    @Override
    public int nightModeColorStyle() {
        return 0;
    }

    @Override
    public float getCurrentScale() {
        // Zoom-scale queries in this class, including getActualZoomScale, getMinZoomScale and
        // getMaxZoomScale, return 0 rather than a real scale.
        return 0;
    }

    @Override
    public void setSubjectScrollToOnload(int subjectScrollToOnload) {}

    @Override
    public void exitFullScreenMode() {}

    @Override
    public void pauseMedia() {}

    @Override
    public void resumeMedia() {}

    @Override
    public void mediaPlayerTimeChanged(float currentTime, float duration) {}

    @Override
    public void mediaPlayerStatusChanged(int status, float currentTime, float duration) {}

    @Override
    public Bitmap getMagnifierBmp() {
        return null;
    }

    @Override
    public void showMagnifier(int x, int y, int fmx, int fmy, boolean autoDismiss) {}

    @Override
    public void moveMagnifier(int x, int y) {}

    @Override
    public void hideMagnifier(int x, int y) {}

    @Override
    public boolean setPreviewZoomScale(float endScale) {
        return false;
    }

    @Override
    public void setBeginScale() {}

    @Override
    public void setEndScale() {}

    @Override
    public float getActualZoomScale() {
        return 0;
    }

    @Override
    public float getMinZoomScale() {
        return 0;
    }

    @Override
    public float getMaxZoomScale() {
        return 0;
    }

    @Override
    public void pauseDraw() {}

    @Override
    public void resumeDraw() {}

    @Override
    public int getLastSubjectClickIndex() {
        // -1 signals that there is no subject click index; getActionNodesCount likewise returns
        // -1.
        return -1;
    }

    @Override
    public void emulateShiftHeldOnLink() {}

    @Override
    public void setWebViewState(BWebView.BWebViewState state) {}

    @Override
    public int getActionNodesCount() {
        return -1;
    }

    @Override
    public String getActionNodeText(int index) {
        return null;
    }

    @Override
    public boolean savePageAsLocalFiles(String filePath, String fileName, BWebView.BSaveAsType type) {
        return false;
    }

    /************************************************* Null implemented ************************************************************************/

    /************************************************* For version compatible ************************************************************************/
    @Override
    public int computeHorizontalScrollExtent() {
        // These overrides are declared public, which widens View's protected scroll metric methods
        // so they can be called on this object; each one returns the platform value unchanged.
        return super.computeHorizontalScrollExtent();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return super.computeHorizontalScrollOffset();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    protected void onDrawVerticalScrollBar(Canvas canvas, Drawable scrollBar, int l, int t, int r, int b) {
        // The vertical scrollbar is drawn by the generic view, which can fall back to
        // onDrawVerticalScrollBarSuper.
        mGenericWebView.onDrawVerticalScrollBar(canvas, scrollBar, l, t, r, b);
    }
    /************************************************* For version compatible ************************************************************************/

    /********************************************** Optional overrides for IWebViewBridge *******************************************************************/

    @Override
    public void destroy() {
        // Destroys the platform WebView directly; nothing is forwarded to the generic view here.
        super.destroy();
    }

    @Deprecated
    public static void disablePlatformNotifications() {
        // Static pass-throughs to the matching deprecated WebView statics.
        WebView.disablePlatformNotifications();
    }

    @Deprecated
    public static void enablePlatformNotifications() {
        WebView.enablePlatformNotifications();
    }

    public static String findAddress(String addr) {
        // Returns exactly what the platform's static address finder returns for the given text.
        return WebView.findAddress(addr);
    }

    @Override
    public void dumpDomTree(boolean toFile) {}

    @Override
    public void dumpDisplayTree() {}

    @Override
    public Bitmap capturePictureZeus() {
        return null;
    }

    @Override
    public void dumpRenderTree(boolean toFile) {}

    @Override
    public CharSequence getTextFieldText() {
        return null;
    }

    @Override
    public void setTextFieldText(CharSequence inputText) {}

    /********************************************** Optional overrides of super for IWebViewBridge *******************************************************************/


    /********************************************** Internal APIs(What's more, super.xxx APIs)************************************************************************/

    @Override
    public void onDrawVerticalScrollBarSuper(Canvas canvas, Drawable scrollBar, int l, int t, int r, int b) {
        // Route back to the platform scrollbar drawing for the generic view's
        // onDrawVerticalScrollBar handling.
        super.onDrawVerticalScrollBar(canvas, scrollBar, l, t, r, b);
    }
    /********************************************** Internal APIs (What's more, super.xxx APIs) ***********************************************************************/

}
