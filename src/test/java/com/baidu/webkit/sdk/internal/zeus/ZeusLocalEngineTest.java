/*
 * Exercises the engine manager's local operations. These are applying a bsdiff patch zip to a
 * backup directory, the result codes of refused upgrades and bad patches, and removal guarded by
 * the installing flag. They also include finding engines that other packages expose through a
 * share intent. Private methods and fields of the manager are reached by reflection. Other
 * packages are registered in Robolectric's package manager with data dirs under this app's cache
 * dir and their own version files.
 */
package com.baidu.webkit.sdk.internal.zeus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.baidu.webkit.sdk.BEngineManager;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.SdkTestSupport;

import io.sigpipe.jbsdiff.Diff;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Differential upgrade, removal and engines shared between apps. */
@RunWith(RobolectricTestRunner.class)
public class ZeusLocalEngineTest {
    private Context mContext;
    private BEngineManager mManager;

    @Before
    public void setUp() {
        mContext = SdkTestSupport.startSdk().getApplicationContext();
        // The cached singleton is cleared before createEngineManager, so each test gets a new
        // manager.
        ReflectionHelpers.setStaticField(EngineManagerZeus.class, "sInstance", null);
        mManager = BWebKitFactory.createEngineManager(BWebKitFactory.ENGINE_ZEUS);
    }

