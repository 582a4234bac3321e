/*
 * Tests BWebView's event bridge by calling the platform WebViewClient and WebChromeClient the SDK
 * installed, the way the engine would. The app's B* clients record each event in mApp, through
 * note when a view is passed so that a mismatched view is flagged. Handler and callback stubs
 * record in mPlatform what the SDK forwards back to the platform. The first two tests check how
 * the events are mapped: error codes, handlers, JS results, window transports and quota updaters.
 * The third checks that B* clients which override nothing behave like the platform defaults.
 */
package com.baidu.webkit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Page events: the test calls the platform clients the SDK installed, as the engine would. */
@RunWith(RobolectricTestRunner.class)
public class BWebViewEventsTest {
    /**
     * mApp lists events the app's clients received, in call order; mPlatform lists calls that
     * reached the platform handlers and callbacks.
     */
    private final List<String> mApp = new ArrayList<String>();
    private final List<String> mPlatform = new ArrayList<String>();
    private BWebView mView;

    private void note(BWebView v, String event) {
        // Passes only if the SDK mapped the platform WebView back to the same BWebView wrapper.
        mApp.add(v == mView ? event : "wrong view: " + event);
    }

    /**
     * Platform handlers that only record proceed and cancel, so the test can see what the app's
     * handler forwarded.
     */
    private class Ssl extends SslErrorHandler {
        public void proceed() { mPlatform.add("ssl proceed"); }
        public void cancel() { mPlatform.add("ssl cancel"); }
    }

    private class Auth extends HttpAuthHandler {
        public void proceed(String user, String password) { mPlatform.add("auth " + user); }
        public void cancel() { mPlatform.add("auth cancel"); }
    }

