/*
 * Wraps the platform's shared WebStorage as a lazily created BWebStorage singleton. Asynchronous
 * queries wrap the caller's BValueCallback in ValueCallbackOrigImpl and hand it to WebStorage, so
 * results flow back through the generic callback. A null callback skips the platform query
 * entirely. Nested adapters wrap a platform quota updater and a platform origin, each exposing the
 * underlying object through getWebKitObj.
 */
package com.baidu.webkit.sdk.original;

import android.webkit.WebStorage;

import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebStorage;

import java.util.Map;

/**
 * WebStorage wrapper.
 */
class WebStorageOrig extends BWebStorage {
    /**
     * Adapts a platform quota updater to the generic interface; it forwards updateQuota unchanged
     * and does nothing when constructed with null.
     */
    static class QuotaUpdaterOrigWrapper implements BQuotaUpdater {

        private WebStorage.QuotaUpdater mWebkitUpdater = null;

        public QuotaUpdaterOrigWrapper(WebStorage.QuotaUpdater webkitUpdater) {
            mWebkitUpdater = webkitUpdater;
        }

        public void updateQuota(long newQuota) {
            if (null != mWebkitUpdater) {
                mWebkitUpdater.updateQuota(newQuota);
            }
        }

        public Object getWebKitObj() {
            return mWebkitUpdater;
        }
    }


    private WebStorage mWebStorage = null;
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static BWebStorage sInstance = null;

    private WebStorageOrig() {
        // The platform WebStorage instance is captured once here and reused by every query.
        mWebStorage = WebStorage.getInstance();
    }

    @Override
    protected Object getWebKitObj() {
        return mWebStorage;
    }

    public static BWebStorage getInstance() {
        if (null == sInstance) {
            sInstance = new WebStorageOrig();
        }
        return sInstance;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void getOrigins(BValueCallback<Map> callback) {
        // The base class is called first, even for a null callback; only a non-null callback then
        // reaches the platform query.
        super.getOrigins(callback);
        if (null != callback) {
            ValueCallbackOrigImpl<Map> cb = new ValueCallbackOrigImpl<Map>(callback);
            mWebStorage.getOrigins(cb);
        }
    }

    @Override
    public void getQuotaForOrigin(String origin, BValueCallback<Long> callback) {
        // With a null callback the platform is never asked, so no quota result is produced.
        if (null != callback) {
            ValueCallbackOrigImpl<Long> cb = new ValueCallbackOrigImpl<Long>(callback);
            mWebStorage.getQuotaForOrigin(origin, cb);
        }
    }

    @Override
    public void getUsageForOrigin(String origin, BValueCallback<Long> callback) {
        if (null != callback) {
            ValueCallbackOrigImpl<Long> cb = new ValueCallbackOrigImpl<Long>(callback);
            mWebStorage.getUsageForOrigin(origin, cb);
        }
    }

    /**
     * A non-static inner class, so each instance also holds a reference to its enclosing
     * WebStorageOrig.
     */
    class OriginOrig extends BOrigin {
        protected WebStorage.Origin mOrigin;

        public OriginOrig(WebStorage.Origin webkitObj) {
            super();
            mOrigin = webkitObj;
        }

        @Override
        protected Object getWebKitObj() {
            return mOrigin;
        }
    }
}
