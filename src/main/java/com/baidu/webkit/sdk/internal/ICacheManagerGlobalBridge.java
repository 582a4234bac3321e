package com.baidu.webkit.sdk.internal;

import com.baidu.webkit.sdk.BCacheManager;

import java.io.File;
import java.util.Map;

/**
 * The static part of an engine's HTTP cache manager.
 */
public interface ICacheManagerGlobalBridge {

    boolean cacheDisabled();

    boolean startCacheTransaction();

    boolean endCacheTransaction();

    File getCacheFileBaseDir();

    /**
     * Returns the cache entry for the url, or null if there is none.
     */
    BCacheManager.BCacheResult getCacheFile(String url, Map<String, String> headers);

    void saveCacheFile(String url, BCacheManager.BCacheResult cacheResult);
}