    /**
     * The JsResult constructors take the nested ResultReceiver interface, reached by name. The
     * proxy ignores every call, so confirm and cancel only set the stored result that getResult
     * reads.
     */
    private static <T> T jsResult(Class<T> type) throws Exception {
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object ignore = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[] {receiver},
                (proxy, method, args) -> null);
        return type.getConstructor(receiver).newInstance(ignore);
    }

    private static SslError sslError() {
        return new SslError(SslError.SSL_EXPIRED,
                new SslCertificate("to", "by", new Date(0), new Date(1)), "https://s.test/");
    }

    @Test
    public void webViewClientEvents() {
        mView = new BWebView(SdkTestSupport.startSdk());
        WebView webView = (WebView) mView.getWebView();
        mView.setWebViewClient(new BWebViewClient() {
            public void onReceivedError(BWebView v, int code, String description, String url) {
                note(v, "error " + code);
            }
            public boolean shouldOverrideUrlLoading(BWebView v, String url) {
                note(v, "override " + url);
                return true;
            }
            public BWebResourceResponse shouldInterceptRequest(BWebView v, String url) {
                return new BWebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
            }
            public void onReceivedSslError(BWebView v, BSslErrorHandler handler, BSslError error) {
                note(v, "ssl " + error.getPrimaryError());
                handler.proceed();
            }
            public void onReceivedHttpAuthRequest(BWebView v, BHttpAuthHandler handler, String host, String realm) {
                note(v, "auth " + host + " " + realm);
                handler.proceed("user", "pw");
            }
            public void onReceivedLoginRequest(BWebView v, String realm, String account, String args) {
                note(v, "login " + account);
            }
            public void onFormResubmission(BWebView v, Message dontResend, Message resend) { note(v, "resubmit"); }
            public void onTooManyRedirects(BWebView v, Message cancel, Message cont) { note(v, "redirects"); }
            public void doUpdateVisitedHistory(BWebView v, String url, boolean reload) { note(v, "visited " + url); }
            public void onScaleChanged(BWebView v, float oldScale, float newScale) { note(v, "scale " + newScale); }
            public boolean shouldOverrideKeyEvent(BWebView v, KeyEvent event) {
                note(v, "key " + event.getKeyCode());
                return true;
            }
        });
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timeout", "http://a.test/");
        // The unrecognised code -1000 reaches the app as ERROR_UNKNOWN.
        client.onReceivedError(webView, -1000, "no such code", "http://a.test/");
        // The cookie-database URL is overridden without reaching the app: no "override file:..."
        // entry appears in mApp.
        assertTrue(client.shouldOverrideUrlLoading(webView, "file:///data/a/WebViewCookiesChromium.db?x#y"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://b.test/"));
        // The app's BWebResourceResponse comes back as a platform response that keeps its MIME
        // type.
        assertEquals("text/plain", client.shouldInterceptRequest(webView, "http://b.test/x").getMimeType());
        client.onReceivedSslError(webView, new Ssl(), sslError());
        client.onReceivedHttpAuthRequest(webView, new Auth(), "h.test", "realm");
        client.onReceivedLoginRequest(webView, "realm", "account", "args");
        client.onFormResubmission(webView, Message.obtain(), Message.obtain());
        client.onTooManyRedirects(webView, Message.obtain(), Message.obtain());
        client.doUpdateVisitedHistory(webView, "http://a.test/", false);
        client.onScaleChanged(webView, 1f, 2f);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(client.shouldOverrideKeyEvent(webView, back));
        // "key 4" is KEYCODE_BACK.
        assertEquals(Arrays.asList("error " + WebViewClient.ERROR_TIMEOUT, "error " + WebViewClient.ERROR_UNKNOWN,
                "override http://b.test/", "ssl " + SslError.SSL_EXPIRED, "auth h.test realm",
                "login account", "resubmit", "redirects", "visited http://a.test/", "scale 2.0",
                "key 4"), mApp);
        // The app's proceed calls reach the platform handlers; the auth handler records the user
        // name.
        assertEquals(Arrays.asList("ssl proceed", "auth user"), mPlatform);
    }

    @Test
    public void webChromeClientEvents() throws Exception {
        final Activity activity = SdkTestSupport.startSdk();
        mView = new BWebView(activity);
        final BWebView child = new BWebView(activity);
        // One 2x2 bitmap serves for the identity checks on both the received icon and the video
        // poster.
        final Bitmap picture = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        WebView webView = (WebView) mView.getWebView();
        mView.setWebChromeClient(new BWebChromeClient() {
            public void onReceivedIcon(BWebView v, Bitmap icon) { note(v, "icon " + (icon == picture)); }
            public void onReceivedTouchIconUrl(BWebView v, String url, boolean pre) { note(v, "touch " + url); }
            public boolean onJsAlert(BWebView v, String url, String message, BJsResult result) {
                note(v, "alert " + message);
                result.confirm();
                return true;
            }
            public boolean onJsConfirm(BWebView v, String url, String message, BJsResult result) {
                note(v, "confirm " + message);
                result.cancel();
                return true;
            }
            public boolean onJsPrompt(BWebView v, String url, String message, String value, BJsPromptResult result) {
                note(v, "prompt " + message);
                result.confirm(value + "!");
                return true;
            }
            public boolean onConsoleMessage(BConsoleMessage m) {
                mApp.add("console " + m.messageLevel() + " " + m.message() + " " + m.sourceId() + ":" + m.lineNumber());
                return true;
            }
            public boolean onCreateWindow(BWebView v, boolean dialog, boolean gesture, Message msg) {
                note(v, "create");
                ((BWebView.BWebViewTransport) msg.obj).setWebView(child);
                return true;
            }
            public void onCloseWindow(BWebView v) { note(v, "close"); }
            public void onShowCustomView(View view, BCustomViewCallback callback) {
                mApp.add("show");
                callback.onCustomViewHidden();
            }
            public void onHideCustomView() { mApp.add("hide"); }
            public void onGeolocationPermissionsShowPrompt(String origin, BGeolocationPermissions.BCallback callback) {
                mApp.add("geo " + origin);
                callback.invoke(origin, true, false);
            }
            public void onExceededDatabaseQuota(String url, String db, long quota, long estimated, long total,
                    BWebStorage.BQuotaUpdater updater) {
                mApp.add("quota " + db);
                updater.updateQuota(estimated);
            }
            public Bitmap getDefaultVideoPoster() { return picture; }
        });
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onReceivedIcon(webView, picture);
        chrome.onReceivedTouchIconUrl(webView, "http://a.test/i.png", false);
        JsResult alert = jsResult(JsResult.class);
        JsResult confirm = jsResult(JsResult.class);
        JsPromptResult prompt = jsResult(JsPromptResult.class);
        assertTrue(chrome.onJsAlert(webView, "http://a.test/", "A", alert));
        assertTrue(chrome.onJsConfirm(webView, "http://a.test/", "C", confirm));
        assertTrue(chrome.onJsPrompt(webView, "http://a.test/", "P", "v", prompt));
        // The alert was confirmed, so it reads true; the confirm was cancelled, so it reads false.
        assertTrue(alert.getResult() && !confirm.getResult());
        // The prompt's value "v" is confirmed by the app as "v!".
        assertEquals("v!", prompt.getStringResult());
        // The level arrives as the enum name WARNING, followed by the message and "s.js:3".
        assertTrue(chrome.onConsoleMessage(new ConsoleMessage("m", "s.js", 3, ConsoleMessage.MessageLevel.WARNING)));
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        Message msg = Message.obtain();
        msg.obj = transport;
        assertTrue(chrome.onCreateWindow(webView, false, true, msg));
        assertSame(child.getWebView(), transport.getWebView());
        assertSame(transport, msg.obj);
        chrome.onCloseWindow(webView);
        // The app's onCustomViewHidden must reach this platform callback and record "hidden".
        chrome.onShowCustomView(new View(activity), () -> mPlatform.add("hidden"));
        chrome.onHideCustomView();
        chrome.onGeolocationPermissionsShowPrompt("http://g.test", (o, allow, retain) -> mPlatform.add("geo " + allow));
        // The app updates the quota with the estimated size, 2.
        chrome.onExceededDatabaseQuota("http://a.test/", "db", 1, 2, 3, q -> mPlatform.add("quota " + q));
        assertSame(picture, chrome.getDefaultVideoPoster());
        assertEquals(Arrays.asList("icon true", "touch http://a.test/i.png",
                "alert A", "confirm C", "prompt P", "console WARNING m s.js:3", "create",
                "close", "show", "hide", "geo http://g.test", "quota db"), mApp);
        assertEquals(Arrays.asList("hidden", "geo true", "quota 2"), mPlatform);
    }

    @Test
    public void callbacksTheAppLeavesAloneActAsThePlatformDefault() throws Exception {
        mView = new BWebView(SdkTestSupport.startSdk());
        WebView webView = (WebView) mView.getWebView();
        mView.setWebViewClient(new BWebViewClient());
        mView.setWebChromeClient(new BWebChromeClient());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();

        // With no override, the SSL error and the auth request are both cancelled.
        client.onReceivedSslError(webView, new Ssl(), sslError());
        client.onReceivedHttpAuthRequest(webView, new Auth(), "h.test", "realm");
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message m) { mPlatform.add("message " + m.what); }
        };
        // The default resubmission sends the dontResend message (what 1) and the redirect case
        // sends the cancel message (what 3). They arrive only after the idle below.
        client.onFormResubmission(webView, handler.obtainMessage(1), handler.obtainMessage(2));
        client.onTooManyRedirects(webView, handler.obtainMessage(3), handler.obtainMessage(4));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://b.test/"));
        // the SDK itself refuses the cookie database
        assertTrue(client.shouldOverrideUrlLoading(webView, "file:///data/x/webviewCookiesChromium.db"));
        assertNull(client.shouldInterceptRequest(webView, "http://b.test/"));
        // The default keeps the current quota, 10, and the app-cache default below gives the quota
        // argument, 30.
        chrome.onExceededDatabaseQuota("http://a.test/", "db", 10, 20, 30, q -> mPlatform.add("quota " + q));
        chrome.onReachedMaxAppCacheSize(5, 30, q -> mPlatform.add("appcache " + q));
        // The default alert handler returns false, leaving the dialog to the platform.
        assertFalse(chrome.onJsAlert(webView, "http://a.test/", "A", jsResult(JsResult.class)));
        assertEquals(Arrays.asList("ssl cancel", "auth cancel", "message 1", "message 3", "quota 10",
                "appcache 30"), mPlatform);
    }
}
