/*
 * Runs startup the way an app does: start the SDK, build a BWebView on the system engine, attach
 * it to the activity, set both clients and load a page. The shadow of the platform WebView is told
 * to report a successful load. The main looper is then idled, and the events the app's clients
 * collected are checked. The second test shows that init with a null app id throws.
 */
package com.baidu.webkit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.android.common.util.CommonParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The start, as an app runs it: init the SDK, build a BWebView on the system engine, load a page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void initCreateViewAndLoadPage() {
        Activity activity = SdkTestSupport.startSdk();
        assertEquals(BWebKitFactory.ENGINE_ORIGINAL, BWebKitFactory.getCurEngine());
        // The CUID the settings report is the one CommonParam computes for the activity.
        assertEquals(CommonParam.getCUID(activity), BWebSettings.getCuid());

        final BWebView view = new BWebView(activity);
        assertTrue(view.getWebView() instanceof WebView);
        assertNotNull(view.getSettings());
        activity.setContentView(view);

        final List<String> events = new ArrayList<String>();
        view.setWebViewClient(new BWebViewClient() {
            @Override
            public void onPageStarted(BWebView v, String url, Bitmap favicon) {
                // Callbacks receive the BWebView wrapper the app built, not the platform view.
                assertSame(view, v);
                events.add("started " + url);
            }

            @Override
            public void onPageFinished(BWebView v, String url) {
                assertSame(view, v);
                events.add("finished " + url);
            }
        });
        view.setWebChromeClient(new BWebChromeClient() {
            @Override
            public void onProgressChanged(BWebView v, int progress) {
                events.add("progress " + progress);
            }

            @Override
            public void onReceivedTitle(BWebView v, String title) {
                events.add("title " + title);
            }
        });

        WebView platform = (WebView) view.getWebView();
        // the host reports a successful load for each later loadUrl
        shadowOf(platform).performSuccessfulPageLoadClientCallbacks();
        view.loadUrl("http://example.test/start");
        assertEquals("http://example.test/start", shadowOf(platform).getLastLoadedUrl());
        // Runs whatever is queued on the main looper before the collected events are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains("started http://example.test/start"));
        // The chrome client sees progress reach 100 for the load.
        assertTrue(events.toString(), events.contains("progress 100"));
        assertTrue(events.toString(), events.contains("finished http://example.test/start"));
    }

    @Test(expected = NullPointerException.class)
    public void initWithoutAppIdThrows() {
        // The activity is only built, not set up, and startSdk is not called; a null app id alone
        // raises the NullPointerException.
        BWebKitFactory.init(Robolectric.buildActivity(Activity.class).get(), null);
    }
}
