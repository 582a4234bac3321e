/*
 * Wraps an engine-specific web view inside one AbsoluteLayout. Each constructor asks
 * BWebKitFactory for an IWebViewBridge, init() adds the bridge's view as a full-size child, and
 * nearly every public method forwards to that bridge. mWebViewWrapper is the only lifecycle state:
 * destroy() sets it to null. After that, guarded methods log a stack trace through checkValidation
 * and either return a neutral value or fall back to the AbsoluteLayout superclass. Some calls are
 * gated on BWebKitFactory.getCurEngine() and VersionUtils.getCurrentVersion(), and the private
 * helpers reach into the engine object by reflection through ReflectUtils.
 */
package com.baidu.webkit.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ZoomButtonsController;

import com.baidu.webkit.sdk.internal.IWebViewBridge;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.VersionUtils;
import com.baidu.webkit.sdk.internal.original.WebViewOrig;
import com.baidu.webkit.sdk.internal.zeus.WebViewGlobalZeus;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

public class BWebView extends AbsoluteLayout{
    /**
     * The engine bridge built in the constructor. It becomes null after destroy(), and that null
     * is the only thing isDestroyed() reads, so the field must not be cleared anywhere else.
     */
    private IWebViewBridge mWebViewWrapper;
    /**
     * Kept only so getWebViewClient() can return what setWebViewClient() last passed; the bridge
     * receives the same client separately.
     */
    private BWebViewClient mWebViewClient = null;
    private BWebViewClient mWebChromeClient = null;
    private static final String LOG_TAG = "BWebView";
    /**
     * URI prefixes exposed for callers that build phone, mail and map-query links; no method in
     * this class reads them.
     */
    public static final String SCHEME_TEL = "tel:";
    public static final String SCHEME_MAILTO = "mailto:";
    public static final String SCHEME_GEO = "geo:0,0?q=";

    /**
     * Every constructor follows the same order: it runs the AbsoluteLayout super constructor, lets
     * BWebKitFactory build the bridge from the same arguments plus this view as owner, then calls
     * init(). init() must come after the assignment because it checks and uses mWebViewWrapper.
     */
    public BWebView(Context context) {
        super(context);
        mWebViewWrapper =  BWebKitFactory.createConcreteWebView(context, this);
        init();
    }

