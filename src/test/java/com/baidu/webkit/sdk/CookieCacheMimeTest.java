/*
 * Checks that the SDK's cookie manager and MIME type map reach their platform counterparts on the
 * system engine, and that the HTTP cache calls answer false or null. Each test starts the SDK
 * first. Because the cookie manager is a singleton that outlives a test, the cookie test clears
 * all cookies before it sets any.
 */
package com.baidu.webkit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.MimeTypeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** On the system engine: cookies, the old HTTP cache and the MIME type map. */
@RunWith(RobolectricTestRunner.class)
public class CookieCacheMimeTest {

    @Test
    public void cookiesReachThePlatformCookieManager() {
        SdkTestSupport.startSdk();
        BCookieManager cookies = BCookieManager.getInstance();
        // getInstance returns the same object on each call.
        assertSame(cookies, BCookieManager.getInstance());
        cookies.removeAllCookie();
        cookies.setAcceptCookie(false);
        assertFalse(cookies.acceptCookie());
        cookies.setAcceptCookie(true);
        assertTrue(cookies.acceptCookie());

        // a=b has no Expires and is a session cookie; c=d expires far in the future.
        cookies.setCookie("http://127.0.0.1/", "a=b");
        cookies.setCookie("http://127.0.0.1/", "c=d; Expires=Fri, 01 Jan 2100 00:00:00 GMT");
        assertTrue(cookies.hasCookies());
        // Both cookies set for the host root come back for path /x, joined with "; " in the order
        // they were set.
        assertEquals("a=b; c=d", cookies.getCookie("http://127.0.0.1/x"));
        assertEquals("a=b; c=d", cookies.getCookie(new BWebAddress("http://127.0.0.1/x")));
        // the host keeps no private-browsing store: its hidden forms answer false and null
        assertFalse(cookies.hasCookies(true));
        assertNull(cookies.getCookie("http://127.0.0.1/x", true));
        cookies.removeExpiredCookie();
        cookies.removeSessionCookie();
        // removeSessionCookie dropped a=b; c=d survives, since removeExpiredCookie leaves an
        // unexpired cookie.
        assertEquals("c=d", cookies.getCookie("http://127.0.0.1/x"));
        cookies.removeAllCookie();
        assertFalse(cookies.hasCookies());
        // With no cookies, getCookie answers null rather than an empty string.
        assertNull(cookies.getCookie("http://127.0.0.1/"));

        BCookieManager.setAcceptFileSchemeCookies(true);
        // allowFileSchemeCookies answers false even after the setter was given true.
        assertFalse(BCookieManager.allowFileSchemeCookies());

        BCookieSyncManager sync = BCookieSyncManager.createInstance();
        // createInstance and getInstance hand out the same object.
        assertSame(sync, BCookieSyncManager.getInstance());
    }

    @Test
    public void httpCacheAnswersWhatSdk35Answers() {
        SdkTestSupport.startSdk();
        assertFalse(BCacheManager.cacheDisabled());
        assertFalse(BCacheManager.startCacheTransaction());
        assertFalse(BCacheManager.endCacheTransaction());
        assertNull(BCacheManager.getCacheFileBaseDir());
        // The cache calls answer false or null and do not throw.
        assertNull(BCacheManager.getCacheFile("http://127.0.0.1/a", new HashMap<String, String>()));
    }

    @Test
    public void mimeTypeMapGoesToThePlatformMap() {
        SdkTestSupport.startSdk();
        // Registers png on the platform singleton so both lookup directions have a known mapping.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        BMimeTypeMap map = BMimeTypeMap.getSingleton();
        assertEquals("image/png", map.getMimeTypeFromExtension("png"));
        assertEquals("png", map.getExtensionFromMimeType("image/png"));
        assertTrue(map.hasMimeType("image/png"));
        assertTrue(map.hasExtension("png"));
        assertFalse(map.hasExtension("zzz"));
        // The query "?x=1" and the path are stripped, leaving "png".
        assertEquals("png", BMimeTypeMap.getFileExtensionFromUrl("http://h/a/b.png?x=1"));
    }
}
