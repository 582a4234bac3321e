package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.net.WebAddress;
import android.webkit.CookieManager;

import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BWebAddress;
import com.baidu.webkit.sdk.internal.ReflectUtils;

/**
 * Wraps the system android.webkit.CookieManager singleton.
 */
public class CookieManagerOrig extends BCookieManager {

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

	protected Object getWebKitObj() {
		return sCookieManager;
	}

	/**
	 * These two hide the BCookieManager statics of the same name, which dispatch back here; they
	 * go to the platform class directly.
	 */
	public static boolean allowFileSchemeCookies() {
		return CookieManager.allowFileSchemeCookies();
	}

	public static void setAcceptFileSchemeCookies(boolean accept) {
		CookieManager.setAcceptFileSchemeCookies(accept);
	}

	@Override
	protected void setAcceptCookieImpl(boolean accept) {
		sCookieManager.setAcceptCookie(accept);
	}

	@Override
	protected boolean acceptCookieImpl() {
		return sCookieManager.acceptCookie();
	}

	@Override
	protected void setCookieImpl(String url, String value) {
		sCookieManager.setCookie(url, value);
	}

	@Override
	public String getCookie(String url) {
		return sCookieManager.getCookie(url);
	}

	@Override
	public String getCookie(String url, boolean privateBrowsing) {
		return sCookieManager.getCookie(url, privateBrowsing);
	}

	@Override
	protected String getCookieImpl(BWebAddress uri) {
		// The generic address holds the platform WebAddress built by WebAddressOrig.
		return sCookieManager.getCookie((WebAddress) uri.getWebKitObj());
	}

	@Override
	protected boolean hasCookiesImpl() {
		return sCookieManager.hasCookies();
	}

	@Override
	protected boolean hasCookiesImpl(boolean privateBrowsing) {
		return sCookieManager.hasCookies(privateBrowsing);
	}

	@Override
	public void removeAllCookie() {
		sCookieManager.removeAllCookie();
	}

	@Override
	public void removeSessionCookie() {
		sCookieManager.removeSessionCookie();
	}

	@Override
	public void removeExpiredCookie() {
		sCookieManager.removeExpiredCookie();
	}

	@Override
	public void deleteCookieFile(Context context) {
		// deleteCookieFile is gone from newer platforms, so it is reached by reflection and does
		// nothing where it is missing.
		ReflectUtils.invoke(CookieManager.class, sCookieManager, "deleteCookieFile",
				new Class[] {Context.class}, new Object[] {context});
	}
}
