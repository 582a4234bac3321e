/*
 * Runs an HttpServer on a loopback port that answers an update query and serves an engine zip. The
 * tests drive the engine manager and its HTTP and file installers against it, recording listener
 * calls as strings. The query answer holds three length-prefixed fields: version name, version
 * code and zip URL. The zip handler honours one Range header and logs every Range it sees in
 * mRanges. Each test starts the SDK and clears EngineManagerZeus's cached instance, so no manager
 * state carries over. Results are checked as event sequences and as files under the app's zeus
 * directories.
 */
package com.baidu.webkit.sdk.internal.zeus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.baidu.webkit.sdk.BEngineManager;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.SdkTestSupport;
import com.baidu.webkit.sdk.internal.ChecksumUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Engine install and update check against an update server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ZeusInstallerTest {
    private HttpServer mServer;
    /**
     * The Range header of each zip request, or the string null when absent; copy-on-write because
     * server threads add to it.
     */
    private final List<String> mRanges = new CopyOnWriteArrayList<String>();
    /**
     * The zip bytes served; a test may shorten it to push a resume offset past the end.
     */
    private byte[] mZip;
    private Context mContext;
    private String mBase;

    /** Records the listener calls; stops the download at the first piece when asked. */
    static class Listener implements BEngineManager.OnEngineListener {
        final List<String> events = new CopyOnWriteArrayList<String>();
        /**
         * Opens on the first onInstalled or onHasNewVersion; later calls still append to events.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * When true, onDownload asks to stop at its first progress call.
         */
        boolean stop;
        BEngineManager.UpdateInfo update;

        public void onInstalled(int result, String libPath) {
            events.add("installed " + result + " " + libPath);
            done.countDown();
        }
        public boolean onPrepare() {
            events.add("prepare");
            return true;
        }
        public int onDownload(int downloaded, int total) {
            events.add("download " + downloaded + "/" + total);
            return stop ? DOWNLOAD_STOP : DOWNLOAD_CONTINUE;
        }
        public int onPreInstall() {
            events.add("preinstall");
            return 0;
        }
        public void onHasNewVersion(BEngineManager.UpdateInfo info) {
            update = info;
            done.countDown();
        }
        /**
         * Fails the test if no final callback arrives within 20 s; returns this so callers can
         * chain.
         */
        Listener await() throws InterruptedException {
            assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        mContext = SdkTestSupport.startSdk().getApplicationContext();
        // Drops the cached singleton so each test gets a manager bound to its fresh context.
        ReflectionHelpers.setStaticField(EngineManagerZeus.class, "sInstance", null);
        mZip = engineZip();
        // Port 0 picks a free port, and mBase is built from the port actually bound.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mServer.createContext("/", this::serve);
        mServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /** A flat engine zip: the jar and every native library the loader looks for. */
    static byte[] engineZip() throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bos);
        // Level 0 stores entries uncompressed, and the seeded Random gives the same bytes every
        // run, so the zip's size is fixed and each entry unpacks to exactly 12000 bytes.
        zos.setLevel(0);
        Random random = new Random(1);
        for (String name : names()) {
            byte[] data = new byte[12000];
            random.nextBytes(data);
            zos.putNextEntry(new ZipEntry(name));
            zos.write(data);
        }
        zos.close();
        return bos.toByteArray();
    }

    static List<String> names() {
        // Every native library named in ZEUS_SO_FILES, plus the jar.
        List<String> names = new ArrayList<String>(Arrays.asList(ZeusConstants.ZEUS_SO_FILES));
        names.add(ZeusConstants.ZEUS_JAR_NAME);
        return names;
    }

    private void serve(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if (path.equals("/zeus.zip")) {
            String range = ex.getRequestHeaders().getFirst("Range");
            // String.valueOf records a missing header as the text null.
            mRanges.add(String.valueOf(range));
            body = mZip;
            if (range != null) {
                // All non-digits are stripped, so only the bytes=N- form yields a usable offset.
                // Example: bytes=100- gives 100; with a 50-byte zip that is 416 and an empty body,
                // otherwise 206 with bytes 100 to the end.
                int from = Integer.parseInt(range.replaceAll("\\D", ""));
                status = from < mZip.length ? 206 : 416;
                body = Arrays.copyOfRange(mZip, Math.min(from, mZip.length), mZip.length);
            }
        } else {
            // the query answer: verName, verCode, zip URL, each after a 2-byte length
            if (!path.equals("/noheader")) {
                // The Cookie header marks a genuine answer; /noheader omits it so the check can
                // reject the answer.
                ex.getResponseHeaders().add("Cookie", "Server=flyflow");
            }
            // /old answers with a version code from another line; every other query path gets the
            // current one.
            String code = path.equals("/old") ? "10.0.0.0" : "11.1.0.5";
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            for (String field : new String[] {"6.0.3.1", code, mBase + "/zeus.zip"}) {
                // A two-byte big-endian length precedes each field; the character count equals the
                // byte count for these ASCII values.
                bos.write(field.length() >> 8);
                bos.write(field.length());
                bos.write(field.getBytes("UTF-8"));
            }
            body = bos.toByteArray();
        }
        // For HttpServer, a length of -1 means no body and 0 would mean chunked, so an empty body
        // is sent as -1.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    /**
     * Builds an HTTP installer on the shared manager, starts it and waits for its final callback.
     */
    private Listener install(String url, boolean stop) throws Exception {
        Listener l = new Listener();
        l.stop = stop;
        new ZeusEngineInstallerHttp(mContext, url, EngineManagerZeus.getInstance(mContext), l, true,
                null).downloadAsync();
        return l.await();
    }

    private File downloadDir() {
        return new File(mContext.getFilesDir(), "zeus");
    }

    @Test
    public void installFromUrlResumesUnzipsAndFindsNoEngine() throws Exception {
        BEngineManager manager = BWebKitFactory.createEngineManager(BWebKitFactory.ENGINE_ZEUS);
        Listener refused = new Listener();
        manager.installAsync(mBase + "/q", refused);
        // Both public entry points end at once with result 13 and never start a download.
        manager.upgradeAsync(mBase + "/q", refused);
        // the platform check answers at once, on the caller's thread
        assertEquals(Arrays.asList("installed 13 null", "installed 13 null"), refused.events);

        // the installer behind it: stopped after the first piece, the progress stays in meta.data,
        // in the app's own files even with shared storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Listener first = install(mBase + "/q", true);
        assertTrue(new File(downloadDir(), "meta.data").exists());
        BEngineManager.BDownloadMetaData meta = manager.getDownloadMetaData();
        // part is however much was fetched before the first progress call; the test only requires
        // 0 < part < total.
        int part = meta.getDataDownloaded();
        assertEquals(Arrays.asList("prepare", "download " + part + "/" + mZip.length,
                "installed 2 null"), first.events);
        assertTrue(part > 0 && part < mZip.length);
        assertEquals("6.0.3.1", meta.getVerName());
        assertEquals(mZip.length, meta.getDataSize());
        assertFalse(meta.isDownloadCompleted());

        // the next run asks for the rest only, then unzips; no engine loads here (7)
        Listener second = install(mBase + "/q", false);
        // The first request had no Range; the resumed one asks from part onward.
        assertEquals(Arrays.asList("null", "bytes=" + part + "-"), mRanges);
        List<String> events = second.events;
        assertEquals("prepare", events.get(0));
        // The last progress call reports the full size, followed by preinstall and result 7.
        assertEquals("download " + mZip.length + "/" + mZip.length, events.get(events.size() - 3));
        assertEquals(Arrays.asList("preinstall", "installed 7 null"),
                events.subList(events.size() - 2, events.size()));
        File libs = new File(UtilsZeus.getDownloadLibPath(mContext));
        for (String name : names()) {
            // Every entry is unpacked to its full 12000 bytes.
            assertEquals(12000, new File(libs, name).length());
        }
        assertFalse(new File(downloadDir(), "zeus.zip").exists());
    }

    @Test
    public void downloadChecksAndFileInstall() throws Exception {
        BEngineManager manager = BWebKitFactory.createEngineManager(BWebKitFactory.ENGINE_ZEUS);
        File zip = new File(downloadDir(), "zeus.zip");
        File metaFile = new File(downloadDir(), "meta.data");
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), Arrays.copyOf(mZip, 100));
        // meta.data holds CRLF-separated key=value lines; the checksum covers the partial zip on
        // disk.
        String meta = "ver-name=6.0.3.1\r\nver-code=11.1.0.5\r\ncompleted=0\r\ntotal=" + mZip.length
                + "\r\nchecksum=";
        // A checksum one higher than the file's makes getDownloadMetaData return null; the
        // matching value below yields 100 bytes downloaded.
        Files.write(metaFile.toPath(), (meta + (ChecksumUtils.getChecksum(zip.getPath()) + 1)).getBytes());
        assertNull(manager.getDownloadMetaData());
        Files.write(metaFile.toPath(), (meta + ChecksumUtils.getChecksum(zip.getPath())).getBytes());
        assertEquals(100, manager.getDownloadMetaData().getDataDownloaded());

        // a range past the end: 416 drops the partial download
        mZip = Arrays.copyOf(mZip, 50);
        // The second event is the outcome: 13 after the 416.
        assertEquals("installed 13 null", install(mBase + "/q", false).events.get(1));
        assertEquals(Arrays.asList("bytes=100-"), mRanges);
        assertFalse(zip.exists());

        // file:// installs the caller's zip as it is and leaves it in place
        File local = new File(mContext.getCacheDir(), "engine.zip");
        Files.write(local.toPath(), engineZip());
        Listener l = new Listener();
        // The file installer reads the local path directly, so no request reaches the server.
        new ZeusEngineInstallerFile(mContext, "file://" + local, EngineManagerZeus.getInstance(mContext),
                l, true).downloadAsync();
        assertEquals(Arrays.asList("prepare", "preinstall", "installed 7 null"), l.await().events);
        assertTrue(local.exists());
        // Even with result 7, the jar stays in the download lib dir.
        assertTrue(new File(UtilsZeus.getDownloadLibPath(mContext), ZeusConstants.ZEUS_JAR_NAME).exists());
    }

    @Test
    public void checkNewVersionAsksTheUpdateServer() throws Exception {
        BEngineManager manager = BWebKitFactory.createEngineManager(BWebKitFactory.ENGINE_ZEUS);
        Listener l = new Listener();
        // The /q answer carries the mark and the current line, so update holds its version name.
        manager.checkNewVersionAsync(mBase + "/q", l);
        assertEquals("6.0.3.1", l.await().update.version);
        // no server mark, or an engine of another line: no update
        for (String path : new String[] {"/noheader", "/old"}) {
            l = new Listener();
            manager.checkNewVersionAsync(mBase + path, l);
            assertNull(path, l.await().update);
        }
        l = new Listener(); // a scheme no installer takes still gets its answer
        manager.checkNewVersionAsync("ftp://127.0.0.1/q", l);
        assertNull(l.await().update);
        // Update checks never request the zip.
        assertTrue(mRanges.isEmpty());
    }
}
