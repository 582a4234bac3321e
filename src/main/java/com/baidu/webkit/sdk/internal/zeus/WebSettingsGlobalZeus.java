/*
 * Carries process-wide settings between the SDK and the zeus engine without a compile-time
 * dependency on it. The engine class is resolved by name through ReflectUtilsZeus, only while the
 * engine is current or initialising, and kept in sClass. Each setter or getter then calls into
 * that class reflectively with at most one argument. Getters pass a default that is returned both
 * when the engine is absent and when the reflective call yields null. reset drops the cached
 * class, and WebViewGlobalZeus uses isEngineLoaded as its gate too.
 */
package com.baidu.webkit.sdk.internal.zeus;

import com.baidu.webkit.sdk.BCrashHandler;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.internal.ReflectUtils;

/**
 * Process-wide settings of the zeus engine.
 *
 * Each call goes to the static method of the same name and parameter types on the engine class
 * {@link #ZEUS_WEBSETTINGS_GLOBAL_NAME}; the night colors and the crash handler go through the
 * engine's init proxy (WebKitInitZeus). While no zeus engine is loaded (or is being loaded), setters
 * do nothing and getters answer the defaults below.
 */
public class WebSettingsGlobalZeus {

    private final static String ZEUS_WEBSETTINGS_GLOBAL_NAME = "com.baidu.zeus.WebSettingsGlobal";

    /**
     * The cached engine class. It is null until the first call made while the engine is loaded,
     * and becomes null again after reset.
     */
    private static Class sClass = null;

    /**
     * Clears the cache, so the next call made while the engine is loaded looks the class up again
     * through ReflectUtilsZeus.
     */
    static void reset() {
        sClass = null;
    }

    /**
     * True while zeus is the current engine or while WebKitInitZeus reports it is still
     * initialising, so settings made during start-up already reach the engine class.
     */
    static boolean isEngineLoaded() {
        return BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS
                || WebKitInitZeus.isZeusEngineIniting();
    }

    private static Class getWebSettingsGlobalClass() {
        // Checked before the cache: once the engine is no longer loaded, sClass is not used even
        // if it still holds a class.
        if (!isEngineLoaded()) {
            return null;
        }
        if (null == sClass) {
            // A null result leaves sClass null, so the lookup repeats on the next call.
            sClass = ReflectUtilsZeus.loadClass(ZEUS_WEBSETTINGS_GLOBAL_NAME);
        }
        return sClass;
    }

    /**
     * Calls the named method with no parameter when type is null, or with one argument otherwise.
     * type is passed as the parameter-type list, which is why flags use the primitive
     * boolean.class. A null cls makes the call a silent no-op.
     */
    private static void invoke(String name, Class type, Object arg) {
        Class cls = getWebSettingsGlobalClass();
        if (null == cls) {
            return;
        }
        if (null == type) {
            // No target object is given, as the engine methods called here are static.
            ReflectUtils.invoke(cls, null, name, null, null);
        } else {
            ReflectUtils.invoke(cls, null, name, new Class[]{type}, new Object[]{arg});
        }
    }

    /**
     * Follows the same parameter rule as invoke. defaultValue is handed to ReflectUtils and is
     * used again if the call returns null, so a getter yields null only when its own default is
     * null.
     */
    private static <T> T invokeWithResult(String name, Class type, Object arg, T defaultValue) {
        Class cls = getWebSettingsGlobalClass();
        if (null == cls) {
            return defaultValue;
        }
        T result;
        if (null == type) {
            result = ReflectUtils.invokeStaticWithResult(cls, name, null, null, defaultValue);
        } else {
            result = ReflectUtils.invokeStaticWithResult(cls, name, new Class[]{type},
                    new Object[]{arg}, defaultValue);
        }
        // For boolean getters, T is Boolean, so without this fallback a null result would throw
        // NullPointerException when unboxed by the caller's boolean return.
        return null != result ? result : defaultValue;
    }

    // ---- statistics, ids and proxy ----

    public static void setAppId(String appId) {
        invoke("setAppId", String.class, appId);
    }

    public static String getAppId() {
        // The cast on null pins T to String; these string getters answer null when no engine is
        // loaded.
        return invokeWithResult("getAppId", null, null, (String) null);
    }

    public static void setCuid(String cuid) {
        invoke("setCuid", String.class, cuid);
    }

    public static String getCuid() {
        return invokeWithResult("getCuid", null, null, (String) null);
    }

    public static void setEnableEngineStat(boolean flag) {
        invoke("setEnableEngineStat", boolean.class, flag);
    }

