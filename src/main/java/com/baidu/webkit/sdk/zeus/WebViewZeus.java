/*
 * Adapts a view object from the Zeus engine, created by reflection, to the WebViewInterface that a
 * BWebView delegates to. Each constructor builds the engine object with this adapter as its last
 * argument, then links the adapter to the generic BWebView. Calls then run in two directions: the
 * methods without the Super suffix pass calls on to the generic view, and the methods ending in
 * Super carry requests into the engine object. Listeners and clients are turned into engine-side
 * proxies before being handed over, and engine results such as settings, history lists and
 * hit-test results are wrapped in generic types. Reflective calls give the helper a default of -1,
 * false or null, and the same values are returned directly when the target object is null.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Bundle;
import android.util.AttributeSet;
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
import com.baidu.webkit.sdk.internal.CommUtils;
import com.baidu.webkit.sdk.internal.IntegerMappingDatas;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.WebViewInterface;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * State is three fields, each set once in a constructor and never reassigned afterwards. Methods
 * without the Super suffix read only mGenericWebView. Super methods read mZeusObject, and the ones
 * that build wrappers also need mContext.
 */
public class WebViewZeus implements WebViewInterface {

    /**
     * Fully qualified name given to ReflectUtilsZeus.newInstance by every constructor. The loaded
     * class needs a constructor for each parameter list used below, and it must be a View, because
     * getWebView casts the instance to View.
     */
    public static final String ZEUS_VIEW_CLASS_NAME = "com.baidu.zeus.WebViewProxy";

    /**
     * Context used to load engine classes for wrappers and proxies; the methods that build
     * wrappers do nothing, or return null, while it is null.
     */
    private Context mContext = null;
    /**
     * Engine instance, null when newInstance returns null; in that case every Super method that
     * checks it does nothing or returns its fallback.
     */
    private Object mZeusObject = null;
    /**
     * Assigned only after the engine object has been built, so it is still null while the engine
     * constructor runs; the direct forwarders below check for that.
     */
    private BWebView mGenericWebView = null;    // generic web view

    /*** inner class for picture listener ***/
    class PictureListenerZeusImpl extends ZeusInterfaceImplBase {

        /**
         * Name passed to the base class, whose getInterfaceClass and getInterfaceProxy supply the
         * parameter type and the argument used by setPictureListenerSuper.
         */
        private static final String ZEUS_PICTURE_LISTENER_CLASS_NAME =
                "com.baidu.zeus.WebViewProxy$PictureListener";

        private static final String METHOD_NAME_ON_NEW_PICTURE = "onNewPicture";

        /**
         * Generic listener to notify; setPictureListenerSuper never builds this wrapper with a
         * null listener.
         */
        private BWebView.BPictureListener mClientListener = null;
        /**
         * Adapter whose generic view is handed to the client in place of the view the engine
         * passes in.
         */
        private WebViewZeus mWebViewZeus = null;

        public PictureListenerZeusImpl(Context context,
                final BWebView.BPictureListener clientListener,
                WebViewZeus webView) {
            super(context, ZEUS_PICTURE_LISTENER_CLASS_NAME);

            mClientListener = clientListener;
            mWebViewZeus = webView;
        }

        /**
         * Dispatches by method name only: onNewPicture is handled, and any other name does nothing
         * and returns null.
         */
        @Override
        public Object invokeMethod(Object proxy, Method method, Object[] args) {
            String methodName = method.getName();
            if (METHOD_NAME_ON_NEW_PICTURE.equals(methodName)) {
                onNewPicture(args);
            }
            return null;
        }

        /**
         * Pulls the Picture out of the engine's arguments, laid out as (view, picture), and
         * reports it against the generic view. The picture is taken only when args[0] is a View
         * with a non-null context and args[1] is a Picture; otherwise the client is still called,
         * with a null picture. For example, with a one-element args array the view check passes at
         * index 0, index moves to 1, the length check 1 > 1 fails, and picture stays null.
         */
        public void onNewPicture(Object[] args) {

            Picture picture = null;

            if (null != mClientListener && null != args) {
                int index = 0;
                if (args.length > index) {
                    View webView = (View) args[index];
                    if (webView != null && webView.getContext() != null) {
                        // Advances to the picture slot only after the view has passed both checks.
                        index++;
                        if (args.length > index && args[index] instanceof Picture) {
                            picture = (Picture) args[index];
                        }
                    }
                }
            }

            // Runs even when args is null or malformed, so the client hears of every onNewPicture
            // the engine sends.
            if (mClientListener != null) {
                // Passes the generic view rather than args[0], so the client sees the BWebView
                // this adapter serves and not the engine's own view.
                mClientListener.onNewPicture(mWebViewZeus.getGenericWebView(), picture);
            }
        }
    }

