package com.baidu.webkit.sdk;

import com.baidu.webkit.sdk.internal.ICacheResultBridge;
import com.baidu.webkit.sdk.internal.original.CacheManagerOrig;
import com.baidu.webkit.sdk.internal.zeus.CacheManagerGlobalZeus;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Dispatches cache operations to the CacheManager of the current engine
 * (0 = original, 1 = zeus).
 */
@Deprecated
public class BCacheManager {

    /**
     * CacheResult is the return type of getCacheFile. It wraps the
     * engine's cache result bridge.
     */
    @Deprecated
    public static class BCacheResult {
        /**
         * Every accessor below forwards to this bridge without checking it, so a null bridge makes
         * them throw NullPointerException.
         */
        private ICacheResultBridge mCacheResult = null;

        public BCacheResult() {
            // The bridge is built by the factory, not here, so its kind is whatever the factory
            // returns at construction time.
            mCacheResult = BWebKitFactory.createCacheResult();
        }

        /**
         * Wraps the given bridge as is; a null bridge is stored and only fails when an accessor is
         * called.
         */
        public BCacheResult(final ICacheResultBridge cacheResult) {
            mCacheResult = cacheResult;
        }

        public ICacheResultBridge getCacheResult() {
            return mCacheResult;
        }

        public String getContentDisposition() {
            return mCacheResult.getContentDisposition();
        }

        public long getContentLength() {
            return mCacheResult.getContentLength();
        }

        public String getETag() {
            return mCacheResult.getETag();
        }

        public String getEncoding() {
            return mCacheResult.getEncoding();
        }

        public long getExpires() {
            return mCacheResult.getExpires();
        }

        public String getExpiresString() {
            return mCacheResult.getExpiresString();
        }

        public int getHttpStatusCode() {
            return mCacheResult.getHttpStatusCode();
        }

        public InputStream getInputStream() {
            return mCacheResult.getInputStream();
        }

        public String getLastModified() {
            return mCacheResult.getLastModified();
        }

        public String getLocalPath() {
            return mCacheResult.getLocalPath();
        }

        public String getLocation() {
            return mCacheResult.getLocation();
        }

        public String getMimeType() {
            return mCacheResult.getMimeType();
        }

        public OutputStream getOutputStream() {
            return mCacheResult.getOutputStream();
        }

        public void setEncoding(final String encoding) {
            mCacheResult.setEncoding(encoding);
        }

        public void setInputStream(final InputStream stream) {
            mCacheResult.setInputStream(stream);
        }

        public void setContentLength(final long contentLength) {
            mCacheResult.setContentLengthSuper(contentLength);
        }
    }

    private BCacheManager() {
    }

    /**
     * Gets whether the cache is disabled.
     *
     * @return true if the cache is disabled.
     */
    @Deprecated
    public static boolean cacheDisabled() {
        // Engine codes: 0 routes to the original implementation and 1 to zeus; any other value
        // falls through to the default below.
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return CacheManagerOrig.cacheDisabled();
            case BWebKitFactory.ENGINE_ZEUS:
                return CacheManagerGlobalZeus.cacheDisabled();
        }

        // Unknown engine: the cache is reported as enabled.
        return false;
    }

    /**
     * Ends a series of calls to saveCacheFile.
     *
     * @return True if cache transaction successfully committed to cache.
     */
    @Deprecated
    public static boolean endCacheTransaction() {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return CacheManagerOrig.endCacheTransaction();
            case BWebKitFactory.ENGINE_ZEUS:
                return CacheManagerGlobalZeus.endCacheTransaction();
        }

        // Unknown engine: there is no transaction to commit, so this reports failure.
        return false;
    }

    /**
     * Gets the cache base directory, or null for an unknown engine.
     */
    @Deprecated
    public static File getCacheFileBaseDir() {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return CacheManagerOrig.getCacheFileBaseDir();
            case BWebKitFactory.ENGINE_ZEUS:
                return CacheManagerGlobalZeus.getCacheFileBaseDir();
        }

        // Unknown engine: no base directory, so callers must handle null.
        return null;
    }

    /**
     * Begins a series of calls to saveCacheFile.
     *
     * @return True if the cache was successfully begun.
     */
    @Deprecated
    public static boolean startCacheTransaction() {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return CacheManagerOrig.startCacheTransaction();
            case BWebKitFactory.ENGINE_ZEUS:
                return CacheManagerGlobalZeus.startCacheTransaction();
        }

        // Unknown engine: the transaction is reported as not begun.
        return false;
    }

    /**
     * Gets the CacheResult for the given url.
     *
     * @param url     the url to look for in the cache
     * @param headers the headers that may change the behaviour of what is returned from the cache.
     * @return the CacheResult or null if the url has no cache entry.
     */
    @Deprecated
    public static BCacheResult getCacheFile(final String url, final Map<String, String> headers) {
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return CacheManagerOrig.getCacheFile(url, headers);
            case BWebKitFactory.ENGINE_ZEUS:
                return CacheManagerGlobalZeus.getCacheFile(url, headers);
        }

        // Unknown engine: treated the same as a cache miss.
        return null;
    }

    /**
     * This function saves the given cacheResult to the cache. Does nothing
     * when cacheResult is null.
     *
     * @param url         the base-url that the content is for.
     * @param cacheResult the cache object to save away.
     */
    @Deprecated
    public static void saveCacheFile(final String url, final BCacheResult cacheResult) {
        // Checked before the engine dispatch, so a null result never reaches either engine.
        if (null == cacheResult) {
            return;
        }

        // Any other engine value makes this a silent no-op.
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                CacheManagerOrig.saveCacheFile(url, cacheResult);
                break;
            case BWebKitFactory.ENGINE_ZEUS:
                CacheManagerGlobalZeus.saveCacheFile(url, cacheResult);
                break;
        }
    }
}
