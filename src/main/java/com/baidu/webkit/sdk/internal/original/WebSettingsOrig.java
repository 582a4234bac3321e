package com.baidu.webkit.sdk.internal.original;

import android.annotation.TargetApi;
import android.content.Context;
import android.webkit.WebSettings;

import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.internal.IntegerMappingDatas;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.VersionUtils;
import com.baidu.webkit.sdk.internal.wormholeSDK.Http2Wormhole;

/**
 * Adapter that exposes the platform android.webkit.WebSettings through the generic BWebSettings
 * API. The nested converters translate generic enums and codes in both directions. Calls newer
 * than the running API level are gated on VersionUtils.getCurrentVersion, reported through
 * reportMethodNotSupport, and answered with a fixed fallback. Many engine-specific options have no
 * platform counterpart and are accepted without effect.
 */
public class WebSettingsOrig extends BWebSettings{
    private static final String LOG_TAG = "WebSettingsOrig";
    /**
     * Every delegating method dereferences this field. A null passed to the constructor or to
     * setWebKitObj shows up as a NullPointerException on the first such call, not at construction.
     */
    private WebSettings mWebKitObj;

    /**
     * Code of the cacheMode.
     */
    private static IntegerMappingDatas sMappingDatas
            = new IntegerMappingDatas();

    /**
     * Construction also fills the shared cache-mode table the first time an instance is created.
     */
    public WebSettingsOrig(WebSettings webKitObj){
        this.mWebKitObj = webKitObj;
        // The cache-mode table is static and is filled only on the first construction. Later
        // instances and setWebKitObj reuse it. The flag is declared with the other statics at the
        // end of the class.
        if(!sDataLoaded){
            createCacheModeCodeMaps();
            sDataLoaded = true;
        }
    }

    /**
     * Generic and platform cache-mode codes are the same numbers, -1 through 3. Both conversion
     * directions therefore return these five codes unchanged.
     */
    private void createCacheModeCodeMaps() {
        // cache mode codes are identical on both sides
        sMappingDatas.addMapping(LOAD_DEFAULT, WebSettings.LOAD_DEFAULT);
        sMappingDatas.addMapping(LOAD_NORMAL, WebSettings.LOAD_NORMAL);
        sMappingDatas.addMapping(LOAD_CACHE_ELSE_NETWORK, WebSettings.LOAD_CACHE_ELSE_NETWORK);
        sMappingDatas.addMapping(LOAD_NO_CACHE, WebSettings.LOAD_NO_CACHE);
        sMappingDatas.addMapping(LOAD_CACHE_ONLY, WebSettings.LOAD_CACHE_ONLY);
    }

    /**
     * Swaps the wrapped platform settings object in place. Static state, including the cache-mode
     * table, is unaffected.
     */
    void setWebKitObj(WebSettings webKitObj) {
        mWebKitObj = webKitObj;
    }

    /**
     * 获取缓存模式
     * @return 缓存模式
     */
    @Override
    public int getCacheMode() {
        int ret = mWebKitObj.getCacheMode();
        // Converts the platform code into the generic code space. With the identity table, a value
        // from -1 to 3 passes through as is.
        return sMappingDatas.convertToGenericData(ret, LOAD_DEFAULT);
    }

    /**
     * 通过调用该方法可获得系统默认的缩放级别
     * @return 缩放级别
     */
    @Override
    public BZoomDensity getDefaultZoom() {
        WebSettings.ZoomDensity ret = mWebKitObj.getDefaultZoom();
        return ZoomDensityOrig.toGeneric(ret);
    }
    /**
     * An enum with no constants cannot be instantiated. It serves here only as a holder for the
     * static converters.
     */
    enum ZoomDensityOrig {;
        static BZoomDensity toGeneric(WebSettings.ZoomDensity v){
            if(v == WebSettings.ZoomDensity.FAR){
                return BZoomDensity.FAR;
            } else if(v == WebSettings.ZoomDensity.MEDIUM){
                return BZoomDensity.MEDIUM;
            } else if(v == WebSettings.ZoomDensity.CLOSE){
                return BZoomDensity.CLOSE;
            } else {
                // Null or any unmatched value maps to MEDIUM, so callers always get a non-null
                // result.
                return BZoomDensity.MEDIUM;
            }
        }
        static WebSettings.ZoomDensity toOriginal(BZoomDensity v){
            if(v == BZoomDensity.FAR){
                return WebSettings.ZoomDensity.FAR;
            } else if(v == BZoomDensity.MEDIUM){
                return  WebSettings.ZoomDensity.MEDIUM;
            } else if(v == BZoomDensity.CLOSE){
                return WebSettings.ZoomDensity.CLOSE;
            } else{
                // Null also maps to MEDIUM, so setDefaultZoom never passes null to the platform.
                return WebSettings.ZoomDensity.MEDIUM;
            }
        }
    }

    /**
     * 获取布局算法.
     * @return 布局算法
     */
    @Override
    protected BLayoutAlgorithm getLayoutAlgorithmImpl() {
        WebSettings.LayoutAlgorithm ret = mWebKitObj.getLayoutAlgorithm();
        return LayoutAlgorithmOrig.toGeneric(ret);
    }
    enum LayoutAlgorithmOrig {;
        static BLayoutAlgorithm toGeneric(WebSettings.LayoutAlgorithm v) {
            if(v == WebSettings.LayoutAlgorithm.NORMAL) {
                return BLayoutAlgorithm.NORMAL;
            } else if (v == WebSettings.LayoutAlgorithm.SINGLE_COLUMN){
                return BLayoutAlgorithm.SINGLE_COLUMN;
            }else if (v == WebSettings.LayoutAlgorithm.NARROW_COLUMNS){
                return BLayoutAlgorithm.NARROW_COLUMNS;
            }
            // Null or an unmatched value falls through to NORMAL, and toOriginal below does the
            // same.
            return BLayoutAlgorithm.NORMAL;
        }

        static WebSettings.LayoutAlgorithm toOriginal(BLayoutAlgorithm v) {
            if (v == BLayoutAlgorithm.NORMAL) {
                return WebSettings.LayoutAlgorithm.NORMAL;
            } else if (v == BLayoutAlgorithm.SINGLE_COLUMN) {
                return WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
            } else if(v == BLayoutAlgorithm.NARROW_COLUMNS){
                return WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
            }
            return WebSettings.LayoutAlgorithm.NORMAL;
        }
    }

