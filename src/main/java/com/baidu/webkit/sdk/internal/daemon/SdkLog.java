package com.baidu.webkit.sdk.internal.daemon;

import android.content.Context;

import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.internal.ReflectUtils;

/**
 * The statistics logs that the URL security check sends in its "Sumeru-ETag" field, as
 * "key=value" items joined by "&amp;".
 *
 * The short log goes with every check; the long log (the engine info that pages read through the
 * SDK's JavaScript interface, plus platform and package) goes with the checks until the server
 * has accepted one in this process.
 */
class SdkLog {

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
     * The server has accepted a long log in this process.
     */
    private static boolean sLongLogSent = false;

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
     * Answers whether the long log is to be sent: true until one has been accepted.
     */
    public static synchronized boolean tryToSendLongLog() {
        return !sLongLogSent;
    }

    /**
     * Records the result of a long log send.
     */
    public static synchronized void setLongLogSendStatus(boolean sent) {
        if (sent) {
            sLongLogSent = true;
        }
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
