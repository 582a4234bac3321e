/*
 * Points the JVM's HTTP proxy properties at a socket server on a loopback port, so the SDK's check
 * and log requests arrive here as proxy requests. The server parses and records each request, then
 * answers with the current mStatus and mAnswer. Each test fires onPageStarted on the platform
 * WebView and waits until SdkDaemon has run the queued work. It then checks the recorded request
 * line, User-Agent, Referer and JSON body, and the callbacks the app's client received. Setup
 * first lets old SdkDaemon threads finish; teardown closes the server and restores the saved proxy
 * properties.
 */
package com.baidu.webkit.sdk.internal.daemon;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;
import com.baidu.webkit.sdk.SdkTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** The page start's URL check, through the JVM's HTTP proxy settings to a local stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class UrlSecurityCheckTest {
    /**
     * The proxy properties this test overrides; each is saved in setup and restored in teardown so
     * later tests see the JVM's own values.
     */
    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};
    /**
     * Parallel to PROXY_KEYS; a null entry marks a property that was unset.
     */
    private final String[] mSavedProxy = new String[PROXY_KEYS.length];
    /**
     * One entry per served request: request line, User-Agent, Referer, body. Copy-on-write because
     * the server thread adds entries while the test thread reads them.
     */
    private final List<String[]> mRequests = new CopyOnWriteArrayList<String[]>();
    /**
     * Status and body for the next answer. They are volatile because the test thread changes them
     * between page starts and the server thread reads them.
     */
    private volatile int mStatus = 200;
    private volatile String mAnswer = "{}";
    private ServerSocket mServer;

    @Before
    public void startService() throws Exception {
        // checks that earlier tests queued (also on workers destroy() stopped) finish before the
        // proxy points here
        SdkDaemon.stop();
        // Threads are matched by name, and each is waited on for at most 30 s; one still alive
        // after that is left running.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("SdkDaemon".equals(t.getName())) {
                t.join(30000);
            }
        }
        // A plain socket server: the JDK HttpServer answers 404 to the proxy request target
        // "http://urlsafe.example", whose path is empty.
        mServer = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            // Connections are served one at a time, each closed after its answer by the
            // try-with-resources.
            while (!mServer.isClosed()) {
                try (Socket socket = mServer.accept()) {
                    serve(socket);
                } catch (IOException e) {
                    // closed by stopService
                }
            }
        });
        // A daemon thread, so the accept loop cannot keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        for (int i = 0; i < PROXY_KEYS.length; i++) {
            mSavedProxy[i] = System.getProperty(PROXY_KEYS[i]);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getLocalPort()));
        // Cleared so no host exclusion routes a request around the proxy.
        System.clearProperty("http.nonProxyHosts");
    }

    /** Reads one request and answers as the service would. */
    @SuppressWarnings("deprecation")
    private void serve(Socket socket) throws IOException {
        // A stalled client fails the read after 5 s instead of blocking the server thread.
        socket.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        // readLine takes one byte per char, so the header lines are read while the body stays
        // unread in the same buffered stream.
        String requestLine = in.readLine();
        Map<String, String> headers = new HashMap<String, String>();
        // Headers end at the first empty line. Names are trimmed and lower-cased, so the lookups
        // below ignore the client's casing.
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        // Each request must carry Content-Length; exactly that many body bytes are read.
        byte[] body = new byte[Integer.parseInt(headers.get("content-length"))];
        in.readFully(body);
        // The request is recorded before the answer is written, so the entry exists by the time
        // the client sees the response.
        mRequests.add(new String[] {requestLine, headers.get("user-agent"), headers.get("referer"),
                new String(body, StandardCharsets.UTF_8)});
        byte[] answer = mAnswer.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        // The status line uses mStatus as it is at answer time. Content-Length plus Connection:
        // close let the client read the body to its end.
        out.write(("HTTP/1.1 " + mStatus + " X\r\nContent-Type: application/json\r\nContent-Length: "
                + answer.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(answer);
        out.flush();
    }

    @After
    public void stopService() {
        try {
            mServer.close();
        } catch (IOException e) {
            // already closed
        }
        for (int i = 0; i < PROXY_KEYS.length; i++) {
            // A property unset before the test is cleared rather than set, because
            // System.setProperty rejects a null value.
            if (mSavedProxy[i] == null) {
                System.clearProperty(PROXY_KEYS[i]);
            } else {
                System.setProperty(PROXY_KEYS[i], mSavedProxy[i]);
            }
        }
    }

    @Test
    public void pageStartChecksUrlAndAppGetsAnswer() throws Exception {
        // startSdk returns an Activity, so this view has an Activity context, which the second
        // test shows the check needs.
        BWebView view = new BWebView(SdkTestSupport.startSdk());
        view.getSettings().setUrlSecurityCheckEnabled(true);
        view.getSettings().setKeywordExtensionEnabled(true);
        final List<String> got = new ArrayList<String>();
        // One-element array, so the anonymous client reads a value the test changes later.
        final boolean[] wantKeywords = {true};
        view.setWebViewClient(new BWebViewClient() {
            @Override
            public void onSecurityCheckResult(BWebView v, String url, BSecurityInfo info) {
                BWebSiteInfo site = info.getWebSiteInfo();
                got.add(url + " " + info.getSecurityLevel() + " " + site.getWebSiteType() + " "
                        + site.getWebSiteName());
            }

            @Override
            public boolean shouldKeywordExtension(BWebView v, String url) {
                return wantKeywords[0];
            }

            @Override
            public void onKeywordExtension(BWebView v, String url, String keywords) {
                got.add("keywords " + keywords);
            }
        });
        // This earlier load is what the check sends as Referer for the next page.
        view.loadUrl("http://a.test/prev");
        // Traced below: EMatch 2 with EType 1 gives DANGEROUS BANK, EInfo is URL-decoded to Bank
        // A, and Keywords reaches onKeywordExtension because the setting and
        // shouldKeywordExtension both allow it.
        mAnswer = "{\"Sumeru-EMatch\":2,\"Sumeru-EType\":1,\"Sumeru-EInfo\":\"Bank%20A\","
                + "\"Sumeru-Keywords\":\"k1,k2\"}";
        pageStart(view, "http://a.test/x");
        assertEquals(1, mRequests.size());
        String[] request = mRequests.get(0);
        assertEquals("POST http://urlsafe.example HTTP/1.1", request[0]);
        assertEquals(view.getSettings().getUserAgentString(), request[1]);
        assertEquals("http://a.test/prev", request[2]);
        JSONObject body = new JSONObject(request[3]);
        assertEquals("http://a.test/x", body.getString("Sumeru-Url"));
        // Service 3 is present while keyword extension is wanted; the second page start returns
        // false from shouldKeywordExtension and sends no such field.
        assertEquals("3", body.getString("Sumeru-Service"));
        assertEquals("baike", body.getString("Sumeru-Engine"));
        assertEquals(Arrays.asList("http://a.test/x DANGEROUS BANK Bank A", "keywords k1,k2"), got);

        got.clear();
        wantKeywords[0] = false;
        // EMatch 1 with EType 3 gives SECURE EBUSINESS; there is no Keywords field, and keywords
        // are refused anyway.
        mAnswer = "{\"Sumeru-EMatch\":1,\"Sumeru-EType\":3,\"Sumeru-EInfo\":\"Shop\"}";
        // The %5C in the page URL is decoded to a backslash, both in the body sent and in the URL
        // reported to the app.
        pageStart(view, "http://a.test/y%5Cz");
        assertEquals(2, mRequests.size());
        body = new JSONObject(mRequests.get(1)[3]);
        assertEquals("http://a.test/y\\z", body.getString("Sumeru-Url"));
        assertFalse(body.has("Sumeru-Service"));
        assertEquals(Arrays.asList("http://a.test/y\\z SECURE EBUSINESS Shop"), got);
    }

    @Test
    public void onlyHttpInActivityAndLongLogUntilAccepted() throws Exception {
        Activity activity = SdkTestSupport.startSdk();
        // Clears the per-process flag, so this test starts as a process that has not yet sent its
        // long log.
        newProcess();
        BWebView outside = new BWebView(activity.getApplicationContext());
        outside.getSettings().setUrlSecurityCheckEnabled(true);
        outside.setWebViewClient(new BWebViewClient());
        pageStart(outside, "http://a.test/x"); // not in an Activity: no check
        BWebView view = new BWebView(activity);
        view.getSettings().setUrlSecurityCheckEnabled(true);
        view.setWebViewClient(new BWebViewClient());
        pageStart(view, "https://a.test/x"); // https is never checked
        assertEquals(0, mRequests.size());

        // setting off: only the long log goes out, until the service accepts it
        view.getSettings().setUrlSecurityCheckEnabled(false);
        // Two 500 answers leave the log unaccepted, so each of those page starts resends it; the
        // 200 answer accepts it, giving three requests.
        mStatus = 500;
        pageStart(view, "http://a.test/x");
        pageStart(view, "http://a.test/x");
        mStatus = 200;
        pageStart(view, "http://a.test/x");
        assertEquals(3, mRequests.size());
        for (String[] request : mRequests) {
            JSONObject body = new JSONObject(request[3]);
            assertFalse(body.has("Sumeru-Url"));
            // With the check off, each request carries only the long log: no URL, and Sumeru-ETag
            // holds the network type.
            assertTrue(body.getString("Sumeru-ETag"), body.getString("Sumeru-ETag").contains("net_type="));
        }
        pageStart(view, "http://a.test/x"); // accepted: no more long logs in this process
        assertEquals(3, mRequests.size());
    }

    /** SdkLog's statics as a new process of the same app has them. */
    private static void newProcess() {
        // The field name is given as a string and must match SdkLog's static.
        ReflectionHelpers.setStaticField(SdkLog.class, "sLongLogSent", false);
    }

    /** Starts a page as the engine does, then idles the main looper until the daemon is done. */
    private static void pageStart(BWebView view, String url) throws InterruptedException {
        WebView platform = (WebView) view.getWebView();
        shadowOf(platform).getWebViewClient().onPageStarted(platform, url, null);
        CountDownLatch done = new CountDownLatch(1);
        // The latch task is queued behind the work onPageStarted queued, so it opens once that
        // work has run.
        SdkDaemon.execute(done::countDown);
        // Up to 500 rounds of 20 ms, about 10 s, idling the main looper each round so callbacks
        // posted to it can run meanwhile.
        for (int i = 0; i < 500 && done.getCount() > 0; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, done.getCount());
        // A final idle delivers any callback posted just before the latch opened.
        shadowOf(getMainLooper()).idle();
    }
}
