/*
 * Checks that a BWebView on the system engine passes loads, history, downloads, in-page tools and
 * hit-test results through to the platform WebView. Each test starts the SDK with
 * SdkTestSupport.startSdk and builds a view from the returned activity. It then reaches the
 * underlying WebView through getWebView and its ShadowWebView to see what arrived there. In
 * loadContentThenDestroy, destroy has to come last, because the checks after it depend on the view
 * already being destroyed.
 */
package com.baidu.webkit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A BWebView on the system engine, driven from the public API as an app does. */
@RunWith(RobolectricTestRunner.class)
public class BWebViewTest {

    @Test
    public void loadContentThenDestroy() {
        // startSdk resets the factory's static init flag and engine before calling init with app
        // id "test-app", so each test starts from the same state.
        Activity activity = SdkTestSupport.startSdk();
        BWebView view = new BWebView(activity);
        // The cast only succeeds because getWebView returns a platform WebView here; the shadow
        // records every call made on that view.
        ShadowWebView platform = shadowOf((WebView) view.getWebView());

        Map<String, String> headers = Collections.singletonMap("Referer", "http://ref.test/");
        view.loadUrl("http://a.test/", headers);
        assertEquals("http://a.test/", platform.getLastLoadedUrl());
        assertEquals(headers, platform.getLastAdditionalHttpHeaders());
        assertEquals("http://ref.test/", view.getReferer());
        assertEquals("http://a.test/", view.getUrl());
        // refused: a null URL and the cookie database file
        view.loadUrl(null);
        view.loadUrl("file:///data/app_webview/webviewCookiesChromium.db");
        view.postUrl("file:///data/app_webview/webviewCookiesChromium.db", new byte[0]);
        // The last loaded URL is still the first one, so neither refused loadUrl call reached the
        // platform.
        assertEquals("http://a.test/", platform.getLastLoadedUrl());

        view.loadData("<p>x</p>", "text/html", "utf-8");
        // loadData hands the markup to the platform unchanged.
        assertEquals("<p>x</p>", platform.getLastLoadData().data);
        view.loadDataWithBaseURL("http://base.test/", "<p>y</p>", "text/html", "utf-8", null);
        assertEquals("http://base.test/", platform.getLastLoadDataWithBaseURL().baseUrl);
        view.reload();
        assertEquals(1, platform.getReloadInvocations());
        Object js = new Object();
        view.addJavascriptInterface(js, "app");
        // assertSame proves the very object passed in is registered under the name "app".
        assertSame(js, platform.getJavascriptInterface("app"));
        view.removeJavascriptInterface("app");
        assertNull(platform.getJavascriptInterface("app"));
        view.onPause();
        view.onResume();
        // Both flags must be set, so each call reached the platform.
        assertTrue(platform.wasOnPauseCalled() && platform.wasOnResumeCalled());

        // After destroy the wrapper drops loads and answers neutral values; the checks below
        // depend on that.
        view.destroy();
        assertTrue(platform.wasDestroyCalled());
        assertTrue(view.isDestroyed());
        view.loadUrl("http://after.test/");
        // The load after destroy did not reach the platform: the last loaded URL is unchanged.
        assertEquals("http://a.test/", platform.getLastLoadedUrl());
        assertNull(view.getUrl());
        assertNull(view.getSettings());
        // A delta of 0 demands exactly 1.0, the value the destroyed view answers for its scale.
        assertEquals(1.0f, view.getScale(), 0f);
    }

    @Test
    public void defStyleReachesTheOuterLayout() {
        Activity activity = SdkTestSupport.startSdk();
        // Widget.Button makes a view clickable, as the 4- and 5-argument constructors apply it
        assertTrue(new BWebView(activity, null, android.R.attr.buttonStyle).isClickable());
    }

