package com.baidu.webkit.sdk;

import android.util.Log;

import com.baidu.webkit.sdk.internal.original.WebSettingsOrig;
import com.baidu.webkit.sdk.internal.zeus.WebSettingsGlobalZeus;

/**
 * Configurable settings of a {@link com.baidu.webkit.sdk.BWebView}.<br/>
 * Instance calls are forwarded to the engine specific *Impl methods; the static
 * calls dispatch on the current engine (0: original, 1: zeus).
 */
public abstract class BWebSettings {
	private static final String LOG_TAG = "BWebSettings";
	
    /**
     * Cache mode values for setCacheMode and getCacheMode. They use the same numbering as
     * android.webkit.WebSettings, where LOAD_DEFAULT is -1 rather than 0.
     */
    public static final int LOAD_DEFAULT = -1;
    public static final int LOAD_NORMAL = 0;
    public static final int LOAD_CACHE_ELSE_NETWORK = 1;
    public static final int LOAD_NO_CACHE = 2;
    public static final int LOAD_CACHE_ONLY = 3;
    
	/**
	 * Set only by setT5SDKSpdyEnabled, and only while the current engine is 1. While it is true,
	 * the static getters that check it answer from WebSettingsOrig even though zeus is running.
	 * The setters that check it write to WebSettingsOrig first and then still dispatch on the
	 * engine, so under engine 1 both backends receive the value.
	 */
	private static boolean mSetT5SDKSpdyEnabled = false;
	
