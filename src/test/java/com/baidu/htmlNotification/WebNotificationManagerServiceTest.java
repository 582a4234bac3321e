/*
 * Tests the notification broker as a client sees it. The client binds, then sends Messenger
 * messages whose what codes, as the tests use them, are 1 register, 2 unregister, 3 show and 4
 * cancel, with a Bundle of package name, appId and isUrl. Replies come back to a client Messenger
 * and are recorded as strings. The broker handles messages on its own thread, so await polls the
 * main looper where the client handler runs. Click and close broadcasts, and onStartCommand with
 * the app's own package, turn into what 5 replies carrying the event code; click events may also
 * start the package's launcher activity.
 */
package com.baidu.htmlNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The notification broker as clients use it: a Messenger protocol plus click/close broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class WebNotificationManagerServiceTest {
    private static final String LAUNCHER = "com.example.Launcher";

    private Application app;
    private String pkg;
    private WebNotificationManagerService service;
    private Messenger broker;
    private final List<String> replies = new ArrayList<String>();
    /**
     * Replies are recorded as "what arg1 arg2", plus " evN" for what 5, for example "3 100 1".
     * Because the handler sits on the main looper, nothing is recorded until that looper is idled.
     */
    private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(msg.what + " " + msg.arg1 + " " + msg.arg2
                    + (msg.what == 5 ? " ev" + msg.getData().getInt("event") : ""));
        }
    });

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        service = Robolectric.buildService(WebNotificationManagerService.class).create().get();
        // onBind's IBinder is wrapped so the test can send to the broker exactly as a bound client
        // would.
        broker = new Messenger(service.onBind(new Intent()));
    }

    private void send(int what, String pkgName, String appId, int arg1, int arg2, boolean isUrl) throws Exception {
        // arg1 and arg2 depend on the code: show passes the replace id and a hash, cancel passes
        // the hash in arg1, and register and unregister pass zeros.
        Message msg = Message.obtain(null, what, arg1, arg2);
        Bundle b = new Bundle();
        b.putString("packageName", pkgName);
        b.putString("appId", appId);
        b.putBoolean("isUrl", isUrl);
        msg.setData(b);
        msg.replyTo = client;
        broker.send(msg);
    }

    private void show(String appId, int replaceId, int hash, boolean isUrl) throws Exception {
        send(3, pkg, appId, replaceId, hash, isUrl);
    }

    /** The broker's thread is real: idle the main looper until n replies came. */
    private List<String> await(int n) throws InterruptedException {
        for (int i = 0; i < 500 && replies.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserts exactly n replies, so any unexpected extra reply also fails, with the recorded
        // list as the message.
        assertEquals(replies.toString(), n, replies.size());
        return replies;
    }

    private void broadcast(String action, String pkgName, int event, String url) {
        // Mimics the notification page's broadcast: a package URI and extras for appId "a",
        // replace id 7, the event code and an optional URL.
        Intent intent = new Intent(action, Uri.fromParts("package", pkgName, null));
        intent.putExtra(BdNotificationInfor.PKG_NAME, pkgName);
        intent.putExtra(BdNotificationInfor.APP_ID, "a");
        intent.putExtra(BdNotificationInfor.REPLACE_ID, 7);
        intent.putExtra("com.android.notification.Event", event);
        intent.putExtra(BdNotificationInfor.URL, url);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the package manager a MAIN/LAUNCHER activity for the package, so a click can resolve a
     * launcher to start.
     */
    private void registerLauncher(String pkgName) {
        ComponentName launcher = new ComponentName(pkgName, LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    @Test
    public void showReplacesNotificationWithSameIds() throws Exception {
        send(1, pkg, null, 0, 0, false);
        show("a", 7, 100, false);
        // The show reply echoes the hash in arg1 and gives system id 1 in arg2.
        assertEquals("[3 100 1]", await(1).toString());
        show("a", 7, 200, false);
        // Showing the same appId and replace id again first cancels the old notification ("4 100
        // 1"), then shows the new one with the next system id, 2.
        assertEquals("[3 100 1, 4 100 1, 3 200 2]", await(3).toString());
    }

    @Test
    public void cancelRemovesNotification() throws Exception {
        send(1, pkg, null, 0, 0, false);
        show("a", 7, 100, false);
        // Cancelling by hash 100 replies with the notification's hash and system id.
        send(4, pkg, null, 100, 0, false);
        assertEquals("[3 100 1, 4 100 1]", await(2).toString());
    }

    @Test
    public void unregisterStopsWhenNoClientLeft() throws Exception {
        send(1, pkg, null, 0, 0, false);
        send(1, "other.pkg", null, 0, 0, false);
        send(2, "other.pkg", null, 0, 0, false);
        show("a", 7, 100, false);
        await(1);
        // "other.pkg" registered and then unregistered, but this package is still registered, so
        // the broker keeps running.
        assertFalse(shadowOf(service).isStoppedBySelf());
        send(2, pkg, null, 0, 0, false);
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(10);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        service.onDestroy();
        // The broker's HandlerThread is read by reflection and must end within five seconds of
        // onDestroy.
        HandlerThread thread = ReflectionHelpers.getField(service, "handleThread");
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void clickAndCloseBroadcastsReachOwner() throws Exception {
        send(1, pkg, null, 0, 0, false);
        show("a", 7, 100, true);
        await(1);
        broadcast("android.intent.action.NOTIFICATIONCLICK", pkg, 3, null);
        // A click with event 3 reaches the owning client as a what 5 reply with the hash, the
        // system id and ev3.
        assertEquals("5 100 1 ev3", await(2).get(1));
        broadcast("android.intent.action.NOTIFICATIONCLOSE", pkg, 4, null);
        assertEquals("5 100 1 ev4", await(3).get(2));
        // a URL notification's click starts no launcher
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void event5AndNonUrlClickStartLauncher() throws Exception {
        registerLauncher(pkg);
        send(1, pkg, null, 0, 0, false);
        show("a", 7, 100, false);
        await(1);
        // An event 5 click starts the launcher with the notification action and the URL extra.
        broadcast("android.intent.action.NOTIFICATIONCLICK", pkg, 5, "http://example.test/n");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("baidu.intent.action.NOTIFICATION", started.getAction());
        assertEquals(LAUNCHER, started.getComponent().getClassName());
        assertEquals("http://example.test/n", started.getStringExtra(BdNotificationInfor.URL));

        broadcast("android.intent.action.NOTIFICATIONCLICK", pkg, 3, null);
        // Exactly two replies exist here, so the event 5 click sent no reply of its own.
        assertEquals("5 100 1 ev3", await(2).get(1));
        // A click on a notification shown with isUrl false both replies and starts the launcher.
        assertEquals(LAUNCHER, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gatesAndExhaustedSystemIds() throws Exception {
        registerLauncher("other.pkg");
        send(1, pkg, null, 0, 0, false);
        show(null, 7, 100, false);       // no appId: ignored
        show("a", 7, 0, false);          // hash 0: ignored
        broadcast("android.intent.action.NOTIFICATIONCLICK", "other.pkg", 3, null);  // not ours: ignored
        Intent foreign = new Intent().putExtra(BdNotificationInfor.PKG_NAME, "other.pkg")
                .putExtra(BdNotificationInfor.APP_ID, "a").putExtra("com.android.notification.Event", 3);
        service.onStartCommand(foreign, 0, 1);
        show("a", 7, 100, false);
        // Only the last show was accepted, so there is a single reply, and nothing was started for
        // the other package.
        assertEquals("[3 100 1]", await(1).toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // onStartCommand with our own package dispatches like the broadcast
        Intent own = new Intent().putExtra(BdNotificationInfor.PKG_NAME, pkg)
                .putExtra(BdNotificationInfor.APP_ID, "a").putExtra(BdNotificationInfor.REPLACE_ID, 7)
                .putExtra("com.android.notification.Event", 4);
        service.onStartCommand(own, 0, 2);
        assertEquals("5 100 1 ev4", await(2).get(1));

        // when no system id is left, the client is told to cancel the notification
        ReflectionHelpers.setField(service, "mSystemId", -1);
        show("a", 8, 300, false);
        // The reply asks the client to cancel: what 4 with hash 300 and system id 0.
        assertEquals("4 300 0", await(3).get(2));
    }
}