    /**
     * Writes a zip to the cache dir from name/content pairs, so entries must have even length.
     * ISO-8859-1 maps each char to one byte, so binary diff text comes back unchanged.
     */
    private File zip(String name, String... entries) throws Exception {
        File file = new File(mContext.getCacheDir(), name);
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file));
        for (int i = 0; i < entries.length; i += 2) {
            zos.putNextEntry(new ZipEntry(entries[i]));
            zos.write(entries[i + 1].getBytes("ISO-8859-1"));
        }
        zos.close();
        return file;
    }

    /** The patch step runs behind the platform check, in a private method: reached by reflection. */
    private List<String> patch(String backup, File patch) throws Exception {
        ZeusInstallerTest.Listener l = new ZeusInstallerTest.Listener();
        // Method name and parameter types must match the manager's private method exactly; the
        // listener lets the test wait on the final callback.
        ReflectionHelpers.callInstanceMethod(mManager, "doUpgradeInDiffAsync",
                ClassParameter.from(String.class, backup), ClassParameter.from(String.class, patch.getPath()),
                ClassParameter.from(BEngineManager.OnEngineListener.class, l));
        return l.await().events;
    }

    @Test
    public void diffUpgradeIsRefusedButItsPatchStepPatches() throws Exception {
        byte[] oldJar = "old engine code, old engine code, version 1".getBytes("ISO-8859-1");
        byte[] newJar = "old engine code, new engine code, version 2!".getBytes("ISO-8859-1");
        ByteArrayOutputStream diff = new ByteArrayOutputStream();
        // jbsdiff writes a patch turning oldJar into newJar; it is held as an ISO-8859-1 string,
        // so zip() writes back the same bytes.
        Diff.diff(oldJar, newJar, diff);
        // Per the checks below, X.diff patches X in the backup dir, the empty libgone.so.diff
        // deletes libgone.so, and a plain entry is added as it is.
        File patch = zip("patch.zip", "com.baidu.zeus.jar.diff", diff.toString("ISO-8859-1"),
                "libgone.so.diff", "", "added.txt", "added");

        ZeusInstallerTest.Listener refused = new ZeusInstallerTest.Listener();
        // A patch path is refused with 13, and a null patch path with 10.
        mManager.upgradeInDiffAsync(null, patch.getPath(), refused);
        mManager.upgradeInDiffAsync(null, null, refused);
        assertEquals(Arrays.asList("installed 13 null", "installed 10 null"), refused.events);

        File backup = new File(mContext.getCacheDir(), "backup");
        backup.mkdirs();
        Files.write(new File(backup, "com.baidu.zeus.jar").toPath(), oldJar);
        Files.write(new File(backup, "libgone.so").toPath(), oldJar);
        // patched in the backup dir and copied to libs/, which is wiped again as no engine loads
        assertEquals(Arrays.asList("prepare", "preinstall", "installed 7 null"), patch(backup.getPath(), patch));
        assertArrayEquals(newJar, Files.readAllBytes(new File(backup, "com.baidu.zeus.jar").toPath()));
        assertEquals("added", new String(Files.readAllBytes(new File(backup, "added.txt").toPath())));
        assertFalse(new File(backup, "libgone.so").exists());
        assertEquals(0, new File(UtilsZeus.getDownloadLibPath(mContext)).list().length);
        assertFalse(new File(mContext.getFilesDir(), "baidu/zeus/patch").exists());
    }

    @Test
    public void badPatchesEndWithTheirCodes() throws Exception {
        File libs = new File(UtilsZeus.getDownloadLibPath(mContext));
        libs.mkdirs();
        // A two-byte jar in libs is the engine that the bad patch starts to change.
        Files.write(new File(libs, "com.baidu.zeus.jar").toPath(), new byte[] {1, 2});
        // a diff that is no bsdiff patch (12) wipes the engine it began to change; no zip at all is 11
        assertEquals("installed 12 null", patch(null, zip("bad.zip", "com.baidu.zeus.jar.diff", "junk")).get(2));
        assertEquals(0, libs.list().length);
        // A two-byte file that is no zip fails with 11.
        Files.write(new File(mContext.getCacheDir(), "nozip").toPath(), new byte[] {1, 2});
        assertEquals("installed 11 null", patch(null, new File(mContext.getCacheDir(), "nozip")).get(2));
    }

    @Test
    public void removeDeletesTheEngineUnlessAnInstallRuns() throws Exception {
        File libs = new File(UtilsZeus.getDownloadLibPath(mContext));
        libs.mkdirs();
        Files.write(new File(libs, "com.baidu.zeus.jar").toPath(), new byte[] {1});
        // the platform check keeps any install from starting here: set the flag it would set
        ReflectionHelpers.setField(mManager, "mIsInstalling", true);
        mManager.remove();
        assertTrue(libs.exists());
        // an installer that stops early (no context) ends the install
        ZeusInstallerTest.Listener l = new ZeusInstallerTest.Listener();
        // A null context makes the installer end at once with 13, which also clears the installing
        // flag, so the next remove deletes libs.
        new ZeusEngineInstallerFile(null, "file:///none.zip", (EngineManagerZeus) mManager, l, true).downloadAsync();
        assertEquals(Arrays.asList("installed 13 null"), l.events);
        mManager.remove();
        assertFalse(libs.exists());
    }

    /**
     * Registers pkg with a dataDir under this app's cache dir, gives it a lib dir and a version
     * file, and makes it answer the share intent.
     */
    private void otherApp(String pkg, String verName, String verCode) throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.dataDir = new File(mContext.getCacheDir(), pkg).getPath();
        shadowOf(mContext.getPackageManager()).installPackage(pi);
        Context other = mContext.createPackageContext(pkg, 0);
        new File(UtilsZeus.getDownloadLibPath(other)).mkdirs();
        UtilsZeus.createVerFile(other, verName, verCode);
        share(pkg);
    }

    private void share(String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Share";
        Intent share = new Intent("com.baidu.webkit.sdk.intent.action.share");
        share.addCategory(Intent.CATEGORY_DEFAULT);
        // Makes pkg resolve for the share action with the default category.
        shadowOf(mContext.getPackageManager()).addResolveInfoForIntent(share, ri);
    }

    @Test
    public void sharedEnginesAreReadFromVerDatAndRanked() throws Exception {
        otherApp("app.old", "6.0.2.99", "11.1.0.3");
        otherApp("app.new", "6.0.2.175", "11.1.0.7");
        otherApp("app.other", "7.0.0.1", "12.0.0.1");
        new File(UtilsZeus.getDownloadLibPath(mContext)).mkdirs();
        UtilsZeus.createVerFile(mContext, "6.0.2.175", "11.1.0.0");
        share(mContext.getPackageName());
        // The version file reads back as name-code.
        assertEquals("6.0.2.175-11.1.0.0", UtilsZeus.readDataFromVerFile(mContext, mContext.getPackageName()));

        // the app itself and an engine of another SDK line are left out; newest version first
        Iterator<CompatZeusEngineGroup.ZeusFamily> families = UtilsZeus.getAvailableZeusEngine(mContext).iterator();
        List<String> found = new ArrayList<String>();
        for (Iterator<CompatZeusEngineGroup.ZeusInfo> it = families.next().iterator(); it.hasNext(); ) {
            CompatZeusEngineGroup.ZeusInfo info = it.next();
            found.add(info.getZeusVerName() + " " + info.getZeusLibPath());
        }
        assertFalse(families.hasNext());
        String root = mContext.getCacheDir().getPath();
        // Each lib path is the package's dataDir followed by files/zeus/libs/.
        assertEquals(Arrays.asList("6.0.2.175 " + root + "/app.new/files/zeus/libs/",
                "6.0.2.99 " + root + "/app.old/files/zeus/libs/"), found);
    }
}
