package com.baidu.webkit.sdk.internal;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class LogUtils {

    private static final String TAG = "WebKitSdk";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Logs the exception with its stack trace.
     */
    public static void dumpException(Throwable t) {
        Log.e(TAG, "exception", t);
    }
}
