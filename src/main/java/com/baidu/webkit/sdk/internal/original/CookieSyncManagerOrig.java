/*
 * Keeps one process-wide wrapper around the platform CookieSyncManager and forwards each sync
 * control call to it. createInstance must be called once with a context before getInstance, which
 * throws otherwise.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.webkit.CookieSyncManager;

import com.baidu.webkit.sdk.BCookieSyncManager;

public class CookieSyncManagerOrig extends BCookieSyncManager {

    private static BCookieSyncManager sInstance = null;
	private static CookieSyncManager sCookieSyncManager = null;
	private static Context sContext = null;

	protected Object getWebKitObj() {
		return sCookieSyncManager;
	}

	private CookieSyncManagerOrig() {
		sCookieSyncManager = CookieSyncManager.createInstance(sContext);
	}

	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static BCookieSyncManager createInstance(Context context) {
		if (null == sInstance) {
			// This must come before the constructor, because the constructor reads sContext.
			sContext = context;
			sInstance = new CookieSyncManagerOrig();
		}
		return sInstance;
	}

	public static BCookieSyncManager getInstance() {
		// Throws instead of creating the instance here, because no context is available to hand to
		// the platform.
		if (null == sInstance) {
			throw new IllegalStateException(
					"BCookieSyncManager::createInstance()"
							+ " needs to be called before"
							+ " BCookieSyncManager::getInstance()");
		}
		return sInstance;
	}

	@Override
	public void sync() {
		sCookieSyncManager.sync();
	}

	@Override
	public void resetSync() {
		sCookieSyncManager.resetSync();
	}

	@Override
	public void startSync() {
		sCookieSyncManager.startSync();
	}

	@Override
	public void stopSync() {
		sCookieSyncManager.stopSync();
	}
}