    @Test
    public void historyAndState() {
        Activity activity = SdkTestSupport.startSdk();
        BWebView view = new BWebView(activity);
        ShadowWebView platform = shadowOf((WebView) view.getWebView());
        // the host keeps the history: each visit is pushed as the engine would
        platform.pushEntryToHistory("http://a.test/");
        // After two pushes the current entry is b at index 1, so a back step exists and no forward
        // step does.
        platform.pushEntryToHistory("http://b.test/");
        assertTrue(view.canGoBack());
        assertFalse(view.canGoForward());
        // The copied list reflects the platform history: size 2, current index 1, entry 0 is a.
        BWebBackForwardList list = view.copyBackForwardList();
        assertEquals(2, list.getSize());
        assertEquals(1, list.getCurrentIndex());
        assertEquals("http://b.test/", list.getCurrentItem().getUrl());
        assertEquals("http://a.test/", list.getItemAtIndex(0).getUrl());

        Bundle state = new Bundle();
        // saveState returns the list it saved: 2 entries.
        assertEquals(2, view.saveState(state).getSize());
        BWebView restored = new BWebView(activity);
        // A fresh view restored from the same bundle has b as its current item.
        assertEquals("http://b.test/", restored.restoreState(state).getCurrentItem().getUrl());

        view.goBack();
        assertTrue(view.canGoForward());
        // Going back then forward lands on b again, which getOriginalUrl reports.
        view.goForward();
        assertEquals("http://b.test/", view.getOriginalUrl());
        view.setWebBackForwardListClient(new BWebBackForwardListClient());
        view.clearHistory();
        // clearHistory reaches the platform even with a list client set just before.
        assertTrue(platform.wasClearHistoryCalled());
    }

    @Test
    public void downloadStartReachesTheApp() {
        Activity activity = SdkTestSupport.startSdk();
        BWebView view = new BWebView(activity);
        // final so the anonymous listener can append to it.
        final List<String> got = new ArrayList<String>();
        view.setDownloadListener(new BDownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                // The five arguments are joined with spaces, so one string checks them all; 42L
                // prints as "42".
                got.add(url + " " + userAgent + " " + contentDisposition + " " + mimetype + " "
                        + contentLength);
            }
            public void onPlayVideo(String url) { }
            public void onDownloadFlash(String url) { }
        });
        // The listener the platform holds is fired directly, as the engine would on a download,
        // and must reach the app's BDownloadListener.
        shadowOf((WebView) view.getWebView()).getDownloadListener().onDownloadStart(
                "http://d.test/f.apk", "ua", "attachment", "application/octet-stream", 42L);
        assertEquals(Collections.singletonList(
                "http://d.test/f.apk ua attachment application/octet-stream 42"), got);
    }

    @Test
    public void inPageToolsAndHitTestMapping() {
        Activity activity = SdkTestSupport.startSdk();
        BWebView view = new BWebView(activity);
        WebView webView = (WebView) view.getWebView();
        ShadowWebView platform = shadowOf(webView);

        view.loadUrl("http://m.example.test/");
        assertTrue(view.isMobileSite());
        view.loadUrl("http://www.example.test/");
        assertFalse(view.isMobileSite());
        view.clearCache(true);
        // clearCache(true) reaches the platform with disk files included.
        assertTrue(platform.wasClearCacheCalled() && platform.didClearCacheIncludeDiskFiles());
        view.clearFormData();
        assertTrue(platform.wasClearFormDataCalled());
        // reflective hooks reach nothing on SDK 35; engine-only calls answer neutral values
        view.setTouchInterval(5);
        view.completeSelection();
        assertNull(view.capturePicture(10, 10));
        assertFalse(view.savePageAsLocalFiles("/x", "y", BWebView.BSaveAsType.SAVE_AS_HTML_ONLY));
        // AdBlock is static and answers -1 here.
        assertEquals(-1, BWebView.AdBlock("http://ad.test/", activity));

        // hit types 0-9 are the platform's; 10 and 11 have no platform type and are stored as 0
        WebView.HitTestResult result = ShadowWebView.createHitTestResult(
                WebView.HitTestResult.EDIT_TEXT_TYPE, "field");
        // The platform answers getHitTestResult with this prepared result, which the wrapper then
        // reads.
        platform.setHitTestResult(result);
        BWebView.BHitTestResult hit = view.getHitTestResult();
        assertEquals(BWebView.BHitTestResult.EDIT_TEXT_TYPE, hit.getType());
        assertEquals("field", hit.getExtra());
        // setType writes into the platform result the wrapper holds, so result.getType changes as
        // well.
        hit.setType(BWebView.BHitTestResult.SRC_JS_ANCHOR_TYPE);
        assertEquals(WebView.HitTestResult.UNKNOWN_TYPE, result.getType());
        assertEquals(BWebView.BHitTestResult.UNKNOWN_TYPE, hit.getType());
        hit.setType(BWebView.BHitTestResult.IMAGE_TYPE);
        // A type the platform has passes through unchanged.
        assertEquals(WebView.HitTestResult.IMAGE_TYPE, result.getType());
    }
}