    /**
     * 获取插件设置. 
     * @return 插件设置
     */
    @Override
    protected BPluginState getPluginStateImpl() {
        // getPluginState exists from API 8. Below that level the call is reported as unsupported
        // and OFF is returned.
        if(VersionUtils.getCurrentVersion() >= 8){
            WebSettings.PluginState ret = mWebKitObj.getPluginState();
            return PluginStateOrig.toGeneric(ret);
        }else{
            VersionUtils.reportMethodNotSupport();
        }
        // Reached only on the pre-API-8 path, because the supported path returns inside the
        // branch.
        return BPluginState.OFF;
    }
    enum PluginStateOrig{;
        static BPluginState toGeneric(WebSettings.PluginState p){
           if(p == WebSettings.PluginState.ON) {
              return BPluginState.ON;
           } else if(p == WebSettings.PluginState.ON_DEMAND){
              return BPluginState.ON_DEMAND;
           }else if(p == WebSettings.PluginState.OFF){
              return BPluginState.OFF;
           }
           // Null or an unmatched value defaults to ON_DEMAND. This differs from the OFF that
           // getPluginStateImpl returns below API 8.
           return BPluginState.ON_DEMAND;
        }
        static WebSettings.PluginState toOriginal(BPluginState p){
            if (p == BWebSettings.BPluginState.ON) {
                return WebSettings.PluginState.ON;
            } else if (p == BWebSettings.BPluginState.ON_DEMAND) {
                return WebSettings.PluginState.ON_DEMAND;
            } else if (p == BWebSettings.BPluginState.OFF) {
                return WebSettings.PluginState.OFF;
            }
            // Null maps to ON_DEMAND here, not OFF.
            return WebSettings.PluginState.ON_DEMAND;
        }
    }

    /**
     * 获取字体尺寸. 
     * @return 字体尺寸
     */
    @Override
    protected BTextSize getTextSizeImpl() {
        WebSettings.TextSize ret = mWebKitObj.getTextSize();
        return TextSizeOrig.toGeneric(ret);
    }
    enum TextSizeOrig {;
        static BTextSize toGeneric(WebSettings.TextSize v) {
            if (v == WebSettings.TextSize.SMALLEST) {
                return BTextSize.SMALLEST;
            } else if (v == WebSettings.TextSize.SMALLER) {
                return BTextSize.SMALLER;
            } else if (v == WebSettings.TextSize.NORMAL) {
                return BTextSize.NORMAL;
            } else if (v == WebSettings.TextSize.LARGER) {
                return BTextSize.LARGER;
            } else if (v == WebSettings.TextSize.LARGEST){
                return BTextSize.LARGEST;
            } else {
                return BTextSize.NORMAL;
            }
        }

        static WebSettings.TextSize toOriginal(BTextSize v) {
            if (v == BTextSize.SMALLEST) {
                return WebSettings.TextSize.SMALLEST;
            } else if (v == BTextSize.SMALLER) {
                return WebSettings.TextSize.SMALLER;
            } else if (v == BTextSize.NORMAL) {
                return WebSettings.TextSize.NORMAL;
            } else if (v == BTextSize.LARGER || v == BTextSize.LARGERLITTLE) {
                return WebSettings.TextSize.LARGER;
            } else if (v == BTextSize.LARGERMORE || v == BTextSize.LARGEST) {
                return WebSettings.TextSize.LARGEST;
            } else {
                return WebSettings.TextSize.NORMAL;
            }
        }
    }

    /**
     * 设置缓存模式
     * @param mode 缓存模式
     * @see com.baidu.webkit.sdk.BWebSettings#LOAD_CACHE_ELSE_NETWORK  
     *         com.baidu.webkit.sdk.BWebSettings#LOAD_NO_CACHE 
     *         com.baidu.webkit.sdk.BWebSettings#LOAD_CACHE_ONLY
     */
    @Override
    public void setCacheMode(int mode) {
        // Uses the same table in the other direction, so a generic code from -1 to 3 reaches
        // setCacheMode unchanged.
        int ret = sMappingDatas.convertToWebkitData(mode, WebSettings.LOAD_DEFAULT);
        mWebKitObj.setCacheMode(ret);
    }

    /**
     * 设置默认缩放级别
     * @param zoom 缩放级别
     * @see com.baidu.webkit.sdk.BWebSettings#setSupportZoom(boolean)
     */
    @Override
    public void setDefaultZoom(BZoomDensity zoom) {
        WebSettings.ZoomDensity ret = ZoomDensityOrig.toOriginal(zoom);
        mWebKitObj.setDefaultZoom(ret);
    }

    /**
     * 设置布局算法
     * @param l 布局算法
     */
    @Override
    protected void setLayoutAlgorithmImpl(BLayoutAlgorithm l) {
        WebSettings.LayoutAlgorithm ret = LayoutAlgorithmOrig.toOriginal(l);
        mWebKitObj.setLayoutAlgorithm(ret);
    }

    /**
     * 设置插件
     * @param p 插件状态
     */
    @Override
    protected void setPluginStateImpl(BPluginState p) {
        // Below API 8 the request is only reported. Nothing is stored, so a later get still
        // returns OFF.
        if(VersionUtils.getCurrentVersion() >= 8){
            WebSettings.PluginState ret = PluginStateOrig.toOriginal(p);
            mWebKitObj.setPluginState(ret);
        }else{
            VersionUtils.reportMethodNotSupport();
        }

    }

    /**
     * 设置 webcore线程优先级
     * @param priority 优先级
     */
    @Override
    protected void setRenderPriorityImpl(BRenderPriority priority) {
        // A null priority is sent as NORMAL through the converter's fallback.
        WebSettings.RenderPriority ret = RenderPriorityOrig.toOriginal(priority);
        mWebKitObj.setRenderPriority(ret);
    }
    enum RenderPriorityOrig {;
        static BRenderPriority toGeneric(WebSettings.RenderPriority p){
            if(p == WebSettings.RenderPriority.NORMAL) {
                return BRenderPriority.NORMAL;
            } else if(p == WebSettings.RenderPriority.HIGH){
                return BRenderPriority.HIGH;
            }else if(p == WebSettings.RenderPriority.LOW){
                return BRenderPriority.LOW;
            }
            return BRenderPriority.NORMAL;
        }
        static WebSettings.RenderPriority toOriginal(BRenderPriority p){
            if (p == BRenderPriority.NORMAL) {
                return WebSettings.RenderPriority.NORMAL;
            } else if (p == BRenderPriority.HIGH) {
                return WebSettings.RenderPriority.HIGH;
            } else if (p == BRenderPriority.LOW) {
                return WebSettings.RenderPriority.LOW;
            }
            return WebSettings.RenderPriority.NORMAL;
        }
    }

    /**
     * 设置字体尺寸
     * @param t 字体尺寸
     * @see com.baidu.webkit.sdk.BWebSettings#setTextZoom(int)
     */
    @Override
    protected void setTextSizeImpl(BTextSize t) {
        WebSettings.TextSize ret = TextSizeOrig.toOriginal(t);
        //系统API @API Level 14
        if (VersionUtils.getCurrentVersion() >= 14) {
            // From API 14 the chosen TextSize is applied as a percentage. The int field "value"
            // declared on the platform enum constant is read by reflection and passed to
            // setTextZoom, so this path and setTextZoomImpl drive the same setting. The last
            // argument, 100, is the same figure getTextZoomImpl reports before API 14.
            mWebKitObj.setTextZoom(
                ReflectUtils.getDeclaredFieldInt(WebSettings.TextSize.class, ret, "value", 100));
        } else {
            mWebKitObj.setTextSize(ret);
        }
    }

