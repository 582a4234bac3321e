/*
 * Chooses between the platform WebView engine and the Zeus engine, and hands out engine-specific
 * web view, cookie, storage, certificate and utility objects. init must run first. It stores the
 * application context and app id, starts the daemon, creates the shared JavaScriptInterface and
 * switches to the platform engine through setEngine. setEngine sets the static sCurEngine, and
 * every package-private factory method picks its branch from it. Zeus objects come from a proxy
 * factory that is loaded by class name and cached until resetProxyFactory. The JavaScriptInterface
 * gathers device, engine and timing data for getEngineInfo and takes one-time switches for global
 * Zeus network settings.
 */
package com.baidu.webkit.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.baidu.android.common.util.CommonParam;
import com.baidu.webkit.sdk.internal.CommonUtils;
import com.baidu.webkit.sdk.internal.CpuInfo;
import com.baidu.webkit.sdk.internal.ICacheResultBridge;
import com.baidu.webkit.sdk.internal.IDateSorterBridge;
import com.baidu.webkit.sdk.internal.IProxyFactoryBridge;
import com.baidu.webkit.sdk.internal.ISslCertificateBridge;
import com.baidu.webkit.sdk.internal.IURLUtilBridge;
import com.baidu.webkit.sdk.internal.IWebAddressBridge;
import com.baidu.webkit.sdk.internal.IWebResourceResponseBridge;
import com.baidu.webkit.sdk.internal.IWebViewBridge;
import com.baidu.webkit.sdk.internal.LogUtils;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.daemon.SdkDaemon;
import com.baidu.webkit.sdk.internal.original.CacheManagerOrig;
import com.baidu.webkit.sdk.internal.original.CookieManagerOrig;
import com.baidu.webkit.sdk.internal.original.CookieSyncManagerOrig;
import com.baidu.webkit.sdk.internal.original.DateSorterOrig;
import com.baidu.webkit.sdk.internal.original.EngineManagerOrig;
import com.baidu.webkit.sdk.internal.original.GeolocationPermissionsOrig;
import com.baidu.webkit.sdk.internal.original.MimeTypeMapOrig;
import com.baidu.webkit.sdk.internal.original.MockGeolocationOrig;
import com.baidu.webkit.sdk.internal.original.SslCertificateOrig;
import com.baidu.webkit.sdk.internal.original.URLUtilOrig;
import com.baidu.webkit.sdk.internal.original.WebAddressOrig;
import com.baidu.webkit.sdk.internal.original.WebIconDatabaseOrig;
import com.baidu.webkit.sdk.internal.original.WebKitInitOrig;
import com.baidu.webkit.sdk.internal.original.WebResourceResponseOrig;
import com.baidu.webkit.sdk.internal.original.WebStorageOrig;
import com.baidu.webkit.sdk.internal.original.WebViewDatabaseOrig;
import com.baidu.webkit.sdk.internal.original.WebViewOrig;
import com.baidu.webkit.sdk.internal.zeus.EngineManagerZeus;
import com.baidu.webkit.sdk.internal.zeus.MockGeolocationZeus;
import com.baidu.webkit.sdk.internal.zeus.ReflectUtilsZeus;
import com.baidu.webkit.sdk.internal.zeus.UtilsZeus;
import com.baidu.webkit.sdk.internal.zeus.WebKitInitZeus;
import com.baidu.webkit.sdk.internal.zeus.WebSettingsGlobalZeus;
import com.baidu.webkit.sdk.internal.zeus.ZeusConstants;

import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;

/**
 * 引擎工厂，提供引擎的选择、创建引擎相关对象的能力。
 *
 */
public class BWebKitFactory {
    private static final String TAG = "BWebKitFactory";
    /**
     * sCurEngine holds this until an engine is set. setEngine never accepts it, and while it is
     * current the factory methods fall through to null.
     */
    private static final int ENGINE_INVALID = -1;

    /**
     * 系统自带引擎.
     */
    public static final int ENGINE_ORIGINAL = 0;

    /**
     * 百度自有引擎Zeus.
     */
    public static final int ENGINE_ZEUS = 1;

    /**
     * Load mode for the Zeus classes. It starts invalid, and this class only ever moves it to the
     * APK-lib mode, through setApkLibLoadType(true).
     */
    public static ReflectUtilsZeus.LoadType sLoadType = ReflectUtilsZeus.LoadType.LOAD_INVALID;
    /**
     * Class whose static getInstance supplies the Zeus proxy objects; getProxyFactory loads it by
     * this name.
     */
    private static final String PROXY_FACTORY_CLASS_NAME = "com.baidu.zeus.ProxyFactory";

    /**
     * Cached result of isZeusEngineSupported. The first call overwrites this initial true before
     * it is ever returned.
     */
    private static boolean sZeusSupported = true;
    /**
     * Set once the support check has run, so the property parse and the platform check happen at
     * most once per process.
     */
    private static boolean sZeusSupportedLoaded = false;

    /**
     * The character right after "armv" in the os.arch property is read as the ARM revision and
     * compared with 7.
     */
    private static final String OS_ARCH = "os.arch";
    private static final String ARCH_ARM = "armv";
    private static final int ARCH_ARM_INT = 7;