    public enum BLayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS,
    }
    
    /**
     * Enum specifying the text size.
     *
     * @see #setTextSize
     * @see #getTextSize
     * @deprecated Using {@link #setTextZoom(int)} instead.
     */
    @Deprecated
    public enum BTextSize {
        SMALLEST,
        SMALLER,
        NORMAL,
        LARGERLITTLE,
        LARGER,
        LARGERMORE,
        LARGEST
    }

    public enum BPluginState {
        ON,
        ON_DEMAND,
        OFF
    }
    
    public enum BZoomDensity {
        FAR,
        MEDIUM,
        CLOSE
    }
    
    public enum BRenderPriority {
        NORMAL,
        HIGH,
        LOW
    }

    public enum BImgQuality {
        NO_COMPRESS,
        LOW_COMPRESS,
        MEDIUM_COMPRESS,
        HIGHT_COMPRESS
    }
    
    public enum BRemoveAdLevel {
        DISABLE,
        LOW_LEVEL,
        HIGH_LEVEL
    }
    
    public enum BFlingAlgorithm {
    	FAST,
    	QUADRATIC,
    	CUBIC
    }
    
    /**
     * Engine-specific hooks. Each public wrapper below forwards to exactly one of them. Wrappers
     * marked synchronized call in while holding this settings object's lock, while the static
     * dispatchers further down lock the BWebSettings class instead.
     */
    protected abstract void setLayoutAlgorithmImpl(BLayoutAlgorithm l);
    
    protected abstract BLayoutAlgorithm getLayoutAlgorithmImpl();
    
    protected abstract void setTextSizeImpl(BTextSize t);
    
    protected abstract BTextSize getTextSizeImpl();
    
    protected abstract void setPluginStateImpl(BPluginState state);
    
    protected abstract BPluginState getPluginStateImpl();
    
    protected abstract void setRenderPriorityImpl(BRenderPriority priority);    
    
    protected abstract boolean enableSmoothTransitionImpl();
    
    protected abstract boolean getBlockNetworkImageImpl();
    
    protected abstract boolean getBlockNetworkLoadsImpl();
    
    protected abstract String getCursiveFontFamilyImpl();
    
    protected abstract boolean getDatabaseEnabledImpl();
    
    protected abstract String getDatabasePathImpl();
    
    protected abstract int getDefaultFixedFontSizeImpl();
    
    protected abstract int getDefaultFontSizeImpl();

    protected abstract String getDefaultTextEncodingNameImpl();

    protected abstract boolean getDisplayZoomControlsImpl();
    
    protected abstract void setPageCacheCapacityImpl(int size);
    
    protected abstract boolean getDomStorageEnabledImpl();

    protected abstract String getFantasyFontFamilyImpl();

    protected abstract String getFixedFontFamilyImpl();

    protected abstract boolean getJavaScriptCanOpenWindowsAutomaticallyImpl();
    
    protected abstract boolean getJavaScriptEnabledImpl();

    protected abstract boolean getLoadsImagesAutomaticallyImpl();

    protected abstract int getMinimumFontSizeImpl();

    protected abstract int getMinimumLogicalFontSizeImpl();

    protected abstract boolean getPluginsEnabledImpl();

    protected abstract String getPluginsPathImpl();

    protected abstract String getSansSerifFontFamilyImpl();

    protected abstract String getSerifFontFamilyImpl();

    protected abstract String getStandardFontFamilyImpl();

    protected abstract int getTextZoomImpl();

    protected abstract boolean getUseDoubleTreeImpl();

    protected abstract boolean getUseWideViewPortImpl();

    protected abstract int getUserAgentImpl();

    protected abstract String getUserAgentStringImpl();

    protected abstract void setAppCacheEnabledImpl(boolean flag);
    
    protected abstract void setPrivateBrowsingEnabledImpl(boolean flag);
    
    protected abstract void setAppCacheMaxSizeImpl(long appCacheMaxSize);

    protected abstract void setAppCachePathImpl(String appCachePath);

    protected abstract void setBlockNetworkImageImpl(boolean flag);

    protected abstract void setBlockNetworkLoadsImpl(boolean flag);
    
    protected abstract void setCursiveFontFamilyImpl(String font);
    
    protected abstract void setDatabaseEnabledImpl(boolean flag);

    protected abstract void setDatabasePathImpl(String databasePath);
    
    protected abstract void setDefaultFixedFontSizeImpl(int size);
    
    protected abstract void setDefaultFontSizeImpl(int size);

    protected abstract void setDefaultTextEncodingNameImpl(String encoding);
    
    protected abstract void setDisplayZoomControlsImpl(boolean enabled);
    
    protected abstract void setDomStorageEnabledImpl(boolean flag);
    
    protected abstract void setEnableSmoothTransitionImpl(boolean enable);
    
    protected abstract void setFantasyFontFamilyImpl(String font);
    
    protected abstract void setFixedFontFamilyImpl(String font);

    protected abstract void setGeolocationDatabasePathImpl(String databasePath);

    protected abstract void setGeolocationEnabledImpl(boolean flag);
    
    protected abstract void setJavaScriptCanOpenWindowsAutomaticallyImpl(boolean flag);
    
    protected abstract void setJavaScriptEnabledImpl(boolean flag);
    
    protected abstract void setLoadsImagesAutomaticallyImpl(boolean flag);
    
    protected abstract void setImagesEnabledImpl(boolean flag);
    
    protected abstract void setMinimumFontSizeImpl(int size);

    protected abstract void setMinimumLogicalFontSizeImpl(int size);
    
    protected abstract void setPluginsEnabledImpl(boolean flag);
    
    protected abstract void setPluginsPathImpl(String pluginsPath);
    
    protected abstract void setSansSerifFontFamilyImpl(String font);
    
    protected abstract void setSerifFontFamilyImpl(String font);    
    
    protected abstract void setStandardFontFamilyImpl(String font);
    
    protected abstract void setSupportMultipleWindowsImpl(boolean support);
    
    protected abstract void setTextZoomImpl(int textZoom);
    
    protected abstract void setUseDoubleTreeImpl(boolean use);
    
    protected abstract void setUseWideViewPortImpl(boolean use);
    
    protected abstract void setUserAgentImpl(int ua);
    
    protected abstract void setUserAgentStringImpl(String ua);
    
    protected abstract boolean supportMultipleWindowsImpl();
    
    protected abstract void setForcePageCanBeScaledImpl(boolean pageCanScale);

    protected abstract boolean getForcePageCanBeScaledImpl();
    
    protected abstract void setFastFlingDampFactorImpl(float factor);

    protected abstract float getFastFlingDampFactorImpl();
    
    protected abstract void setFlingAlgorithmImpl(BFlingAlgorithm l);

    protected abstract BFlingAlgorithm getFlingAlgorithmImpl();    
    
    protected abstract void setUseGLRenderingImpl(boolean useGL);
    
    protected abstract void setUrlSecurityCheckEnabledImpl(boolean status);
    
    protected abstract boolean getUrlSecurityCheckEnabledImpl();
    
    protected abstract void setKeywordExtensionEnabledImpl(boolean status);
    
    protected abstract boolean getKeywordExtensionEnabledImpl();
    
    protected abstract void setPlayVideoInFullScreenModeImpl(boolean flag);
    
    protected abstract void setADblockEnabledImpl(boolean flag);
    
    protected abstract void setLinkPrefetchEnabledImpl(boolean flag);
    
    protected abstract void setHtml5NotificationEnabledImpl(boolean flag);
    
    protected abstract boolean getHtml5NotificationEnabledImpl();    

    protected abstract void setWorkersEnabledImpl(boolean flag);
    
    protected abstract void setXSSAuditorEnabledImpl(boolean flag);
    
    /**
     * Gets the cache mode.
     *
     * @return The cache mode.
     */
    public abstract int getCacheMode();
    /**
     * Gets the current default zoom density of the page viewport.
     *
     * @return The default zoom density.
     */
    public abstract BZoomDensity getDefaultZoom();
    /**
     * Sets the cache mode.
     *
     * @param mode The cache mode to use.
     */
    public abstract void setCacheMode(int mode);
    /**
     * Sets the default zoom density of the page viewport.
     *
     * @param zoom The default zoom density
     */
    public abstract void setDefaultZoom(BZoomDensity zoom);
    
    /**
     * Indicates if smooth transition is enabled or not.
     */
    public boolean enableSmoothTransition() {
    	// Not synchronized, unlike most wrappers here, so the implementation may run at the same
    	// time as synchronized setters on the same object.
    	return enableSmoothTransitionImpl();
    }
    
    protected abstract boolean getAllowContentAccessImpl();
    
	/**
	 * Gets whether content URL access is enabled.
	 *
	 * @see #setAllowContentAccess(boolean)
	 */
    public boolean getAllowContentAccess() {
    	// Not synchronized; the content and file access wrappers all call their implementations
    	// without taking the instance lock.
    	return getAllowContentAccessImpl();
    }
	
    /**
     * Gets whether file access is enabled.
     *
     * @see #setAllowFileAccess
     */
    public abstract boolean getAllowFileAccess();
    
    protected abstract boolean getAllowFileAccessFromFileURLsImpl();
    
    /**
     * Gets whether JavaScript running in the context of a file scheme URL
     * should be allowed to access content from other file scheme URLs.
     *
     * @see #setAllowFileAccessFromFileURLs
     */
    public boolean getAllowFileAccessFromFileURLs() {
    	return getAllowFileAccessFromFileURLsImpl();
    }
    
    protected abstract boolean getAllowUniversalAccessFromFileURLsImpl();
    
    protected abstract void setHardwareAccelSkiaEnabledImpl(boolean flag);
    
    /**
     * Gets whether JavaScript running in the context of a file scheme URL
     * should be allowed to access content from any origin.
     *
     * @see #setAllowUniversalAccessFromFileURLs
     */
    public boolean getAllowUniversalAccessFromFileURLs() {
    	return getAllowUniversalAccessFromFileURLsImpl();
    }
    
    /**
     * Gets whether the WebCore does not fetch image resources from the network.
     */
    public synchronized boolean getBlockNetworkImage() {
    	return getBlockNetworkImageImpl();
    }
    
    public synchronized boolean getBlockNetworkLoads() {
    	return getBlockNetworkLoadsImpl();
    }
    
    /**
     * Gets whether the WebView uses its built-in zoom mechanisms.
     *
     * @see #setBuiltInZoomControls
     */
    public abstract boolean getBuiltInZoomControls();
    
    /**
     * Get the name of the cursive font family.
     */
    public synchronized String getCursiveFontFamily() {
    	return getCursiveFontFamilyImpl();
    }
    
    /**
     * Gets whether the database storage API is enabled.
     *
     * @return true if the database storage API is enabled
     */
    public synchronized boolean getDatabaseEnabled() {
    	return getDatabaseEnabledImpl();
    }
    /**
     * Gets the path where databases are stored.
     *
     * @return The full path to the directory
     */
    public synchronized String getDatabasePath() {
    	return getDatabasePathImpl();
    }
    
    /**
     * Gets the default fixed font size.
     */
    public synchronized int getDefaultFixedFontSize() {
    	return getDefaultFixedFontSizeImpl();
    }
    
    /**
     * Gets the default font size.
     */
    public synchronized int getDefaultFontSize() {
    	return getDefaultFontSizeImpl();
    }

    /**
     * Gets the default text encoding name.
     */
    public synchronized String getDefaultTextEncodingName() {
    	return getDefaultTextEncodingNameImpl();
    }
    
    /**
     * set capacity of page cache
     *
     * @param size capacity of the page cache.
     */
    public synchronized void setPageCacheCapacity(int size) {
    	setPageCacheCapacityImpl(size);
    }
    
    /**
     * Gets whether the on screen zoom buttons are supported
     * @return true if the on screen zoom buttons are supported
     * @see #setDisplayZoomControls
     */
    public boolean getDisplayZoomControls() {
    	// Not synchronized, unlike the font and storage getters.
    	return getDisplayZoomControlsImpl();
    }
    
    /**
     * Returns true if DOM Storage is enabled or false otherwise.
     *
     * @return boolean True if DOM Storage is enabled or false otherwise.
     */
    public synchronized boolean getDomStorageEnabled() {
    	return getDomStorageEnabledImpl();
    }
    
    public synchronized String getFantasyFontFamily() {
    	return getFantasyFontFamilyImpl();
    }
    
    public synchronized String getFixedFontFamily() {
    	return getFixedFontFamilyImpl();
    }
    
    /**
     * Gets whether JavaScript can open windows automatically.
     *
     * @return True if JavaScript can open windows automatically or false otherwise.
     */
    public synchronized boolean getJavaScriptCanOpenWindowsAutomatically() {
    	return getJavaScriptCanOpenWindowsAutomaticallyImpl();
    }
    
    /**
     * Returns true if JavaScript is enabled or false otherwise.
     */
    public synchronized boolean getJavaScriptEnabled() {
    	return getJavaScriptEnabledImpl();
    }
    
    public synchronized BLayoutAlgorithm getLayoutAlgorithm() {
    	return getLayoutAlgorithmImpl();
    }
    
    /**
     * Gets whether the WebView is in LightTouch Mode
     *
     * @see #setLightTouchEnabled
     */
    public abstract boolean getLightTouchEnabled();
    
    /**
     * Gets whether the WebView loads pages in overview mode, that is, zooms out
     * the content to fit on screen by width.
     */
    public abstract boolean getLoadWithOverviewMode();
    
	/**
     * Gets whether the WebView loads image resources automatically.
     */
    public synchronized boolean getLoadsImagesAutomatically() {
    	return getLoadsImagesAutomaticallyImpl();
    }
    
    public synchronized int getMinimumFontSize() {
    	return getMinimumFontSizeImpl();
    }
    
    public synchronized int getMinimumLogicalFontSize() {
    	return getMinimumLogicalFontSizeImpl();
    }
    
    /**
     * Gets the nav dump option
     *
     * @return true if navdump option is set
     */
    @Deprecated
    public abstract boolean getNavDump();
    
    public synchronized BPluginState getPluginState() {
    	return getPluginStateImpl();
    }
    
    /**
      * Returns true if plugins are enabled or false otherwise.
    */
    @Deprecated
    public synchronized boolean getPluginsEnabled() {
    	return getPluginsEnabledImpl();
    }
    
    @Deprecated
    public synchronized String getPluginsPath() {
    	return getPluginsPathImpl();
    }
    
    public synchronized String getSansSerifFontFamily() {
    	return getSansSerifFontFamilyImpl();
    }
    
    /**
     * Gets whether Save form data is enabled
     */
    public abstract boolean getSaveFormData();
    
    /**
     * Gets whether Save passward is enabled
     */
    public abstract boolean getSavePassword();
    
    public synchronized String getSerifFontFamily() {
    	return getSerifFontFamilyImpl();
    }
    
    public synchronized String getStandardFontFamily() {
    	return getStandardFontFamilyImpl();
    }
    
     /**
     * Gets the text size.
     *
     * @return the text size
     */
    @Deprecated
    public synchronized BTextSize getTextSize() {
    	return getTextSizeImpl();    	
    }
    
    public synchronized int getTextZoom() {
    	return getTextZoomImpl();
    }
    
    /**
     * Get whether we are in a strategy of using double-tree loading.
     *
     */
    @Deprecated
    public synchronized boolean getUseDoubleTree() {
    	return getUseDoubleTreeImpl();
    }
	    
    /**
     * Gets whether the WebView should use the WebView background for the overscroll background
     *
     * @see #setUseWebViewBackgroundForOverscrollBackground
     * @hide
     */
    protected abstract boolean getUseWebViewBackgroundForOverscrollBackgroundImpl();
    
    @Deprecated
    public boolean getUseWebViewBackgroundForOverscrollBackground() {
    	// Not synchronized, and deprecated along with its implementation hook.
    	return getUseWebViewBackgroundForOverscrollBackgroundImpl();
    }		    
	
    /**
     * Gets whether the WebView uses a wide viewport
     *
     * @see #setUseWideViewPort
     */
    public synchronized boolean getUseWideViewPort() {
    	return getUseWideViewPortImpl();
    }
    
    @Deprecated
    public synchronized int getUserAgent() {
    	return getUserAgentImpl();
    }
    
    public synchronized String getUserAgentString() {
    	return getUserAgentStringImpl();    	
    }
    
    protected abstract void setAllowContentAccessImpl(boolean allow);

    /**
     * Not synchronized, matching getAllowContentAccess.
     */
    public void setAllowContentAccess(boolean allow) {
    	setAllowContentAccessImpl(allow);
    }
    
    /**
     * Enables or disables file access within the WebView.
     */
    public abstract void setAllowFileAccess(boolean allow);
    
    protected abstract void setAllowFileAccessFromFileURLsImpl(boolean flag);
    
    /**
     * Sets whether JavaScript running in the context of a file scheme URL
     * should be allowed to access content from other file scheme URLs.
     */
    public void setAllowFileAccessFromFileURLs(boolean flag) {
    	// Not synchronized; the file-URL access flag passes straight through to the engine.
    	setAllowFileAccessFromFileURLsImpl(flag);
    }
    
    protected abstract void setAllowUniversalAccessFromFileURLsImpl(boolean flag);
    
    /**
     * Sets whether JavaScript running in the context of a file scheme URL
     * should be allowed to access content from any origin.
     */
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
    	// Not synchronized; the value is forwarded to the engine without any checks here.
    	setAllowUniversalAccessFromFileURLsImpl(flag);
    }
    
    /**
	 * Sets whether the application caches content using the App Cache API.
	 */
    public synchronized void setAppCacheEnabled(boolean flag) {
    	setAppCacheEnabledImpl(flag);
    }
    
    /**
	 * Sets whether private browsing is enabled.
	 */
    public synchronized void setPrivateBrowsingEnabled(boolean flag) {
    	setPrivateBrowsingEnabledImpl(flag);
    }
    
    public synchronized void setAppCacheMaxSize(long appCacheMaxSize) {
    	setAppCacheMaxSizeImpl(appCacheMaxSize);
    }
    
    public synchronized void setAppCachePath(String appCachePath) {
    	setAppCachePathImpl(appCachePath);
    }
    
    /**
     * Tells the WebCore not to fetch image resources from the network.
     *
     * @param flag True if the WebCore does not fetch image resources from
     *             the network.
     */
    public synchronized void setBlockNetworkImage(boolean flag) {
    	setBlockNetworkImageImpl(flag);    	    	
    }

	public synchronized void setBlockNetworkLoads(boolean flag) {
		setBlockNetworkLoadsImpl(flag);
	}
	
    /**
     * Sets whether the WebView should use its built-in zoom mechanisms.
     *
     * @param enabled True if the WebView should use its built-in zoom
     *                mechanisms.
     */
    public abstract void setBuiltInZoomControls(boolean enabled);
    
    /**
     * Sets the cursive font family name.
     */
    public synchronized void setCursiveFontFamily(String font) {
    	setCursiveFontFamilyImpl(font);    	
    }
    
    /**
     * Sets whether the database storage API is enabled.
     */
    public synchronized void setDatabaseEnabled(boolean flag) {
    	setDatabaseEnabledImpl(flag);
    }
    
    /**
     * Sets the path where to look for databases.
     *
     * @param databasePath the path where databases are stored
     */
    public synchronized void setDatabasePath(String databasePath) {
    	setDatabasePathImpl(databasePath);
    }
    
    /**
     * Sets the default fixed font size to use.
     */
    public synchronized void setDefaultFixedFontSize(int size) {
    	setDefaultFixedFontSizeImpl(size);    	
    }
    
    /**
     * Sets the default font size to use.
     */
    public synchronized void setDefaultFontSize(int size) {
    	setDefaultFontSizeImpl(size);    	
    }

    /**
     * Sets the default text encoding name.
     */
    public synchronized void setDefaultTextEncodingName(String encoding) {
    	setDefaultTextEncodingNameImpl(encoding);
    }
    
    /**
     * Sets whether the WebView should display on-screen zoom controls.
     *
     * @param enabled whether the WebView should display on-screen zoom controls
     */
    public void setDisplayZoomControls(boolean enabled) {
    	// Not synchronized, matching getDisplayZoomControls.
    	setDisplayZoomControlsImpl(enabled);    	    	
    }
    
    /**
     * Sets whether the DOM storage API is enabled.
     */
    public synchronized void setDomStorageEnabled(boolean flag) {
    	setDomStorageEnabledImpl(flag);
    }
    
    /**
     * Not synchronized, matching enableSmoothTransition.
     */
    public void setEnableSmoothTransition(boolean enable) {
    	setEnableSmoothTransitionImpl(enable);
    }
    
    public synchronized void setFantasyFontFamily(String font) {
    	setFantasyFontFamilyImpl(font);    
    }

    public synchronized void setFixedFontFamily(String font) {
    	setFixedFontFamilyImpl(font);    	    	
    }
	/**
     * Sets the path where the geolocation database should be saved.
     *
     * @param databasePath the path where the database should be saved.
     */
    public synchronized void setGeolocationDatabasePath(String databasePath) {
    	setGeolocationDatabasePathImpl(databasePath);
    }
    
    public synchronized void setGeolocationEnabled(boolean flag) {
    	setGeolocationEnabledImpl(flag);
    }
    
    /**
     * Tell JavaScript to open windows automatically.
     *
     * @param flag true if JavaScript can open windows automatically.
     */
    public synchronized void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
    	setJavaScriptCanOpenWindowsAutomaticallyImpl(flag);
    }

    /**
     * Tells the WebView to enable JavaScript execution.
     */
    public synchronized void setJavaScriptEnabled(boolean flag) {
    	setJavaScriptEnabledImpl(flag);
    }
    
    
    public synchronized void setLayoutAlgorithm(BLayoutAlgorithm l) {
    	setLayoutAlgorithmImpl(l);
    }
    
    /**
     * Sets whether the WebView should enable light touch mode.
     */
    public abstract void setLightTouchEnabled(boolean enabled);
    
    /**
     * Sets whether the WebView loads pages in overview mode, that is, zooms out
     * the content to fit on screen by width.
     */
    public abstract void setLoadWithOverviewMode(boolean overview);

	/**
     * Tells the WebView to load image resources automatically.
     */
    public synchronized void setLoadsImagesAutomatically(boolean flag) {
    	setLoadsImagesAutomaticallyImpl(flag);
    }
    
    public synchronized void setImagesEnabled(boolean flag) {
    	setImagesEnabledImpl(flag);
    }
    
    public synchronized void setMinimumFontSize(int size) {
    	setMinimumFontSizeImpl(size);
    }
    
    public synchronized void setMinimumLogicalFontSize(int size) {
    	setMinimumLogicalFontSizeImpl(size);
    }
    
	/**
     * Sets the nav dump option
     *
     * @param flag true if navdump option is set
     */
    @Deprecated
    public abstract void setNavDump(boolean flag);
    
    /**
     * Tells the WebView whether to initially show the focus highlight.
     *
     * @param flag false if the WebView should not initially show the focus
     *             highlight.
     * @hide
     */
    public abstract void setNeedInitialFocus(boolean flag);
    
    public synchronized void setPluginState(BPluginState state) {
    	setPluginStateImpl(state);
    }
    
    @Deprecated
    public synchronized void setPluginsEnabled(boolean flag) {
    	setPluginsEnabledImpl(flag);
    }

    @Deprecated
    public synchronized void setPluginsPath(String pluginsPath) {
    	setPluginsPathImpl(pluginsPath);
    }
	
    public synchronized void setRenderPriority(BRenderPriority priority) {
    	setRenderPriorityImpl(priority);
    }
    
    public synchronized void setSansSerifFontFamily(String font) {
    	setSansSerifFontFamilyImpl(font);    	
    }
    
    /**
     * Sets whether the WebView should save form data.
     */
    public abstract void setSaveFormData(boolean save);

    /**
     * Sets whether the WebView should save password.
     */
    public abstract void setSavePassword(boolean save);

    public synchronized void setSerifFontFamily(String font) {
    	setSerifFontFamilyImpl(font);    	    	
    }
    
    public synchronized void setStandardFontFamily(String font) {
    	setStandardFontFamilyImpl(font);
    }
    
    public synchronized void setSupportMultipleWindows(boolean support) {
    	setSupportMultipleWindowsImpl(support);    	
    }
    
    /**
     * Sets whether the WebView should support zooming. The particular zoom
     * mechanisms that should be used can be set with {@link #setBuiltInZoomControls}.
     * @param support whether to support zoom
     */
    public abstract void setSupportZoom(boolean support);
    
     /**
     * Sets the text size.
     */
    @Deprecated
    public synchronized void setTextSize(BTextSize t) {
    	setTextSizeImpl(t);    	    	
    }

    /**
     * Sets the text zoom of the page in percent.
     */
    public synchronized void setTextZoom(int textZoom) {
    	setTextZoomImpl(textZoom);    	
    }
    
    @Deprecated
    public synchronized void setUseDoubleTree(boolean use) {
    	setUseDoubleTreeImpl(use);    	    	
    }
    
    /**
     * Sets whether the WebView should use its background color as the overscroll background color
     *
     * @see #getUseWebViewBackgroundForOverscrollBackground
     * @deprecated This method is now obsolete.
     * @hide
     */
    @Deprecated
    protected abstract void setUseWebViewBackgroundForOverscrollBackgroundImpl(boolean view);
    
    public void setUseWebViewBackgroundForOverscrollBackground(boolean view) {
    	// Not synchronized, even though the other deprecated wrappers are.
    	setUseWebViewBackgroundForOverscrollBackgroundImpl(view);
    }
	
    /**
     * Sets whether the WebView uses a wide viewport.
     * @param use
     * 
     */
    public synchronized void setUseWideViewPort(boolean use) {
    	setUseWideViewPortImpl(use);
    }
    
    @Deprecated
    public synchronized void setUserAgent(int ua) {
    	setUserAgentImpl(ua);
    }
    
    public synchronized void setUserAgentString(String ua) {
    	setUserAgentStringImpl(ua);
    }
    
    public synchronized boolean supportMultipleWindows() {
    	return supportMultipleWindowsImpl();
    }
    
    public synchronized void setHardwareAccelSkiaEnabled(boolean flag) {
    	setHardwareAccelSkiaEnabledImpl(flag);    	    	
    }
    
    public abstract boolean supportZoom();

    public synchronized static int getSavingBytes() {
        // The flag takes precedence over the engine id. Once it is set, the count is read from
        // WebSettingsOrig rather than from WebSettingsGlobalZeus.
        if (mSetT5SDKSpdyEnabled) {
            return WebSettingsOrig.getSavingBytes();
        }
        
    	switch (BWebKitFactory.getCurEngine()) {
    	case BWebKitFactory.ENGINE_ORIGINAL:
    		return WebSettingsOrig.getSavingBytes();
    	case BWebKitFactory.ENGINE_ZEUS:
    		return WebSettingsGlobalZeus.getSavingBytes();	
    	}

    	// An unknown engine id reports 0 bytes saved.
    	return 0;
    }

    public synchronized static void clearSavingBytes() {
        // With the flag set under engine 1, both counters are cleared: WebSettingsOrig here and
        // WebSettingsGlobalZeus in the switch below. getSavingBytes, which reads WebSettingsOrig
        // while the flag is set, therefore also starts from zero.
        if (mSetT5SDKSpdyEnabled) {
            WebSettingsOrig.clearSavingBytes();
        }
        
    	switch (BWebKitFactory.getCurEngine()) {
    	case BWebKitFactory.ENGINE_ORIGINAL:
    		WebSettingsOrig.clearSavingBytes();
    		break;
    	case BWebKitFactory.ENGINE_ZEUS:
    		WebSettingsGlobalZeus.clearSavingBytes();
    		break;	
    	}
    }    

    public synchronized static int getNetworkFlow() {
        // The flag takes precedence over the engine id, the same way as in getSavingBytes.
        if (mSetT5SDKSpdyEnabled) {
            return WebSettingsOrig.getNetworkFlow();
        }
        
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return WebSettingsOrig.getNetworkFlow();
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.getNetworkFlow();
        }
        return 0;
    }

    public synchronized static void clearNetworkFlow() {
        // Clears WebSettingsOrig in addition to the engine's own counter, so getNetworkFlow reads
        // zero whichever backend it consults.
        if (mSetT5SDKSpdyEnabled) {
            WebSettingsOrig.clearNetworkFlow();
        }
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                WebSettingsOrig.clearNetworkFlow();
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.clearNetworkFlow();
                break;
        }
    } 
    /**
     * Sets the image quality saving  
     * @param imgQuality
     */
    public synchronized static void setImgQuality(BImgQuality imgQuality) {
        // The quality is written to WebSettingsOrig as well, so that getImgQuality, which reads
        // WebSettingsOrig while the flag is set, returns what was stored here.
        if (mSetT5SDKSpdyEnabled) {
            WebSettingsOrig.setImgQuality(imgQuality);
        }
    	
    	switch (BWebKitFactory.getCurEngine()) {
    	case BWebKitFactory.ENGINE_ORIGINAL:
    		WebSettingsOrig.setImgQuality(imgQuality);
    		break;
    	case BWebKitFactory.ENGINE_ZEUS:
    		WebSettingsGlobalZeus.setImgQuality(imgQuality);
    		break;	
    	}
    }
        
    /**
     * @return true: only download one frame of the gif picture false download all frames of the gif picture
     */
    public synchronized static boolean getGifOneFrameEnabled() {
        if (mSetT5SDKSpdyEnabled) {
            return WebSettingsOrig.getGifOneFrameEnabled();
        }
        
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return WebSettingsOrig.getGifOneFrameEnabled();
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.getGifOneFrameEnabled();
        }
        // An unknown engine id reports false, meaning all frames of a gif are downloaded.
        return false;
    }

    /**
     * @param enabled true: only download one frame of the gif picture
     *               false: downlad all frames of the gif picture
     */
    public synchronized static void setGifOneFrameEnabled(boolean enabled) {
        if (mSetT5SDKSpdyEnabled) {
            // Writes WebSettingsOrig too, because getGifOneFrameEnabled reads from there while the
            // flag is set.
            WebSettingsOrig.setGifOneFrameEnabled(enabled);
        }
        
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                WebSettingsOrig.setGifOneFrameEnabled(enabled);
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setGifOneFrameEnabled(enabled);
                break;
        }
    }

    public synchronized static BImgQuality getImgQuality() {
        if (mSetT5SDKSpdyEnabled) {
            return WebSettingsOrig.getImgQuality();
        }
        
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return WebSettingsOrig.getImgQuality();
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.getImgQuality();
        }

        // An unknown engine id reports NO_COMPRESS.
        return BImgQuality.NO_COMPRESS;
    }
    
    @Deprecated
    public synchronized void setForcePageCanBeScaled(boolean pageCanScale) {
    	setForcePageCanBeScaledImpl(pageCanScale);
    }
    
    @Deprecated
    public synchronized boolean getForcePageCanBeScaled() {
    	return getForcePageCanBeScaledImpl();
    }
    
    public synchronized void setFastFlingDampFactor(float factor) {
    	setFastFlingDampFactorImpl(factor);
    }
    
    public synchronized float getFastFlingDampFactor() {
    	return getFastFlingDampFactorImpl();
    }
       
    public synchronized void setFlingAlgorithm(BFlingAlgorithm l) {
    	setFlingAlgorithmImpl(l);
    }
    
    public synchronized BFlingAlgorithm getFlingAlgorithm() {
    	return getFlingAlgorithmImpl();
    }
    
    public synchronized void setUseGLRendering(boolean useGL) {
    	setUseGLRenderingImpl(useGL);
    }
    
    public synchronized void setUrlSecurityCheckEnabled(boolean status) {
    	setUrlSecurityCheckEnabledImpl(status);
    }
    
    public synchronized boolean getUrlSecurityCheckEnabled() {
    	return getUrlSecurityCheckEnabledImpl();
    }
    
    public synchronized void setKeywordExtensionEnabled(boolean status) {
    	setKeywordExtensionEnabledImpl(status);
    }
    
    public synchronized boolean getKeywordExtensionEnabled() {
    	return getKeywordExtensionEnabledImpl();
    }
    
    public abstract boolean getUseGLRendering();
	
	public synchronized void setPlayVideoInFullScreenMode(boolean flag) {
    	setPlayVideoInFullScreenModeImpl(flag);		
	}

	public synchronized void setLinkPrefetchEnabled(boolean flag) {
    	setLinkPrefetchEnabledImpl(flag);
	}
	
	public synchronized void setADblockEnabled(boolean flag) {
    	setADblockEnabledImpl(flag);
	}

    public abstract boolean getPlayVideoInFullScreenMode();

    public abstract void setMarkSubjectEnabled(boolean isEnable);
    
	public abstract boolean getMarkSubjectEnabled();
	
	public abstract void setNightModeEnabled(boolean enable);

    public abstract boolean getNightModeEnabled();

    public abstract void setCustomFocusEnabled(boolean isCustom);

    public abstract boolean getCustomFocusEnabled();

    public abstract void setHtml5VideoEnabled(boolean enabled);

    public abstract boolean getHtml5VideoEnabled();

	public synchronized void setHtml5NotificationEnabled(boolean flag) {
    	setHtml5NotificationEnabledImpl(flag);
	}
	
	public synchronized boolean getHtml5NotificationEnabled() {
    	return getHtml5NotificationEnabledImpl();
	}
	
	public abstract void setShowUnderLine(boolean enabled);

    public abstract boolean getShowUnderLine();
    
    public abstract void setPreloadEnabled(boolean enabled);

    public abstract boolean getPreloadEnabled();

    public abstract void setUseScaleStore(boolean enabled);

    public abstract boolean getUseScaleStore();

    public abstract void setPauseAudioEnabled(boolean enabled);

    public abstract boolean getPauseAudioEnabled();

    public abstract void setShrinksStandaloneImagesToFit(boolean flag);

    public abstract void setImageMaxWidth(int maxWidth);
    
	public abstract void setCollectMainAction(boolean enabled);

	public abstract boolean getCollectMainAction();
	
	protected abstract void setFeatureDatabasePathImpl(String path);
	
	public synchronized void setFeatureDatabasePath(String path) {
		setFeatureDatabasePathImpl(path);
	}
	
	protected abstract void setStatisticsInfoImpl(String longInfo, String shortInfo);
	
	/**
	 * Both strings are forwarded as given, with no null check at this level.
	 */
	public synchronized void setStatisticsInfo(String longInfo, String shortInfo) {
		setStatisticsInfoImpl(longInfo, shortInfo);
	}
	
	protected abstract void setMultiScaleEnableTextWrapImpl(boolean flag);
	
	public synchronized void setMultiScaleEnableTextWrap(boolean flag) {
		setMultiScaleEnableTextWrapImpl(flag);
	}
	
	protected abstract boolean getMultiScaleEnableTextWrapImpl();
	
	public synchronized boolean getMultiScaleEnableTextWrap() {
		return getMultiScaleEnableTextWrapImpl();
	}
	
	/**
	 * A null handler is ignored, so nothing is forwarded to any backend. Under engine 0 the
	 * handler is dropped, because only zeus receives one. This method is not synchronized on the
	 * class.
	 */
	public static void setCrashHandler(BCrashHandler ch) {
		if (null == ch) {
			return;
		}
		
		switch (BWebKitFactory.getCurEngine()) {
		case BWebKitFactory.ENGINE_ORIGINAL:
			break;
		case BWebKitFactory.ENGINE_ZEUS:
			WebSettingsGlobalZeus.setCrashHandler(ch);
			break;
		default:
			break;
		}
	}
	
    public synchronized static void setEnableSpdy(boolean flag) {
        // When cloud settings JS is in use and has already set SPDY, the caller's flag is dropped
        // and neither backend is touched. The value set by the JS stays in effect. This check
        // comes before the flag branch on purpose, so that branch cannot override it either.
        if (BWebKitFactory.getUsingCloudSettingsJs() && BWebKitFactory.getSpdyAlreadySetJs()) {
            return;
        }
        
    	if (mSetT5SDKSpdyEnabled) {
            // Only WebSettingsOrig needs the application context. The zeus call takes the flag
            // alone.
            WebSettingsOrig.setEnableSpdy(flag, BWebKitFactory.getContext());
        }

    	switch (BWebKitFactory.getCurEngine()) {
    	case BWebKitFactory.ENGINE_ORIGINAL:
    		WebSettingsOrig.setEnableSpdy(flag, BWebKitFactory.getContext());
    		break;
    	case BWebKitFactory.ENGINE_ZEUS:
    		WebSettingsGlobalZeus.setEnableSpdy(flag);
    		break;
    	default:
    	}
    }
    
    public synchronized static boolean getEnableSpdy() {
        
        // While the flag is set, the answer comes from WebSettingsOrig. setEnableSpdy writes there
        // as well, so a value set through this class is read back consistently.
        if (mSetT5SDKSpdyEnabled) {
            return WebSettingsOrig.getEnableSpdy();
        }
        
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return WebSettingsOrig.getEnableSpdy();
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.getEnableSpdy();
            default:
        }
        
        return false;
        
    }
    
    /**
     * Only zeus records this setting, and the flag is not consulted. Under engine 0 the value is
     * dropped, and getEnableEngineStat then reports false.
     */
    public synchronized static void setEnableEngineStat(boolean flag) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //web origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setEnableEngineStat(flag);
                break;
            default:
        }
    }
    
    
    public synchronized static boolean getEnableEngineStat() {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //web origin don't support
                return false;
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.getEnableEngineStat();
            default:
        }
        return false;
    }
    
    /**
     * Only zeus records this setting. Under engine 0 the value is dropped, and getEnableProxy
     * reports false.
     */
    public synchronized static void setEnableProxy(boolean flag) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //web origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setEnableProxy(flag);
                break;
            default:
        }
    }
    
    public synchronized static boolean getEnableProxy() {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //web origin don't support
                return false;
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.getEnableProxy();
            default:
        }
        return false;
    }
    
    /**
     * This is answered only by zeus and ignores the flag. The url is not inspected here, and
     * engine 0 or an unknown engine always yields false.
     */
    public synchronized static boolean shouldAccessNetworkOverSpdy(String url) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //web origin don't support
                return false;
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.shouldAccessNetworkOverSpdy(url);
            default:
        }
        return false;
    }
    
    public synchronized static void setRemoveAdLevel(BRemoveAdLevel level) {
        // Written to both backends under engine 1, matching getRemoveAdLevel, which reads
        // WebSettingsOrig while the flag is set.
        if (mSetT5SDKSpdyEnabled) {
            WebSettingsOrig.setRemoveAdLevel(level);
        }
        
    	switch (BWebKitFactory.getCurEngine()) {
        	case BWebKitFactory.ENGINE_ORIGINAL:
        		WebSettingsOrig.setRemoveAdLevel(level);
        		break;
        	case BWebKitFactory.ENGINE_ZEUS:
        		WebSettingsGlobalZeus.setRemoveAdLevel(level);
        		break;	
    	}
    }
    
    public synchronized static BRemoveAdLevel getRemoveAdLevel() {
        if (mSetT5SDKSpdyEnabled) {
            return WebSettingsOrig.getRemoveAdLevel();
        }
        
    	switch (BWebKitFactory.getCurEngine()) {
        	case BWebKitFactory.ENGINE_ORIGINAL:
        		return WebSettingsOrig.getRemoveAdLevel();
        	case BWebKitFactory.ENGINE_ZEUS:
        		return WebSettingsGlobalZeus.getRemoveAdLevel();	
    	}
    	// An unknown engine id reports DISABLE.
    	return BRemoveAdLevel.DISABLE;
    }
    
    /**
     * Unlike most of the static dispatchers, this one is not synchronized on the class.
     */
    public static void setCuid(String cuid) {
        if (mSetT5SDKSpdyEnabled) {
            WebSettingsOrig.setCuid(cuid);
        }
        
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                WebSettingsOrig.setCuid(cuid);
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setCuid(cuid);
                break;  
        }
        
    }
    
    /**
     * Only zeus stores the proxy info. Under engine 0 it is dropped, and getProxyInfo returns
     * null.
     */
    public static void setProxyInfo(String info) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setProxyInfo(info);
                break;  
        }
        
    }
    
    public static String getCuid() {
        if (mSetT5SDKSpdyEnabled) {
            return WebSettingsOrig.getCuid();
        }
        
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return WebSettingsOrig.getCuid();
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.getCuid();
        }
        
        // An unknown engine id yields an empty string, whereas getAppId and getPacUrl return null
        // in the same situation.
        return "";
    }
    
    /**
     * This method is private, so only code in this class can change the setting, even though the
     * getter below is public.
     */
    private static void setSendEngineUsageInfoEnabled(boolean status) {
        // The value is mirrored into WebSettingsOrig because getSendEngineUsageInfoEnabled reads
        // from there while the flag is set.
        if (mSetT5SDKSpdyEnabled) {
            WebSettingsOrig.setSendEngineUsageInfoEnabled(status);
        }
        
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                WebSettingsOrig.setSendEngineUsageInfoEnabled(status);
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setSendEngineUsageInfoEnabled(status);
                break;  
        }
    }
    
    public static boolean getSendEngineUsageInfoEnabled() {
        if (mSetT5SDKSpdyEnabled) {
            return WebSettingsOrig.getSendEngineUsageInfoEnabled();
        }
        
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return WebSettingsOrig.getSendEngineUsageInfoEnabled();
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.getSendEngineUsageInfoEnabled();
        }
        
        // An unknown engine id reports false.
        return false;
    }
    
    /**
     * Only zeus stores the PAC url. Under engine 0 it is dropped, and getPacUrl returns null.
     */
    public static void setPacUrl(String url) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setPacUrl(url);
                break;  
        }
    }
    
    public static String getPacUrl() {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                return null;
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.getPacUrl();
        }
        
        return null;
    }
    
    public static String getEngineStatUrl() {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                return null;
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.getEngineStatUrl();
        }
        return null;
    }

    /**
     * Only zeus stores this url. Under engine 0 it is dropped, and getEngineStatUrl returns null.
     */
    public static void setEngineStatUrl(String url) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setEngineStatUrl(url);
                break;  
        }
        
    }
    
    /**
     * Package-private, so it can only be set from inside com.baidu.webkit.sdk. Like setCuid, it is
     * mirrored into WebSettingsOrig while the flag is set.
     */
    static void setAppId(String appId) {
        if (mSetT5SDKSpdyEnabled) {
            WebSettingsOrig.setAppId(appId);
        }
        
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                WebSettingsOrig.setAppId(appId);
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setAppId(appId);
                break;    
        }
        
    }
    
    static String getAppId() {
        if (mSetT5SDKSpdyEnabled) {
            return WebSettingsOrig.getAppId();
        }
        
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return WebSettingsOrig.getAppId();
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.getAppId();
        }
        
        // An unknown engine id yields null.
        return null;
    }
    
    /**
     * Package-private reader for the value passed to setProxyInfo. It returns null under engine 0,
     * where setProxyInfo stores nothing.
     */
    static String getProxyInfo() {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                    return null;
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.getProxyInfo();
        }
        
        return null;
    }  
    
    /**
     * Night colors exist only under zeus. Every other engine id yields 0. Since 0 is also a valid
     * color value (fully transparent black), the result alone does not show whether zeus answered.
     */
    public static int backgroundNightColor() {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.backgroundNightColor();
        }
        
        return 0;
    }
    
    public static int imageNightColor() {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.imageNightColor();
        }
        
        return 0;
    }
    
    public static int textNightColor() {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.textNightColor();
        }
        
        return 0;
    }
    
    public static int linkTextNightColor() {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.linkTextNightColor();
        }
        
        return 0;
    }

    public static int bigPluginTextNightColor() {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.bigPluginTextNightColor();
        }
        
        return 0;
    }
    
    public static int borderNightColor() {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.borderNightColor();
        }
        
        return 0;
    }
    
    
    public static int visitedLinkNightColor() {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.visitedLinkNightColor();
        }
        
        return 0;
    }


    public static int defaultLinkTextNightColor() {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.defaultLinkTextNightColor();
        }
        
        return 0;
    }
    
    /**
     * set night background color
     * 
     * @param color
     */
    public static void setBackgroundNightColor(int color) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setBackgroundNightColor(color);
                break;
        }
    }
    
    public static void setImageNightColor(int color) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setImageNightColor(color);
                break;  
        }
    }
    
    public static void setTextNightColor(int color) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setTextNightColor(color);
                break;  
        }
    }

    public static void setBigPluginTextNightColor(int color) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setBigPluginTextNightColor(color);
                break;  
        }
    }

    /**
     * The flag changes only under engine 1. Under engine 0, or any unknown engine id, the call is
     * ignored and the flag keeps whatever value it had. This method is private, so only code in
     * this class can switch the flag.
     */
    private static void setT5SDKSpdyEnabled(boolean flag) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
                
            case BWebKitFactory.ENGINE_ZEUS:
            {
                Log.d(LOG_TAG, "setT5SDKSpdyEnabled " + flag);
                // The cached flag is updated before zeus is told, so the static dispatchers here
                // switch to WebSettingsOrig as soon as zeus is informed.
                mSetT5SDKSpdyEnabled = flag;
                WebSettingsGlobalZeus.setT5SDKSpdyEnabled(flag);
                break;                
            }
        }
    }
    
    /**
     * This returns the cached flag and does not ask zeus, so it reflects only what
     * setT5SDKSpdyEnabled last stored under engine 1.
     */
    public synchronized static boolean getT5SDKSpdyEnabled() {
        return mSetT5SDKSpdyEnabled;
    }
    

    public static void setLinkTextNightColor(int color) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setLinkTextNightColor(color);
                break;  
        }
    }

    public static void setBorderNightColor(int color) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setBorderNightColor(color);
                break;  
        }
    }
    
    public static void setVisitedLinkNightColor(int color) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setVisitedLinkNightColor(color);
                break;  
        }
    }
    
    

    public static void setDefaultLinkTextNightColor(int color) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.setDefaultLinkTextNightColor(color);
                break;  
        }
    }

    public synchronized void setWorkersEnabled(boolean flag) {
    	setWorkersEnabledImpl(flag);
    }
    
    public synchronized void setXSSAuditorEnabled(boolean flag) {
    	setXSSAuditorEnabledImpl(flag);
    }

    /**
     * Only zeus has an inspector, so under engine 0 this call does nothing.
     */
    public static void changeInspectorStatus(boolean enable) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                //webkit origin don't support
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                WebSettingsGlobalZeus.changeInspectorStatus(enable);
                break;
        }

    }
    
    
    /**
     * Returns 0 under engine 0 and for any unknown engine id, so 0 covers both "no support" and
     * "not zeus".
     */
    public static int getInspectorKernelSupport(){
        
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return 0;
            case BWebKitFactory.ENGINE_ZEUS:
                return WebSettingsGlobalZeus.getInspectorKernelSupport();
                
        }
        
        return 0;
    }
}
