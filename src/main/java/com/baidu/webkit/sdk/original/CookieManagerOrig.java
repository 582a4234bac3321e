package com.baidu.webkit.sdk.original;

import android.webkit.CookieManager;

import com.baidu.webkit.sdk.BCookieManager;

/**
 * Wraps the system android.webkit.CookieManager singleton.
 */
class CookieManagerOrig extends BCookieManager {

	private static BCookieManager sInstance = null;
	private static CookieManager sCookieManager = null;


	private CookieManagerOrig() {
		sCookieManager = CookieManager.getInstance();
	}

	/**
	 * This is a lazy singleton without synchronization. sCookieManager is set only by the
	 * constructor, so getWebKitObj gives null until getInstance has run once.
	 */
	public static BCookieManager getInstance() {
		if (null == sInstance) {
			sInstance = new CookieManagerOrig();
		}
		return sInstance;
	}

	@Override
	protected Object getWebKitObj() {
		return sCookieManager;
	}
}