    public BWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mWebViewWrapper =  BWebKitFactory.createConcreteWebView(context, attrs, this);
        init();
    }

    public BWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWebViewWrapper =  BWebKitFactory.createConcreteWebView(context, attrs, defStyle, this);
        init();
    }

    /**
     * privateBrowsing is given only to the factory; isPrivateBrowsingEnabled() later asks the
     * bridge rather than a field here.
     */
    public BWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle);

        mWebViewWrapper =  BWebKitFactory.createConcreteWebView(
                context, attrs, defStyle, privateBrowsing, this);
        init();
    }
    
    /**
     * The javaScriptInterfaces map is handed to the factory at creation time, unlike
     * addJavascriptInterface, which registers one object after init.
     */
    public BWebView(Context context, AttributeSet attrs, int defStyle,
			Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
		super(context, attrs, defStyle);

        mWebViewWrapper =  BWebKitFactory.createConcreteWebView(
                context, attrs, defStyle, javaScriptInterfaces, privateBrowsing, this);
        init();
	}

    /**
     * Finishes setup once the bridge exists. If the factory produced null, checkValidation logs a
     * trace and nothing is added, which leaves an empty layout whose guarded methods return
     * defaults.
     */
    private void init(){
    	if(!checkValidation()){
    		return;
    	}
        
    	// MATCH_PARENT in both directions at x=0, y=0 makes the engine view cover this layout
    	// exactly, so drawing and touches forwarded to the bridge share this view's coordinates.
    	AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT,
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0);
    	addView(mWebViewWrapper.getWebView(), params);

        // The object from BWebKitFactory.JavascriptInterface() is exposed to page script under the
        // name t5_engine only when BWebSettings reports engine statistics as enabled.
        if (BWebSettings.getEnableEngineStat()) {
            addJavascriptInterface(BWebKitFactory.JavascriptInterface(), "t5_engine");
        }

        // The returned settings object is not kept. The call is made before the cuid is handed to
        // BWebKitFactory.
        getSettings();
        BWebKitFactory.setCuidJs(BWebSettings.getCuid());

        // These flags are set on this outer layout; any flags on the engine view itself are left
        // to the bridge.
        setHorizontalScrollBarEnabled(false);
        setVerticalFadingEdgeEnabled(false);
    }
    
    /**
     * Guard used by almost every method, returning false once destroyed. The RuntimeException is
     * created and caught at once only to print a stack trace that shows which caller used a
     * destroyed view; nothing is thrown to that caller.
     */
    private boolean checkValidation(){
    	if(isDestroyed()){
    		try{
    			throw new RuntimeException("BWebView has already been destroyed");
    		}catch(Throwable t){
    			t.printStackTrace();
    			return false;
    		}
    	}
    	return true;
    }
    
    /**
     * Unguarded, so after destroy() it simply returns null without logging.
     */
    public IWebViewBridge getWebViewWrapper() {
        return mWebViewWrapper;
    }

    /**
     * Returns the engine's own view, which is the single child that init() added.
     */
    public AbsoluteLayout getWebView() {
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.getWebView();
    }

    public void onResume(){
    	if(!checkValidation()){
    		return;
    	}
        // onResume and onPause forward to the bridge's Super variants; after destroy they only log
        // a trace.
        mWebViewWrapper.onResumeSuper();
    }

    public void onPause() {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.onPauseSuper();
    }
    /**
     * 得到输入栏文本.
     * @return 当无输入控件时返回null，否则返回输入栏文本
     */
    public CharSequence getTextFieldText() {
    	// After destroy this returns null, the same value the doc gives for having no input field,
    	// so the two cases look alike to a caller.
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.getTextFieldText();
    }

    /**
     * 设置输入空间的输入文本.
     * @param inputText: 用于设置输入控件的输入文本.
     */
    public void setTextFieldText(CharSequence inputText) {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setTextFieldText(inputText);
    }

    /**
     * Drawing, scroll and touch callbacks go to the bridge's Super methods. Once destroyed, onDraw
     * draws nothing and both touch handlers return false, so events are reported as unhandled.
     */
    @Override
    public void onDraw(Canvas canvas) {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.onDrawSuper(canvas);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.onScrollChangedSuper(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.onTouchEventSuper(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.onInterceptTouchEventSuper(ev);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
    	if(!checkValidation()){
    		return false;
    	}
        // This check runs on every draw pass before delegating. The cast assumes any child with
        // exactly this class name is a SurfaceView; every other child is passed to the bridge
        // unchanged.
        if (child.getClass().getName().equals("com.adobe.flashplayer.FlashPaintSurface")) {
            //! hack for flash player, 要求z轴坐标在content view之下
            SurfaceView flashSurface = (SurfaceView) child;
            flashSurface.setZOrderOnTop(false);
        }
        return mWebViewWrapper.drawChildSuper(canvas, child, drawingTime);
    }

    /**
     * The chrome client is only forwarded; unlike setWebViewClient, no copy is kept in this class.
     */
    public void setWebChromeClient(BWebChromeClient client) {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setWebChromeClient(client);
    }

    public void setWebViewClient(BWebViewClient client) {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewClient = client;
        mWebViewWrapper.setWebViewClient(client);
    }
    
    /**
     * Unguarded: it still returns the last client set, even after destroy().
     */
    public BWebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    @Deprecated
    public void setPictureListener(BPictureListener listener) {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setPictureListener(listener);
    }

    public void setDownloadListener(BDownloadListener listener) {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setDownloadListener(listener);
    }

    public void saveWebArchive(String basename, boolean autoname, final BValueCallback<String> callback) {
    	if(!checkValidation()){
    		return;
    	}
        // The call is forwarded when the engine is ENGINE_ZEUS or the version is at least 11. For
        // example, ENGINE_ORIGINAL at version 10 fails both tests, so reportMethodNotSupport runs
        // and this method never invokes the callback.
        if (BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS || VersionUtils.getCurrentVersion() >= 11) {
            mWebViewWrapper.saveWebArchive(basename, autoname, callback);
        } else {
            VersionUtils.reportMethodNotSupport();
        }
    }

    /**
     * Save and restore return the bridge's back-forward list. They return null when destroyed, so
     * a null result does not mean the bundle held nothing.
     */
    public BWebBackForwardList saveState(Bundle outState){
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.saveStateSuper(outState);
    }

    public BWebBackForwardList restoreState(Bundle inState){
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.restoreStateSuper(inState);
    }

    public BWebSettings getSettings(){
    	if(!checkValidation()){
    		return null;
    	}
        // Settings are fetched from the bridge on every call; init() also calls this once during
        // setup.
        return mWebViewWrapper.getSettingsSuper();
    }

    /**
     * Abstract holder that the engine fills with what lies under a touch point; engines supply the
     * concrete subclass. The type codes run without gaps from 0 to 11, and getExtra2 carries a
     * second string next to getExtra.
     */
    public static abstract class BHitTestResult {
        public static final int UNKNOWN_TYPE = 0;
        public static final int ANCHOR_TYPE = 1;
        public static final int PHONE_TYPE = 2;
        public static final int GEO_TYPE = 3;
        public static final int EMAIL_TYPE = 4;
        public static final int IMAGE_TYPE = 5;
        public static final int IMAGE_ANCHOR_TYPE = 6;
        public static final int SRC_ANCHOR_TYPE = 7;
        public static final int SRC_IMAGE_ANCHOR_TYPE = 8;
        public static final int EDIT_TEXT_TYPE = 9;
        public static final int NORMAL_TEXT_TYPE = 10;
        public static final int SRC_JS_ANCHOR_TYPE = 11;

        public abstract void setType(int type);
        public abstract void setExtra(String extra);
        public abstract void setExtra2(String extra2);

        public abstract int getType();
        public abstract String getExtra();
        public abstract String getExtra2();
    }

    /**
     * Returns null when destroyed; otherwise it returns whatever result object the bridge builds.
     */
    public BHitTestResult getHitTestResult(){
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.getHitTestResultSuper();
    }

    public void setCertificate(BSslCertificate certificate) {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setCertificate(certificate);
    }

    public BWebBackForwardList copyBackForwardList(){
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.copyBackForwardListSuper();
    }

    public boolean isPaused() {
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.isPaused();
    }

    public String getTouchIconUrl() {
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.getTouchIconUrl();
    }

    public static class BWebViewTransport {
        synchronized public void setWebView(BWebView webview) {
        }
        synchronized public BWebView getWebView() {
            return null;
        }
    }

    public void addJavascriptInterface(Object object, String interfaceName) {
    	if(!checkValidation()){
    		return;
    	}
        // Registers an object under a script-visible name through the bridge; init() uses this
        // path for t5_engine. The call has no engine or version gate.
        mWebViewWrapper.addJavascriptInterface(object, interfaceName);
    }

    public boolean overlayHorizontalScrollbar(){
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.overlayHorizontalScrollbar();
    }

    public boolean overlayVerticalScrollbar(){
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.overlayVerticalScrollbar();
    }

    /**
     * The navigation queries answer false after destroy, the same answer a view with no history
     * gives.
     */
    public boolean canGoBack(){
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.canGoBack();
    }

    public boolean canGoBackOrForward(int steps){
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.canGoBackOrForward(steps);
    }

    public boolean canGoForward(){
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.canGoForward();
    }

    @SuppressLint("NewApi")
	public boolean canZoomIn(){
    	if(!checkValidation()){
    		return false;
    	}
    	// Zoom queries need ENGINE_ZEUS or version 11 or higher. On the other path the unsupported
    	// call is reported and false is returned, which is the same answer as when zoom is not
    	// possible.
    	if (BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS || VersionUtils.getCurrentVersion() >= 11) {
            return mWebViewWrapper.canZoomIn();
        } else {
            VersionUtils.reportMethodNotSupport();
            return false;
        }
    }

    @SuppressLint("NewApi")
	public boolean canZoomOut(){
    	if(!checkValidation()){
    		return false;
    	}
    	if (BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS || VersionUtils.getCurrentVersion() >= 11) {
            return mWebViewWrapper.canZoomOut();
        } else {
            VersionUtils.reportMethodNotSupport();
            return false;
        }
    }

    /**
     * There are two capture forms: a Picture of the content, or a Bitmap sized by width and
     * height. Both return null after destroy.
     */
    public Picture capturePicture(){
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.capturePicture();
    }

    public Bitmap capturePicture(int width, int height) {
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.capturePicture(width, height);
    }

    public void clearCache(boolean includeDiskFiles){
    	if(!checkValidation()){
    		return;
    	}
        // includeDiskFiles is passed on unchanged; how much is cleared depends on the bridge.
        mWebViewWrapper.clearCache(includeDiskFiles);
    }

    public void clearFormData(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.clearFormData();
    }

    public void clearHistory(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.clearHistory();
    }

    public void clearMatches(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.clearMatches();
    }

    public void clearSslPreferences(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.clearSslPreferences();
    }

    public void clearView(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.clearView();
    }

    public void setFindListener(BFindListener findListener){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setFindListener(findListener);
    }

    @Deprecated
    public void debugDump(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.debugDump();
    }

    /**
     * The order matters here. The engine view is removed while mWebViewWrapper is still set,
     * because it is needed to find that view. The bridge is destroyed next, and only then is the
     * field cleared, which turns isDestroyed() true. A second destroy() logs a trace and returns.
     */
    public void destroy(){
    	if(!checkValidation()){
    		return;
    	}
    	removeView(mWebViewWrapper.getWebView());
        mWebViewWrapper.destroy();
        mWebViewWrapper = null;
    }

    public boolean isDestroyed(){
    	// The single source of the destroyed state; reading it never logs anything.
    	return mWebViewWrapper == null;
    }
    
    public boolean dispatchKeyEvent(KeyEvent event){
    	if(!checkValidation()){
    		// After destroy, key events go to AbsoluteLayout's normal dispatch instead of being
    		// dropped.
    		return super.dispatchKeyEvent(event);
    	}
        return mWebViewWrapper.dispatchKeyEvent(event);
    }

    /**
     * call a callback with a boolean to denote if any images were found on the page.
     */
    public void documentHasImages(Message response){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.documentHasImages(response);
    }

    @Deprecated
    public void emulateShiftHeld(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.emulateShiftHeld();
    }

    public int findAll(String find) {
    	if(!checkValidation()){
    		return 0;
    	}
        // Returns the bridge's synchronous match count, or 0 after destroy.
        return mWebViewWrapper.findAll(find);
    }

    public void findAllAsync(String find) {
    	if(!checkValidation()){
    		return;
    	}
        // Results from this search arrive later through the BFindListener given to
        // setFindListener, as activeMatchOrdinal, numberOfMatches and isDoneCounting.
        mWebViewWrapper.findAllAsync(find);
    }

    public void findNext(boolean forward) {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.findNext(forward);
    }

    public void flingScroll(int vx, int vy) {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.flingScroll(vx, vy);
    }

    @SuppressLint("NewApi")
	public void freeMemory(){
    	if(!checkValidation()){
    		return;
    	}
    	// freeMemory has a lower bar than the other gated calls: ENGINE_ZEUS, or version 7 and
    	// above. For example, version 7 on the original engine forwards, while version 6 reports
    	// the call as unsupported.
    	if (BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS || VersionUtils.getCurrentVersion() >= 7) {
            mWebViewWrapper.freeMemory();
        } else {
            VersionUtils.reportMethodNotSupport();
        }
    }

    public BSslCertificate getCertificate(){
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.getCertificateSuper();
    }

    public int getContentHeight(){
    	if(!checkValidation()){
    		return 0;
    	}
        return mWebViewWrapper.getContentHeight();
    }

    public int getContentWidth(){
    	if(!checkValidation()){
    		return 0;
    	}
        return mWebViewWrapper.getContentWidth();
    }

    public Bitmap getFavicon(){
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.getFavicon();
    }

    public String[] getHttpAuthUsernamePassword(String host, String realm){
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.getHttpAuthUsernamePassword(host, realm);
    }

    public String getOriginalUrl(){
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.getOriginalUrl();
    }

    public int getProgress(){
    	if(!checkValidation()){
    		return 0;
    	}
        return mWebViewWrapper.getProgress();
    }

    public float getScale(){
    	if(!checkValidation()){
    		// Scale queries return 1.0f when destroyed, which is the unzoomed scale, rather than
    		// the 0 that the int getters use.
    		return 1.0f;
    	}
        return mWebViewWrapper.getScale();
    }

    public String getTitle(){
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.getTitle();
    }

    public String getUrl(){
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.getUrl();
    }

    @Deprecated
    public int getVisibleTitleHeight(){
    	if(!checkValidation()){
    		return 0;
    	}
        return mWebViewWrapper.getVisibleTitleHeightSuper();
    }

    @Deprecated
    public View getZoomControls(){
    	if(!checkValidation()){
    		return null;
    	}

        // Looks up getZoomControls by name on the engine view's runtime class and calls it with no
        // arguments. The trailing argument (null here, false in selectText) supplies the fallback
        // result, which is returned as a View.
        return ReflectUtils.invokeWithResult(
                mWebViewWrapper.getWebView().getClass(),
                mWebViewWrapper.getWebView(),
                "getZoomControls", null, null, null
        );
    }

    public void goBack(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.goBack();
    }

    public void goBackOrForward(int steps){
    	if(!checkValidation()){
    		return;
    	}
        // steps goes to the bridge unchanged; this class applies no range check to it.
        mWebViewWrapper.goBackOrForward(steps);
    }

    public void goForward(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.goForward();
    }

    public void invokeZoomPicker(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.invokeZoomPicker();
    }

    @SuppressLint("NewApi")
	public boolean isPrivateBrowsingEnabled(){
    	if(!checkValidation()){
    		return false;
    	}
    	// Same gate as the zoom queries: ENGINE_ZEUS or version 11 and above. Otherwise the call
    	// is reported and false is returned.
    	if (BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS || VersionUtils.getCurrentVersion() >= 11) {
            return mWebViewWrapper.isPrivateBrowsingEnabled();
        } else {
            VersionUtils.reportMethodNotSupport();
            return false;
        }
    }

    public void loadData(String data, String mimeType, String encoding){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl){
    	if(!checkValidation()){
    		return;
    	}
        // Unlike loadUrl and postUrl, the data-loading calls skip isAllowedUrl, so baseUrl and
        // historyUrl are not filtered.
        mWebViewWrapper.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * Holds the Referer header value captured by the header-taking loadUrl. It starts as null and
     * no other load method changes it.
     */
    private String mReferer = null;

    public String getReferer() {
    	if(!checkValidation()){
    		return null;
    	}
        // Returns the stored header value, not anything the engine reports about the request it
        // actually sent.
        return mReferer;
    }

    public void loadUrl(String url, Map <String, String> additionalHttpHeaders){
    	if(!checkValidation()){
    		return;
    	}
        // Headers need ENGINE_ZEUS or version 8 and above. On the other branch nothing loads and
        // mReferer stays as it was.
        if(BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS || VersionUtils.getCurrentVersion() >= 8){
            if (additionalHttpHeaders != null) {
                // The Referer is read before the URL filter, so even a rejected url updates
                // mReferer. A map with no Referer key stores null, while a null map keeps the
                // earlier value.
                mReferer = additionalHttpHeaders.get("Referer");
            }

            if (!isAllowedUrl(url)) return;

            mWebViewWrapper.loadUrl(url, additionalHttpHeaders);
        } else {
            VersionUtils.reportMethodNotSupport();
        }

    }

    public void loadUrl(String url){
    	if(!checkValidation()){
    		return;
    	}
        // A null url or the blocked file url is dropped silently, with no trace or callback.
        if (!isAllowedUrl(url)) return;
        mWebViewWrapper.loadUrl(url);
    }

    private boolean isAllowedUrl(String url) {
        // reject null and file:/// urls which end with /webviewCookiesChromium.db
        if (null == url)
            return false;

        if (url.startsWith("file:///") && url.endsWith("/webviewCookiesChromium.db")) {
            return false;
        }

        return true;
    }

    public boolean pageDown(boolean bottom){
    	if(!checkValidation()){
    		return false;
    	}
        // pageDown and pageUp forward the flag that asks for a jump to the very end; both return
        // false after destroy.
        return mWebViewWrapper.pageDown(bottom);
    }

    public boolean pageUp(boolean top){
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.pageUp(top);
    }

    public void pauseTimers(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.pauseTimers();
    }

    public boolean performLongClick(){
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.performLongClick();
    }

    public void postUrl(String url, byte[] postData){
    	if(!checkValidation()){
    		return;
    	}
        // Same filter as loadUrl; postData is passed on exactly as given.
        if (!isAllowedUrl(url)) return;
        mWebViewWrapper.postUrl(url, postData);
    }

    public void reload(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.reload();
    }

    @SuppressLint("NewApi")
	public void removeJavascriptInterface(String interfaceName){
    	if(!checkValidation()){
    		return;
    	}
    	// Removal needs ENGINE_ZEUS or version 11 and above, while addJavascriptInterface has no
    	// gate. On older original-engine versions, a name added through this class cannot be
    	// removed through it.
    	if (BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS || VersionUtils.getCurrentVersion() >= 11) {
            mWebViewWrapper.removeJavascriptInterface(interfaceName);
        } else {
            VersionUtils.reportMethodNotSupport();
        }
    }

    public boolean requestChildRectangleOnScreen (View child, Rect rect, boolean immediate){
    	if(!checkValidation()){
    		return false;
    	}
        // Returns false after destroy, meaning no scrolling was done for the child rectangle.
        return mWebViewWrapper.requestChildRectangleOnScreen (child, rect, immediate);
    }

    public void requestImageRef(Message msg){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.requestImageRef(msg);
    }

    @Deprecated
    public boolean restorePicture (Bundle b, File src){
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.restorePicture(b, src);
    }

    public void resumeTimers(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.resumeTimers();
    }

    public void savePassword(String host, String username, String password){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.savePassword(host, username, password);
    }

    @Deprecated
    public boolean savePicture(Bundle b, File dest){
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.savePicture(b, dest);
    }

    public void saveWebArchive(String filename){
    	if(!checkValidation()){
    		return;
    	}
        // Uses the same engine and version gate as the callback form of saveWebArchive.
        if (BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS || VersionUtils.getCurrentVersion() >= 11) {
            mWebViewWrapper.saveWebArchive(filename);
        } else {
            VersionUtils.reportMethodNotSupport();
        }
    }

    public void setHorizontalScrollbarOverlay(boolean overlay){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setHorizontalScrollbarOverlay(overlay);
    }
    
    public void setHttpAuthUsernamePassword(String host, String realm,
            String username, String password) {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setHttpAuthUsernamePassword(host, realm, username, password);
    }
    
    public void setInitialScale(int scaleInPercent){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setInitialScale(scaleInPercent);
    }

    public void setMapTrackballToArrowKeys (boolean setMap){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setMapTrackballToArrowKeys(setMap);
    }

    public void setNetworkAvailable (boolean networkUp){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setNetworkAvailable(networkUp);
    }

    @SuppressWarnings("deprecation")
    public void setOverScrollMode(int mode){
    	// Uses isDestroyed() instead of checkValidation(), so any call made while mWebViewWrapper
    	// is still null, including one made during super construction, returns without a trace.
    	if(isDestroyed()){
    		return;
    	}
        // Only the version is tested here: below 9 the call is refused even on ENGINE_ZEUS.
        if (VersionUtils.getCurrentVersion() < 9) {
            VersionUtils.reportMethodNotSupport();
            return;
        }
        mWebViewWrapper.setOverScrollMode(mode);
    }

    public void setScrollBarStyle(int style){
    	if(!checkValidation()){
    		// After destroy the style is applied to AbsoluteLayout itself, so the outer view still
    		// records a scrollbar style.
    		super.setScrollBarStyle(style);
    	} else {
    		mWebViewWrapper.setScrollBarStyle(style);
    	}
    }

    public void setVerticalScrollbarOverlay(boolean overlay){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setVerticalScrollbarOverlay(overlay);
    }

    public boolean shouldDelayChildPressedState (){
    	if(!checkValidation()){
    		return false;
    	}
    	// The bar here is higher: ENGINE_ZEUS or version 14 and above. Otherwise the call is
    	// reported and false is returned.
    	if (BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS || VersionUtils.getCurrentVersion() >= 14) {
            return mWebViewWrapper.shouldDelayChildPressedState();
        } else {
            VersionUtils.reportMethodNotSupport();
            return false;
        }
    }

    @SuppressLint("NewApi")
	public boolean showFindDialog(String text, boolean showIme){
    	if(!checkValidation()){
    		return false;
    	}
    	// Gate is ENGINE_ZEUS or version 11 and above; on refusal false is returned, as when no
    	// dialog is shown.
    	if (BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS || VersionUtils.getCurrentVersion() >= 11) {
            return mWebViewWrapper.showFindDialog(text, showIme);
        } else {
            VersionUtils.reportMethodNotSupport();
            return false;
        }
    }

    public void stopLoading(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.stopLoading();
    }

    public boolean zoomIn(){
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.zoomIn();
    }

    public boolean zoomOut(){
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.zoomOut();
    }

    /*Zeus接口*/

    /**
     * 不发送Web Notifications 相关的通知
     */
    @Deprecated
    static public void disablePlatformNotifications(){
        // Acts only below version 14; from 14 on the call is ignored for every engine. An engine
        // value that matches neither case also does nothing.
        if(VersionUtils.getCurrentVersion() < 14){
            switch (BWebKitFactory.getCurEngine()){
            case BWebKitFactory.ENGINE_ORIGINAL:
                WebViewOrig.disablePlatformNotifications();
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebViewGlobalZeus.disablePlatformNotifications();
                break;
            }
        }
    }

    /**
     * Preload start and cancel do nothing unless the engine is ENGINE_ZEUS; originUrl is passed
     * through unchanged.
     */
    public static void startPreload(String originUrl) {
        if(BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS)
            WebViewGlobalZeus.startPreload(originUrl);
    }

    public static void cancelPreload(String originUrl) {
        if(BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS)
            WebViewGlobalZeus.cancelPreload(originUrl);
    }


    /**
     * 允许webkit使用系统的通知
     */
    @Deprecated
    public static void enablePlatformNotifications() {
        // Mirrors disablePlatformNotifications: the same version cutoff and the same two-engine
        // dispatch.
        if (VersionUtils.getCurrentVersion() < 14) {
            switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                WebViewOrig.enablePlatformNotifications();
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebViewGlobalZeus.enablePlatformNotifications();
                break;
            }
        }
    }

    /**
     * 提供地点查询得能力
     * 
     */
    public static String findAddress(String addr) {
        // Returns an empty string rather than null when the engine matches neither case.
        switch (BWebKitFactory.getCurEngine()) {
        case BWebKitFactory.ENGINE_ORIGINAL:
            return WebViewOrig.findAddress(addr);
        case BWebKitFactory.ENGINE_ZEUS:
            return WebViewGlobalZeus.findAddress(addr);
        default:
            return "";
        }
    }

    public void completeSelection() {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.completeSelection();
    }

    // Engine flow
    public void resume(boolean foreground) {
    	// These are separate from onResume and onPause: they pass a foreground or background flag
    	// to the bridge's resume and pause instead of its Super variants.
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.resume(foreground);
    }

    public void pause(boolean background) {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.pause(background);
    }

    private void setEnableSelectText(boolean enable) {
    	if(!checkValidation()){
    		return;
    	}
        // Private, yet guarded the same way as the public calls.
        mWebViewWrapper.setEnableSelectText(enable);
    }

    private boolean getEnableSelectText() {
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.getEnableSelectText();
    }

    private void setEmbeddedTitleBar(View title) {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setEmbeddedTitleBarSuper(title);
    }

    private ZoomButtonsController getZoomButtonsController() {
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.getZoomButtonsControllerSuper();
    }

    
    /**
     * The engine object and its class as the bridge reports them; the reflection helpers below
     * resolve member names against this pair. After destroy both return null and log a trace.
     */
    private Object getWebKitObj(){
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.getWebKitObj();
    }
    
    private Class getWebKitClass(){
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.getWebKitClass();
    }
    

    /*通过反射访问内核的私有成员*/
    private void clearActionModes() {
        // clearActionModes, nativeGetSelection and abortAnimation are looked up among the declared
        // methods of getWebKitClass() and run on getWebKitObj(), with no engine or version gate.
        ReflectUtils.invokeDeclared(getWebKitClass(), getWebKitObj(), "clearActionModes", null, null);
    }
    
    private String nativeGetSelection()
    {
    	// The result type is inferred as String from the return type; the trailing null is the
    	// fallback argument handed to ReflectUtils.
    	return ReflectUtils.invokeDeclaredWithResult(getWebKitClass(), getWebKitObj(), "nativeGetSelection", null, null, null);
    }
    
    private void abortAnimation() {
    	ReflectUtils.invokeDeclared(getWebKitClass(), getWebKitObj(), "abortAnimation", null, null);
    }

    
	private boolean getTouchSelection(){
		// Only the original engine at version 7 or 8 has mTouchSelection read. For example,
		// ENGINE_ORIGINAL at version 9 fails the version test and returns false with no
		// reflection, while at version 8 the field is read with false as the default.
		if(BWebKitFactory.getCurEngine() != BWebKitFactory.ENGINE_ORIGINAL)
			return false;
		if( (VersionUtils.getCurrentVersion() != 8) && 
				(VersionUtils.getCurrentVersion() != 7))
			return false;
		else
			return ReflectUtils.getDeclaredFieldBoolean(getWebKitClass(), 
					getWebKitObj(), 
					"mTouchSelection",
					false);
	}
	
	/**
	 * Uses the same gate as the getter, so a false result can mean an unsupported engine or
	 * version as well as a write that did not succeed.
	 */
	private boolean setTouchSelection(boolean touchSelection){
		if(BWebKitFactory.getCurEngine() != BWebKitFactory.ENGINE_ORIGINAL)
			return false;
		if( (VersionUtils.getCurrentVersion() != 8) && 
				(VersionUtils.getCurrentVersion() != 7))
			return false;
		else
			return ReflectUtils.setDeclaredFieldBoolean(getWebKitClass(), 
					getWebKitObj(), 
					"mTouchSelection",
					touchSelection);
	}
	
	/**
	 * The Field handles are static. The first instance to ask resolves the Field from its engine
	 * class, and every later instance reuses it. Because the cache is filled only while it is
	 * null, a failed lookup is tried again on the next call.
	 */
	private static Field fieldMExtendSelection = null;
	
	private boolean getExtendSelection() {
        // Blocked only for a non-ZEUS engine above version 15. For example, ENGINE_ORIGINAL at 16
        // reports and returns false, while at 15, or on ENGINE_ZEUS at any version, the field is
        // read.
        if (BWebKitFactory.getCurEngine() != BWebKitFactory.ENGINE_ZEUS && VersionUtils.getCurrentVersion() > 15) {
            VersionUtils.reportFieldNotSupport();
            return false;
        }
        if(null == fieldMExtendSelection){
            fieldMExtendSelection = ReflectUtils.getField(getWebKitClass(), "mExtendSelection");
        }
        return ReflectUtils.getFieldValueBoolean(fieldMExtendSelection, getWebKitObj(), false);
	}

	/**
	 * The setter resolves the field by name on each call instead of using fieldMExtendSelection.
	 */
	private boolean setExtendSelection(boolean extendSelection) {
        if (BWebKitFactory.getCurEngine() != BWebKitFactory.ENGINE_ZEUS && VersionUtils.getCurrentVersion() > 15) {
            VersionUtils.reportFieldNotSupport();
            return false;
        }
		return ReflectUtils.setDeclaredFieldBoolean(getWebKitClass(), 
						getWebKitObj(), 
						"mExtendSelection",
						extendSelection);
	}

	private static Field fieldMSelectionStarted = null;
	
	private boolean getSelectionStarted() {
        // This one uses a lower bound: a non-ZEUS engine below version 9 is refused. For example,
        // the original engine at 8 reports, and at 9 it reads mSelectionStarted.
        if (BWebKitFactory.getCurEngine() != BWebKitFactory.ENGINE_ZEUS && VersionUtils.getCurrentVersion() < 9) {
            VersionUtils.reportFieldNotSupport();
            return false;
        }
        if (null == fieldMSelectionStarted) {
            fieldMSelectionStarted = ReflectUtils.getField(getWebKitClass(), "mSelectionStarted");
        }
        return ReflectUtils.getFieldValueBoolean(fieldMSelectionStarted, getWebKitObj(), false);
	}

	private boolean setSelectionStarted(boolean selectionStarted) {
        if (BWebKitFactory.getCurEngine() != BWebKitFactory.ENGINE_ZEUS && VersionUtils.getCurrentVersion() < 9) {
            VersionUtils.reportFieldNotSupport();
            return false;
        }
		return ReflectUtils.setDeclaredFieldBoolean(getWebKitClass(), 
						getWebKitObj(), 
						"mSelectionStarted",
						selectionStarted);
	}
    
    private static Field fieldMSelectingText = null;
	
	private boolean getSelectingText() {
        // The threshold is 10 for non-ZEUS engines; reads go through fieldMSelectingText once it
        // is cached.
        if (BWebKitFactory.getCurEngine() != BWebKitFactory.ENGINE_ZEUS && VersionUtils.getCurrentVersion() < 10) {
            VersionUtils.reportFieldNotSupport();
            return false;
        }
        if( null == fieldMSelectingText) {
            fieldMSelectingText = ReflectUtils.getField(getWebKitClass(), "mSelectingText");
        }
        return ReflectUtils.getFieldValueBoolean(fieldMSelectingText, getWebKitObj(), false);
	}
	
	private boolean setSelectingText(boolean selectingText) {
        if (BWebKitFactory.getCurEngine() != BWebKitFactory.ENGINE_ZEUS && VersionUtils.getCurrentVersion() < 10) {
            VersionUtils.reportFieldNotSupport();
            return false;
        }
		return ReflectUtils.setDeclaredFieldBoolean(getWebKitClass(), 
						getWebKitObj(), 
						"mSelectingText",
						selectingText);
	}
	
	private boolean getDrawSelectionPointer() {
        // Non-ZEUS engines pass only for versions 10 through 15 inclusive. For example, 9 and 16
        // both report unsupported, and 12 reads mDrawSelectionPointer. ENGINE_ZEUS skips the range
        // test entirely.
        if (BWebKitFactory.getCurEngine() != BWebKitFactory.ENGINE_ZEUS && (VersionUtils.getCurrentVersion() < 10 || VersionUtils.getCurrentVersion() > 15)) {
            VersionUtils.reportFieldNotSupport();
            return false;
        }
		return ReflectUtils.getDeclaredFieldBoolean(getWebKitClass(), getWebKitObj(), "mDrawSelectionPointer", false);
	}

	private boolean setDrawSelectionPointer(boolean drawSelectionPointer) {
        if (BWebKitFactory.getCurEngine() != BWebKitFactory.ENGINE_ZEUS && (VersionUtils.getCurrentVersion() < 10 || VersionUtils.getCurrentVersion() > 15)) {
            VersionUtils.reportFieldNotSupport();
            return false;
        }
		return ReflectUtils.setDeclaredFieldBoolean(getWebKitClass(), 
						getWebKitObj(), 
						"mDrawSelectionPointer",
						drawSelectionPointer);
	}
    
    private boolean getShiftIsPressed()
    {
        // Blocked for non-ZEUS engines above 15, the same cutoff as getExtendSelection, but the
        // field is looked up by name on each call.
        if (BWebKitFactory.getCurEngine() != BWebKitFactory.ENGINE_ZEUS && VersionUtils.getCurrentVersion() > 15) {
            VersionUtils.reportFieldNotSupport();
            return false;
        }
        return ReflectUtils.getDeclaredFieldBoolean(getWebKitClass(), getWebKitObj(), "mShiftIsPressed", false);
    }

    private boolean setShiftIsPressed(boolean shiftIsPressed) {
        if (BWebKitFactory.getCurEngine() != BWebKitFactory.ENGINE_ZEUS && VersionUtils.getCurrentVersion() > 15) {
            VersionUtils.reportFieldNotSupport();
            return false;
        }
        return ReflectUtils.setDeclaredFieldBoolean(getWebKitClass(), 
                        getWebKitObj(), 
                        "mShiftIsPressed",
                        shiftIsPressed);
    }


	/**
	 * No engine or version gate. The trailing 7 is the value handed to ReflectUtils for the case
	 * where the int cannot be read.
	 */
	private int getTouchMode(){
		return ReflectUtils.getDeclaredFieldInt(getWebKitClass(), 
					   getWebKitObj(), 
					   "mTouchMode",
					   7);
	}
	
	/**
	 * Writes mTouchMode directly with no gate; the returned boolean comes from ReflectUtils.
	 */
	private boolean setTouchMode(int value){
		return ReflectUtils.setDeclaredFieldInt(getWebKitClass(), 
						getWebKitObj(), 
						"mTouchMode",
						value);
	}
    
    /**
     * The public methods from here to setMockDeviceOrientation call engine methods by name through
     * ReflectUtils.invoke and do not call checkValidation themselves; the guard runs inside
     * getWebKitClass() and getWebKitObj().
     */
    @SuppressLint("NewApi")
	public void setTouchInterval(int touchInterval) {
    	// touchInterval is boxed into the Object array, while the Class array names int.class so
    	// that the primitive-parameter method is matched.
    	ReflectUtils.invoke(getWebKitClass(), getWebKitObj(), "setTouchInterval", new Class[]{int.class}, new Object[]{touchInterval});
    }
    

    //模拟器旋转
    public void useMockDeviceOrientation() {
    	// This and setUseMockDeviceOrientation both invoke the same engine method,
    	// setUseMockDeviceOrientation, with no arguments.
    	ReflectUtils.invoke(getWebKitClass(), getWebKitObj(), "setUseMockDeviceOrientation", null, null);
    }

    public void setUseMockDeviceOrientation(){
    	ReflectUtils.invoke(getWebKitClass(), getWebKitObj(), "setUseMockDeviceOrientation", null, null);
    }
    
    @SuppressLint("NewApi")
	public void setUseMockGeolocation() {
    	ReflectUtils.invoke(getWebKitClass(), getWebKitObj(), "setUseMockGeolocation", null, null);
    }
    
    @SuppressLint("NewApi")
	public void documentAsText(Message msg){
    	// Message.class in the Class array selects the one-argument documentAsText on the engine
    	// class.
    	ReflectUtils.invoke(getWebKitClass(), getWebKitObj(), "documentAsText", new Class[]{Message.class} , new Object[]{msg});
    }

    public void setMockDeviceOrientation(boolean canProvideAlpha, double alpha,
            boolean canProvideBeta, double beta, boolean canProvideGamma, double gamma){
    	// The Class array must list the six parameter types in the same order as the boxed values:
    	// three flag-and-angle pairs for alpha, beta and gamma.
    	ReflectUtils.invoke(getWebKitClass(), getWebKitObj(), "setMockDeviceOrientation", new Class[]{boolean.class,
            double.class, boolean.class,  double.class,  boolean.class, double.class}
    	, new Object[]{canProvideAlpha, alpha, canProvideBeta, beta, canProvideGamma, gamma});
    }

    
    private boolean selectText() {
        // Refused only on the original engine below version 14. The reflective result is a
        // Boolean, with false supplied as the fallback, and booleanValue() unboxes it.
        if (VersionUtils.getCurrentVersion() < 14 && BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ORIGINAL) {
            VersionUtils.reportMethodNotSupport();
            return false;
        }
    	return ReflectUtils.invokeWithResult(getWebKitClass(), getWebKitObj(), "selectText", null, null, false).booleanValue();
    }
    
    private void setActive(boolean active) {
    	// active is boxed into the Object array, and boolean.class selects the matching declared
    	// method.
    	ReflectUtils.invokeDeclared(getWebKitClass(), getWebKitObj(), "setActive", new Class[]{boolean.class},  new Object[]{active});
    }
    
    public float getCurrentScale(){
    	if(!checkValidation()){
    		return 1.0f;
    	}
        // Like getScale, this returns 1.0f rather than 0 after destroy.
        return mWebViewWrapper.getCurrentScale();
    }

    public void setSubjectScrollToOnload(int offsetY){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setSubjectScrollToOnload(offsetY);
    }
    
    public void exitFullScreenMode() {
    	if(!checkValidation()){
    		return;
    	}
    	mWebViewWrapper.exitFullScreenMode();
    }
   
    public void pauseMedia() {
    	if(!checkValidation()){
    		return;
    	}
    	mWebViewWrapper.pauseMedia();
    }
    
    public void resumeMedia() {
    	if(!checkValidation()){
    		return;
    	}
    	mWebViewWrapper.resumeMedia();
    }
    
    public void mediaPlayerTimeChanged(float time, float duration) {
    	if(!checkValidation()){
    		return;
    	}
    	// Player progress is forwarded unchanged; time and duration are not checked against each
    	// other here.
    	mWebViewWrapper.mediaPlayerTimeChanged(time, duration);
    }
    
    public void mediaPlayerStatusChanged(int status, float time, float duration) {
    	if(!checkValidation()){
    		return;
    	}
    	mWebViewWrapper.mediaPlayerStatusChanged(status, time, duration);
    }

    public int computeMaxScrollX(){
    	if(!checkValidation()){
    		return 0;
    	}
        // Both getters return 0 after destroy, which reads as no scrollable range.
        return mWebViewWrapper.computeMaxScrollXSuper();
    }

    public int computeMaxScrollY(){
    	if(!checkValidation()){
    		return 0;
    	}
        return mWebViewWrapper.computeMaxScrollYSuper();
    }

    /**
     * The view kind that the bridge reports and accepts. getWebViewType returns null rather than
     * NORMAL when destroyed.
     */
    public enum BWebViewType {
        NORMAL,
        BIGPLUGIN
    }

    public BWebViewType getWebViewType(){
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.getWebViewTypeSuper();
    }

    public void setWebViewType(BWebViewType bWebViewType){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setWebViewType(bWebViewType);
    }

    /*ZEUS 接口*/
    public Bitmap getMagnifierBmp(){
    	// The magnifier calls all forward to the bridge and do nothing after destroy, apart from
    	// returning null here.
    	if(!checkValidation()){
    		return null;
    	}
       return mWebViewWrapper.getMagnifierBmp();
    }

    /* magnifierMode - 手柄 or 放大镜*/
    public void showMagnifier(int newX, int newY, int viewHeight, int viewWidth, boolean magnifierMode){
    	if(!checkValidation()){
    		return;
    	}
        // Note the parameter order: viewHeight comes before viewWidth, and the bridge receives
        // them in that order.
        mWebViewWrapper.showMagnifier(newX, newY, viewHeight, viewWidth, magnifierMode);
    }

    public void moveMagnifier(int newX, int newY){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.moveMagnifier(newX, newY);
    }

    public void hideMagnifier(int newX, int newY){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.hideMagnifier(newX, newY);
    }

    public static boolean hasGPU(){
        // Starts as false and changes only when the engine is ENGINE_ZEUS, in which case
        // WebViewGlobalZeus decides.
        boolean hasGPU = false;
        switch (BWebKitFactory.getCurEngine()){
        case BWebKitFactory.ENGINE_ORIGINAL:
            break;
        case BWebKitFactory.ENGINE_ZEUS:
            hasGPU = WebViewGlobalZeus.hasGPU();
            break;
        }
        return hasGPU;
    }

    public static void preconnectUrl(String url, Context context) {
    	// Only ENGINE_ZEUS has a case; for any other engine preconnectUrl does nothing.
    	switch (BWebKitFactory.getCurEngine()){
    	case BWebKitFactory.ENGINE_ZEUS:
    		WebViewGlobalZeus.preconnectUrl(url, context);
    		break;
    	}
    }


    public static int AdBlock(String url, Context context){
        // For any engine other than ENGINE_ZEUS the result stays -1.
        int ret = -1;
        switch (BWebKitFactory.getCurEngine()){
        case BWebKitFactory.ENGINE_ZEUS:
            ret = WebViewGlobalZeus.AdBlock(url, context);
            break;
        }
        return ret;
    }

    public static void resolveUrl(String url, Context context){
        // As with preconnectUrl, a non-ZEUS engine makes this a no-op.
        switch (BWebKitFactory.getCurEngine()){
        case BWebKitFactory.ENGINE_ZEUS:
            WebViewGlobalZeus.resolveUrl(url, context);
            break;
        }
    }

    public boolean setPreviewZoomScale(float scale) {
    	if(!checkValidation()){
    		return false;
    	}
        // startPreviewZoomScale, setPreviewZoomScale, setBeginScale and setEndScale all forward to
        // the bridge; this class does not check the order in which they are called.
        return mWebViewWrapper.setPreviewZoomScale(scale);
    }
    public void setBeginScale(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setBeginScale();
    }

    public void setEndScale(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setEndScale();
    }

    public float getActualZoomScale(){
    	if(!checkValidation()){
    		return 1.0f;
    	}
       // The three zoom-scale getters return 1.0f after destroy, so the actual, minimum and
       // maximum scales then all read as equal.
       return mWebViewWrapper.getActualZoomScale();
    }
    
    public float getMinZoomScale(){
    	if(!checkValidation()){
    		return 1.0f;
    	}
       return mWebViewWrapper.getMinZoomScale();
    }

    public float getMaxZoomScale(){
    	if(!checkValidation()){
    		return 1.0f;
    	}
       return mWebViewWrapper.getMaxZoomScale();
    }

    public void changeWapPreloadUrlStyle(int defaultColor, String fileUrl){
    	if(!checkValidation()){
    		return;
    	}
        // defaultColor and fileUrl pass straight to the bridge; fileUrl does not go through
        // isAllowedUrl.
        mWebViewWrapper.changeWapPreloadUrlStyle(defaultColor, fileUrl);
    }

    
    private void pauseDraw(){
    	if(!checkValidation()){
    		return;
    	}
        // pauseDraw and resumeDraw are private and guarded; this class does not pair them itself.
        mWebViewWrapper.pauseDraw();
    }
    
    private void resumeDraw(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.resumeDraw();
    }

    private void setFindIsUp(boolean isUp){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setFindIsUpSuper(isUp);
    }
    
    private void setAsSubjectWebView() {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setAsSubjectWebView();
    }

    public int backgroundNightColor() {
    	// The night-mode colour getters return 0 after destroy. 0 is also a valid ARGB int (fully
    	// transparent black), so check isDestroyed() before trusting a 0.
    	if(!checkValidation()){
    		return 0;
    	}
       return mWebViewWrapper.backgroundNightColor();
    }

    public int imageNightColor() {
    	if(!checkValidation()){
    		return 0;
    	}
        return mWebViewWrapper.imageNightColor();
    }


    public int textNightColor() {
    	if(!checkValidation()){
    		return 0;
    	}
        return mWebViewWrapper.textNightColor();
    }

    public int linkTextNightColor() {
    	if(!checkValidation()){
    		return 0;
    	}
        return mWebViewWrapper.linkTextNightColor();
    }

    public int bigPluginTextNightColor() {
    	if(!checkValidation()){
    		return 0;
    	}
        return mWebViewWrapper.bigPluginTextNightColor();
    }

    public int borderNightColor() {
    	if(!checkValidation()){
    		return 0;
    	}
        return mWebViewWrapper.borderNightColor();
    }

    public int visitedLinkNightColor() {
    	if(!checkValidation()){
    		return 0;
    	}
        return mWebViewWrapper.visitedLinkNightColor();
    }

    public int defaultLinkTextNightColor() {
    	if(!checkValidation()){
    		return 0;
    	}
        return mWebViewWrapper.defaultLinkTextNightColor();
    }

    public int nightModeColorStyle() {
    	if(!checkValidation()){
    		return 0;
    	}
       return mWebViewWrapper.nightModeColorStyle();
    }

    public boolean setBackgroundNightColor(int color) {
    	if(!checkValidation()){
    		return false;
    	}
        // The night-mode setters return the bridge's boolean, or false after destroy.
        return mWebViewWrapper.setBackgroundNightColor(color);
    }

    public boolean setImageNightColor(int color) {
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.setImageNightColor(color);
    }

    public boolean setTextNightColor(int color) {
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.setTextNightColor(color);
    }

    public boolean setLinkTextNightColor(int color) {
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.setLinkTextNightColor(color);
    }

    public boolean setBigPluginTextNightColor(int color) {
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.setBigPluginTextNightColor(color);
    }

    public boolean setBorderNightColor(int color) {
    	if(!checkValidation()){
    		return false;
    	}
       return mWebViewWrapper.setBorderNightColor(color);
    }

    public boolean setVisitedLinkNightColor(int color) {
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.setVisitedLinkNightColor(color);
    }

    public boolean setDefaultLinkTextNightColor(int color) {
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.setDefaultLinkTextNightColor(color);
    }

    public boolean setNightModeColorStyle(int style) {
    	if(!checkValidation()){
    		return false;
    	}
        // The style code is passed unchanged; the meaning of each value is left to the bridge.
        return mWebViewWrapper.setNightModeColorStyle(style);
    }
    
    private int getLastSubjectClickIndex() {
    	if(!checkValidation()){
    		// Returns -1 after destroy, rather than the 0 that most int getters here use.
    		return -1;
    	}
        return mWebViewWrapper.getLastSubjectClickIndex();
    }
    
    public boolean startPreviewZoomScale() {
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.startPreviewZoomScale();
    }

    public void emulateShiftHeldOnLink(){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.emulateShiftHeldOnLink();
    }

    public void setWebViewState(BWebViewState webViewState){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setWebViewState(webViewState);
    }

    public int getActionNodesCount(){
    	if(!checkValidation()){
    		return 0;
    	}
        // Works together with the private getActionNodeText(index) and onClickActionNode(index);
        // all three return a default or do nothing after destroy.
        return mWebViewWrapper.getActionNodesCount();
    }

    public Bitmap getCanvasCacheBmp(){
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.getCanvasCacheBmp();
    }

    public void destroyCanvasCacheBmp() {
    	if(!checkValidation()){
    		return;
    	}
        // The bitmap returned by getCanvasCacheBmp may be released by this call, so callers should
        // stop using it afterwards.
        mWebViewWrapper.destroyCanvasCacheBmp();
    }

    private void setWebViewVisible(boolean isWebViewVisible){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setWebViewVisible(isWebViewVisible);
    }
    
    private void setCanCachePage(boolean canCachePage){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.setCanCachePage(canCachePage);
    }

    public boolean isWapAllowScale(){
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.isWapAllowScale();
    }

    public boolean notifyNativeExitFullScreenIfNeeded(int offsetY){
    	if(!checkValidation()){
    		return false;
    	}
        // offsetY is forwarded unchanged; the result is false after destroy.
        return mWebViewWrapper.notifyNativeExitFullScreenIfNeeded(offsetY);
    }

    public boolean isMobileSite(){
    	if(!checkValidation()){
    		return false;
    	}
        return mWebViewWrapper.isMobileSite();
    }

    private String getActionNodeText(int index){
    	if(!checkValidation()){
    		return null;
    	}
        return mWebViewWrapper.getActionNodeText(index);
    }

    private void onClickActionNode(int index){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.onClickActionNodeSuper(index);
    }

    public static enum BSaveAsType{
        SAVE_AS_WEB_ARCHIVE,
        SAVE_AS_HTML_FOLDER,
        SAVE_AS_HTML_ONLY
    }

    public boolean savePageAsLocalFiles(String path,
                                        String fileName,
                                        BSaveAsType saveType){
    	if(!checkValidation()){
    		return false;
    	}
        // The save is forwarded with path, name and format kept separate. Unlike saveWebArchive,
        // this call has no engine or version gate; it returns false after destroy.
        return mWebViewWrapper.savePageAsLocalFiles(path, fileName, saveType);
    }

    /**
     * The state value given to setWebViewState; this class stores none of it.
     */
    public static enum BWebViewState {
        NORMAL_WEBVIEW_STATE,
        SINGLE_WEBVIEW_STATE,
        MULTIPLE_WEBVIEW_STATE
    }

    /*Listener Interfaces*/
    public static interface BFindListener {
        /**
         * Called with the active match's ordinal and the total count; isDoneCounting marks the
         * final report of a search.
         */
        public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches,
                boolean isDoneCounting);
    }

    @Deprecated
    public interface BPictureListener {
        void onNewPicture(BWebView view, Picture picture);
    }
    
    /**
     * These listeners take plain View arguments. Each is registered through a setter below that
     * has its own version threshold.
     */
    public interface BOnGenericMotionListener {
        boolean onGenericMotion(View v, MotionEvent event);
    }

    public interface BOnHoverListener {
        boolean onHover(View v, MotionEvent event);
    }

    public interface BOnDragListener {
        boolean onDrag(View v, DragEvent event);
    }

    public interface BOnSystemUiVisibilityChangeListener {
        public void onSystemUiVisibilityChange(int visibility);
    }
   
    public void setWebBackForwardListClient(BWebBackForwardListClient client) {
    	if(!checkValidation()){
    		return;
    	}
        // Forwarded without any engine or version gate, after the usual destroy check.
        mWebViewWrapper.setWebBackForwardListClient(client);
    }
    
    public void requestFocusNodeHref(android.os.Message hrefMsg){
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.requestFocusNodeHref(hrefMsg);
    }
    
    @Override
    public void setBackgroundColor (int color){
    	if(!checkValidation()){
    		return;
    	}
        // Overrides View, but after destroy nothing is set, not even on this layout;
        // setScrollBarStyle handles that case differently.
        mWebViewWrapper.setBackgroundColor(color);
    }
    
    @SuppressLint("NewApi")
	@Override
    public void setLayerType(int layerType, Paint paint) {
    	if(!checkValidation()){
    		return;
    	}
        // Only a version check here: below 11 the call is refused even on ENGINE_ZEUS, unlike most
        // gated calls, which exempt that engine.
        if (VersionUtils.getCurrentVersion() < 11) {
            VersionUtils.reportMethodNotSupport();
            return;
        }
        mWebViewWrapper.setLayerType(layerType, paint);
    }
    
    @SuppressLint("NewApi")
	public void setOnGenericMotionListener (final BOnGenericMotionListener l) {
    	if(!checkValidation()){
    		return;
    	}
        // Generic motion needs ENGINE_ZEUS or version 12 and above.
        if (BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS || VersionUtils.getCurrentVersion() >= 12) {
            mWebViewWrapper.setOnGenericMotionListener(l);
        } else {
            VersionUtils.reportMethodNotSupport();
        }
    }
    
    @SuppressLint("NewApi")
	public void setOnHoverListener (final BOnHoverListener l) {
    	if(!checkValidation()){
    		return;
    	}
        // Hover needs ENGINE_ZEUS or version 14 and above, the highest threshold among the
        // listener setters.
        if (BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS || VersionUtils.getCurrentVersion() >= 14) {
            mWebViewWrapper.setOnHoverListener(l);
        } else {
            VersionUtils.reportMethodNotSupport();
        }
    }
    
    @SuppressLint("NewApi")
	public void setOnDragListener (final BOnDragListener l) {
    	if(!checkValidation()){
    		return;
    	}
        // Drag needs ENGINE_ZEUS or version 11 and above.
        if (BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS || VersionUtils.getCurrentVersion() >= 11) {
            mWebViewWrapper.setOnDragListener(l);
        } else {
            VersionUtils.reportMethodNotSupport();
        }
    }
    
    public int getScrollState (){
    	if(!checkValidation()){
    		return 0;
    	}
        // Returns 0 after destroy.
        return mWebViewWrapper.getScrollState();
    }
    
    @SuppressLint("NewApi")
	public void setOnSystemUiVisibilityChangeListener (final BOnSystemUiVisibilityChangeListener l) {
    	if(!checkValidation()){
    		return;
    	}
        // System UI visibility needs ENGINE_ZEUS or version 11 and above, the same as drag.
        if (BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS ||VersionUtils.getCurrentVersion() >= 11) {
            mWebViewWrapper.setOnSystemUiVisibilityChangeListener(l);
        } else {
            VersionUtils.reportMethodNotSupport();
        }
    }
    
    @Override
    public int computeHorizontalScrollExtent() {
    	// The six compute scroll overrides fall back to AbsoluteLayout's own values after destroy,
    	// so the framework still gets consistent scrollbar numbers for the empty layout.
    	if(!checkValidation()){
    		return super.computeHorizontalScrollExtent();
    	}
    	return mWebViewWrapper.computeHorizontalScrollExtent();
    }
    
    @Override
    public int computeVerticalScrollExtent() {
    	if(!checkValidation()){
    		return super.computeVerticalScrollExtent();
    	}
        return mWebViewWrapper.computeVerticalScrollExtent();
    }
    
    @Override
    public int computeHorizontalScrollRange() {
    	if(!checkValidation()){
    		return super.computeHorizontalScrollRange();
    	}
        return mWebViewWrapper.computeHorizontalScrollRange();
    }
    
    @Override
    public int computeVerticalScrollRange() {
    	if(!checkValidation()){
    		return super.computeVerticalScrollRange();
    	}
        return mWebViewWrapper.computeVerticalScrollRange();
    }
    
    @Override
    public int computeHorizontalScrollOffset() {
    	if(!checkValidation()){
    		return super.computeHorizontalScrollOffset();
    	}
        return mWebViewWrapper.computeHorizontalScrollOffset();
    }
    
    @Override
    public int computeVerticalScrollOffset() {
    	if(!checkValidation()){
    		return super.computeVerticalScrollOffset();
    	}
        return mWebViewWrapper.computeVerticalScrollOffset();
    }
    
    public void onDrawVerticalScrollBar(Canvas canvas,
            Drawable scrollBar,
            int l, int t, int r, int b) {
    	if(!checkValidation()){
    		return;
    	}
        // The scrollbar drawable and its bounds l, t, r, b go to the bridge; nothing is drawn
        // after destroy.
        mWebViewWrapper.onDrawVerticalScrollBarSuper(canvas, scrollBar, l, t, r, b);
    }
    
    public void draw(Canvas canvas) {
    	if(!checkValidation()){
    		// When destroyed, super.draw keeps the normal View drawing pass for this layout;
    		// otherwise the whole pass goes to the bridge's drawSuper.
    		super.draw(canvas);
    		return;
    	}
        mWebViewWrapper.drawSuper(canvas);
    }
    
    public boolean awakenScrollBars(int startDelay, boolean invalidate) {
    	if(!checkValidation()){
    		// Falls back to the superclass after destroy, so the returned flag still reflects the
    		// layout's own scrollbars.
    		return super.awakenScrollBars(startDelay, invalidate);
    	}
        return mWebViewWrapper.awakenScrollBarsSuper(startDelay, invalidate);
    }
    
    public void dumpDomTree(boolean toFile) {
    	if(!checkValidation()){
    		return;
    	}
        // toFile is passed on unchanged; the dump and where it goes are up to the bridge.
        mWebViewWrapper.dumpDomTree(toFile);
    }
    
    public void dumpDisplayTree() {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.dumpDisplayTree();
    }
    
    public Bitmap capturePictureZeus() {
    	if(!checkValidation()){
    		return null;
    	}
        // Forwarded without an engine check, unlike the static ENGINE_ZEUS-only helpers.
        return mWebViewWrapper.capturePictureZeus();
    }
    
    public void dumpRenderTree(boolean toFile) {
    	if(!checkValidation()){
    		return;
    	}
        mWebViewWrapper.dumpRenderTree(toFile);
    }

    public static void clearAllTextureCacheAndGLResource(){
        // Static and using no instance state: it does nothing on ENGINE_ORIGINAL or on any engine
        // value that is not listed.
        switch (BWebKitFactory.getCurEngine()){
            case BWebKitFactory.ENGINE_ORIGINAL:
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebViewGlobalZeus.clearAllTextureCacheAndGLResource();
                break;
        }
    }
}