    /**
     * 启用移动端页面平滑过渡功能
     * 
     * @return 是否启用平滑过渡，启用返回true；否则返回false
     */
    @Override
    public boolean enableSmoothTransitionImpl() {
        // enableSmoothTransition exists from API 11. Below that level the call is reported and
        // false is returned.
        if (VersionUtils.getCurrentVersion() >= 11) {
            return mWebKitObj.enableSmoothTransition();
        } else {
            VersionUtils.reportMethodNotSupport();
            return false;
        }
    }

    /**
     * Returns whether this WebView can load content from the "content://" URL
     * scheme.
     */
    @Override
    protected boolean getAllowContentAccessImpl() {
        // Uses the same API 11 gate as setAllowContentAccessImpl. Below it, false is returned
        // whatever was requested earlier.
        if (VersionUtils.getCurrentVersion() >= 11) {
            return mWebKitObj.getAllowContentAccess();
        } else {
            VersionUtils.reportMethodNotSupport();
            return false;
        }
    }

    /**
     * Returns true if this WebView supports file access
     */
    @Override
    public boolean getAllowFileAccess() {
        return mWebKitObj.getAllowFileAccess();
    }

    /**
     * Returns true if JavaScript running in the context of a file scheme URL
     * should be allowed to access content from other file scheme URLs.
     */
    @Override
    @TargetApi(16)
    protected boolean getAllowFileAccessFromFileURLsImpl() {
        // @TargetApi(16) only silences lint. This runtime check is what keeps older devices from
        // calling the method.
        if (VersionUtils.getCurrentVersion() >= 16) {
            return mWebKitObj.getAllowFileAccessFromFileURLs();
        } else {
            VersionUtils.reportMethodNotSupport();
        }
        return false;
    }

    /**
     * Returns true if JavaScript running in the context of a file scheme URL
     * should be allowed to access content from any origin.
     */
    @Override
    @TargetApi(16)
    protected boolean getAllowUniversalAccessFromFileURLsImpl() {
        if (VersionUtils.getCurrentVersion() >= 16) {
            return mWebKitObj.getAllowUniversalAccessFromFileURLs();
        } else {
            VersionUtils.reportMethodNotSupport();
        }
        return false;
    }

    /**
     * 获取block network image的策略
     * 
     * @return true表示不从网络获取图片
     */
    @Override
    protected boolean getBlockNetworkImageImpl() {
        return mWebKitObj.getBlockNetworkImage();
    }

    /**
     * 获取是否阻止网络访问
     * 
     * @return boolean true 阻止 false 不阻止
     */
    @Override
    protected boolean getBlockNetworkLoadsImpl() {

        return mWebKitObj.getBlockNetworkLoads();
    }

    /**
     * 获取是否使用控件左下角类似谷歌地图那种放大缩小的按钮
     * @return boolean true 使用 false 不使用
     */
    @Override
    public boolean getBuiltInZoomControls() {
        return mWebKitObj.getBuiltInZoomControls();
    }

    /**
     * Gets the WebView's Cursive font family name.
     * 
     * @return Cursive字体名字
     */
    @Override
    protected String getCursiveFontFamilyImpl() {
        return mWebKitObj.getCursiveFontFamily();
    }

    /**
     * 查询是否数据库支持
     * @return boolean true支持 false 不支持
     */
    @Override
    protected boolean getDatabaseEnabledImpl() {
        return mWebKitObj.getDatabaseEnabled();
    }

    /**
     * 获取数据库文件路径
     * @return 数据库文件路径
     */
    @Override
    protected String getDatabasePathImpl() {
        return mWebKitObj.getDatabasePath();
    }

    /**
     * Gets the default fixed font size.
     * 
     * @return 默认的fixed字体大小
     */
    @Override
    protected int getDefaultFixedFontSizeImpl() {
        return mWebKitObj.getDefaultFixedFontSize();
    }

    /**
     * 获取默认字体大小.
     * @return 字体大小
     */
    @Override
    protected int getDefaultFontSizeImpl() {
        return mWebKitObj.getDefaultFontSize();
    }

    /**
     * Gets the default text encoding name.
     * 
     * @return 默认的文字编码名字
     */
    @Override
    protected String getDefaultTextEncodingNameImpl() {
        return mWebKitObj.getDefaultTextEncodingName();
    }

    /**
     * 设置可保存任意视图的最大缓存个数，缓存的视图曾在窗口中显示过
     * 
     * @param size 要设置的最大缓存个数
     */
    @Override
    protected void setPageCacheCapacityImpl(int size) {
        // Looked up by name through reflection on the wrapped object's runtime class, with no
        // API-level gate. The size is boxed into the argument array.
        ReflectUtils.invokeDeclared(mWebKitObj.getClass(), mWebKitObj, "setPageCacheCapacity",
            new Class[] {int.class}, new Object[] {size}); 
    }

    /**
     * Gets whether the zoom controls are displayed on the screen or not.
     * @return 返回true是显示缩放控制 false 是不显示
     */
    @Override
    protected boolean getDisplayZoomControlsImpl() {
        if (VersionUtils.getCurrentVersion() >= 11 ) { //系统API
            return mWebKitObj.getDisplayZoomControls();
        } else {
            VersionUtils.reportMethodNotSupport();
            return false;
        }
    }

    /**
     * 查询是否Dom存储
     * @return boolean true支持 false 不支持
     */
    @Override
    protected boolean getDomStorageEnabledImpl() {
        return mWebKitObj.getDomStorageEnabled();
    }

    /**
     * Gets the WebView's fantasy font family name.
     * @return Gets the WebView's fantasy font family name.
     */
    @Override
    protected String getFantasyFontFamilyImpl() {
        return mWebKitObj.getFantasyFontFamily();
    }

    /**
     * Gets the WebView's fixed font family name.
     * @return 固定字体的family名称
     */
    @Override
    protected String getFixedFontFamilyImpl() {
        return mWebKitObj.getFixedFontFamily();
    }

    /**
     * 获取JavaScriptCanOpenWindowsAutomatically 的值
     * @return boolean true 表示允许
     */
    @Override
    protected boolean getJavaScriptCanOpenWindowsAutomaticallyImpl() {
        return mWebKitObj.getJavaScriptCanOpenWindowsAutomatically();
    }

    /**
     * 获取javascript支持属性
     * @return 是否支持javascript
     */
    @Override
    protected boolean getJavaScriptEnabledImpl() {
        return mWebKitObj.getJavaScriptEnabled();
    }

    /**
     * Get the state of the light touch navigation. See
     * {@link #setLightTouchEnabled} for more details.
     *
     * @return true if light touches are enabled
     */
    @Override
    public boolean getLightTouchEnabled() {
        return mWebKitObj.getLightTouchEnabled();
    }