    /**
     * Wraps an engine hit-test result and converts its type code to the generic constants. The
     * conversion table is read from the engine class's static fields for each new instance, so the
     * engine's numeric codes need not equal the generic ones.
     */
    public class HitTestResultZeus extends BWebView.BHitTestResult {

        // class name
        private static final String ZEUS_HIT_TEST_RESULT_CLASS_NAME =
                "com.baidu.zeus.WebViewProxy$HitTestResult";

        // zeus data mapping to generic data.
        private IntegerMappingDatas mHitTestResultMapping = new IntegerMappingDatas();

        // default error code.
        private int mDefaultErrorCode;

        /**
         * super(object) keeps the engine object that getType later invokes; the table is then
         * built with the given context.
         */
        public HitTestResultZeus(Object object, Context context) {
            super(object);
            createHitTestResultCodeMaps(context);
        }

        /**
         * Loads the engine's hit-test class and pairs each engine constant with the generic
         * constant of the same name, ten pairs in all. If the class cannot be loaded, the table
         * stays empty and mDefaultErrorCode keeps its initial 0, so getType then looks codes up in
         * an empty table.
         */
        private void createHitTestResultCodeMaps(Context context) {
            // hit test result mapping data
            Class cls = ReflectUtilsZeus.loadClass(context, ZEUS_HIT_TEST_RESULT_CLASS_NAME);
            if (cls == null) {
                return;
            }
            // A field missing from the engine class reads as -1 through getStaticIntField, so that
            // entry's engine key is -1.
            mHitTestResultMapping.addMapping(
                    getStaticIntField(cls, "UNKNOWN_TYPE"),
                    UNKNOWN_TYPE);
            mHitTestResultMapping.addMapping(
                    getStaticIntField(cls, "ANCHOR_TYPE"),
                    ANCHOR_TYPE);
            mHitTestResultMapping.addMapping(
                    getStaticIntField(cls, "PHONE_TYPE"),
                    PHONE_TYPE);
            mHitTestResultMapping.addMapping(
                    getStaticIntField(cls, "GEO_TYPE"),
                    GEO_TYPE);
            mHitTestResultMapping.addMapping(
                    getStaticIntField(cls, "EMAIL_TYPE"),
                    EMAIL_TYPE);
            mHitTestResultMapping.addMapping(
                    getStaticIntField(cls, "IMAGE_TYPE"),
                    IMAGE_TYPE);
            mHitTestResultMapping.addMapping(
                    getStaticIntField(cls, "IMAGE_ANCHOR_TYPE"),
                    IMAGE_ANCHOR_TYPE);
            mHitTestResultMapping.addMapping(
                    getStaticIntField(cls, "SRC_ANCHOR_TYPE"),
                    SRC_ANCHOR_TYPE);
            mHitTestResultMapping.addMapping(
                    getStaticIntField(cls, "SRC_IMAGE_ANCHOR_TYPE"),
                    SRC_IMAGE_ANCHOR_TYPE);
            mHitTestResultMapping.addMapping(
                    getStaticIntField(cls, "EDIT_TEXT_TYPE"),
                    EDIT_TEXT_TYPE);

            // default error code.
            mDefaultErrorCode = getStaticIntField(cls, "UNKNOWN_TYPE");
        }

        /**
         * Reads a static int field by name, with -1 as the default passed to ReflectUtils.
         */
        private int getStaticIntField(Class cls, String name) {
            return ReflectUtils.getFieldIntStatic(cls, name, -1);
        }

        /**
         * Asks the engine result for its type, giving the engine's own UNKNOWN_TYPE value as the
         * reflection default, then converts it through the table with 0 as the conversion default.
         * Trace: if the engine's ANCHOR_TYPE field held 3 and its getType returned 3, the table
         * turns 3 into the generic ANCHOR_TYPE. If the call falls back, the engine's UNKNOWN_TYPE
         * value is looked up instead and becomes the generic UNKNOWN_TYPE.
         */
        @Override
        public int getType() {
            int ret = (Integer) ReflectUtils.invokeWithResult(mHitTestResult,
                    "getType", null, null, mDefaultErrorCode);
            return mHitTestResultMapping.convertToGenericData(ret,
                    0);
        }

    }

