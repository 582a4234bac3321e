package com.baidu.webkit.sdk.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers.
 */
public class ConectivityUtils {

    /**
     * Type of the active network: "wifi", the mobile subtype name (e.g. "LTE"; "mobile" if the
     * subtype has no name), the lower-case type name of any other network, "none" when no
     * network is connected and "unknown" when the state cannot be read. Never throws.
     */
    public static String getNetType(Context context) {
        try {
            NetworkInfo info = getConnectedNetwork(context);
            if (info == null) {
                return "none";
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "wifi";
                case ConnectivityManager.TYPE_MOBILE: {
                    String subtype = info.getSubtypeName();
                    return (subtype != null && subtype.length() > 0) ? subtype : "mobile";
                }
                default: {
                    String type = info.getTypeName();
                    return type != null ? type.toLowerCase() : "unknown";
                }
            }
        } catch (Throwable t) {
            // SecurityException without ACCESS_NETWORK_STATE, or no connectivity service.
            return "unknown";
        }
    }

    /**
     * The active network if it is connected, else null. Throws what the platform throws:
     * SecurityException without ACCESS_NETWORK_STATE, or a NullPointerException without a
     * connectivity service.
     */
    public static NetworkInfo getConnectedNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnected()) ? info : null;
    }
}
