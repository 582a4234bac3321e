/*
 * Adapts the generic web storage API to the Zeus storage object, which is fetched once by
 * reflection and kept in mZeusObject. Methods that report values take an app BValueCallback, wrap
 * it in ValueCallbackZeusImpl and pass the engine that wrapper's interface proxy, so results reach
 * the app through it. The nested classes carry the engine-side quota updater and origin objects
 * behind the generic types.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebStorage;
import com.baidu.webkit.sdk.internal.ReflectUtils;

import java.util.Map;

/**
 * ZeusWebStorage.
 *
 */
@SuppressWarnings("rawtypes")
class WebStorageZeus extends BWebStorage {
    private static final String ZEUS_WEB_STORAGE_NAME = "com.baidu.zeus.WebStorage";

    private Object mZeusObject;

    private Context mContext;

    /**
     * Created lazily by the first getInstance call; the Context from that first call is the one
     * kept, and later calls ignore theirs.
     */
    private static BWebStorage sInstance = null;

    /**
     * Add wrapper for callback of updateQuota.
     *
     */
    static class QuotaUpdaterZeusWrapper implements BWebStorage.BQuotaUpdater {
        private Object mWebkitUpdater = null;

        public QuotaUpdaterZeusWrapper(Object updater) {
            mWebkitUpdater = updater;
        }

        /**
         * Forwards the quota to the engine updater's updateQuota(long) by reflection; does nothing
         * when the wrapper was built with null.
         */
        public void updateQuota(long quota) {
            if (mWebkitUpdater != null) {
                ReflectUtils.invoke(mWebkitUpdater, "updateQuota", new Class[] {
                        long.class
                }, new Object[] {
                    quota
                });
            }
        }

        public Object getWebKitObj() {
            return mWebkitUpdater;
        }
    };

    class OriginZeus extends BOrigin {
        protected Object mWebKitObj;

        public OriginZeus(Object obj) {
            mWebKitObj = obj;
        }

        @Override
        protected Object getWebKitObj() {
            return mWebKitObj;
        }
    }

    private WebStorageZeus(Context context) {
        mContext = context;

        // Obtains the storage object from the static no-argument getInstance of the Zeus
        // WebStorage class, passing null for both the parameter types and the arguments.
        mZeusObject = ReflectUtilsZeus.invokeWithResultStatic(context,
                ZEUS_WEB_STORAGE_NAME, "getInstance", null, null, null);
    }

    public static BWebStorage getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new WebStorageZeus(context);
        }
        return sInstance;
    }

    @Override
    protected Object getWebKitObj() {
        return mZeusObject;
    }

    @Override
    public void getOrigins(@SuppressWarnings("unchecked") BValueCallback<Map> callback) {
        // The base-class call runs even when callback is null; only the engine request below is
        // skipped in that case.
        super.getOrigins(callback);

        if (callback != null) {
            // The wrapper binds the app callback to mContext, and its interface class is the
            // parameter type used to find the engine method.
            @SuppressWarnings("unchecked") ValueCallbackZeusImpl<Map> valueCallback = new ValueCallbackZeusImpl<Map>(
                    mContext, callback);
            ReflectUtils.invoke(getWebKitObj(), "getOrigins", new Class[] {
                    valueCallback.getInterfaceClass()
            }, new Object[] {
                valueCallback.getInterfaceProxy()
            });
        }
    }

    @Override
    public void getQuotaForOrigin(String origin, BValueCallback<Long> callback) {
        // With a null callback the engine is never asked, since there would be nowhere to deliver
        // the quota.
        if (callback != null) {
            @SuppressWarnings("unchecked") ValueCallbackZeusImpl<Long> valueCallback = new ValueCallbackZeusImpl<Long>(
                    mContext, callback);
            ReflectUtils.invoke(getWebKitObj(), "getQuotaForOrigin", new Class[] {
                    String.class, valueCallback.getInterfaceClass()
            }, new Object[] {
                origin, valueCallback.getInterfaceProxy()
            });
        }
    }

    @Override
    public void getUsageForOrigin(String origin, BValueCallback<Long> callback) {
        if (callback != null) {
            @SuppressWarnings("unchecked") ValueCallbackZeusImpl<Long> valueCallback = new ValueCallbackZeusImpl<Long>(
                    mContext, callback);
            ReflectUtils.invoke(getWebKitObj(), "getUsageForOrigin", new Class[] {
                    String.class, valueCallback.getInterfaceClass()
            }, new Object[] {
                origin, valueCallback.getInterfaceProxy()
            });
        }
    }
}