    public static boolean getEnableEngineStat() {
        // For example, with no engine loaded this returns false without any reflection.
        return invokeWithResult("getEnableEngineStat", null, null, false);
    }

    public static void setEngineStatUrl(String url) {
        invoke("setEngineStatUrl", String.class, url);
    }

    public static String getEngineStatUrl() {
        return invokeWithResult("getEngineStatUrl", null, null, (String) null);
    }

    public static void setSendEngineUsageInfoEnabled(boolean status) {
        invoke("setSendEngineUsageInfoEnabled", boolean.class, status);
    }

    public static boolean getSendEngineUsageInfoEnabled() {
        return invokeWithResult("getSendEngineUsageInfoEnabled", null, null, false);
    }

    public static void setEnableProxy(boolean flag) {
        invoke("setEnableProxy", boolean.class, flag);
    }

    public static boolean getEnableProxy() {
        return invokeWithResult("getEnableProxy", null, null, false);
    }

    public static void setProxyInfo(String info) {
        invoke("setProxyInfo", String.class, info);
    }

    public static String getProxyInfo() {
        return invokeWithResult("getProxyInfo", null, null, (String) null);
    }

    public static void setPacUrl(String url) {
        invoke("setPacUrl", String.class, url);
    }

    public static String getPacUrl() {
        return invokeWithResult("getPacUrl", null, null, (String) null);
    }

    public static boolean getSysProxyEnabled() {
        return invokeWithResult("getSysProxyEnabled", null, null, false);
    }

    // ---- network: spdy, quic and cloud settings ----

    public static void setEnableSpdy(boolean flag) {
        invoke("setEnableSpdy", boolean.class, flag);
    }

    public static boolean getEnableSpdy() {
        return invokeWithResult("getEnableSpdy", null, null, false);
    }

    /**
     * The url is the single argument; with no engine loaded, every url answers false.
     */
    public static boolean shouldAccessNetworkOverSpdy(String url) {
        return invokeWithResult("shouldAccessNetworkOverSpdy", String.class, url, false);
    }

    public static void setT5SDKSpdyEnabled(boolean flag) {
        invoke("setT5SDKSpdyEnabled", boolean.class, flag);
    }

    public static void setSpdyCompressEnabled(boolean flag) {
        invoke("setSpdyCompressEnabled", boolean.class, flag);
    }

    public static boolean getSpdyCompressEnabled() {
        return invokeWithResult("getSpdyCompressEnabled", null, null, false);
    }

    public static void setSpdyEncryptionEnabled(boolean flag) {
        invoke("setSpdyEncryptionEnabled", boolean.class, flag);
    }

    public static void setMainLinkDirectEnabled(boolean flag) {
        invoke("setMainLinkDirectEnabled", boolean.class, flag);
    }

    public static void setWebessenseEnabled(boolean flag) {
        invoke("setWebessenseEnabled", boolean.class, flag);
    }

    public static void setSessionHeaderEnabled(boolean flag) {
        invoke("setSessionHeaderEnabled", boolean.class, flag);
    }

    public static void setOnePacketEnabled(boolean flag) {
        invoke("setOnePacketEnabled", boolean.class, flag);
    }

    public static boolean getQuicEnabled() {
        return invokeWithResult("getQuicEnabled", null, null, false);
    }

    public static String getCloudHost() {
        return invokeWithResult("getCloudHost", null, null, (String) null);
    }

    public static String getQuicHost() {
        return invokeWithResult("getQuicHost", null, null, (String) null);
    }

    /**
     * Numeric getters here default to 0 when nothing can be read.
     */
    public static int getHttpCode() {
        return invokeWithResult("getHttpCode", null, null, 0);
    }

    public static boolean getSendRequestEnabled() {
        return invokeWithResult("getSendRequestEnabled", null, null, false);
    }

    // ---- traffic saving ----

    public static int getSavingBytes() {
        return invokeWithResult("getSavingBytes", null, null, 0);
    }

    /**
     * A null type means the engine method takes no parameter.
     */
    public static void clearSavingBytes() {
        invoke("clearSavingBytes", null, null);
    }

    public static int getNetworkFlow() {
        return invokeWithResult("getNetworkFlow", null, null, 0);
    }

    public static void clearNetworkFlow() {
        invoke("clearNetworkFlow", null, null);
    }

    public static void setImgQuality(BWebSettings.BImgQuality imgQuality) {
        // The SDK enum class itself is the parameter type looked up on the engine class, and the
        // value is passed as is.
        invoke("setImgQuality", BWebSettings.BImgQuality.class, imgQuality);
    }

