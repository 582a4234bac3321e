/*
 * Forwards file-extension lookups to a bridge proxy created on first use by BWebKitFactory's proxy
 * factory; reset drops the cached proxy, which ReflectUtilsZeus.reset does, so the next call
 * builds a new one.
 */
package com.baidu.webkit.sdk.internal.zeus;

import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.internal.IMimeTypeMapGlobalBridge;

public class MimeTypeMapGlobalZeus {

    private static IMimeTypeMapGlobalBridge sMimeTypeMapGlobal = null;

    static void reset() {
        sMimeTypeMapGlobal = null;
    }

    private static IMimeTypeMapGlobalBridge getMimeTypeMapGlobal() {
        if (null == sMimeTypeMapGlobal) {
            sMimeTypeMapGlobal = BWebKitFactory.getProxyFactory().createMimeTypeMapGlobalProxy();
        }

        return sMimeTypeMapGlobal;
    }

    public static String getFileExtensionFromUrl(String url) {
        return getMimeTypeMapGlobal().getFileExtensionFromUrlStatic(url);
    }
}
