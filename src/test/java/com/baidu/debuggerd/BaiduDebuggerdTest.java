/*
 * Robolectric tests for the crash-log service, driven by calling onStartCommand directly. They
 * check three things: the service writes a log file named from the SDK version, device model and
 * OS release; it stops itself once its server thread ends; and destroying it kills its own
 * process. The start helper builds the extras the service reads, and awaitStopped polls with a
 * time limit because the server runs on a real thread. The second test covers the refusals: onBind
 * throws, there is no run without APP_NAME, and there is no second server while one is still
 * running.
 */
package com.baidu.debuggerd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Process;

import com.baidu.webkit.sdk.BWebKitFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

/** The crash-log service as Android starts it, with the stand-in native library (stubs/native). */
@RunWith(RobolectricTestRunner.class)
public class BaiduDebuggerdTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a start intent. A null logPath leaves out the LOG_PATH extra so the service falls
     * back to its default path, and a null appName stores a null APP_NAME extra.
     */
    private static Intent start(String appName, File logPath) {
        Intent intent = new Intent();
        intent.putExtra("APP_NAME", appName);
        if (logPath != null) {
            intent.putExtra("LOG_PATH", logPath.getPath());
        }
        return intent;
    }

    /** Idles the main looper until the server thread has ended and the service stopped itself. */
    private static void awaitStopped(Service service) throws InterruptedException {
        // Runs up to 500 rounds of 10 ms, about five seconds in all. Each round idles the main
        // looper so work the server thread posts there can run. The assert after the loop fails
        // the test if the service never stopped.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void runsServerWithLogNameThenStopsAndKillsProcessOnDestroy() throws Exception {
        // The model contains a space, and the expected log name below has it as an underscore:
        // "Test Phone" becomes "Test_Phone".
        ShadowBuild.setModel("Test Phone");
        File logs = tmp.newFolder("logs");
        ServiceController<BaiduDebuggerd> controller = Robolectric.buildService(BaiduDebuggerd.class).create();
        BaiduDebuggerd service = controller.get();
        // The call goes straight to onStartCommand instead of through the controller, so the
        // return value can be checked.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(start("app", logs), 0, 1));
        awaitStopped(service);
        // The log name is "<sdk version name>-Test_Phone-<release>".
        String logName = BWebKitFactory.getSdkVersionName() + "-Test_Phone-" + Build.VERSION.RELEASE;
        // The file's content must be exactly the APP_NAME passed in, read as UTF-8.
        assertEquals("app", new String(Files.readAllBytes(new File(logs, logName).toPath()), "UTF-8"));

        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The kill is checked on the test's own pid through ShadowProcess, so nothing really dies.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void refusalsSecondStartAndDefaultPath() throws Exception {
        BaiduDebuggerd service = Robolectric.buildService(BaiduDebuggerd.class).create().get();
        assertThrows(UnsupportedOperationException.class, () -> service.onBind(new Intent()));
        // no APP_NAME: stops itself, not sticky, runs nothing
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(start(null, tmp.getRoot()), 0, 1));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Nothing at all may be written into the temporary root.
        assertEquals(0, tmp.getRoot().list().length);

        // a second start while the server runs (its exit not yet handled) starts no other
        BaiduDebuggerd running = Robolectric.buildService(BaiduDebuggerd.class).create().get();
        File first = tmp.newFolder("first");
        File second = tmp.newFolder("second");
        running.onStartCommand(start("app", first), 0, 1);
        // Waits until the first server has written its file, so the second start below surely
        // arrives while it is running.
        for (int i = 0; i < 500 && first.list().length == 0; i++) {
            Thread.sleep(10);
        }
        running.onStartCommand(start("app", second), 0, 2);
        // Gives any second server 300 ms to write into its folder before checking that none did.
        Thread.sleep(300);
        assertEquals(1, first.list().length);
        assertEquals(0, second.list().length);
        awaitStopped(running);

        // without LOG_PATH the default path is used; the stand-in writes nothing where no directory is
        BaiduDebuggerd noPath = Robolectric.buildService(BaiduDebuggerd.class).create().get();
        noPath.onStartCommand(start("app", null), 0, 1);
        awaitStopped(noPath);
    }
}