    /**
     * Builds the engine view from (context, adapter) and then attaches it. The Class array is the
     * signature looked up on the engine class, so it lists Object for the adapter argument.
     */
    public WebViewZeus(final Context context, BWebView outerWeb) {
        mContext = context;
        // Passes this adapter as the final argument, so the engine object gets a reference back to
        // it.
        mZeusObject = ReflectUtilsZeus.newInstance(
                context, ZEUS_VIEW_CLASS_NAME,
                new Class[] { Context.class, Object.class },
                new Object[] { context, this });
        // Set after the engine constructor returns; continueInit reads it, so this assignment has
        // to stay before that call.
        mGenericWebView = outerWeb;
        continueInit();
    }

    /**
     * Same flow with XML attributes, the constructor shape used when a view is inflated from a
     * layout.
     */
    public WebViewZeus(final Context context, AttributeSet attrs, BWebView outerWeb) {
        mContext = context;
        mZeusObject = ReflectUtilsZeus.newInstance(
                context, ZEUS_VIEW_CLASS_NAME,
                new Class[] { Context.class, AttributeSet.class, Object.class },
                new Object[] { context, attrs, this });
        mGenericWebView = outerWeb;
        continueInit();
    }

    /**
     * Adds defStyle; Integer.TYPE matches a primitive int parameter, while the value itself is
     * boxed in the argument array.
     */
    public WebViewZeus(final Context context, AttributeSet attrs, int defStyle, BWebView outerWeb) {
        mContext = context;
        mZeusObject = ReflectUtilsZeus.newInstance(
                context, ZEUS_VIEW_CLASS_NAME,
                new Class[] { Context.class, AttributeSet.class, Integer.TYPE, Object.class },
                new Object[] { context, attrs, defStyle, this });
        mGenericWebView = outerWeb;
        continueInit();
    }

    /**
     * Adds privateBrowsing, declared as Boolean.TYPE so that a primitive boolean parameter is
     * matched.
     */
    public WebViewZeus(
            final Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing,
            BWebView outerWeb) {
        mContext = context;
        mZeusObject = ReflectUtilsZeus.newInstance(
                context, ZEUS_VIEW_CLASS_NAME,
                new Class[] {Context.class, AttributeSet.class, Integer.TYPE, Boolean.TYPE, Object.class },
                new Object[] {context, attrs, defStyle, privateBrowsing, this });
        mGenericWebView = outerWeb;
        continueInit();
    }

    /**
     * Adds the javaScriptInterfaces map, declared as Map. The order of the Class array must match
     * the engine constructor, with the map before privateBrowsing and the adapter last.
     */
    public WebViewZeus(
            final Context context, AttributeSet attrs, int defStyle,
            final Map<String, Object> javaScriptInterfaces, boolean privateBrowsing,
            BWebView outerWeb) {
        mContext = context;
        mZeusObject = ReflectUtilsZeus.newInstance(
                context, ZEUS_VIEW_CLASS_NAME,
                new Class[] {Context.class, AttributeSet.class, Integer.TYPE, Map.class,
                    Boolean.TYPE, Object.class },
                new Object[] {context, attrs, defStyle, javaScriptInterfaces, privateBrowsing, this });
        mGenericWebView = outerWeb;
        continueInit();
    }

    /**
     * Registers this adapter with the generic view through CommUtils. Every constructor calls it
     * last, once both mZeusObject and mGenericWebView are set.
     */
    private void continueInit() {
        CommUtils.attachWebView(mGenericWebView, this);
    }

    /**
     * Casts the engine object to the View the host lays out; this yields null when construction
     * returned null.
     */
    public View getWebView() {
        return (View) mZeusObject;
    }

    /**
     * Package-private so that PictureListenerZeusImpl can report the generic view to its client.
     */
    BWebView getGenericWebView() {
        return mGenericWebView;
    }

    /**
     * Calls getTitleHeight declared on BWebView itself through reflection, with 0 as the default,
     * unlike the scroll methods below, which use -1.
     */
    public int getTitleHeight() {
        return (Integer) ReflectUtils.invokeDeclaredWithResult(
                mGenericWebView, BWebView.class, "getTitleHeight", null, null, 0);
    }

    /**
     * Reaches the method declared on BWebView through reflection instead of a direct call, with -1
     * as the default. The four scroll methods that follow work the same way.
     */
    public int computeHorizontalScrollOffset() {
        return (Integer) ReflectUtils.invokeDeclaredWithResult(mGenericWebView, BWebView.class,
                "computeHorizontalScrollOffset", null, null, -1);
    }

