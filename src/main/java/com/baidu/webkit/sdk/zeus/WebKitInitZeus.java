/*
 * Loads and tears down the Zeus engine by reflective calls on the engine's WebKitInit class, with
 * a changed flag, an init flag and a reference count guarded by the class lock. initWebKit first
 * tries the downloaded library path; if that fails, it deletes that path and tries the prebuilt
 * one. Each attempt in doInitWebKit checks that the library file exists, then calls setDrawableId,
 * setLibPath, versionInit, setOSId and getVersion in that order, and calls init only if the
 * version check passes. destroyWebKit lowers the count and destroys the engine's notification
 * thread when the count reaches zero. After setZeusEngineChanged, initWebKit refuses every call
 * for the rest of the process.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.internal.FileUtils;
import com.baidu.webkit.sdk.internal.LogUtils;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.VersionUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Interface exposed by BWebKitFactory, BWebKitFactory call the
 * function of this class to do WebKit engine initialization and destroy.
 * All functions in this class should be thread safe.
 */
class WebKitInitZeus {
    private static final String TAG = "WebKitInitZeus";
    private static final String ZEUS_WEBKITINIT_CLASS_NAME = "com.baidu.zeus.WebKitInit";

    /*
     * Indicate whether the engine is changed or not.
     */
    private static boolean sIsChanged = false;

    /*
     * Indicate whether the engine has been initialized
     */
    private static boolean sIsInited = false;

    /*
     * Indicate the engine reference count
     */
    private static int sRefCount = 0;

    /**
     * Codes sent to the engine through setOSId. getZeusOSID picks one from the SDK level and from
     * NEON support, and UNKNOWN_OS (0) covers every level it does not list.
     */
    public class OSID {
        static final public int UNKNOWN_OS = 0;
        static final public int ANDROID_ZEUS_21_NEON = 1;
        static final public int ANDROID_ZEUS_21_AR = 2;
        static final public int ANDROID_ZEUS_22_NEON = 3;
        static final public int ANDROID_ZEUS_22_AR = 4;
        static final public int ANDROID_ZEUS_23_NEON = 5;
        static final public int ANDROID_ZEUS_23_AR = 6;
        static final public int ANDROID_ZEUS_40_NEON = 7;
        static final public int ANDROID_ZEUS_40_AR = 8;
        static final public int ANDROID_ZEUS_41_NEON = 9;
        static final public int ANDROID_ZEUS_41_AR = 10;
    }

