package com.baidu.webkit.sdk;

import android.content.Context;

import com.baidu.webkit.sdk.internal.VersionUtils;
import com.baidu.webkit.sdk.internal.original.CookieManagerOrig;
import com.baidu.webkit.sdk.internal.zeus.CookieManagerGlobalZeus;

/**
 * Engine-neutral cookie API. The public wrappers hold the instance lock while calling the
 * protected *Impl methods, which subclasses implement. The abstract public methods get no lock
 * here.
 */
public abstract class BCookieManager {

    /**
     * Gets a singleton CookieManager instance.
     */
    public static synchronized BCookieManager getInstance() {
        // Synchronized on the class, so concurrent callers reach the factory one at a time.
        return BWebKitFactory.getCookieManagerInstance();
    }

    /**
     * Gets whether access to cookies for file scheme resources is enabled.
     *
     * @return true if access is allowed
     */
    public static boolean allowFileSchemeCookies() {

        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                // The original engine needs version 12 or later. Below that the call is reported
                // as unsupported and answered with false.
                if (VersionUtils.getCurrentVersion() < 12) {
                    VersionUtils.reportMethodNotSupport();
                    return false;
                }
                return CookieManagerOrig.allowFileSchemeCookies();

            case BWebKitFactory.ENGINE_ZEUS:
                // Unlike the original engine, zeus needs the application context.
                return CookieManagerGlobalZeus.allowFileSchemeCookies(BWebKitFactory.getContext());
        }
        // Unknown engine: file scheme cookies are reported as not allowed.
        return false;
    }

    /**
     * Sets whether cookies for <code>file://</code> URLs should be read and written.
     * <p>
     * You should only enable this if the application requires this non-standard
     * and insecure behavior.
     *
     * @param accept <code>true</code> if cookies for <code>file://</code>
     *               resources should be processed
     */
    public static void setAcceptFileSchemeCookies(boolean accept) {

        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                // Below version 12 the setting is dropped silently, without the unsupported report
                // that allowFileSchemeCookies makes.
                if (VersionUtils.getCurrentVersion() >= 12) {
                    CookieManagerOrig.setAcceptFileSchemeCookies(accept);
                }

                break;

            case BWebKitFactory.ENGINE_ZEUS:
                CookieManagerGlobalZeus.setAcceptFileSchemeCookies(BWebKitFactory.getContext(), accept);
                break;
        }
    }

    /**
     * Sets whether cookies should be sent and accepted.
     */
    public synchronized void setAcceptCookie(boolean accept) {
        setAcceptCookieImpl(accept);
    }

    protected abstract void setAcceptCookieImpl(boolean accept);

    /**
     * Gets whether cookies are sent and accepted.
     */
    public synchronized boolean acceptCookie() {
        return acceptCookieImpl();
    }

    protected abstract boolean acceptCookieImpl();

    /**
     * Sets a cookie for the given URL.
     *
     * @param url   the URL for which the cookie is to be set
     * @param value the cookie as a string, using the format of the 'Set-Cookie'
     *              HTTP response header
     */
    public synchronized void setCookie(String url, String value) {
        setCookieImpl(url, value);
    }

    protected abstract void setCookieImpl(String url, String value);

    /**
     * Gets the cookies for the given URL.
     *
     * @return the cookies as a string, using the format of the 'Cookie' HTTP
     * request header
     */
    public abstract String getCookie(String url);


    public abstract String getCookie(String url, boolean privateBrowsing);

    protected abstract String getCookieImpl(BWebAddress uri);

    public synchronized String getCookie(BWebAddress uri) {
        return getCookieImpl(uri);
    }

    protected abstract boolean hasCookiesImpl();

    public synchronized boolean hasCookies() {
        return hasCookiesImpl();
    }

    protected abstract boolean hasCookiesImpl(boolean privateBrowsing);

    public synchronized boolean hasCookies(boolean privateBrowsing) {
        return hasCookiesImpl(privateBrowsing);
    }

    public abstract void removeAllCookie();

    public abstract void removeSessionCookie();

    public abstract void removeExpiredCookie();

    public abstract void deleteCookieFile(Context context);

    protected BCookieManager() { }
}
