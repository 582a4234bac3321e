package com.baidu.webkit.sdk.internal;

import android.os.Build;
import android.util.Log;

/**
 * Platform API level, and warnings for members the current platform does not provide.
 */
public class VersionUtils {

    private static final String TAG = "VersionUtils";

    public static int getCurrentVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Logs that the calling method is not supported on this API level.
     */
    public static void reportMethodNotSupport() {
        Log.w(TAG, "method not supported on API " + getCurrentVersion() + ": " + getCaller());
    }

    /**
     * Logs that the field accessed by the calling method is not supported on this API level.
     */
    public static void reportFieldNotSupport() {
        Log.w(TAG, "field not supported on API " + getCurrentVersion() + ": " + getCaller());
    }

    /**
     * The method that called reportXxxNotSupport().
     */
    private static String getCaller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // [0] getCaller, [1] reportXxxNotSupport, [2] its caller
        if (stack.length > 2) {
            return stack[2].getClassName() + "." + stack[2].getMethodName();
        }
        return "unknown";
    }
}
