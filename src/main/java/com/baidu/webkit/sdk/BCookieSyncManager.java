package com.baidu.webkit.sdk;

/**
 * Syncs the cookies of the current engine between RAM and permanent storage. createInstance must
 * be called once before getInstance.
 */
public abstract class BCookieSyncManager {

    /**
     * Creates the singleton, using the context the SDK was initialised with. Later calls return
     * the existing instance.
     */
    public static synchronized BCookieSyncManager createInstance() {
        return BWebKitFactory.createCookieSyncManagerInstance();
    }

    /**
     * Returns the singleton created by createInstance.
     */
    public static synchronized BCookieSyncManager getInstance() {
        return BWebKitFactory.getCookieSyncManagerInstance();
    }

    /**
     * Requests a sync not sooner than the sync interval from now.
     */
    public abstract void sync();

    /**
     * Resets the sync manager's timer.
     */
    public abstract void resetSync();

    /**
     * Requests the sync manager to start syncing.
     */
    public abstract void startSync();

    /**
     * Requests the sync manager to stop syncing.
     */
    public abstract void stopSync();

    protected BCookieSyncManager() { }
}
