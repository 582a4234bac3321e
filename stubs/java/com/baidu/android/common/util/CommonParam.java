package com.baidu.android.common.util;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * Stand-in for the outside library of the same name, which no package registry serves. It offers
 * only what the SDK calls: a stable device id (CUID).
 *
 * The id is the upper-case MD5 hex of the device's ANDROID_ID and the package name. When
 * ANDROID_ID is unavailable, the device's model and fingerprint take its place, so the id stays
 * stable for the device and the app.
 */
public class CommonParam {

    private static String sCuid = null;

    public static synchronized String getCUID(Context context) {
        if (null == sCuid) {
            String androidId = null;
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Throwable t) {
                androidId = null;
            }
            if (null == androidId || androidId.length() == 0) {
                androidId = android.os.Build.MODEL + "|" + android.os.Build.FINGERPRINT;
            }
            sCuid = md5Upper(androidId + "|" + context.getPackageName());
        }
        return sCuid;
    }

    private static String md5Upper(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always present on Android; keep a stable value anyway
            return Integer.toHexString(s.hashCode()).toUpperCase();
        }
    }
}
