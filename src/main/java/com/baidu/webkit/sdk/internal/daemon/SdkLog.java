package com.baidu.webkit.sdk.internal.daemon;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.internal.ReflectUtils;

/**
 * The statistics logs that the URL security check sends in its "Sumeru-ETag" field, as
 * "key=value" items joined by "&amp;".
 *
 * The short log goes with every check; the long log (the engine info that pages read through the
 * SDK's JavaScript interface, plus platform and package) is sent at most once a day. A day starts
 * with the last send the server accepted; the time is kept in a SharedPreferences file so it
 * survives restarts.
 */
class SdkLog {

    private static final String PREFS_NAME = "sdk_log";
    private static final String PREF_KEY_LONG_LOG_TIME = "long_log_time";
    private static final long LONG_LOG_INTERVAL = 24L * 60 * 60 * 1000;

    private static final String ITEM_SEPARATOR = "&";
    private static final String EQUAL = "=";
    private static final String KEY_APP_ID = "appid";
    private static final String KEY_CUID = "cuid";
    private static final String KEY_ZEUS_STATE = "zeus_state";
    private static final String KEY_SDK_VER = "sdk_ver";
    private static final String KEY_DEV_PLAT = "dev_plat";
    private static final String KEY_PACKAGE_NAME = "package_name";
    private static final String DEV_PLAT_ANDROID = "android";

    /**
     * A check task was told to send the long log and has not reported back yet.
     */
    private static boolean sLongLogSending = false;

    /**
     * Time of the last accepted long log; -1 until read from the preferences.
     */
    private static long sLongLogTime = -1;

    /**
     * @param url the checked url; the request carries it on its own, so it is not repeated here
     * @return the short log, never null, without double quotes
     */
    public static String composeShortLog(Context context, String url) {
        StringBuilder sb = new StringBuilder();
        addItem(sb, KEY_APP_ID, BWebKitFactory.getAppIdString());
        addItem(sb, KEY_CUID, BWebSettings.getCuid());
        addItem(sb, KEY_ZEUS_STATE, String.valueOf(BWebKitFactory.getCurEngine()));
        addItem(sb, KEY_SDK_VER, BWebKitFactory.getSdkVersionName());
        addPackageItems(sb, context);
        return sb.toString();
    }

    /**
     * @param zeusVer version name of the installed zeus engine, may be null or empty
     * @return the long log, never null, without double quotes
     */
    public static String composeLongLog(Context context, String zeusVer) {
        Object js = BWebKitFactory.JavascriptInterface();
        StringBuilder sb = new StringBuilder();
        if (null != js) {
            if (null != zeusVer && zeusVer.length() > 0) {
                BWebKitFactory.setZeusVerJs(zeusVer);
            }
            String info = ReflectUtils.invokeDeclaredWithResult(js.getClass(), js,
                    "getEngineInfo", null, null, "");
            if (null != info) {
                sb.append(clean(info));
            }
        }
        addPackageItems(sb, context);
        return sb.toString();
    }

    /**
     * Answers whether the long log is due; if so, it counts as being sent until
     * setLongLogSendStatus reports the result.
     */
    public static synchronized boolean tryToSendLongLog() {
        if (sLongLogSending) {
            return false;
        }
        long last = getLongLogTime();
        if (last > 0 && Math.abs(System.currentTimeMillis() - last) < LONG_LOG_INTERVAL) {
            return false;
        }
        sLongLogSending = true;
        return true;
    }

    /**
     * Reports the result of a long log send. After a failure the long log is due again.
     */
    public static synchronized void setLongLogSendStatus(boolean sent) {
        sLongLogSending = false;
        if (!sent) {
            return;
        }
        sLongLogTime = System.currentTimeMillis();
        SharedPreferences prefs = getPreferences();
        if (null != prefs) {
            prefs.edit().putLong(PREF_KEY_LONG_LOG_TIME, sLongLogTime).apply();
        }
    }

    private static long getLongLogTime() {
        if (sLongLogTime < 0) {
            SharedPreferences prefs = getPreferences();
            sLongLogTime = (null != prefs) ? prefs.getLong(PREF_KEY_LONG_LOG_TIME, 0) : 0;
        }
        return sLongLogTime;
    }

    private static SharedPreferences getPreferences() {
        Context context = BWebKitFactory.getContext();
        if (null == context) {
            return null;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void addPackageItems(StringBuilder sb, Context context) {
        addItem(sb, KEY_DEV_PLAT, DEV_PLAT_ANDROID);
        if (null != context) {
            addItem(sb, KEY_PACKAGE_NAME, context.getPackageName());
        }
    }

    private static void addItem(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) {
            sb.append(ITEM_SEPARATOR);
        }
        sb.append(key);
        sb.append(EQUAL);
        if (null != value) {
            sb.append(clean(value));
        }
    }

    /**
     * The log is put into a hand-built JSON string, so it must hold no quote or backslash.
     */
    private static String clean(String value) {
        return value.replace("\"", "").replace("\\", "");
    }
}