    public static BWebSettings.BImgQuality getImgQuality() {
        // NO_COMPRESS is the answer when no engine is loaded or the call yields null.
        return invokeWithResult("getImgQuality", null, null,
                BWebSettings.BImgQuality.NO_COMPRESS);
    }

    public static void setGifOneFrameEnabled(boolean enabled) {
        invoke("setGifOneFrameEnabled", boolean.class, enabled);
    }

    public static boolean getGifOneFrameEnabled() {
        return invokeWithResult("getGifOneFrameEnabled", null, null, false);
    }

    public static void setRemoveAdLevel(BWebSettings.BRemoveAdLevel level) {
        invoke("setRemoveAdLevel", BWebSettings.BRemoveAdLevel.class, level);
    }

    public static BWebSettings.BRemoveAdLevel getRemoveAdLevel() {
        // DISABLE is the fallback in the same two cases.
        return invokeWithResult("getRemoveAdLevel", null, null,
                BWebSettings.BRemoveAdLevel.DISABLE);
    }

    // ---- engine manager and inspector ----

    public static void setEnableZeusManager(boolean flag) {
        invoke("setEnableZeusManager", boolean.class, flag);
    }

    public static void setZeusManagerPkgName(String pkgName) {
        invoke("setZeusManagerPkgName", String.class, pkgName);
    }

    public static void changeInspectorStatus(boolean enable) {
        invoke("changeInspectorStatus", boolean.class, enable);
    }

    public static int getInspectorKernelSupport() {
        // Returns 0 without an engine.
        return invokeWithResult("getInspectorKernelSupport", null, null, 0);
    }

    // ---- crash handler and night colors, through the engine's init proxy ----

    public static void setCrashHandler(BCrashHandler ch) {
        // Not reflective: the crash handler goes to WebKitInitZeus together with the factory's
        // context, under the same engine check.
        if (isEngineLoaded()) {
            WebKitInitZeus.setCrashHandler(BWebKitFactory.getContext(), ch);
        }
    }

    /**
     * The night-color setters bypass the reflective path; without a loaded engine, the color is
     * dropped.
     */
    public static void setBackgroundNightColor(int color) {
        if (isEngineLoaded()) {
            WebKitInitZeus.setBackgroundNightColor(color);
        }
    }

    public static void setImageNightColor(int color) {
        if (isEngineLoaded()) {
            WebKitInitZeus.setImageNightColor(color);
        }
    }

    public static void setTextNightColor(int color) {
        if (isEngineLoaded()) {
            WebKitInitZeus.setTextNightColor(color);
        }
    }

    public static void setLinkTextNightColor(int color) {
        if (isEngineLoaded()) {
            WebKitInitZeus.setLinkTextNightColor(color);
        }
    }

    public static void setBigPluginTextNightColor(int color) {
        if (isEngineLoaded()) {
            WebKitInitZeus.setBigPluginTextNightColor(color);
        }
    }

    public static void setBorderNightColor(int color) {
        if (isEngineLoaded()) {
            WebKitInitZeus.setBorderNightColor(color);
        }
    }

    public static void setVisitedLinkNightColor(int color) {
        if (isEngineLoaded()) {
            WebKitInitZeus.setVisitedLinkNightColor(color);
        }
    }

    public static void setDefaultLinkTextNightColor(int color) {
        if (isEngineLoaded()) {
            WebKitInitZeus.setDefaultLinkTextNightColor(color);
        }
    }

    /**
     * Returns 0 without an engine; as an ARGB int that is fully transparent black, the same value
     * as a color actually set to 0.
     */
    public static int backgroundNightColor() {
        return isEngineLoaded() ? WebKitInitZeus.backgroundNightColor() : 0;
    }

    public static int imageNightColor() {
        return isEngineLoaded() ? WebKitInitZeus.imageNightColor() : 0;
    }

    public static int textNightColor() {
        return isEngineLoaded() ? WebKitInitZeus.textNightColor() : 0;
    }

    public static int linkTextNightColor() {
        return isEngineLoaded() ? WebKitInitZeus.linkTextNightColor() : 0;
    }

    public static int bigPluginTextNightColor() {
        return isEngineLoaded() ? WebKitInitZeus.bigPluginTextNightColor() : 0;
    }

    public static int borderNightColor() {
        return isEngineLoaded() ? WebKitInitZeus.borderNightColor() : 0;
    }

    public static int visitedLinkNightColor() {
        return isEngineLoaded() ? WebKitInitZeus.visitedLinkNightColor() : 0;
    }

    /**
     * Uses the same check and 0 default as the other night-color getters.
     */
    public static int defaultLinkTextNightColor() {
        return isEngineLoaded() ? WebKitInitZeus.defaultLinkTextNightColor() : 0;
    }
}