    /**
     * Zeus counts as supported only when the ARM revision is 7 or higher and
     * WebKitInitZeus.isPlatformSupported() is true. The answer is computed on the first call and
     * cached.
     */
    public static boolean isZeusEngineSupported() {
        if (!sZeusSupportedLoaded) {
            boolean isCpuGeArmV7 = false;
            String osArch = System.getProperty(OS_ARCH);
            if (!TextUtils.isEmpty(osArch) && osArch.toLowerCase().contains(ARCH_ARM)) {
                // For os.arch "armv7l", substring(4, 5) gives "7", and 7 >= 7 qualifies. "armv6l"
                // gives 6 and fails. "aarch64" does not contain "armv", so the parse is skipped
                // and isCpuGeArmV7 stays false.
                String armVersion = osArch.substring(ARCH_ARM.length(), ARCH_ARM.length() + 1);
                try {
                    int armVersionInt = Integer.valueOf(armVersion);
                    isCpuGeArmV7 = (armVersionInt >= ARCH_ARM_INT);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both conditions must hold. Otherwise false is cached for the rest of the process.
            if (isCpuGeArmV7 && WebKitInitZeus
                    .isPlatformSupported()) {
                sZeusSupported = true;
            } else {
                sZeusSupported = false;
            }

            sZeusSupportedLoaded = true;
        }

        return sZeusSupported;
    }

    public static boolean uploadCrashLog() {
        // sCurEngine only ever holds -1, 0 or 1, so Zeus crash logs are uploaded only while Zeus
        // is the current engine. Before init and under the platform engine this returns false.
        if (getCurEngine() != ENGINE_ORIGINAL && getCurEngine() != ENGINE_INVALID) {
            return WebKitInitZeus.uploadCrashLog();
        }
        return false;
    }

    public static String getSdkVersionName() {
        return "6.0.2.175";
    }

    public static String getSdkVersionCode() {
        return "11.1.0.0";
    }

    /**
     * 检查当前APK与指定内核版本的内核是否兼容.
     * @param zeusVerCode 要检查的内核版本号
     * @return true:兼容, false:不兼容
     */
    public static boolean checkZeusCompatibility(String zeusVerCode) {
        // Compares the SDK's built-in kernel version code, the same string getSdkVersionCode
        // returns, with the given one. CommonUtils.isSdkMatchKernel decides what counts as a
        // match.
        return CommonUtils.isSdkMatchKernel("11.1.0.0", zeusVerCode);
    }


    static class JavaScriptInterface {
        private String mAppid;
        private String mCuid;
        /**
         * Reported as zeus_state. setEngine updates it through setEngineJs after each successful
         * switch, so it follows sCurEngine.
         */
        private int mCurEngine = ENGINE_INVALID;
        /**
         * Gate for every cloud switch below: while false, each of them returns without changing
         * anything.
         */
        private boolean mUsingCloudSettings = true;

        private String mPacUrl;

        /**
         * Each AlreadySet flag lets its setter take effect only on its first accepted call.
         * setAlreadySetEnabled(false) clears them all for another round, and true blocks them all.
         */
        private boolean mUsingCloudSettingsAlreadySet = false;
        private boolean mSpdyAlreadySet = false;
        private boolean mMainLinkDirectAlreadySet = false;
        private boolean mSpdyCompressAlreadySet = false;
        private boolean mWebessenseAlreadySet = false;
        private boolean mSessionHeaderAlreadySet = false;
        private boolean mOnePacketAlreadySet = false;
        private boolean mSpdyEncryptionAlreadySet = false;
        private String mNetType;

        private String mZeusVer;
        private String mCpuType;
        private String mSdkVer;

        /**
         * When null, getEngineInfo reports the global SPDY switch; otherwise it asks BWebSettings
         * whether this URL goes over SPDY.
         */
        private String mCurrentUrl = null;

        private long mFirstScreenTime; // 如果为0，表示FirstScreen没发生
        private long mPageFinishedTime; // 如果为0，表示PageFinished没发生
        /**
         * Reported as upload_num and only ever incremented.
         */
        private int mUpLoadNum = 0;

        /**
         * The first call wins, and later calls are ignored until the flags are reset, even with a
         * different value. This switch is not gated by mUsingCloudSettings itself, so script can
         * turn cloud settings off before any other switch arrives.
         */
        @JavascriptInterface
        public void setUsingCloudSettingsEnabled(boolean flag) {
            if (mUsingCloudSettingsAlreadySet) {
                return;
            }
            mUsingCloudSettingsAlreadySet = true;

            Log.d(TAG, "setUsingCloudSettingsEnabled " + flag);
            mUsingCloudSettings = flag;
        }


        /**
         * The cloud check runs before the once flag, so a call rejected because cloud settings are
         * off does not use up the single allowed change. An accepted value goes straight into the
         * global Zeus settings. Each switch below follows the same pattern.
         */
        @JavascriptInterface
        public void setMainLinkDirectEnabled(boolean flag) {
            if (!mUsingCloudSettings) {
                return;
            }

            if (mMainLinkDirectAlreadySet) {
                return;
            }
            mMainLinkDirectAlreadySet = true;

            Log.d(TAG, "setMainLinkDirectEnabled " + flag);
            WebSettingsGlobalZeus.setMainLinkDirectEnabled(flag);
        }

        /**
         * Same gate-then-once pattern, applied to the global SPDY compression switch.
         */
        @JavascriptInterface
        public void setSpdyCompressEnabled(boolean flag) {
            if (!mUsingCloudSettings) {
                return;
            }

            if (mSpdyCompressAlreadySet) {
                return;
            }
            mSpdyCompressAlreadySet = true;

            Log.d(TAG, "setSpdyCompressEnabled " + flag);
            WebSettingsGlobalZeus.setSpdyCompressEnabled(flag);
        }

        /**
         * Same gate-then-once pattern for the webessense switch.
         */
        @JavascriptInterface
        public void setWebessenseEnabled(boolean flag) {
            if (!mUsingCloudSettings) {
                return;
            }

            if (mWebessenseAlreadySet) {
                return;
            }
            mWebessenseAlreadySet = true;

            Log.d(TAG, "setWebessenseEnabled " + flag);
            WebSettingsGlobalZeus.setWebessenseEnabled(flag);
        }

        /**
         * Same gate-then-once pattern for the session header switch.
         */
        @JavascriptInterface
        public void setSessionHeaderEnabled(boolean flag) {
            if (!mUsingCloudSettings) {
                return;
            }

            if (mSessionHeaderAlreadySet) {
                return;
            }
            mSessionHeaderAlreadySet = true;

            Log.d(TAG, "setSessionHeaderEnabled " + flag);
            WebSettingsGlobalZeus.setSessionHeaderEnabled(flag);
        }

        /**
         * Same gate-then-once pattern for the one-packet switch.
         */
        @JavascriptInterface
        public void setOnePacketEnabled(boolean flag) {
            if (!mUsingCloudSettings) {
                return;
            }

            if (mOnePacketAlreadySet) {
                return;
            }
            mOnePacketAlreadySet = true;

            Log.d(TAG, "setOnePacketEnabled " + flag);
            WebSettingsGlobalZeus.setOnePacketEnabled(flag);
        }

        /**
         * Same gate-then-once pattern for the SPDY encryption switch.
         */
        @JavascriptInterface
        public void setSpdyEncryptionEnabled(boolean flag) {
            if (!mUsingCloudSettings) {
                return;
            }

            if (mSpdyEncryptionAlreadySet) {
                return;
            }
            mSpdyEncryptionAlreadySet = true;

            Log.d(TAG, "setSpdyEncryptionEnabled " + flag);
            WebSettingsGlobalZeus.setSpdyEncryptionEnabled(flag);
        }

        /**
         * Same pattern, writing through setEnableSpdy. Its once flag is also exposed by
         * getSpdyAlreadySet, so Java code can tell whether script already chose the SPDY setting.
         */
        @JavascriptInterface
        public void setSpdyEnabled(boolean flag) {
            if (!mUsingCloudSettings) {
                return;
            }

            if (mSpdyAlreadySet) {
                return;
            }
            mSpdyAlreadySet = true;

            Log.d(TAG, "setSpdyEnabled " + flag);
            WebSettingsGlobalZeus.setEnableSpdy(flag);
        }

        /**
         * Reported as page_finished; 0 keeps meaning the event has not happened.
         */
        public void setPageFinishedTime(long time) {
            mPageFinishedTime = time;
        }

        public void setFirstScreenTime(long time) {
            mFirstScreenTime = time;
        }

        /**
         * Called from Java through addUploadNumJs, once per upload.
         */
        public void addUploadNum() {
            mUpLoadNum++;
        }

        /**
         * The string setters keep the previous value when given null, so null never clears the CPU
         * type, SDK or Zeus version, app id, cuid or network type. The equality check only skips a
         * redundant assignment.
         */
        public void setCpuType(String cpuType) {
            if (cpuType != null && !cpuType.equals(mCpuType)) {
                mCpuType = cpuType;
            }
        }

        /**
         * Unlike the other setters this accepts null, which makes getEngineInfo fall back to the
         * global SPDY switch.
         */
        public void setCurrentUrl(String url) {
            mCurrentUrl  = url;
        }

        public void setSdkVer(String sdkVer) {
            if (sdkVer != null && !sdkVer.equals(mSdkVer)) {
                mSdkVer = sdkVer;
            }
        }

        public void setZeusVer(String zeusVer) {
            if (zeusVer != null && !zeusVer.equals(mZeusVer)) {
                mZeusVer = zeusVer;
            }
        }

        public void setAppid(String appid) {
            if (appid != null && !appid.equals(mAppid)) {
                mAppid = appid;
            }
        }

        public void setCuid(String cuid) {
            if (cuid != null && !cuid.equals(mCuid)) {
                mCuid = cuid;
            }
        }


        /**
         * No null case here; any int is stored, though setEngine only passes 0 or 1.
         */
        public void setEngine(int curEngine) {
            if (mCurEngine != curEngine) {
                mCurEngine = curEngine;
            }
        }

        public void setNetType(String netType) {
            if (netType != null && !netType.equals(mNetType)) {
                mNetType = netType;
            }
        }

        private static final String ETAG_ITEM_SEPARATOR = "&";
        private static final String ETAG_EQUAL = "=";
        private static final String ETAG_KEY_APP_ID = "appid";
        private static final String ETAG_KEY_DEV_PLAT = "dev_plat";
        private static final String ETAG_KEY_DEV_VER = "dev_ver";
        private static final String ETAG_KEY_CUID = "cuid";
        private static final String ETAG_KEY_CPU_TYPE = "cpu_type";
        private static final String ETAG_KEY_SDK_VER = "sdk_ver";
        private static final String ETAG_KEY_ZEUS_STATE = "zeus_state";
        private static final String ETAG_KEY_ZEUS_VER = "zeus_ver";
        private static final String ETAG_KEY_NET_APN = "net_apn";
        private static final String ETAG_KEY_NET_TYPE = "net_type";
        private static final String ETAG_KEY_SPDY = "spdy";
        private static final String ETAG_KEY_FIRST_SCREEN = "first_screen";
        private static final String ETAG_KEY_PAGE_FINISHED = "page_finished";
        private static final String ETAG_KEY_UPLOAD_NUM = "upload_num";
        private static final String ETAG_KEY_PACKAGE_NAME = "package_name";

        /**
         * Appends key=value, prefixed by "&" for every item except the first, giving for example
         * "appid=abc&cuid=xyz". StringBuilder writes a null String value as the text "null".
         * Values are not escaped, so an "&" or "=" inside a value appears in the output unchanged.
         */
        private void addRawLogItem(StringBuilder sb, String key, String value) {
            if (sb.length() > 0) {
                sb.append(ETAG_ITEM_SEPARATOR);
            }
            sb.append(key);
            sb.append(ETAG_EQUAL);
            sb.append(value);
        }

        /**
         * Numeric overload, written as decimal digits. int arguments such as the engine, the API
         * level and the upload count reach it by widening.
         */
        private void addRawLogItem(StringBuilder sb, String key, long value) {
            if (sb.length() > 0) {
                sb.append(ETAG_ITEM_SEPARATOR);
            }
            sb.append(key);
            sb.append(ETAG_EQUAL);
            sb.append(value);
        }

        /**
         * Boolean overload, written as "true" or "false".
         */
        private void addRawLogItem(StringBuilder sb, String key, boolean value) {
            if (sb.length() > 0) {
                sb.append(ETAG_ITEM_SEPARATOR);
            }
            sb.append(key);
            sb.append(ETAG_EQUAL);
            sb.append(value);
        }

        private static final String CPU_TYPE_AR = "ar";
        private static final String CPU_TYPE_NEON = "neon";
        private static final String ETAG_KEY_MAINLINK_DIRECT = "mainlink_direct";
        private static final String ETAG_KEY_WEBESSENSE = "webessense";
        private static final String ETAG_KEY_SESSION_HEADER = "session_header";
        private static final String ETAG_KEY_ONE_PACKET = "one_packet";
        private static final String ETAG_KEY_SPDY_ENCRYPTION = "spdy_encryption";
        private static final String ETAG_KEY_SPDY_COMPRESS = "compress";
        private static final String ETAG_KEY_QUIC = "quic";
        private static final String ETAG_KEY_SPDY_HOST = "spdy_host";
        private static final String ETAG_KEY_QUIC_HOST = "quic_host";
        private static final String ETAG_KEY_HTTP_CODE = "http_code";
        private static final String ETAG_KEY_SEND_REQUEST = "send_request";
        private static final String ETAG_KEY_SYS_PROXY = "sys_proxy";

        /**
         * Builds the report as one key=value string. Ten fields always appear, in this order: app
         * id, cuid, CPU type, network type, engine, Android API level, SDK version, page-finished
         * time, upload count and system proxy state. Zeus adds the SPDY state, Zeus version and
         * first-screen time. Only when SPDY is on does it also add compression, QUIC, both hosts,
         * the HTTP code and the send-request flag.
         */
        @JavascriptInterface
        public String getEngineInfo() {
            StringBuilder sb = new StringBuilder();

            // SPDY is decided once, before any field is written, so the same value drives both the
            // spdy item and whether the detailed block is added.
            boolean spdy;
            if (mCurrentUrl == null) {
                spdy = WebSettingsGlobalZeus.getEnableSpdy();
            } else {
                spdy = BWebSettings.shouldAccessNetworkOverSpdy(mCurrentUrl);
                Log.d(TAG, "getEngineInfo " + mCurrentUrl + " spdy " + spdy);
            }

            addRawLogItem(sb, ETAG_KEY_APP_ID, mAppid);
            addRawLogItem(sb, ETAG_KEY_CUID, mCuid);
            addRawLogItem(sb, ETAG_KEY_CPU_TYPE, mCpuType);
            addRawLogItem(sb, ETAG_KEY_NET_TYPE, mNetType);
            addRawLogItem(sb, ETAG_KEY_ZEUS_STATE, mCurEngine);// 非常关键,1表示zeus,0表示origin
            // Taken from the running device at report time rather than stored in a field.
            addRawLogItem(sb, ETAG_KEY_DEV_VER, Build.VERSION.SDK_INT);
            addRawLogItem(sb, ETAG_KEY_SDK_VER, mSdkVer);
            addRawLogItem(sb, ETAG_KEY_PAGE_FINISHED, mPageFinishedTime);
            addRawLogItem(sb, ETAG_KEY_UPLOAD_NUM, mUpLoadNum);
            addRawLogItem(sb, ETAG_KEY_SYS_PROXY, WebSettingsGlobalZeus.getSysProxyEnabled());

            // With the platform engine the string stops after sys_proxy, for example
            // "...&zeus_state=0&dev_ver=19&...&sys_proxy=false".
            if (mCurEngine == ENGINE_ZEUS) {
                addRawLogItem(sb, ETAG_KEY_SPDY, spdy);
                addRawLogItem(sb, ETAG_KEY_ZEUS_VER, mZeusVer);
                addRawLogItem(sb, ETAG_KEY_FIRST_SCREEN, mFirstScreenTime);
                if (spdy) {
                    addRawLogItem(sb, ETAG_KEY_SPDY_COMPRESS, WebSettingsGlobalZeus.getSpdyCompressEnabled());
                    addRawLogItem(sb, ETAG_KEY_QUIC, WebSettingsGlobalZeus.getQuicEnabled());
                    addRawLogItem(sb, ETAG_KEY_SPDY_HOST, WebSettingsGlobalZeus.getCloudHost());
                    addRawLogItem(sb, ETAG_KEY_QUIC_HOST, WebSettingsGlobalZeus.getQuicHost());
                    addRawLogItem(sb, ETAG_KEY_HTTP_CODE, WebSettingsGlobalZeus.getHttpCode());
                    addRawLogItem(sb, ETAG_KEY_SEND_REQUEST, WebSettingsGlobalZeus.getSendRequestEnabled());
                }
            }
            return sb.toString();
        }

        public boolean getSpdyAlreadySet() {
            return mSpdyAlreadySet;
        }

        public boolean getUsingCloudSettings() {
            return mUsingCloudSettings;
        }

        /**
         * Sets every once flag together, including the one for setUsingCloudSettingsEnabled. false
         * reopens all switches for a new round from script; true makes all of them ignore further
         * calls.
         */
        public void setAlreadySetEnabled(boolean flag) {
            mUsingCloudSettingsAlreadySet = flag;
            mSpdyAlreadySet = flag;
            mMainLinkDirectAlreadySet = flag;
            mSpdyCompressAlreadySet = flag;
            mWebessenseAlreadySet = flag;
            mSessionHeaderAlreadySet = flag;
            mOnePacketAlreadySet = flag;
            mSpdyEncryptionAlreadySet = flag;
        }
    }

    /**
     * Shared bridge for the whole process. It is null until init runs, so every static ...Js
     * wrapper below throws NullPointerException if called earlier.
     */
    private static JavaScriptInterface mJavaScriptInterface = null;
    /**
     * A null appId throws even on a repeated call, because that check comes before the sInited
     * test. A second call with a different appId returns true and keeps the first id. Returns
     * whether the switch to the platform engine succeeded.
     */
    public static boolean init(Context context, String appId) {
        // careful: do not remove this check
        if (appId == null) {
            throw new NullPointerException("appId is null");
        }

        if (sInited) {
            return true;
        }
        LogUtils.i(TAG, "zeus sdk version name: " + BWebKitFactory.getSdkVersionName());
        LogUtils.i(TAG, "zeus sdk version code: " + BWebKitFactory.getSdkVersionCode());

        // Holding the application context rather than the caller's keeps this static field from
        // being tied to one Activity.
        sContext = context.getApplicationContext();
        sInited = true;
        sAppId = appId;

        // start zeus daemon
        SdkDaemon.start();
        // Created before setEngine runs, because setEngine feeds the engine value to it through
        // setEngineJs and the wrappers dereference it without a check.
        mJavaScriptInterface = new JavaScriptInterface();
        setAppidJs(appId);
        // The CPU description comes from CpuInfo, and the SDK version is the fixed name returned
        // by getSdkVersionName.
        setCpuTypeJs(CpuInfo.getCpuInfoString());
        setSdkVerJs(getSdkVersionName());
        return setEngine(ENGINE_ORIGINAL);
    }

    /**
     * Only true has an effect; false leaves the current load type as it is.
     */
    public static void setApkLibLoadType(boolean status) {
        if (status) {
            sLoadType = ReflectUtilsZeus.LoadType.LOAD_FROM_APK_LIB;
        }
    }

    /**
     * Returns the shared bridge object, or null before init.
     */
    public static Object JavascriptInterface() {
        return mJavaScriptInterface;
    }
    public static void setPageFinishedTimeJs(long time) {
        mJavaScriptInterface.setPageFinishedTime(time);
    }
    public static void setFirstScreenTimeJs(long time) {
        mJavaScriptInterface.setFirstScreenTime(time);
    }
    public static void addUploadNumJs() {
        mJavaScriptInterface.addUploadNum();
    }
    public static void setCpuTypeJs(String cpuType) {
        mJavaScriptInterface.setCpuType(cpuType);
    }
    public static void setSdkVerJs(String sdkVer) {
        mJavaScriptInterface.setSdkVer(sdkVer);
    }
    public static void setCurrentUrlJs(String url) {
        mJavaScriptInterface.setCurrentUrl(url);
    }

    public static void setZeusVerJs(String zeusVer) {
        mJavaScriptInterface.setZeusVer(zeusVer);
    }
    public static void setAppidJs(String appid) {
        mJavaScriptInterface.setAppid(appid);
    }
    public static void setCuidJs(String cuid) {
        mJavaScriptInterface.setCuid(cuid);
    }
    public static void setSpdyEnabledJs(boolean flag) {
        mJavaScriptInterface.setSpdyEnabled(flag);
    }
    public static void setEngineJs(int curEngine) {
        mJavaScriptInterface.setEngine(curEngine);
    }
    public static void setNetTypeJs(String netType) {
        mJavaScriptInterface.setNetType(netType);
    }



    public static boolean getUsingCloudSettingsJs() {
        return mJavaScriptInterface.getUsingCloudSettings();
    }

    public static boolean getSpdyAlreadySetJs() {
        return mJavaScriptInterface.getSpdyAlreadySet();
    }

    public static void setAlreadySetEnabledJs(boolean flag) {
        mJavaScriptInterface.setAlreadySetEnabled(flag);
    }

    /**
     * 释放WebKit，停止WebKit daemon。
     */
    public static void destroy() {
        // The daemon is stopped first, then doDestroy tears down Zeus if it is the current engine.
        SdkDaemon.stop();
        doDestroy();
    }

    /**
     * 与destroy()相比，不停止WebKit daemon
     */
    private static void doDestroy() {
        // Teardown runs at most once per engine activation. The flag starts true, so nothing
        // happens before any engine is set, and setEngine clears it after each successful switch.
        if (sWebKitDestroyed) {
            return;
        }

        // Only Zeus needs explicit teardown; for the platform engine and the unset state only the
        // flag is updated.
        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                break;
            case ENGINE_ZEUS:
                WebKitInitZeus.destroyWebKit(sContext);
                break;
            default:
                break;
        }

        sWebKitDestroyed = true;
    }

    public static String getAppIdString() {
        return sAppId;
    }

    public static int getCurEngine() {
        return sCurEngine;
    }

    /**
     * Only 0 and 1 are accepted; anything else returns false without touching state. Asking for
     * the current engine returns true without reinitialising.
     */
    public static boolean setEngine(int engineType) {
        if (engineType == ENGINE_ZEUS ||
                engineType == ENGINE_ORIGINAL) {
            if (sCurEngine == engineType) {
                return true;
            }

            // The new engine is initialised before the old one is destroyed, so a failed switch
            // leaves the current engine running and sCurEngine unchanged.
            boolean ret = initWebKit(engineType);
            if (ret) {
                // This must run before sCurEngine changes, because it picks the teardown from the
                // engine still current. Example: from Zeus to the platform engine, initWebKit(0)
                // succeeds, doDestroy sees 1 and destroys Zeus, then sCurEngine becomes 0.
                // Clearing sWebKitDestroyed afterwards lets the next switch or destroy tear down
                // the new engine.
                doDestroy();
                sCurEngine = engineType;
                sWebKitDestroyed = false;
                setEngineJs(engineType);
                // After every successful switch the app id and the device CUID are pushed into
                // BWebSettings. setSendEngineUsageInfoEnabled(true) is then invoked by reflection
                // with a null receiver, as a static method.
                BWebSettings.setAppId(sAppId);
                BWebSettings.setCuid(CommonParam.getCUID(sContext));
                ReflectUtils.invokeDeclared(
                        BWebSettings.class, null, "setSendEngineUsageInfoEnabled",
                        new Class[]{boolean.class}, new Object[]{true});
            } else {
                LogUtils.e(TAG, "[FAIL]initWebKit failed");
            }

            return ret;
        }

        return false;
    }

    // 检查引擎是否可用
    public static boolean isEngineAvailable(int engineType) {
        // An unknown engine type yields no manager and therefore false.
        BEngineManager engineManager = createEngineManager(engineType);
        if (engineManager != null) {
            return engineManager.available();
        }
        return false;
    }

    /**
     * Returns a manager for the requested type, whatever the current engine is. Both managers use
     * sContext, which is null before init; unknown types give null.
     */
    public static BEngineManager createEngineManager(int engineType) {
        BEngineManager result = null;
        switch (engineType) {
            case ENGINE_ORIGINAL:
                result = EngineManagerOrig.getInstance(sContext);
                break;
            case ENGINE_ZEUS:
                result = EngineManagerZeus.getInstance(sContext);
                break;
            default:
                break;
        }

        return result;
    }

    public static IProxyFactoryBridge getProxyFactory() {
        // Passes no error holder, so callers of this form get null on failure without any detail.
        return getProxyFactory(null);
    }

    /**
     * Loads the class named by PROXY_FACTORY_CLASS_NAME, calls its static getInstance and caches
     * the result. A failure returns null without caching, so the next call tries again. An error
     * holder, when given, receives the loader's error code or the reflection error detail. An
     * exception is only printed, and the still-null cache is returned.
     */
    public static IProxyFactoryBridge getProxyFactory(BLoadErrorCode errorCode) {
        if (null == sProxyFactory) {
            try {
                Class<?> cls = ReflectUtilsZeus.loadClass(PROXY_FACTORY_CLASS_NAME);
                if (cls == null) {
                    if (errorCode != null) {
                        errorCode.set(ReflectUtilsZeus.getLoadErrorCode());
                    }
                    return null;
                }
                sProxyFactory = ReflectUtils.invokeStaticWithResult(cls, "getInstance",
                        null, null, null);

                if (sProxyFactory == null) {
                    if (errorCode != null) {
                        // Reading the reflection detail also resets it, so the detail is reported
                        // only to this holder.
                        errorCode.set(BLoadErrorCode.CLASS_REFLECT_ERROR,
                                ReflectUtils.getReflectErrorDetailAndReset());
                    }
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sProxyFactory;
    }

    /**
     * Drops the cached factory, so the next getProxyFactory call loads the class and asks for the
     * instance again.
     */
    public static void resetProxyFactory() {
        sProxyFactory = null;
    }

    private static boolean sInited = false; // init()不能重复调用
    private static boolean sWebKitDestroyed = true; // Destroy()不能重复调用
    /**
     * Lets initWebKit write the version file at most once per process, even across repeated
     * switches to Zeus.
     */
    private static boolean sVerFileCreated = false; // 是否创建过版本文件

    private static IProxyFactoryBridge sProxyFactory = null;
    /**
     * Changed only by a successful setEngine; every package-private factory method below branches
     * on it.
     */
    private static int sCurEngine = ENGINE_INVALID;
    /**
     * Application context stored by init and passed to engine initialisation, managers and several
     * singletons.
     */
    private static Context sContext = null;
    private static String sAppId = null;

    /**
     * Delegates to the engine's initialiser with sContext. For Zeus, after a successful init and
     * only when this app's package name equals the engine package name, it reads the engine's
     * version name and code. It then reports the name to the bridge and writes the version file.
     */
    private static boolean initWebKit(int engineType) {
        boolean ret = false;

        switch (engineType) {
            case ENGINE_ORIGINAL:
                ret = WebKitInitOrig.initWebKit(sContext);
                break;
            case ENGINE_ZEUS:
                ret = WebKitInitZeus.initWebKit(sContext, true);
                if (ret && !sVerFileCreated && sContext.getPackageName().equals(ZeusConstants
                        .getEnginePkgName())) {
                    String verName = EngineManagerZeus.getInstance(sContext).getEngineVersionName();
                    setZeusVerJs(verName);
                    String verCode = EngineManagerZeus.getInstance(sContext).getEngineVersionCode();
                    UtilsZeus.createVerFile(sContext, verName, verCode);
                    sVerFileCreated = true;
                }
                break;
            default:
                break;
        }

        return ret;
    }

    public static Context getContext() {
        return sContext;
    }

    public static BLoadErrorCode getLoadErrorCode() {
        // Without an argument, the Zeus load error is the one reported.
        return getLoadErrorCode(ENGINE_ZEUS);
    }

    public static BLoadErrorCode getLoadErrorCode(int engineType) {
        BLoadErrorCode result;
        switch (engineType) {
            case ENGINE_ORIGINAL:
                result = WebKitInitOrig.getLoadErrorCode();
                break;
            case ENGINE_ZEUS:
                result = WebKitInitZeus.getLoadErrorCode();
                break;
            default:
                // Unknown types get a fresh ENGINE_UNKNOWN error rather than null, so callers
                // always receive an object.
                result = new BLoadErrorCode(
                        BLoadErrorCode.ENGINE_UNKNOWN, "engine type unknown");
                break;
        }

        return result;
    }

    /****************************************************************************************
     | Methods below create the concrete objects of the current engine.
     | Methods here have default(package-private) visibility.
     ****************************************************************************************/

    static IWebAddressBridge creteWebAddress(String url) {
        // Each factory method below follows one rule: platform objects are built or fetched
        // directly, and Zeus ones come from getProxyFactory(). With sCurEngine still -1 the result
        // is null. The Zeus branch calls the factory without a null check, so it needs the proxy
        // class to have loaded.
        IWebAddressBridge result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = new WebAddressOrig(url);
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().creteWebAddress(url);
                break;
            default:
                break;
        }

        return result;
    }

    static IWebViewBridge createConcreteWebView(Context context,
                                                BWebView genericWebView) {
        // Each WebView overload mirrors a constructor form and passes genericWebView on to the
        // concrete view in both branches.
        IWebViewBridge result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = new WebViewOrig(context, genericWebView);
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().createWebViewProxy(context, genericWebView);
                break;
            default:
                break;
        }

        return result;
    }

    static IWebViewBridge createConcreteWebView(Context context,
                                                AttributeSet attrs,
                                                BWebView genericWebView) {
        // Adds layout attributes to the basic form.
        IWebViewBridge result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = new WebViewOrig(context, attrs, genericWebView);
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().createWebViewProxy(context, attrs, genericWebView);
                break;
            default:
                break;
        }

        return result;
    }

    static IWebViewBridge createConcreteWebView(Context context,
                                                AttributeSet attrs, int defStyle,
                                                BWebView genericWebView) {
        // Adds a default style on top of the attribute form.
        IWebViewBridge result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = new WebViewOrig(context, attrs, defStyle, genericWebView);
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().createWebViewProxy(context, attrs,
                        defStyle, genericWebView);
                break;
            default:
                break;
        }

        return result;
    }

