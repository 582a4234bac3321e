/*
 * Tests the notification content page after the SDK has been started. The page loads the
 * notification URL in a BWebView with JavaScript on. A touch-up sends a click broadcast, and
 * destroying the page sends a close broadcast unless a close broadcast matching its appId and
 * replace id finished it first. Links after the first page open in the browser activity. launch
 * builds the activity with the notification extras and takes the BWebView as the first child of
 * the content frame. count and last scan the broadcasts Robolectric recorded, matching them by
 * action.
 */
package com.baidu.htmlNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.SdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A web notification's content page, launched with the notification extras after BWebKitFactory.init. */
@RunWith(RobolectricTestRunner.class)
public class WebContentActivityTest {
    private static final String URL = "http://example.test/note";

    private Application app;
    private ActivityController<WebContentActivity> controller;
    private BWebView view;

    @Before
    public void setUp() {
        // The activity builds a BWebView, so the SDK must be started before each launch.
        SdkTestSupport.startSdk();
        app = RuntimeEnvironment.getApplication();
    }

    private void launch(int replaceId) {
        Intent intent = new Intent(app, WebContentActivity.class);
        intent.putExtra(BdNotificationInfor.URL, URL);
        intent.putExtra(BdNotificationInfor.PKG_NAME, "com.example.app");
        intent.putExtra(BdNotificationInfor.APP_ID, "a");
        intent.putExtra(BdNotificationInfor.REPLACE_ID, replaceId);
        controller = Robolectric.buildActivity(WebContentActivity.class, intent).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The cast assumes the BWebView is the first child of android.R.id.content.
        view = (BWebView) content.getChildAt(0);
    }

    private WebView platform() {
        // On the system engine the wrapped view is a platform WebView, whose shadow exposes the
        // last loaded URL and the installed clients.
        return (WebView) view.getWebView();
    }

    private void sendClose(String appId, int replaceId) {
        app.sendBroadcast(new Intent("android.intent.action.WEBCONTENTCLOSE")
                .putExtra(BdNotificationInfor.PKG_NAME, "com.example.app")
                .putExtra(BdNotificationInfor.APP_ID, appId)
                .putExtra(BdNotificationInfor.REPLACE_ID, replaceId));
        // Idling the main looper lets the activity's receiver handle the broadcast before the test
        // checks isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The notification broadcasts sent so far with the given action. */
    private int count(String action) {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the latest matching intent, or null if none was sent; callers dereference the
     * result, so a missing broadcast fails them with a NullPointerException.
     */
    private Intent last(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent found = null;
        for (Intent i : sent) {
            if (action.equals(i.getAction())) {
                found = i;
            }
        }
        return found;
    }

    @Test
    public void loadsUrlWithJavaScript() {
        launch(7);
        assertEquals(URL, shadowOf(platform()).getLastLoadedUrl());
        assertTrue(platform().getSettings().getJavaScriptEnabled());
        // getIdentifier returns 0 when the drawable is absent, so this checks that the icon
        // resource is packaged with the app.
        assertNotEquals(0, app.getResources().getIdentifier("notification_bar_icon", "drawable",
                app.getPackageName()));
    }

    @Test
    public void touchSendsClick() {
        launch(7);
        // A single ACTION_UP at (1,1) with no preceding DOWN is enough to count as a click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent click = last("android.intent.action.NOTIFICATIONCLICK");
        // The click carries a package URI plus the appId, replace id and event code 3 taken from
        // the launch extras.
        assertEquals("package:com.example.app", click.getDataString());
        assertEquals("a", click.getStringExtra(BdNotificationInfor.APP_ID));
        assertEquals(7, click.getIntExtra(BdNotificationInfor.REPLACE_ID, 0));
        assertEquals(3, click.getIntExtra("com.android.notification.Event", 0));
    }

    @Test
    public void matchingCloseFinishesWithoutCloseEvent() {
        launch(7);
        // Neither a different appId ("b") nor a different replace id (8) finishes the page; only
        // the pair ("a", 7) does.
        sendClose("b", 7);
        sendClose("a", 8);
        assertFalse(controller.get().isFinishing());
        sendClose("a", 7);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // Once a matching close has finished the page, its later destroy sends no close event of
        // its own.
        assertEquals(0, count("android.intent.action.NOTIFICATIONCLOSE"));
    }

    @Test
    public void destroySendsClose() {
        launch(7);
        controller.pause().stop().destroy();
        assertTrue(view.isDestroyed());
        Intent close = last("android.intent.action.NOTIFICATIONCLOSE");
        assertEquals("com.example.app", close.getStringExtra(BdNotificationInfor.PKG_NAME));
        // The close broadcast carries event code 4, where a click carries 3.
        assertEquals(4, close.getIntExtra("com.android.notification.Event", 0));
    }

    @Test
    public void linksOpenInBrowserAfterFirstPage() {
        launch(7);
        WebViewClient client = shadowOf(platform()).getWebViewClient();
        // The first load is overridden but reloaded in the same view, and no activity is started.
        assertTrue(client.shouldOverrideUrlLoading(platform(), "http://example.test/redirect"));
        assertEquals("http://example.test/redirect", shadowOf(platform()).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());

        // After a page has finished, the next link is handed to the browser activity with
        // ACTION_VIEW.
        client.onPageFinished(platform(), "http://example.test/redirect");
        assertTrue(client.shouldOverrideUrlLoading(platform(), "http://example.test/link"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://example.test/link", started.getDataString());
        assertEquals("com.baidu.browser.apps.BrowserActivity", started.getComponent().getClassName());
    }

    @Test
    public void noEventsWithoutReplaceId() {
        // With replace id 0, neither a touch nor destroy sends any broadcast.
        launch(0);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        controller.pause().stop().destroy();
        assertEquals(0, count("android.intent.action.NOTIFICATIONCLICK"));
        assertEquals(0, count("android.intent.action.NOTIFICATIONCLOSE"));
    }
}
