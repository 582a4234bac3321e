/*
 * Declares a cookie manager API: a static getInstance, a switch for accepting cookies, reading and
 * writing cookies by URL string or WebAddress, and removal of session, expired or all cookies. A
 * static pair covers file-scheme cookies, and deleteCookieFile takes a Context. Each method throws
 * a RuntimeException with the message "stub!" when called.
 */
package android.webkit;

import android.content.Context;
import android.net.WebAddress;

public class CookieManager {
    /**
     * Both getInstance and the accept flag methods are declared synchronized, so callers of those
     * three lock on the class or on the instance.
     */
    public static synchronized CookieManager getInstance() { throw new RuntimeException("stub!"); }
    public synchronized void setAcceptCookie(boolean accept) { throw new RuntimeException("stub!"); }
    public synchronized boolean acceptCookie() { throw new RuntimeException("stub!"); }
    public void setCookie(String url, String value) { throw new RuntimeException("stub!"); }
    public String getCookie(String url) { throw new RuntimeException("stub!"); }
	public String getCookie(String url, boolean privacy) { throw new RuntimeException("stub!"); }
    public synchronized String getCookie(WebAddress uri) { throw new RuntimeException("stub!"); }
    public void removeSessionCookie() { throw new RuntimeException("stub!"); }
    public void removeAllCookie() { throw new RuntimeException("stub!"); }
    public synchronized boolean hasCookies() { throw new RuntimeException("stub!"); }
	public synchronized boolean hasCookies(boolean privacy) { throw new RuntimeException("stub!"); }
    public void removeExpiredCookie() { throw new RuntimeException("stub!"); }
    public static boolean allowFileSchemeCookies() { throw new RuntimeException("stub!"); }
    public static void setAcceptFileSchemeCookies(boolean allow) { throw new RuntimeException("stub!"); }
    public void deleteCookieFile(Context context) { throw new RuntimeException("stub!"); }
}