    /**
     * Gets whether the WebView loads pages in overview mode.
     */
    @Override
    public boolean getLoadWithOverviewMode() {
        return mWebKitObj.getLoadWithOverviewMode();
    }

    /**
     * 获取是否自动加载图片
     * @return 是否自动加载图片
     */
    @Override
    protected boolean getLoadsImagesAutomaticallyImpl() {
        return mWebKitObj.getLoadsImagesAutomatically();
    }

    /**
     * 获取最小字体大小
     * @return 最小字体大小
     */
    @Override
    protected int getMinimumFontSizeImpl() {
        return mWebKitObj.getMinimumFontSize();
    }

    /**
     * 返回满足web标准的最小字体大小
     */
    @Override
    protected int getMinimumLogicalFontSizeImpl() {
        return mWebKitObj.getMinimumLogicalFontSize();
    }

    /**
     * @deprecated This method is WebKit specific and is only intended for Browser use.
     */
    @Override
    public boolean getNavDump() {
        return ReflectUtils.invokeWithResult(
                WebSettings.class, mWebKitObj, "getNavDump", null, null, false);
    }

    /**
     * 获得插件的启用属性
     */
    @Override
    protected boolean getPluginsEnabledImpl() {
        return mWebKitObj.getPluginsEnabled();
    }

    /**
     * 获取插件路径
     * @return String 插件路径
     */
    @Override
    protected String getPluginsPathImpl() {
        return mWebKitObj.getPluginsPath();
    }

    /**
     * Gets the WebView's SansSerif font family name.
     * @return SansSerif字体名字
     */
    @Override
    protected String getSansSerifFontFamilyImpl() {
        return mWebKitObj.getSansSerifFontFamily();
    }

    /**
     * 获取是否保存form数据
     */
    @Override
    public boolean getSaveFormData() {
        return mWebKitObj.getSaveFormData();
    }

    /**
     * @deprecated Saving passwords in WebView will not be supported in future
     * versions.
     */
    @Override
    public boolean getSavePassword() {
        return mWebKitObj.getSavePassword();
    }

    /**
     * Gets the WebView's Serif font family name.
     * @return Serif字体名字
     */
    @Override
    protected String getSerifFontFamilyImpl() {
        return mWebKitObj.getSerifFontFamily();
    }

    /**
     * Gets the WebView's standard font family name.
     * @return 标准字体名字
     */
    @Override
    protected String getStandardFontFamilyImpl() {
        return mWebKitObj.getStandardFontFamily();
    }

    /**
     * Returns the text zoom of the page in percent.
     * @return 网页的缩放百分比
     */
    @Override
    protected int getTextZoomImpl() {
        if (VersionUtils.getCurrentVersion() >= 14) { //系统API
            return mWebKitObj.getTextZoom();
        } else {
            VersionUtils.reportMethodNotSupport();
            // Before API 14 this always reports 100, even after setTextZoomImpl has picked a
            // non-NORMAL TextSize.
            return 100;
        }
    }

    /**
     * Returns the state of double-tree settings.
     */
    @Override
    protected boolean getUseDoubleTreeImpl() {
        return ReflectUtils.invokeWithResult(
                WebSettings.class, mWebKitObj, "getUseDoubleTree", null, null, false);
    }

    /**
     * Whether the WebView uses its background for over scroll background.
     * Only available on API level 9 to 16.
     * @return true 是使用WebView的背景  false 使用内部背景
     */
    @Override
    protected boolean getUseWebViewBackgroundForOverscrollBackgroundImpl() {
        // The window is inclusive at both ends: only API 9 through 16 take the first branch.
        if (VersionUtils.getCurrentVersion() >= 9 && VersionUtils.getCurrentVersion() <= 16) {
            return ReflectUtils.invokeWithResult(
                    WebSettings.class, mWebKitObj, "getUseWebViewBackgroundForOverscrollBackground",
                    null, null, false);
        } else {
            VersionUtils.reportMethodNotSupport();
            return false;
        }
    }

    /**
     * Gets whether the WebView supports the "viewport" HTML meta tag or will
     * use a wide viewport.
     * 
     * @return true 是使用宽视口
     */
    @Override
    protected boolean getUseWideViewPortImpl() {
        return mWebKitObj.getUseWideViewPort();
    }

    /**
     * @Deprecated - Please use <code>getUserAgentString()</code> instead.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected int getUserAgentImpl() {
        return ReflectUtils.invokeWithResult(
                WebSettings.class, mWebKitObj, "getUserAgent", null, null, -1);
    }

    /**
     * Returns the string used for the User-Agent header in the HTTP request.
     */
    @Override
    protected String getUserAgentStringImpl() {
        return mWebKitObj.getUserAgentString();
    }

    /**
     * 设置是否可是内容访问
     * @param allow 可以访问
     */
    @Override
    protected void setAllowContentAccessImpl(boolean allow) {
        // Below API 11 the request is only reported and then dropped.
        if (VersionUtils.getCurrentVersion() >= 11) {
            mWebKitObj.setAllowContentAccess(allow);
        } else {
            VersionUtils.reportMethodNotSupport();
        }
    }

    /**
     * Sets whether this WebView should enable support for the "file://"
     * scheme.
     * 
     * @param allow 支持设置为true
     */
    @Override
    public void setAllowFileAccess(boolean allow) {
        mWebKitObj.setAllowFileAccess(allow);
    }

    /**
     * Sets whether JavaScript running in the context of a file scheme URL
     * should be allowed to access content from other file scheme URLs.
     * 
     * @param flag 是否可以访问
     */
    @Override
    @TargetApi(16)
    protected void setAllowFileAccessFromFileURLsImpl(boolean flag) {
        if (VersionUtils.getCurrentVersion() >= 16) {
            mWebKitObj.setAllowFileAccessFromFileURLs(flag);
        } else {
            VersionUtils.reportMethodNotSupport();
        }
    }

    /**
     * Sets whether JavaScript running in the context of a file scheme URL
     * should be allowed to access content from any origin.
     * 
     * @param flag 是否可以访问内容
     */
    @Override
    @TargetApi(16)
    protected void setAllowUniversalAccessFromFileURLsImpl(boolean flag) {
        if (VersionUtils.getCurrentVersion() >= 16) {
            mWebKitObj.setAllowUniversalAccessFromFileURLs(flag);
        } else {
            VersionUtils.reportMethodNotSupport();
        }
    }

    /**
     * Sets whether the application caches content using the Application Cache
     * API.
     * 
     * @param flag 支持Application Cache API
     */
    @Override
    protected void setAppCacheEnabledImpl(boolean flag) {
        mWebKitObj.setAppCacheEnabled(flag);
    }

    /**
     * 设置隐私浏览模式, 该方法暂不支持.
     * 
     * @param flag 是否启用隐私浏览
     */
    @Override
    protected void setPrivateBrowsingEnabledImpl(boolean flag) {

    }

    /**
     * 设置缓存最大的case
     * 
     * @param appCacheMaxSize 缓存最大的case
     */
    @Override
    protected void setAppCacheMaxSizeImpl(long appCacheMaxSize) {
        mWebKitObj.setAppCacheMaxSize(appCacheMaxSize);
    }

