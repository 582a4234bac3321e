package com.baidu.webkit.sdk;

import java.util.Map;

/**
 * Manages the storage (Web SQL databases and application caches) the JavaScript storage APIs use,
 * per origin.
 */
public abstract class BWebStorage {

    /**
     * Receives the new quota when the engine asks the app whether to grow an origin's storage.
     */
    public interface BQuotaUpdater {

        /**
         * Provides the new quota, in bytes.
         */
        void updateQuota(long newQuota);
    }

    /**
     * The storage use of one origin, supplied by the engine implementation.
     */
    public abstract static class BOrigin {

        /**
         * Gets the string representation of this origin.
         */
        public abstract String getOrigin();

        /**
         * Gets the quota for this origin, in bytes.
         */
        public abstract long getQuota();

        /**
         * Gets the total amount of storage currently being used by this origin, in bytes.
         */
        public abstract long getUsage();
    }

    /**
     * Returns the singleton of the current engine, or null for an unknown engine.
     */
    public static synchronized BWebStorage getInstance() {
        return BWebKitFactory.getWebStorageInstance();
    }

    /**
     * Gets the origins currently using storage, as a map from origin string to BOrigin.
     */
    public abstract void getOrigins(BValueCallback<Map> callback);

    /**
     * Gets the amount of storage currently being used by the given origin, in bytes.
     */
    public abstract void getUsageForOrigin(String origin, BValueCallback<Long> callback);

    /**
     * Gets the storage quota for the given origin, in bytes.
     */
    public abstract void getQuotaForOrigin(String origin, BValueCallback<Long> callback);

    /**
     * Sets the storage quota for the given origin, in bytes.
     */
    public abstract void setQuotaForOrigin(String origin, long quota);

    /**
     * Clears all storage currently being used by the given origin.
     */
    public abstract void deleteOrigin(String origin);

    /**
     * Clears all storage currently being used by all origins.
     */
    public abstract void deleteAllData();

    /**
     * Sets the maximum size of the application cache, in bytes.
     */
    protected abstract void setAppCacheMaximumSize(long size);
}
