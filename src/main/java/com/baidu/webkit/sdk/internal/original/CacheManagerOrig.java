/*
 * Adapts the platform HTTP cache to the SDK's cache types. Static calls pass straight through to
 * android.webkit.CacheManager, while cache entries cross the boundary wrapped. A platform
 * CacheResult returned by getCacheFile is placed inside a CacheResultOrig, which is placed inside
 * a BCacheManager.BCacheResult. saveCacheFile goes the other way, unwrapping the BCacheResult back
 * to the platform object. The nested class therefore holds the only reference to the platform
 * entry, and the outer class reads its field directly.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.CacheManager;

import com.baidu.webkit.sdk.BCacheManager;
import com.baidu.webkit.sdk.internal.ICacheResultBridge;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Forwards the BCacheManager statics to the platform android.webkit.CacheManager.
 */
public class CacheManagerOrig {

    /**
     * Wraps a platform CacheManager.CacheResult; every accessor forwards to it.
     */
    public static class CacheResultOrig implements ICacheResultBridge {

        /**
         * The platform entry that every accessor reads and writes. It is set once by a constructor
         * and is also read directly by saveCacheFile.
         */
        private CacheManager.CacheResult mWebKitObj = null;

        public CacheResultOrig() {
            // Creates a new platform entry, so the setters below have an object to write into
            // before the result is saved.
            mWebKitObj = new CacheManager.CacheResult();
        }

        /**
         * Package-private: getCacheFile uses it to wrap an entry the platform lookup already
         * found.
         */
        CacheResultOrig(CacheManager.CacheResult result) {
            mWebKitObj = result;
        }

        @Override
        public String getContentDisposition() {
            return mWebKitObj.getContentDisposition();
        }

        @Override
        public long getContentLength() {
            return mWebKitObj.getContentLength();
        }

        @Override
        public String getETag() {
            return mWebKitObj.getETag();
        }

        @Override
        public String getEncoding() {
            return mWebKitObj.getEncoding();
        }

        @Override
        public long getExpires() {
            return mWebKitObj.getExpires();
        }

        @Override
        public String getExpiresString() {
            return mWebKitObj.getExpiresString();
        }

        @Override
        public int getHttpStatusCode() {
            return mWebKitObj.getHttpStatusCode();
        }

        @Override
        public InputStream getInputStream() {
            return mWebKitObj.getInputStream();
        }

        @Override
        public String getLastModified() {
            return mWebKitObj.getLastModified();
        }

        @Override
        public String getLocalPath() {
            return mWebKitObj.getLocalPath();
        }

        @Override
        public String getLocation() {
            return mWebKitObj.getLocation();
        }

        @Override
        public String getMimeType() {
            return mWebKitObj.getMimeType();
        }

        @Override
        public OutputStream getOutputStream() {
            return mWebKitObj.getOutputStream();
        }

        /**
         * Writes the length into the same platform entry that getContentLength reads, so the value
         * set here is the value read back.
         */
        @Override
        public void setContentLengthSuper(long contentLength) {
            mWebKitObj.setContentLength(contentLength);
        }

        @Override
        public void setEncoding(String encoding) {
            mWebKitObj.setEncoding(encoding);
        }

        @Override
        public void setInputStream(InputStream stream) {
            mWebKitObj.setInputStream(stream);
        }
    }

    private CacheManagerOrig() {
    }

    /**
     * These four statics forward with no checks of their own and return whatever the platform
     * returns.
     */
    public static boolean cacheDisabled() {
        return CacheManager.cacheDisabled();
    }

    public static boolean startCacheTransaction() {
        return CacheManager.startCacheTransaction();
    }

    public static boolean endCacheTransaction() {
        return CacheManager.endCacheTransaction();
    }

    public static File getCacheFileBaseDir() {
        return CacheManager.getCacheFileBaseDir();
    }

    /**
     * A cache miss (null from the platform) stays null instead of being wrapped.
     */
    public static BCacheManager.BCacheResult getCacheFile(String url, Map<String, String> headers) {
        // url and headers go to the platform lookup unchanged.
        CacheManager.CacheResult ret = CacheManager.getCacheFile(url, headers);
        return ret != null ? new BCacheManager.BCacheResult(new CacheResultOrig(ret)) : null;
    }

    /**
     * cacheResult must have been built on the original engine, so that it holds a CacheResultOrig.
     */
    public static void saveCacheFile(String url, BCacheManager.BCacheResult cacheResult) {
        // Unwraps two levels: the BCacheResult yields its bridge, which is cast back to this class
        // to reach the platform entry. A bridge of any other kind throws ClassCastException, and a
        // null cacheResult throws NullPointerException.
        CacheResultOrig result = (CacheResultOrig) cacheResult.getCacheResult();
        // Saves the very object the wrapper holds, so values written through setEncoding,
        // setInputStream or setContentLengthSuper reach the cache.
        CacheManager.saveCacheFile(url, result.mWebKitObj);
    }
}
