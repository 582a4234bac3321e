/*
 * Checks that a BWebView's settings on the system engine reach the platform WebSettings of its
 * wrapped WebView. Setters such as JavaScript, cache mode and text zoom must read back on both
 * sides, and user agent and nav dump go through reflection. The SDK-only flags are held on the
 * wrapper, and the engine-only options read back false even after being set.
 */
package com.baidu.webkit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A view's BWebSettings on the system engine: set through the SDK, held by the platform settings. */
@RunWith(RobolectricTestRunner.class)
public class BWebSettingsTest {

    @Test
    public void settingsReachThePlatformSettings() {
        // startSdk returns the activity that the view is built on.
        BWebView view = new BWebView(SdkTestSupport.startSdk());
        BWebSettings settings = view.getSettings();
        WebSettings platform = ((WebView) view.getWebView()).getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(BWebSettings.LOAD_NO_CACHE);
        settings.setUserAgentString("UA/1");
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(true);
        settings.setAllowFileAccess(false);
        settings.setTextZoom(120);
        assertTrue(platform.getJavaScriptEnabled() && settings.getJavaScriptEnabled());
        // The SDK's cache-mode constant is read back as the platform's LOAD_NO_CACHE.
        assertEquals(WebSettings.LOAD_NO_CACHE, platform.getCacheMode());
        assertEquals(BWebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertEquals("UA/1", settings.getUserAgentString());
        assertTrue(settings.getDomStorageEnabled() && settings.getBlockNetworkImage());
        assertFalse(settings.getAllowFileAccess());
        assertEquals(120, platform.getTextZoom());
        settings.setTextSize(BWebSettings.BTextSize.LARGER);
        // LARGER replaces the earlier zoom of 120 with 150.
        assertEquals(150, settings.getTextZoom());

        // reached by reflection on the platform settings
        settings.setUserAgent(1);
        assertEquals(1, platform.getUserAgent());
        assertEquals(1, settings.getUserAgent());
        settings.setNavDump(true);
        assertTrue(settings.getNavDump());

        // the SDK's own flags, kept on the wrapper
        settings.setUrlSecurityCheckEnabled(true);
        settings.setKeywordExtensionEnabled(true);
        assertTrue(settings.getUrlSecurityCheckEnabled() && settings.getKeywordExtensionEnabled());

        // engine-only settings answer neutral values
        settings.setNightModeEnabled(true);
        settings.setUseGLRendering(true);
        // Both were set to true just above, yet both read false.
        assertFalse(settings.getNightModeEnabled() || settings.getUseGLRendering());
    }
}
