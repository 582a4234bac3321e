/*
 * Static facade that forwards cache calls to a single bridge, which the proxy factory from
 * BWebKitFactory creates lazily. reset drops the bridge so that the next call creates a new one.
 */
package com.baidu.webkit.sdk.internal.zeus;

import com.baidu.webkit.sdk.BCacheManager;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.internal.ICacheManagerGlobalBridge;

import java.io.File;
import java.util.Map;

public class CacheManagerGlobalZeus {
    private static ICacheManagerGlobalBridge sCacheManagerGlobal = null;

    static void reset() {
        sCacheManagerGlobal = null;
    }

    /**
     * Every public method goes through here, so the bridge is created on the first cache call
     * after class load or after reset.
     */
    private static ICacheManagerGlobalBridge getCacheManagerGlobal() {
        if (null == sCacheManagerGlobal) {
            sCacheManagerGlobal = BWebKitFactory.getProxyFactory().createCacheManagerGlobalProxy();
        }
        return sCacheManagerGlobal;
    }

    public static boolean cacheDisabled() {
        return getCacheManagerGlobal().cacheDisabled();
    }

    public static boolean endCacheTransaction() {
        return getCacheManagerGlobal().endCacheTransaction();
    }

    public static File getCacheFileBaseDir() {
        return getCacheManagerGlobal().getCacheFileBaseDir();
    }

    public static boolean startCacheTransaction() {
        return getCacheManagerGlobal().startCacheTransaction();
    }

    public static BCacheManager.BCacheResult getCacheFile(String url, Map<String, String> headers) {
        return getCacheManagerGlobal().getCacheFile(url, headers);
    }

    public static void saveCacheFile(String url, BCacheManager.BCacheResult saveCacheResult) {
        getCacheManagerGlobal().saveCacheFile(url, saveCacheResult);
    }
}