    /**
     * 设置应用程序的缓存路径
     * 
     * @param appCachePath 缓存路径
     */
    @Override
    protected void setAppCachePathImpl(String appCachePath) {
        mWebKitObj.setAppCachePath(appCachePath);
    }

    /**
     * 设置block network image 策略.
     * 
     * @param flag 设为true表示不从网络获取图片
     */
    @Override
    protected void setBlockNetworkImageImpl(boolean flag) {
        mWebKitObj.setBlockNetworkImage(flag);
    }

    /**
     * 设置是否阻塞网络访问
     * 
     * @param flag 设置为true表示BlockNetworkLoads属性生效
     */
    @Override
    protected void setBlockNetworkLoadsImpl(boolean flag) {

        mWebKitObj.setBlockNetworkLoads(flag);
    }

    /**
     * 设置显示缩放控制
     * 
     * @param enabled 启用
     */
    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        mWebKitObj.setBuiltInZoomControls(enabled);
    }

    /**
     * Sets the WebView's Cursive font family name.
     * 
     * @param font Cursive字体名字
     */
    @Override
    protected void setCursiveFontFamilyImpl(String font) {

        mWebKitObj.setCursiveFontFamily(font);
    }

    /**
     * 设置数据库是否可用
     * @param flag 设置为true表示数据库可以使用
     */
    @Override
    protected void setDatabaseEnabledImpl(boolean flag) {
        mWebKitObj.setDatabaseEnabled(flag);
    }

    /**
     * 设置数据库文件路径
     * 
     * @param databasePath 数据库文件路径
     */
    @Override
    protected void setDatabasePathImpl(String databasePath) {
        mWebKitObj.setDatabasePath(databasePath);
    }

    /**
     * Sets the default fixed font size.
     * 
     * @param size 设置默认的fixed字体大小
     */
    @Override
    protected void setDefaultFixedFontSizeImpl(int size) {

        mWebKitObj.setDefaultFixedFontSize(size);
    }

    /**
     * 设置网页默认字体大小
     * 
     * @param size 默认字体大小
     */
    @Override
    protected void setDefaultFontSizeImpl(int size) {
        mWebKitObj.setDefaultFontSize(size);
    }

    /**
     * 设置WebView的默认文本编码名称
     * 
     * @param encoding 默认文本编码名称
     */
    @Override
    protected void setDefaultTextEncodingNameImpl(String encoding) {
        mWebKitObj.setDefaultTextEncodingName(encoding);
    }

    /**
     * Sets whether the zoom controls are displayed on the screen or not.
     * 
     * @param enabled 设置true显示缩放控制
     */
    @Override
    protected void setDisplayZoomControlsImpl(boolean enabled) {
        if (VersionUtils.getCurrentVersion() >= 11) { //系统API
            mWebKitObj.setDisplayZoomControls(enabled);
        } else {
            VersionUtils.reportMethodNotSupport();
        }
    }

    /**
     * Sets whether Dom Storage backend is enabled.
     * 
     * @param flag 设置为true 支持
     */
    @Override
    protected void setDomStorageEnabledImpl(boolean flag) {
        mWebKitObj.setDomStorageEnabled(flag);
    }

    /**
     * 
     * Sets whether enable smoothed transition
     * 
     * @param enable 是否启用平滑过渡
     * 
     */
    @Override
    protected void setEnableSmoothTransitionImpl(boolean enable) {
        if (VersionUtils.getCurrentVersion() >= 11) {
            mWebKitObj.setEnableSmoothTransition(enable);
        } else {
            VersionUtils.reportMethodNotSupport();
        }
    }

    /**
     * Sets the WebView's fantasy font family name.
     * 
     * @param font Fantasy字体名字
     */
    @Override
    protected void setFantasyFontFamilyImpl(String font) {

        mWebKitObj.setFantasyFontFamily(font);
    }

    /**
     * Sets the WebView's fixed font family name.
     * 
     * @param font 固定字体的family 名称
     */
    @Override
    protected void setFixedFontFamilyImpl(String font) {
        mWebKitObj.setFixedFontFamily(font);
    }

    /**
     * 设置地理位置database的路径值
     * 
     * @param databasePath 数据库文件路径
     */
    @Override
    protected void setGeolocationDatabasePathImpl(String databasePath) {
        mWebKitObj.setGeolocationDatabasePath(databasePath);
    }

    /**
     * 设置是否允许地理位置
     * @param flag 设为true表示允许location
     */
    @Override
    protected void setGeolocationEnabledImpl(boolean flag) {
        mWebKitObj.setGeolocationEnabled(flag);
    }

    /**
     * 设置JavaScriptCanOpenWindowsAutomatically 的值
     * @param flag 设置为true 表示允许
     */
    @Override
    protected void setJavaScriptCanOpenWindowsAutomaticallyImpl(boolean flag) {
        mWebKitObj.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    /**
     * 设置javascript支持
     * @param flag 设置是否支持javascript
     */
    @Override
    protected void setJavaScriptEnabledImpl(boolean flag) {
        mWebKitObj.setJavaScriptEnabled(flag);
    }

    /**
     * Set the state of the light touch navigation.
     *
     * @param enabled light touches are enabled
     */
    @Override
    public void setLightTouchEnabled(boolean enabled) {
        mWebKitObj.setLightTouchEnabled(enabled);
    }

    /**
     * Sets whether the WebView loads pages in overview mode, that is, zooms out
     * the content to fit on screen by width. This setting is taken into account
     * when the content width is greater than the width of the WebView control,
     * for example, when {@link #getUseWideViewPort} is enabled.
     */
    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        mWebKitObj.setLoadWithOverviewMode(overview);
    }

    /**
     * 设置是否自动加载图片
     * 
     * @param flag 设置为true 自动加载图片
     */
    @Override
    protected void setLoadsImagesAutomaticallyImpl(boolean flag) {
        mWebKitObj.setLoadsImagesAutomatically(flag);
    }

    /**
     * 设置支持的图片
     * @param flag 设置是否支持
     */
    @Override
    protected void setImagesEnabledImpl(boolean flag) {
        // Accepted and ignored. In this class, image loading is controlled only through
        // setLoadsImagesAutomaticallyImpl and setBlockNetworkImageImpl.
        return;
    }

    /**
     * 设置最小字体大小
     * @param size 最小字体大小
     */
    @Override
    protected void setMinimumFontSizeImpl(int size) {
        mWebKitObj.setMinimumFontSize(size);
    }

    /**
     * 设置满足Web标准的最小字体大小
     * 
     * @param size 最小字体大小
     */
    @Override
    protected void setMinimumLogicalFontSizeImpl(int size) {
        mWebKitObj.setMinimumLogicalFontSize(size);
    }

    /**
     * @deprecated This method is WebKit specific and is only intended for Browser use.
     */
    @Override
    public void setNavDump(boolean enabled){
        ReflectUtils.invoke(WebSettings.class, mWebKitObj, "setNavDump",
            new Class[] {boolean.class}, new Object[] {enabled});
    }

    /**
     * 设置init时focus节点是否设置Focus
     * @param flag 设置为true的时候会自动设置focus
     */
    @Override
    public void setNeedInitialFocus(boolean flag) {
        mWebKitObj.setNeedInitialFocus(flag);
    }

    /**
     * 设置插件的启用属性
     */
    @Override
    protected void setPluginsEnabledImpl(boolean flag) {

        mWebKitObj.setPluginsEnabled(flag);
    }

    /**
     * 设置插件目录
     * @param pluginsPath
     */
    @Override
    protected void setPluginsPathImpl(String pluginsPath) {
        mWebKitObj.setPluginsPath(pluginsPath);
    }

    /**
     * Sets the WebView's SansSerif font family name.
     * 
     * @param font SansSerif字体名字
     */
    @Override
    protected void setSansSerifFontFamilyImpl(String font) {
        mWebKitObj.setSansSerifFontFamily(font);
    }

    /**
     * 设置保存form数据
     * @param save 是否可以保存
     */
    @Override
    public void setSaveFormData(boolean save) {
        mWebKitObj.setSaveFormData(save);
    }

    /**
     * @deprecated Saving passwords in WebView will not be supported in future
     * versions.
     */
    @Override
    public void setSavePassword(boolean save) {
        mWebKitObj.setSavePassword(save);
    }

    /**
     * Sets the WebView's Serif font family name.
     * 
     * @param font Serif字体名字
     */
    @Override
    protected void setSerifFontFamilyImpl(String font) {
        mWebKitObj.setSerifFontFamily(font);
    }

    /**
     * Sets the WebView's standard font family name.
     * 
     * @param font the font family name.
     */
    @Override
    protected void setStandardFontFamilyImpl(String font) {
        mWebKitObj.setStandardFontFamily(font);
    }

    /**
     * 设置是否可以使用多窗口
     * @param support
     */
    @Override
    protected void setSupportMultipleWindowsImpl(boolean support) {
        mWebKitObj.setSupportMultipleWindows(support);
    }

    /**
     * Sets whether the WebView should support zooming using its on-screen zoom
     * controls and gestures. The particular zoom mechanisms that should be used
     * can be set with {@link #setBuiltInZoomControls}. This setting does not
     * affect zooming performed using the {@link WebView#zoomIn()} and
     * {@link WebView#zoomOut()} methods.
     */
    @Override
    public void setSupportZoom(boolean support) {
        mWebKitObj.setSupportZoom(support);
    }

    /**
     * Sets the text zoom of the page in percent.
     * 
     * @param textZoom 要设置的百分之
     */
    @Override
    protected void setTextZoomImpl(int textZoom) {
        // setTextZoom exists only from API 14. Older levels fall back to the coarse TextSize
        // setting below, so the exact percentage is lost.
        if (VersionUtils.getCurrentVersion() >= 14) {
            mWebKitObj.setTextZoom(textZoom);
        } else {
            android.webkit.WebSettings.TextSize size = android.webkit.WebSettings.TextSize.NORMAL;
            // Below API 14 the percentage is bucketed into the five platform sizes: up to 50 is
            // SMALLEST, 51–75 SMALLER, 76–100 NORMAL, 101–150 LARGER, and above 150 LARGEST. For
            // example, 120 gives LARGER, and 0 or a negative value gives SMALLEST. The NORMAL
            // initializer is always overwritten.
            if (textZoom <= 50)
                size = android.webkit.WebSettings.TextSize.SMALLEST;
            else if (textZoom <= 75)
                size = android.webkit.WebSettings.TextSize.SMALLER;
            else if (textZoom <= 100)
                size = android.webkit.WebSettings.TextSize.NORMAL;
            else if (textZoom <= 150)
                size = android.webkit.WebSettings.TextSize.LARGER;
            else
                size = android.webkit.WebSettings.TextSize.LARGEST;

            mWebKitObj.setTextSize(size);
        }
    }

    /**
     * Sets the state of double-tree settings.
     * 
     * @param use set true to enable double-tree settings.
     */
    @Override
    protected void setUseDoubleTreeImpl(boolean use) {
        ReflectUtils.invoke(WebSettings.class, mWebKitObj, "setUseDoubleTree",
            new Class[] {boolean.class}, new Object[] {use});
    }

    /**
     * Sets whether the WebView uses its background for over scroll background.
     * Only available on API level 9 to 16.
     * @param view 设置为true表示WebView使用发的背景
     */
    @Override
    protected void setUseWebViewBackgroundForOverscrollBackgroundImpl(boolean view) {
        // Uses the same inclusive 9–16 window as the getter.
        if (VersionUtils.getCurrentVersion() >= 9 && VersionUtils.getCurrentVersion() <= 16) {
            ReflectUtils.invoke(WebSettings.class, mWebKitObj, "setUseWebViewBackgroundForOverscrollBackground",
                new Class[] {boolean.class}, new Object[] {view});
        } else {
            VersionUtils.reportMethodNotSupport();
        }
    }

    /**
     * Sets whether the WebView should enable support for the "viewport" HTML
     * meta tag or should use a wide viewport.
     * 
     * @param use 设置为true表示使用宽视口
     */
    @Override
    protected void setUseWideViewPortImpl(boolean use) {
        mWebKitObj.setUseWideViewPort(use);
    }

    /**
     * Sets the user-agent type.
     * 
     * @param ua UA
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void setUserAgentImpl(int ua) {
        ReflectUtils.invoke(WebSettings.class, mWebKitObj, "setUserAgent",
            new Class[] {int.class}, new Object[] {ua});
    }

    /**
     * Sets the WebView's user-agent string.
     * 
     * @param ua user-agent字符串
     */
    @Override
    protected void setUserAgentStringImpl(String ua) {
        mWebKitObj.setUserAgentString(ua);
    }

    /**
     * Gets whether this WebView supports multiple windows.
     * 
     * @return 返回true表示支持多窗口
     */
    @Override
    protected boolean supportMultipleWindowsImpl() {
        return mWebKitObj.supportMultipleWindows();
    }
    
    /**
     * 强制开启硬件加速
     * @param flag 是否需要强制开启硬件加速
     */
    @Override
    protected void setHardwareAccelSkiaEnabledImpl(boolean flag) {
        // Reached through reflection on the wrapped object's runtime class, and only attempted
        // from API 14.
        if (VersionUtils.getCurrentVersion() >= 14) {
            ReflectUtils.invokeDeclared(mWebKitObj.getClass(),
                    mWebKitObj, "setHardwareAccelSkiaEnabled",
                    new Class[] {boolean.class}, new Object[] {flag});
        } else {
            VersionUtils.reportMethodNotSupport();
        }
    }

    /**
     * Gets whether the WebView supports zoom.
     */
    @Override
    public boolean supportZoom() {
        return mWebKitObj.supportZoom();
    }

    /**
     * 强制支持页面ZOOM
     * @param pageCanScale Zoom 支持
     */
    @Override
    protected void setForcePageCanBeScaledImpl(boolean pageCanScale) {
        // Ignored here, so getForcePageCanBeScaledImpl returns false whatever was passed.
        return;
    }

    /**
     * 获取支持页面ZOOM
     * @return boolean 是否支持页面ZOOM
     */
    @Override
    protected boolean getForcePageCanBeScaledImpl() {
        return false;
    }

    /**
     * Sets the use of GL to render display lists.
     * 
     * @param useGL 支持GL
     */
    @Override
    protected void setUseGLRenderingImpl(boolean useGL) {
        // Ignored, and getUseGLRendering always returns false.
        return;

    }

    /**
     * @return Whether to use GL rendering on this webview
     */
    @Override
    public boolean getUseGLRendering() {
        return false;
    }

    /**
     * 视频全屏设置.
     * @param flag 是否打开
     */
    @Override
    protected void setPlayVideoInFullScreenModeImpl(boolean flag) {
        return;
    }

    /**
     * 视频全屏查询.
     * @return 是否打开视频全屏
     */
    @Override
    public boolean getPlayVideoInFullScreenMode() {
        return false;
    }

    /**
     * 设置标注主体
     * @param mark 标注主体
     */
    @Override
    public void setMarkSubjectEnabled(boolean mark){
        return;
    }

    /**
     * 获取标注主题.
     * @return 当前是否启动主题标注
     */
    @Override
    public boolean getMarkSubjectEnabled(){
        return false;
    }

    /**
     * 是否开启夜间模式.
     * @param flag 启用还是关闭
     */
    @Override
    public void setNightModeEnabled(boolean flag) {
        return;
    }

    /**
     * 是否支持夜间模式.
     * @return 是否支持夜间模式
     */
    @Override
    public boolean getNightModeEnabled() {
        return false;
    }

    /**
     * Controls CustomFocusEnabled.
     */
    @Override
    public void setCustomFocusEnabled(boolean mark) {
        return;
    }

    /**
     * 获取CustomFocusEnabled结果.
     */
    @Override
    public boolean getCustomFocusEnabled() {
        return false;
    }

    /**
     * 设置是否支持HTML5视频.
     * @param flag 是否支持
     */
    @Override
    public void setHtml5VideoEnabled(boolean flag) {
        return;
    }

    /**
     * HTML5视频是否支持.
     * @return 是否支持HTML5视频
     */
    @Override
    public boolean getHtml5VideoEnabled() {
        return false;
    }

    /**
     * 是否支持HTML5 notification功能设置.
     * @param flag 是否支持
     */
    @Override
    protected void setHtml5NotificationEnabledImpl(boolean flag) {
        return;
    }

    /**
     * HTML5 notification功能状态查询.
     * @return 是否支持
     */
    @Override
    protected boolean getHtml5NotificationEnabledImpl() {
        return false;
    }

    /**
     * 是否支持javascript链接添加下划线设置.
     * @param flag 是否支持javascript链接添加下划线
     */
    @Override
    public void setShowUnderLine(boolean flag) {
        return;
    }

    /**
     * 查询是否支持javascript链接添加下划线.
     * @return 是否支持javascript链接添加下划线
     */
    @Override
    public boolean getShowUnderLine() {
        return false;
    }

    /**
     * 设置是否预加载link.
     * @param flag 是否支持预加载link
     */
    @Override
    public void setPreloadEnabled(boolean flag) {
        return;
    }

    /**
     * 查询是否支持预加载link.
     * @return 是否支持link预加载
     */
    @Override
    public boolean getPreloadEnabled() {
        return false;
    }

    /**
     * 设置是否启动Scale模式持久化功能.
     * @param flag 是否启动Scale模式持久化功能
     */
    @Override
    public void setUseScaleStore(boolean flag) {
        return;
    }

    /**
     * 获取是否启动Scale模式持久化功能的设置.
     * @return 是否启动Scale模式持久化功能
     */
    @Override
    public boolean getUseScaleStore() {
        return false;
    }

    /**
     * 该属性用来控制HTML5Worker在页面中的使用
     */
    @Override
    protected void setWorkersEnabledImpl(boolean flag) {
        // A reflective call on the wrapped object's runtime class, with no API-level gate.
        ReflectUtils.invokeDeclared(mWebKitObj.getClass(), mWebKitObj, "setWorkersEnabled",
                new Class[] {boolean.class}, new Object[] {flag});
    }

    /**
     * 设置是否允许XSSAuditor.
     * @param flag 是否可以XSSAuditor
     */
    @Override
    protected void setXSSAuditorEnabledImpl(boolean flag) {
        return;
    }

    /**
     * 后台继续播放声音设置.
     * @param flag 是否打开
     */
    @Override
    public void setPauseAudioEnabled(boolean flag) {
        return;
    }

    /**
     * 后台继续播放声音查询.
     * @return 是否打开后台继续播放声音
     */
    @Override
    public boolean getPauseAudioEnabled() {
        return false;
    }

    /**
     * 设置 图片自适应
     * @param shrink 是否图片自适应
     */
    @Override
    public void setShrinksStandaloneImagesToFit(boolean shrink) {
        return;
    }

    /**
     * 设置 图片最大宽度
     * @param maxWidth 图片最大宽度
     */
    @Override
    public void setImageMaxWidth(int maxWidth) {
        return;
    }

    /**
     * 设置 是否搜集主行为信息
     * @param collect 是否搜集主行为信息
     */
    @Override
    public void setCollectMainAction(boolean collect) {
        return;
    }

    /**
     * 返回 是否搜集主行为信息
     * @return 是否搜集主行为信息
     */
    @Override
    public boolean getCollectMainAction() {
            return false;
    }

    /**
     * @Deprecated 设置特征数据库路径, 该方法暂不支持.
     */
    @Override
    protected void setFeatureDatabasePathImpl(String path) {
        return;
    }

    /**
     * @Deprecated 设置统计信息, 该方法暂不支持.
     */
    @Override
    protected void setStatisticsInfoImpl(String longInfo, String shortInfo) {
        return;
    }

    /**
     * @Deprecated 设置预加载link, 该方法暂不支持.
     */
    @Override
    protected void setLinkPrefetchEnabledImpl(boolean flag) { return; }

    /**
     * 设置广告屏蔽功能是否启用, 该方法暂不支持.
     */
    @Override
    protected void setADblockEnabledImpl(boolean flag) { return; }

    /**
     * 设置fast fling的阻力因子, 该方法暂不支持.
     */
    @Override
    protected void setFastFlingDampFactorImpl(float factor) { return; }

    /**
     * 获得fast fling的阻力因子, 该方法暂不支持.
     */
    @Override
    protected float getFastFlingDampFactorImpl() { return 1.0f; }

    /**
     * The requested algorithm is dropped, and getFlingAlgorithmImpl always reports FAST.
     */
    @Override
    protected void setFlingAlgorithmImpl(BFlingAlgorithm l) { return; }

    @Override
    protected BFlingAlgorithm getFlingAlgorithmImpl() {
        // Fixed value, independent of anything passed to setFlingAlgorithmImpl.
        return BFlingAlgorithm.FAST;
    }

    /**
     * Kept only on this instance and never passed to the platform settings object. The getter
     * echoes the last value set, which is false initially.
     */
    private boolean mUrlSecurityCheckEnabled = false;

    @Override
    protected void setUrlSecurityCheckEnabledImpl(boolean status) {
        mUrlSecurityCheckEnabled = status;
    }
    @Override
    protected boolean getUrlSecurityCheckEnabledImpl() {
        return mUrlSecurityCheckEnabled;
    }

    // region setKeywordExtensionEnabled/getKeywordExtensionEnabled
    private boolean mKeywordExtensionEnabled = false;
    /**
     * Uses the same echo-only storage as the URL security flag; nothing on the platform side
     * changes.
     */
    @Override
    protected void setKeywordExtensionEnabledImpl(boolean status) {
        mKeywordExtensionEnabled = status;
    }
    @Override
    protected boolean getKeywordExtensionEnabledImpl() {
        return mKeywordExtensionEnabled;
    }
    // endregion

    @Override
    protected void setMultiScaleEnableTextWrapImpl(boolean flag) {
    }

    /**
     * Always false, because setMultiScaleEnableTextWrapImpl stores nothing.
     */
    @Override
    protected boolean getMultiScaleEnableTextWrapImpl() {
        return false;
    }

    /**
     * These statics are process-wide and shared by every instance. Several setters below also
     * forward their value to Http2Wormhole.
     */
    private static boolean sDataLoaded = false;
    /**
     * Holds the last status passed to setEnableSpdy, not a state read back from Http2Wormhole.
     */
    private static boolean sEnableSpdy = false;
    private static String sCuid = null;
    private static String sAppId = null;
    private static boolean sSendEngineUsageInfoEnabled = false;
    private static boolean sGifOneFrameEnabled = false;
    private static BImgQuality sImgQuality = BImgQuality.NO_COMPRESS;
    private static BRemoveAdLevel sRemoveAdLevel = BRemoveAdLevel.DISABLE;

    /**
     * Stored only. Nothing in this class reads the flag except the getter.
     */
    public static void setSendEngineUsageInfoEnabled(boolean status) {
        sSendEngineUsageInfoEnabled = status;
    }
    public static boolean getSendEngineUsageInfoEnabled() {
        return sSendEngineUsageInfoEnabled;
    }

    /**
     * The value is stored before it is forwarded, so getCuid returns it even if SetDeviceId
     * throws. A null is stored and forwarded as given.
     */
    public static void setCuid(String cuid) {
        sCuid = cuid;
        Http2Wormhole.SetDeviceId(cuid);
    }

    /**
     * 启动/关闭 SPDY 支持
     *
     * @param status true: Enable SPDY
     *               false: Disable SPDY
     */
    public static void setEnableSpdy(boolean status, Context context) {
        // Start or Stop runs on every call, even when the status is unchanged. The ad, image and
        // GIF setters, by contrast, skip repeated values.
        if (status) {
            Http2Wormhole.Start(context);
        } else {
            Http2Wormhole.Stop(context);
        }
        // Recorded only after Start or Stop returns, so an exception leaves the previous status in
        // place.
        sEnableSpdy = status;
    }

    public static boolean getEnableSpdy() {
        return sEnableSpdy;
    }

    /**
     * Returns the last stored value, which is null until setCuid runs.
     */
    public static String getCuid() { return sCuid; }

    /**
     * Stored before forwarding, in the same order as setCuid.
     */
    public static void setAppId(String appId){
        sAppId = appId;
        Http2Wormhole.SetAppId(appId);
    }

    /**
     * Null until setAppId runs.
     */
    public static String getAppId() {
        return sAppId;
    }

    /**
     * Read from Http2Wormhole on every call; nothing is cached here.
     */
    public static int getSavingBytes() {
        return Http2Wormhole.GetSavingBytes();
    }

    public static void clearSavingBytes() { Http2Wormhole.ClearSavingBytes(); }

    public static int getNetworkFlow() {
        return Http2Wormhole.GetNetworkFlow();
    }

    public static void clearNetworkFlow(){
        Http2Wormhole.ClearNetworkFlow();
    }

    public static void setRemoveAdLevel(BRemoveAdLevel level){
        // Only a change is forwarded. Because the initial level is DISABLE, a first call with
        // DISABLE sends nothing. The codes sent are DISABLE 0, LOW_LEVEL 1 and HIGH_LEVEL 2. Any
        // other level would be stored without being forwarded.
        if(sRemoveAdLevel != level){
            sRemoveAdLevel = level;
            if(BRemoveAdLevel.DISABLE == level){
                Http2Wormhole.SetAdFilter(0);
            }
            if(BRemoveAdLevel.LOW_LEVEL == level){
                Http2Wormhole.SetAdFilter(1);
            }
            if(BRemoveAdLevel.HIGH_LEVEL == level){
                Http2Wormhole.SetAdFilter(2);
            }
        }
    }
    public static BRemoveAdLevel getRemoveAdLevel(){
        return sRemoveAdLevel;
    }

    /**
     * 设置图片压缩的级别
     *
     * @param imgQuality 压缩级别
     */
    public static void setImgQuality(BImgQuality imgQuality) {
        // Only a change is forwarded. Because the initial value is NO_COMPRESS, code 0 is first
        // sent only after another level has been set. The codes sent are NO_COMPRESS 0,
        // LOW_COMPRESS 1, MEDIUM_COMPRESS 2 and HIGHT_COMPRESS 3.
        if (sImgQuality != imgQuality) {
            sImgQuality = imgQuality;
            if (BImgQuality.NO_COMPRESS == imgQuality) {
                Http2Wormhole.SetImgQuality(0);
            }
            if (BImgQuality.LOW_COMPRESS == imgQuality) {
                Http2Wormhole.SetImgQuality(1);
            }
            if (BImgQuality.MEDIUM_COMPRESS == imgQuality) {
                Http2Wormhole.SetImgQuality(2);
            }
            if (BImgQuality.HIGHT_COMPRESS == imgQuality) {
                Http2Wormhole.SetImgQuality(3);
            }
        }
    }

    public static BImgQuality getImgQuality() {
        return sImgQuality;
    }

    public static void setGifOneFrameEnabled(boolean enabled) {
        // Forwarded only on change. Because the initial value is false, a first call with false
        // sends nothing.
        if(sGifOneFrameEnabled != enabled){
            sGifOneFrameEnabled = enabled;
            Http2Wormhole.SetGifOneFrameEnabled(enabled);
        }
    }

    public static boolean getGifOneFrameEnabled() {
        return sGifOneFrameEnabled;
    }
}