    public int computeHorizontalScrollRange() {
        return (Integer) ReflectUtils.invokeDeclaredWithResult(mGenericWebView, BWebView.class,
                "computeHorizontalScrollRange", null, null, -1);
    }
    public int computeVerticalScrollExtent() {
        return (Integer) ReflectUtils.invokeDeclaredWithResult(mGenericWebView, BWebView.class,
                "computeVerticalScrollExtent", null, null, -1);
    }
    public int computeVerticalScrollOffset() {
        return (Integer) ReflectUtils.invokeDeclaredWithResult(mGenericWebView, BWebView.class,
                "computeVerticalScrollOffset", null, null, -1);
    }
    public int computeVerticalScrollRange() {
        return (Integer) ReflectUtils.invokeDeclaredWithResult(mGenericWebView, BWebView.class,
                "computeVerticalScrollRange", null, null, -1);
    }
    /**
     * Same reflective forwarding for drawChild, with false as the default; the long drawingTime is
     * declared as Long.TYPE.
     */
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return (Boolean) ReflectUtils.invokeDeclaredWithResult(mGenericWebView, BWebView.class,
                "drawChild", new Class[] {Canvas.class, View.class, Long.TYPE}, new Object[] {canvas, child, drawingTime}, false);
    }
    /**
     * The void forwarders from here through onWindowVisibilityChanged use invokeDeclared on
     * BWebView. Each spells out the parameter types so that the declared method can be found.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                "onConfigurationChanged", new Class[] {Configuration.class}, new Object[] {newConfig});
    }
    public void onDetachedFromWindow() {
        ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                "onDetachedFromWindow", null, null);
    }
    public void onDraw(Canvas canvas) {
        ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                "onDraw", new Class[] {Canvas.class}, new Object[] {canvas});
    }
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                "onFocusChanged", new Class[] {Boolean.TYPE, Integer.TYPE, Rect.class}, new Object[] {focused, direction, previouslyFocusedRect});
    }
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                "onOverScrolled", new Class[] {Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, new Object[] {scrollX, scrollY, clampedX, clampedY});
    }
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                "onScrollChanged", new Class[] {Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, new Object[] {l, t, oldl, oldt});
    }
    public void onSizeChanged(int w, int h, int ow, int oh) {
        ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                "onSizeChanged", new Class[] {Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, new Object[] {w, h, ow, oh});
    }
    public void onVisibilityChanged(View changedView, int visibility) {
        ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                "onVisibilityChanged", new Class[] {View.class, Integer.TYPE}, new Object[] {changedView, visibility});
    }
    public void onWindowVisibilityChanged(int visibility) {
        ReflectUtils.invokeDeclared(mGenericWebView, BWebView.class,
                "onWindowVisibilityChanged", new Class[] {Integer.TYPE}, new Object[] {visibility});
    }
    /**
     * From here on, the forwarders call public BWebView methods directly and guard against a null
     * generic view instead of relying on reflection defaults.
     */
    public void onChildViewAdded(View parent, View child) {
        if (null != mGenericWebView) {
            mGenericWebView.onChildViewAdded(parent, child);
        }
    }
    public void onChildViewRemoved(View parent, View child) {
        if (null != mGenericWebView) {
            mGenericWebView.onChildViewRemoved(parent, child);
        }
    }
    /**
     * Returns null when there is no generic view, so no input connection is offered.
     */
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (null != mGenericWebView) {
            return mGenericWebView.onCreateInputConnection(outAttrs);
        }
        return null;
    }
    /**
     * The event forwarders return false, meaning not handled, when the generic view is missing.
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (null != mGenericWebView) {
            return mGenericWebView.onGenericMotionEvent(event);
        }
        return false;
    }
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (null != mGenericWebView) {
            mGenericWebView.onGlobalFocusChanged(oldFocus, newFocus);
        }
    }
    public boolean onHoverEvent(MotionEvent event) {
        if (null != mGenericWebView) {
            return mGenericWebView.onHoverEvent(event);
        }
        return false;
    }
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        if (null != mGenericWebView) {
            mGenericWebView.onInitializeAccessibilityEvent(event);
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != mGenericWebView) {
            return mGenericWebView.onKeyDown(keyCode, event);
        }
        return false;
    }
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (null != mGenericWebView) {
            return mGenericWebView.onKeyMultiple(keyCode, repeatCount, event);
        }
        return false;
    }
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (null != mGenericWebView) {
            return mGenericWebView.onKeyUp(keyCode, event);
        }
        return false;
    }
    /**
     * Lifecycle calls are dropped without notice if the generic view is absent.
     */
    public void onPause() {
        if (null != mGenericWebView) {
            mGenericWebView.onPause();
        }
    }
    public void onResume() {
        if (null != mGenericWebView) {
            mGenericWebView.onResume();
        }
    }
    public boolean onTouchEvent(MotionEvent ev) {
        if (null != mGenericWebView) {
            return mGenericWebView.onTouchEvent(ev);
        }
        return false;
    }
    public boolean onTrackballEvent(MotionEvent ev) {
        if (null != mGenericWebView) {
            return mGenericWebView.onTrackballEvent(ev);
        }
        return false;
    }
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (null != mGenericWebView) {
            mGenericWebView.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * Installs a chrome client on the engine. CommUtils yields the concrete WebChromeClientZeus
     * behind the generic client, which is pointed at this adapter before its engine proxy is read.
     * The setter is looked up with the proxy's superclass as its parameter type, so the engine
     * must declare it with that parent type and not with the proxy's own class. A null client, a
     * missing engine object or a missing proxy leaves the engine unchanged.
     */
    public void setWebChromeClientSuper(BWebChromeClient client) {
        if ((null != client) && (null != mZeusObject)) {
            WebChromeClientZeus zeusClientChild = (WebChromeClientZeus) CommUtils.getConcreteWebChromeClientObj(client);
            if(null != zeusClientChild) {
                // Set before the proxy is handed to the engine, so the client already holds this
                // adapter when the engine starts using it.
                zeusClientChild.setWebView(this);
                Object zeusParentProxy = zeusClientChild.getWebKitObj();
                if (null != zeusParentProxy) {
                    ReflectUtils.invoke(mZeusObject, "setWebChromeClient",
                            new Class<?>[] {zeusParentProxy.getClass().getSuperclass()},
                            new Object[] {zeusParentProxy});
                }
            }
        }
    }

    /**
     * Same steps as setWebChromeClientSuper, for a BWebViewClient and the engine's
     * setWebViewClient.
     */
    public void setWebViewClientSuper(BWebViewClient client) {
        if ((null != client) && (null != mZeusObject)) {
            WebViewClientZeus zeusClientChild = (WebViewClientZeus)CommUtils.getConcreteWebViewClientObj(client);
            if (zeusClientChild != null) {
                zeusClientChild.setWebView(this);
                Object zeusClientParentProxy = zeusClientChild.getWebKitObj();
                if (null != zeusClientParentProxy) {
                    ReflectUtils.invoke(mZeusObject, "setWebViewClient",
                            new Class<?>[] {zeusClientParentProxy.getClass().getSuperclass()},
                            new Object[] {zeusClientParentProxy});
                }
            }
        }
    }

    /**
     * Saves an archive through the engine, using the engine object inside the callback wrapper.
     * Unlike the client setters, the lookup uses the callback object's exact runtime class as the
     * third parameter type. A null callback means no engine call is made, so nothing is saved.
     */
    public void saveWebArchiveSuper(String filename, boolean autoname, BValueCallback<String> callback) {

        if ((null != callback) && (null != mZeusObject)) {
            Object cb = ((ValueCallbackZeusWrapper) callback).getWebKitObj();
            if (null != cb) {
                ReflectUtils.invoke(mZeusObject, "saveWebArchive",
                        new Class<?>[]{String.class, Boolean.TYPE, cb.getClass()},
                        new Object[]{filename, autoname, cb});
            }
        }
    }

    /**
     * Wraps the generic listener in a new PictureListenerZeusImpl on every call and gives the
     * engine its proxy. A null listener makes no engine call, so this method cannot clear a
     * listener set earlier.
     */
    public void setPictureListenerSuper(final BWebView.BPictureListener listener) {
        if ((null != listener) && (null != mContext) && (null != mZeusObject)) {
            PictureListenerZeusImpl zeusListener =
                    new PictureListenerZeusImpl(mContext, listener, this);
            ReflectUtils.invoke(mZeusObject, "setPictureListener",
                    new Class<?>[] {zeusListener.getInterfaceClass()},
                    new Object[] {zeusListener.getInterfaceProxy()});
        }
    }

    /**
     * Lets the engine write its state into outState and wraps the returned engine list as a
     * BWebBackForwardList. A null result, which is also the helper's default, is returned as null.
     */
    public BWebBackForwardList saveStateSuper(Bundle outState) {

        Object ret = ReflectUtils.invokeWithResult(
                mZeusObject, "saveState", new Class<?>[] {Bundle.class}, new Object[] {outState}, null);
        if (null != ret) {
            return CommUtils.createWebBackForwardList(ret);
        } else {
            return null;
        }
    }

    /**
     * Same wrapping, applied to the engine's copy of its back and forward history.
     */
    public BWebBackForwardList copyBackForwardListSuper() {

        Object ret = ReflectUtils.invokeWithResult(
                mZeusObject, "copyBackForwardList", null, null, null);
        if (null != ret) {
            return CommUtils.createWebBackForwardList(ret);
        } else {
            return null;
        }
    }

    /**
     * Restores engine state from inState and wraps the returned list the same way; null passes
     * through.
     */
    public BWebBackForwardList restoreStateSuper(Bundle inState) {

        Object ret = ReflectUtils.invokeWithResult(
                mZeusObject, "restoreState", new Class<?>[] {Bundle.class}, new Object[] {inState}, null);
        if (null != ret) {
            return CommUtils.createWebBackForwardList(ret);
        } else {
            return null;
        }
    }

    /**
     * Follows setPictureListenerSuper, except that the wrapper gets no reference to this adapter,
     * and a null listener again makes no engine call.
     */
    public void setDownloadListenerSuper(final BDownloadListener listener) {
        if ((null != listener) && (null != mContext) && (null != mZeusObject)) {
            DownloadListenerZeusImpl listenerZeus = new DownloadListenerZeusImpl(mContext, listener);
            ReflectUtils.invoke(mZeusObject, "setDownloadListener",
                    new Class<?>[]{listenerZeus.getInterfaceClass()},
                    new Object[]{listenerZeus.getInterfaceProxy()});
        }
    }

    /**
     * Reads the engine object held in the certificate's mWebKitObj field, declared on
     * BSslCertificate, and passes it to the engine method typed as a plain Object.
     */
    public void setCertificateSuper(BSslCertificate certificate) {
        Object webkitObj = ReflectUtils.getDeclaredFieldObj(
                certificate, BSslCertificate.class, "mWebKitObj", null);
        ReflectUtils.invoke(mZeusObject, "setCertificateSuper",
                new Class<?>[]{Object.class}, new Object[]{webkitObj});
    }

    /**
     * Wraps the engine's settings object in a new WebSettingsZeus on each call; returns null
     * without a context or when the engine returns nothing.
     */
    public BWebSettings getSettingsSuper() {
        if (null != mContext) {
            Object ret = ReflectUtils.invokeWithResult(
                    mZeusObject, "getSettings", null, null, null);
            if (null != ret) {
                return new WebSettingsZeus(ret, mContext);
            }
        }
        return null;
    }

    /**
     * Builds a new HitTestResultZeus on every call, which loads the engine class again and
     * rebuilds its type table each time.
     */
    public BWebView.BHitTestResult getHitTestResultSuper() {
        if (null != mContext) {
            Object ret = ReflectUtils.invokeWithResult(
                    mZeusObject, "getHitTestResult", null, null, null);
            if (null != ret) {
                return new HitTestResultZeus(ret, mContext);
            }
        }
        return null;
    }

    /**
     * Counterpart to computeHorizontalScrollOffset: instead of going to the generic view, it calls
     * the engine object through ReflectUtilsZeus.invokeSuperWithResult. It returns -1 both when
     * the engine object is missing and as the helper's default.
     */
    public int computeHorizontalScrollOffsetSuper() {
        if (null != mZeusObject) {
            return (Integer) ReflectUtilsZeus.invokeSuperWithResult(
                    mZeusObject, "computeHorizontalScrollOffset", null, null, -1);
        }
        return -1;
    }

    /**
     * Same pattern and the same -1 value for a missing engine object; the three vertical variants
     * below work alike.
     */
    public int computeHorizontalScrollRangeSuper() {
        if (null != mZeusObject) {
            return (Integer) ReflectUtilsZeus.invokeSuperWithResult(
                    mZeusObject, "computeHorizontalScrollRange", null, null, -1);
        }
        return -1;
    }

    public int computeVerticalScrollExtentSuper() {
        if (null != mZeusObject) {
            return (Integer) ReflectUtilsZeus.invokeSuperWithResult(
                    mZeusObject, "computeVerticalScrollExtent", null, null, -1);
        }
        return -1;
    }

    public int computeVerticalScrollOffsetSuper() {
        if (null != mZeusObject) {
            return (Integer) ReflectUtilsZeus.invokeSuperWithResult(
                    mZeusObject, "computeVerticalScrollOffset", null, null, -1);
        }
        return -1;
    }

    public int computeVerticalScrollRangeSuper() {
        if (null != mZeusObject) {
            return (Integer) ReflectUtilsZeus.invokeSuperWithResult(
                    mZeusObject, "computeVerticalScrollRange", null, null, -1);
        }
        return -1;
    }

    /**
     * Default false; Long.TYPE matches the primitive drawingTime, and the result is unboxed from
     * Boolean.
     */
    public boolean drawChildSuper(Canvas canvas, View child, long drawingTime) {
        if (null != mZeusObject) {
            return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(
                    mZeusObject, "drawChild",
                    new Class[] {Canvas.class, View.class, Long.TYPE},
                    new Object[] {canvas, child, drawingTime},
                    false);
        }
        return false;
    }

    /**
     * Void Super methods do nothing without an engine object; each lists parameter types and
     * arguments in the same order.
     */
    public void onChildViewAddedSuper(View parent, View child) {
        if (null != mZeusObject) {
            ReflectUtilsZeus.invokeSuper(
                    mZeusObject, "onChildViewAdded",
                    new Class[] {View.class, View.class},
                    new Object[] {parent, child});
        }
    }

    public void onChildViewRemovedSuper(View parent, View child) {
        if (null != mZeusObject) {
            ReflectUtilsZeus.invokeSuper(
                    mZeusObject, "onChildViewRemoved",
                    new Class[] {View.class, View.class},
                    new Object[] {parent, child});
        }
    }

    public void onConfigurationChangedSuper(Configuration newConfig) {
        if (null != mZeusObject) {
            ReflectUtilsZeus.invokeSuper(
                    mZeusObject, "onConfigurationChanged",
                    new Class[] {Configuration.class},
                    new Object[] {newConfig});
        }
    }

    /**
     * Casts the helper's result to InputConnection, with null both as the default and when there
     * is no engine object.
     */
    public InputConnection onCreateInputConnectionSuper(EditorInfo outAttrs) {
        if (null != mZeusObject) {
            return (InputConnection) ReflectUtilsZeus.invokeSuperWithResult(
                    mZeusObject, "onCreateInputConnection",
                    new Class[] {EditorInfo.class},
                    new Object[] {outAttrs},
                    null);
        }
        return null;
    }

    /**
     * A no-argument call passes null for both the parameter types and the argument values.
     */
    public void onDetachedFromWindowSuper() {
        if (null != mZeusObject) {
            ReflectUtilsZeus.invokeSuper(
                    mZeusObject, "onDetachedFromWindow", null, null);
        }
    }

    public void onDrawSuper(Canvas canvas) {
        if (null != mZeusObject) {
            ReflectUtilsZeus.invokeSuper(
                    mZeusObject, "onDraw",
                    new Class[] {Canvas.class},
                    new Object[] {canvas});
        }
    }

    public void onFocusChangedSuper(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (null != mZeusObject) {
            ReflectUtilsZeus.invokeSuper(
                    mZeusObject, "onFocusChanged",
                    new Class[] {Boolean.TYPE, Integer.TYPE, Rect.class},
                    new Object[] {focused, direction, previouslyFocusedRect});
        }
    }

    /**
     * Boolean Super methods unbox the helper's result, with false as the default, and return false
     * directly when the engine object is missing.
     */
    public boolean onGenericMotionEventSuper(MotionEvent event) {
        if (null != mZeusObject) {
            return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(
                    mZeusObject, "onGenericMotionEvent",
                    new Class[] {MotionEvent.class},
                    new Object[] {event},
                    false);
        }
        return false;
    }

    public void onGlobalFocusChangedSuper(View oldFocus, View newFocus) {
        if (null != mZeusObject) {
            ReflectUtilsZeus.invokeSuper(
                    mZeusObject, "onGlobalFocusChanged",
                    new Class[] {View.class, View.class},
                    new Object[] {oldFocus, newFocus});
        }
    }

    public boolean onHoverEventSuper(MotionEvent event) {
        if (null != mZeusObject) {
            return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(
                    mZeusObject, "onHoverEvent",
                    new Class[] {MotionEvent.class},
                    new Object[] {event},
                    false);
        }
        return false;
    }

    public void onInitializeAccessibilityEventSuper(AccessibilityEvent event) {
        if (null != mZeusObject) {
            ReflectUtilsZeus.invokeSuper(
                    mZeusObject, "onInitializeAccessibilityEvent",
                    new Class[] {AccessibilityEvent.class},
                    new Object[] {event});
        }
    }

    /**
     * Key methods declare keyCode as Integer.TYPE to match the primitive int parameter.
     */
    public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
        if (null != mZeusObject) {
            return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(
                    mZeusObject, "onKeyDown",
                    new Class[] {Integer.TYPE, KeyEvent.class},
                    new Object[] {keyCode, event},
                    false);
        }
        return false;
    }

    public boolean onKeyMultipleSuper(int keyCode, int repeatCount, KeyEvent event) {
        if (null != mZeusObject) {
            return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(
                    mZeusObject, "onKeyMultiple",
                    new Class[] {Integer.TYPE, Integer.TYPE, KeyEvent.class },
                    new Object[] {keyCode, repeatCount, event},
                    false);
        }
        return false;
    }

    public boolean onKeyUpSuper(int keyCode, KeyEvent event) {
        if (null != mZeusObject) {
            return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(
                    mZeusObject, "onKeyUp",
                    new Class[] {Integer.TYPE, KeyEvent.class },
                    new Object[] {keyCode, event},
                    false);
        }
        return false;
    }

    public void onOverScrolledSuper(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (null != mZeusObject) {
            ReflectUtilsZeus.invokeSuper(
                    mZeusObject, "onOverScrolled",
                    new Class[] {Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE },
                    new Object[] {scrollX, scrollY, clampedX, clampedY});
        }
    }

    /**
     * Passes null arrays, as the other no-argument Super calls do.
     */
    public void onPauseSuper() {
        if (null != mZeusObject) {
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onPause", null, null);
        }
    }

    public void onResumeSuper() {
        if (null != mZeusObject) {
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onResume", null, null);
        }
    }

    public void onScrollChangedSuper(int l, int t, int oldl, int oldt) {
        if (null != mZeusObject) {
            ReflectUtilsZeus.invokeSuper(
                    mZeusObject, "onScrollChanged",
                    new Class[] {Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE },
                    new Object[] {l, t, oldl, oldt});
        }
    }

    public void onSizeChangedSuper(int w, int h, int ow, int oh) {
        if (null != mZeusObject) {
            ReflectUtilsZeus.invokeSuper(
                    mZeusObject, "onSizeChanged",
                    new Class[] {Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE },
                    new Object[] {w, h, ow, oh});
        }
    }

    public boolean onTouchEventSuper(MotionEvent ev) {
        if (null != mZeusObject) {
            return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(
                    mZeusObject, "onTouchEvent",
                    new Class[] {MotionEvent.class },
                    new Object[] {ev},
                    false);
        }
        return false;
    }

    public boolean onTrackballEventSuper(MotionEvent ev) {
        if (null != mZeusObject) {
            return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(
                    mZeusObject, "onTrackballEvent",
                    new Class[] {MotionEvent.class },
                    new Object[] {ev},
                    false);
        }
        return false;
    }

    public void onVisibilityChangedSuper(View changedView, int visibility) {
        if (null != mZeusObject) {
            ReflectUtilsZeus.invokeSuper(
                    mZeusObject, "onVisibilityChanged",
                    new Class[] {View.class, Integer.TYPE },
                    new Object[] {changedView, visibility});
        }
    }

    public void onWindowFocusChangedSuper(boolean hasWindowFocus) {
        if (null != mZeusObject) {
            ReflectUtilsZeus.invokeSuper(
                    mZeusObject, "onWindowFocusChanged",
                    new Class[] {Boolean.TYPE },
                    new Object[] {hasWindowFocus});
        }
    }

    public void onWindowVisibilityChangedSuper(int visibility) {
        if (null != mZeusObject) {
            ReflectUtilsZeus.invokeSuper(
                    mZeusObject, "onWindowVisibilityChanged",
                    new Class[] {Integer.TYPE },
                    new Object[] {visibility});
        }
    }

    /**
     * Unlike the other Super methods, this looks the method up among those declared on the engine
     * object's runtime class, and it expects a Region back. It returns the Region's toString form,
     * or an empty string when there is no engine object or the result is null.
     */
    public String nativeGetSelectionSuper() {
        Region region = null;
        if (null != mZeusObject) {
            region = (Region) ReflectUtilsZeus.invokeDeclaredSuperWithResult(mZeusObject,
                    mZeusObject.getClass(),"nativeGetSelection", null, null, null);
        }
        if (null != region) {
            return region.toString();
        }
        return "";
    }
}