    static IWebViewBridge createConcreteWebView(Context context,
                                                AttributeSet attrs, int defStyle,
                                                boolean privateBrowsing,
                                                BWebView genericWebView) {
        // Adds the private-browsing flag.
        IWebViewBridge result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = new WebViewOrig(context, attrs, defStyle, privateBrowsing, genericWebView);
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().createWebViewProxy(context, attrs, defStyle,
                        privateBrowsing, genericWebView);
                break;
            default:
                break;
        }

        return result;
    }

    static IWebViewBridge createConcreteWebView(Context context,
                                                AttributeSet attrs, int defStyle,
                                                Map<String, Object> javaScriptInterfaces,
                                                boolean privateBrowsing,
                                                BWebView genericWebView) {
        // Adds a map of JavaScript interfaces, handed to the concrete view in both branches.
        IWebViewBridge result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = new WebViewOrig(context, attrs, defStyle, javaScriptInterfaces,
                        privateBrowsing, genericWebView);
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().createWebViewProxy(context, attrs,
                        defStyle, javaScriptInterfaces, privateBrowsing,
                        genericWebView);
                break;
            default:
                break;
        }

        return result;
    }

    static IWebResourceResponseBridge createWebResourceResponse(Context context,
                                                                String mimeType,
                                                                String encoding,
                                                                InputStream data) {
        // Both branches receive only the MIME type, encoding and data stream.
        IWebResourceResponseBridge result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = new WebResourceResponseOrig(mimeType, encoding, data);
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().createWebResourceResponse(mimeType, encoding, data);
                break;
            default:
                break;
        }

        return result;
    }

    static ISslCertificateBridge createSslCertificate(Context context,
                                                      String issuedTo,
                                                      String issuedBy,
                                                      String validNotBefore,
                                                      String validNotAfter) {
        // Validity bounds given as strings; the overload below takes them as Date values instead.
        ISslCertificateBridge result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = new SslCertificateOrig(issuedTo, issuedBy, validNotBefore, validNotAfter);
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().createSslCertificateProxy(issuedTo,
                        issuedBy, validNotBefore, validNotAfter);
                break;
            default:
                break;
        }

        return result;
    }

    static ISslCertificateBridge createSslCertificate(Context context,
                                                      String issuedTo,
                                                      String issuedBy,
                                                      Date validNotBefore,
                                                      Date validNotAfter) {
        ISslCertificateBridge result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = new SslCertificateOrig(issuedTo, issuedBy, validNotBefore, validNotAfter);
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().createSslCertificateProxy(issuedTo,
                        issuedBy, validNotBefore, validNotAfter);
                break;
            default:
                break;
        }

        return result;
    }

    static ISslCertificateBridge createSslCertificate(Context context,
                                                      X509Certificate x509Certificate) {
        // Builds the certificate wrapper from an existing X509 certificate instead of separate
        // fields.
        ISslCertificateBridge result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = new SslCertificateOrig(x509Certificate);
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().createSslCertificateProxy(x509Certificate);
                break;
            default:
                break;
        }

        return result;
    }

    static BWebIconDatabase getWebIconDatabaseInstance() {
        // Platform and Zeus both return shared instances instead of creating one per call.
        BWebIconDatabase result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = WebIconDatabaseOrig.getInstance();
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().getWebIconDatabaseProxyInstance();
                break;
            default:
                break;
        }

        return result;
    }

    static BWebViewDatabase getWebViewDatabaseInstance() {
        BWebViewDatabase result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                // Both branches are given sContext, which init stored.
                result = WebViewDatabaseOrig.getInstance(sContext);
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().getWebViewDatabaseProxyInstance(sContext);
                break;
            default:
                break;
        }

        return result;
    }

    static BCookieManager getCookieManagerInstance() {
        BCookieManager result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = CookieManagerOrig.getInstance();
                break;
            case ENGINE_ZEUS:
                // Only the Zeus branch needs the context here; the platform singleton takes none.
                result = getProxyFactory().getCookieManagerProxyInstance(sContext);
                break;
            default:
                break;
        }

        return result;
    }

    static BCookieSyncManager createCookieSyncManagerInstance() {
        // Creates the sync manager with sContext; getCookieSyncManagerInstance below only fetches
        // an existing one and takes no context.
        BCookieSyncManager result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = CookieSyncManagerOrig.createInstance(sContext);
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().createCookieSyncManagerProxyInstance(sContext);
                break;
            default:
                break;
        }

        return result;
    }

    static BMimeTypeMap getMimeTypeMapInstance() {
        BMimeTypeMap ret = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                ret = MimeTypeMapOrig.getInstance();
                break;
            case ENGINE_ZEUS:
                ret = getProxyFactory().getMimeTypeMapProxyInstance();
                break;
            default:
                break;
        }

        return ret;
    }

    static BCookieSyncManager getCookieSyncManagerInstance() {
        BCookieSyncManager result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = CookieSyncManagerOrig.getInstance();
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().getCookieSyncManagerProxyInstance();
                break;
            default:
                break;
        }

        return result;
    }

    static BWebStorage getWebStorageInstance() {
        BWebStorage result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = WebStorageOrig.getInstance();
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().getWebStorageProxyInstance();
                break;
            default:
                break;
        }

        return result;
    }

    static BGeolocationPermissions getGeolocationPermissionsInstance() {
        BGeolocationPermissions result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = GeolocationPermissionsOrig.getInstance();
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().getGeolocationPermissionsProxyInstance();
                break;
            default:
                break;
        }

        return result;
    }

    static BMockGeolocation getMockGeolocationInstance() {
        // The Zeus object comes straight from MockGeolocationZeus with sContext rather than
        // through the proxy factory, so this branch does not need the proxy class.
        BMockGeolocation result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = MockGeolocationOrig.getInstance();
                break;
            case ENGINE_ZEUS:
                result = MockGeolocationZeus.getInstance(sContext);
                break;
            default:
                break;
        }

        return result;
    }

    static IURLUtilBridge getURLUtilInstance() {
        IURLUtilBridge result = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                result = URLUtilOrig.getInstance();
                break;
            case ENGINE_ZEUS:
                result = getProxyFactory().createURLUtilProxy();
                break;
            default:
                break;
        }

        return result;
    }

    static IDateSorterBridge getDateSorterInstance(Context context) {
        // Uses the caller's context rather than the stored sContext.
        IDateSorterBridge dateSorter = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                dateSorter = new DateSorterOrig(context);
                break;
            case ENGINE_ZEUS:
                dateSorter = getProxyFactory().createDateSorterProxy(context);
                break;
            default:
                break;
        }

        return dateSorter;
    }

    static ICacheResultBridge createCacheResult() {
        // The platform branch builds a new result object on every call.
        ICacheResultBridge cacheResult = null;

        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
                cacheResult = new CacheManagerOrig.CacheResultOrig();
                break;
            case ENGINE_ZEUS:
                cacheResult = getProxyFactory().createCacheResultProxy();
                break;
            default:
                break;
        }

        return cacheResult;
    }
}