    private static class CmdExecute {
         /**
          * Synchronized on the class, so commands run one at a time. The command runs only when
          * workdirectory is non-null; otherwise the empty string comes back. The catch(Exception)
          * block also takes IOException, prints the trace and returns the output read up to that
          * point, so the declared IOException never reaches the caller.
          */
         public static synchronized String run(String[] cmd, String workdirectory)
                throws IOException {
            String result = "";
            InputStream in = null;
            try {
                ProcessBuilder builder = new ProcessBuilder(cmd);
                if (workdirectory != null) {
                    builder.directory(new File(workdirectory));
                    // Stderr is merged into stdout, so the returned text contains both streams in
                    // arrival order.
                    builder.redirectErrorStream(true);
                    Process process = builder.start();
                    in = process.getInputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        // Reads in chunks of up to 1024 bytes, decodes each with the platform
                        // default charset and appends it to the result.
                        result = result + new String(buffer, 0, len);
                    }
                    // Destroys the process only after its output reaches end of stream.
                    process.destroy();
                }

                if (in != null) {
                    in.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Throwable ex) {
                }
            }
            return result;
        }
    }

    /**
     * Indicate that the Zeus engine will be changed
     */
    static synchronized void setZeusEngineChanged() {
        sIsChanged = true;
    }

    /**
     * Whether can install, replace zeus
     */
    static synchronized boolean canInstallOrUpgrade() {
        // Allowed only when no engine change is pending and the current engine is not Zeus. For
        // example, a pending change yields false, and so does a running Zeus engine.
        if ((!sIsChanged) && (BWebKitFactory.getCurEngine() != BWebKitFactory.ENGINE_ZEUS)) {
            return true;
        }
        return false;
    }

    /**
     * Initialize the Zeus WebKit engine
     */
    public static synchronized boolean initWebKit(Context context) {
        boolean ret = false;

        // Checked before anything else, so even an already-initialized engine makes the call fail
        // once a change is marked.
        if (sIsChanged) {
            LogUtils.w(TAG, "Zeus engine is changed, please restart your application!");
            return false;
        }

        if (!isPlatformSupported()) {
            return false;
        }

        if (null == context) {
            return false;
        }

        // An engine that is already up is not loaded again; the call only counts one more
        // reference below.
        if (sIsInited) {
            ret = true;
        } else {
            // Sets the app's own package as the engine package name, which setCustomizedDrawableId
            // later uses for its resource lookup.
            ZeusConstants.setEnginePkgName(context.getPackageName());

            // Step 1: try to init Zeus engine with a downloaded engine
            String libPath = UtilsZeus.getDownloadLibPath(context);
            ret = doInitWebKit(context, libPath);

            // Step 2: if step 1 failed then try to init Zeus engine with
            //         the prebuilt engine.
            if (!ret) {
                // Deletes the downloaded library before falling back, so a later attempt finds no
                // file there and doInitWebKit fails at once on that path.
                FileUtils.remove(libPath);
                libPath = UtilsZeus.getPrebuiltLibPath(context);
                ret = doInitWebKit(context, libPath);
            }
        }

        // Each successful call, including a repeat call on an initialized engine, adds one
        // reference that a matching destroyWebKit call must release.
        if (ret) {
            sRefCount++;
            sIsInited = true;
        }

        return ret;
    }

    /**
     * Real initialization function
     */
    private static boolean doInitWebKit(Context context, String libPath) {
        // Returns false before any engine call when the path is null or the library file is
        // missing, so initWebKit can move to its fallback.
        if (null == libPath) {
            return false;
        }

        if (!UtilsZeus.zeusLibFileExists(libPath)) {
            return false;
        }

        // Computed before any engine call. It runs cat on /proc/cpuinfo in a child process.
        int id = getZeusOSID();
        setCustomizedDrawableId(context);
        setLibPath(context, libPath);
        versionInit(context);
        setOSId(context, id);
        String version = getVersion(context);
        // If the version reported by the engine fails isFrameAndKernelMatch, the engine's
        // notification thread is destroyed and init is never called, so initWebKit moves to the
        // prebuilt path or fails.
        if (!WebKitZeusVer.isFrameAndKernelMatch(version)) {
            destroyThreadManagerThread(context);
            return false;
        }
        // The Boolean from init is discarded; true here means only that the library existed and
        // the version check passed.
        init(context);

        return true;
    }

    /**
     * Destroy the Zeus WebKit engine
     */
    public static synchronized void destroyWebKit(Context context) {
        // The count is lowered first, so teardown runs only on the move from 1 to 0. An extra call
        // from 0 gives -1, which is clamped back to 0 without a second teardown.
        sRefCount--;

        if (sRefCount == 0) {
            destroyThreadManagerThread(context);
            sIsInited = false;
        } else if (sRefCount < 0) {
            sRefCount = 0;
        }
    }


    public static boolean isPlatformSupported() {
        int curVer = VersionUtils.getCurrentVersion();

        // Accepts API levels 7 to 10 and 14 or above. For example, level 12 fails both tests and
        // returns false with a warning.
        if (curVer >= 7
            && curVer <= 10
            || curVer >= 14) {
            return true;
        }

        LogUtils.w(TAG, "Zeus engine can't run on Android 3.x");
        return false;
    }


    private static void destroyThreadManagerThread(Context context) {
        Object threadManagerThread;
        // Gets the engine's NotificationManagerThread singleton by its static getInstance, then
        // calls destroy() on it, all by reflection.
        threadManagerThread = ReflectUtilsZeus.invokeWithResultStatic(context,
                "com.baidu.zeus.NotificationManagerThread",
                "getInstance",
                null,  /* parameterTypes */
                null,  /* params */
                null   /* returnValue */
        );

        ReflectUtils.invoke(threadManagerThread,
                "destroy",
                null,
                null);
    }

    /**
     * The NEON flag picks the column and the SDK level picks the row: levels 9 and 10 share a
     * code, and so do 14 and 15. For example, a NEON CPU on level 15 gives 7, and level 17 gives
     * 0.
     */
    static int getZeusOSID() {
        boolean isNeon = isZeusSupportNEON();
        int sdkInt = Build.VERSION.SDK_INT;
        int osId = 0;
        if (isNeon) {
            switch (sdkInt) {
            case 7:
                osId = OSID.ANDROID_ZEUS_21_NEON;
                break;
            case 8:
                osId = OSID.ANDROID_ZEUS_22_NEON;
                break;
            case 9:
            case 10:
                osId = OSID.ANDROID_ZEUS_23_NEON;
                break;
            case 14:
            case 15:
                osId = OSID.ANDROID_ZEUS_40_NEON;
                break;
            case 16:
                osId = OSID.ANDROID_ZEUS_41_NEON;
                break;
            default:
                break;
            }
        } else {
            switch (sdkInt) {
            case 7:
                osId = OSID.ANDROID_ZEUS_21_AR;
                break;
            case 8:
                osId = OSID.ANDROID_ZEUS_22_AR;
                break;
            case 9:
            case 10:
                osId = OSID.ANDROID_ZEUS_23_AR;
                break;
            case 14:
            case 15:
                osId = OSID.ANDROID_ZEUS_40_AR;
                break;
            case 16:
                osId = OSID.ANDROID_ZEUS_41_AR;
                break;
            default:
                break;
            }
        }
        return osId;
    }

    private static boolean isZeusSupportNEON() {
        String result = null;
        try {
            // Looks for the lowercase substring "neon" anywhere in the text of /proc/cpuinfo.
            String[] cmd = {"/system/bin/cat", "/proc/cpuinfo" };
            result = CmdExecute.run(cmd, "/system/bin");
        } catch (IOException ex) {
        ex.printStackTrace();
        }
        if (result.contains("neon")) {
            return true;
        }
        return false;
    }

    /**
     * Set the icon drawable id used by WebView.
     */
    private static void setCustomizedDrawableId(Context context) {
        if (null == context) {
            return;
        }
        Resources res = context.getResources();
        if (null == res) {
            return;
        }
        final String drawable = "drawable";
        final String zeusuiPkg = ZeusConstants.getEnginePkgName();
        final String resName = "zeus_btn_check_off_normal";

        // getIdentifier returns 0 when the resource is missing from that package, and in that case
        // the engine is given no drawable id.
        int drawableId = res.getIdentifier(resName, drawable, zeusuiPkg);
        if (drawableId > 0) {
            setDrawableId(context, drawableId);
        }
    }

    private static void setLibPath(Context context, String libPath) {
        ReflectUtilsZeus.invokeStatic(context,
                ZEUS_WEBKITINIT_CLASS_NAME,
                "setLibPath",
                new Class[] {String.class},
                new Object[] {libPath});
    }

    private static void setDrawableId(Context context, int id) {
        ReflectUtilsZeus.invokeStatic(context,
                ZEUS_WEBKITINIT_CLASS_NAME,
                "setDrawableId",
                new Class[] {int.class},
                new Object[] {id});
    }

    /**
     * doInitWebKit ignores this result.
     */
    static boolean versionInit(Context context) {
        return (Boolean) ReflectUtilsZeus.invokeWithResultStatic(
                context,
                ZEUS_WEBKITINIT_CLASS_NAME,
                "versionInit",
                null,
                null,
                Boolean.FALSE);
    }

    /**
     * The string returned here is what doInitWebKit passes to WebKitZeusVer.isFrameAndKernelMatch.
     */
    static String getVersion(Context context) {
        return (String) ReflectUtilsZeus.invokeWithResultStatic(
                context,
                ZEUS_WEBKITINIT_CLASS_NAME,
                "getVersion",
                null,
                null,
                null);
    }

    private static void setOSId(Context context, int id) {
        ReflectUtilsZeus.invokeStatic(context,
                ZEUS_WEBKITINIT_CLASS_NAME,
                "setOSId",
                new Class[] {int.class},
                new Object[] {id});
    }

    private static boolean init(Context context) {
        return (Boolean) ReflectUtilsZeus.invokeWithResultStatic(
                context,
                ZEUS_WEBKITINIT_CLASS_NAME,
                "init",
                null,
                null,
                false);
    }
}
