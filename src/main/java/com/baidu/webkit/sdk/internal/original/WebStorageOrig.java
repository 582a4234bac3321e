/*
 * Wraps the platform WebStorage singleton behind the BWebStorage API and forwards quota, usage and
 * delete calls to it unchanged. Methods that report results asynchronously wrap the client's
 * BValueCallback in a ValueCallbackOrigImpl, so platform values reach the client through that
 * adapter. The origin list is the one result that is converted: each platform origin object
 * becomes a BOrigin, either through direct calls or through reflection, depending on the version
 * that VersionUtils reports.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.WebStorage;

import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebStorage;
import com.baidu.webkit.sdk.internal.LogUtils;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.VersionUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WebStorageOrig extends BWebStorage {

    /**
     * Lazily created and shared by all callers. It stays null until a platform WebStorage instance
     * has actually been obtained.
     */
    private static WebStorageOrig sInstance = null;

    private WebStorage mWebStorage = null;

    private WebStorageOrig() {
        mWebStorage = WebStorage.getInstance();
    }

    /**
     * If WebStorage.getInstance() yields null, the half-built wrapper is dropped and null is
     * returned, so the next call tries again instead of caching an unusable instance.
     */
    public static BWebStorage getInstance() {
        if (null == sInstance) {
            sInstance = new WebStorageOrig();
            if (null == sInstance.mWebStorage) {
                sInstance = null;
            }
        }
        return sInstance;
    }

    /**
     * Converts the raw origin map from the platform into a map of BOrigin wrappers before handing
     * it to the client callback through the superclass.
     */
    private static class ValueCallbackOrigOrigins
            extends ValueCallbackOrigImpl<Map> {

        public ValueCallbackOrigOrigins(BValueCallback<Map> clientValueCallback) {
            super(clientValueCallback);
        }

        public void onReceiveValue(Map value) {
            Map<String, BOrigin> result = null;
            if (value != null) {
                result = new HashMap<String, BOrigin>();
                Set<String> keySet = value.keySet();
                if (keySet != null) {
                    Iterator<String> keyIterator = keySet.iterator();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        // Null keys and null values are skipped. For example, {"k1": o1, null: o2,
                        // "k2": null} becomes {"k1": wrapper of o1}.
                        if (key == null) { continue; }
                        Object data = value.get(key);
                        if(data != null) {
                            BOrigin origin = null;

                            // From version 11 on, the value is cast to WebStorage.Origin and read
                            // directly. Below that, it is kept as a plain Object and read through
                            // reflection.
                            if(VersionUtils.getCurrentVersion() >= 11) {
                                origin = new OriginOrig_New((WebStorage.Origin) data);
                            } else {
                                origin = new OriginOrig_Old(data);
                            }
                            result.put(key, origin);
                        }
                    }
                }
            }

            // A null map from the platform reaches the client as null, not as an empty map.
            super.onReceiveValue(result);
        }

    }

    @Override
    public void getOrigins(BValueCallback<Map> callback) {
        // Stays null when the caller passes no callback, so the platform receives a null callback
        // rather than an empty adapter.
        ValueCallbackOrigOrigins cb = null;

        if (callback != null) {
            cb = new ValueCallbackOrigOrigins(callback);
        }

        mWebStorage.getOrigins(cb);
    }

    @Override
    public void getQuotaForOrigin(String origin, BValueCallback<Long> callback) {
        ValueCallbackOrigImpl<Long> cb = null;

        if (callback != null) {
            cb = new ValueCallbackOrigImpl<Long>(callback);
        }

        mWebStorage.getQuotaForOrigin(origin, cb);
    }

    @Override
    public void setQuotaForOrigin(String origin, long quota) {
        mWebStorage.setQuotaForOrigin(origin, quota);
    }

    @Override
    public void getUsageForOrigin(String origin, BValueCallback<Long> callback) {
        ValueCallbackOrigImpl<Long> cb = null;

        if (callback != null) {
            cb = new ValueCallbackOrigImpl<Long>(callback);
        }

        mWebStorage.getUsageForOrigin(origin, cb);
    }

    @Override
    public void deleteAllData() {
        mWebStorage.deleteAllData();
    }

    @Override
    public void deleteOrigin(String origin) {
        mWebStorage.deleteOrigin(origin);
    }

    /**
     * Adapts a platform QuotaUpdater to BQuotaUpdater by forwarding the new quota as is.
     */
    static class QuotaUpdaterOrigWrapper implements BQuotaUpdater {

        private WebStorage.QuotaUpdater mWebkitUpdater = null;

        public QuotaUpdaterOrigWrapper(WebStorage.QuotaUpdater webkitUpdater) {
            mWebkitUpdater = webkitUpdater;
        }

        @Override
        public void updateQuota(long newQuota) {
            mWebkitUpdater.updateQuota(newQuota);
        }

    }

    @Override
    protected void setAppCacheMaximumSize(long size) {
        // Invoked through reflection on android.webkit.WebStorage.
        try {
            Class cls = Class.forName("android.webkit.WebStorage");
            ReflectUtils.invoke(cls, mWebStorage, "setAppCacheMaximumSize", new Class[]{long.class}, new Object[] {Long.valueOf(size)});
        } catch (Throwable tr) {
            // Any Throwable from the class lookup or the reflective call is logged here and
            // swallowed, so this method never passes an error to its caller.
            LogUtils.dumpException(tr);
        }

    }

    /**
     * Reads an origin object of unknown type by calling its getOrigin, getQuota and getUsage
     * methods through reflection on its runtime class.
     */
    static class OriginOrig_Old extends BOrigin {
        protected Object mOrigin;

        private Class mOriginClass = null;

        public OriginOrig_Old(Object webkitObj) {
            mOrigin = webkitObj;

            synchronized (OriginOrig_Old.class) {
                // The class stays null when the wrapped object is null, and the reflective getters
                // then get a null class.
                if (mOriginClass == null && mOrigin != null) {
                    try {
                        mOriginClass = mOrigin.getClass();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public String getOrigin() {
            // The last argument is the default handed to the helper. The result must be a String.
            return ReflectUtils.invokeDeclaredWithResult(mOriginClass, mOrigin, "getOrigin", null, null, "");
        }

        @Override
        public long getQuota() {
            return ReflectUtils.invokeDeclaredWithResult(mOriginClass, mOrigin, "getQuota", null, null, 0L);
        }

        @Override
        public long getUsage() {
            return ReflectUtils.invokeDeclaredWithResult(mOriginClass, mOrigin, "getUsage", null, null, 0L);
        }
    }

    /**
     * Reads a typed WebStorage.Origin by calling its accessors directly, with no reflection.
     */
    static class OriginOrig_New extends BOrigin {

        protected WebStorage.Origin mOrigin;

        public OriginOrig_New(WebStorage.Origin webkitObj) {
            mOrigin = webkitObj;
        }

        @Override
        public String getOrigin() {
            return mOrigin.getOrigin();
        }

        @Override
        public long getQuota() {
            return mOrigin.getQuota();
        }

        @Override
        public long getUsage() {
            return mOrigin.getUsage();
        }
    }

}
