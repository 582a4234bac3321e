/*
 * Finds where a Zeus engine package keeps its APK and native libraries, and manages a private
 * "zeus/libs/" directory under an app's files dir that holds a "ver.dat" version file.
 * createVerFile writes the version name and code joined by '-'. readDataFromVerFile reads that
 * file from another package through a package context. getAvailableZeusEngine finds packages that
 * answer the share intent, reads each one's version file and adds the parsed name and code to a
 * CompatZeusEngineGroup. Writing, deleting and reading the version file are synchronized on the
 * class, so these three calls never overlap.
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.internal.FileUtils;
import com.baidu.webkit.sdk.internal.LogUtils;
import com.baidu.webkit.sdk.internal.VersionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

public class UtilsZeus {

    private final static String TAG = "UtilsZeus";
    private final static String DEX_FILE_SUBFIX = ".dex";
    private final static byte VER_TYPE_SEPARATOR = '-';

    /**
     * Any failure, such as the engine package not being installed, prints the stack trace and
     * returns null.
     */
    public static Resources getResources(Context context) {
        try {
            return context.getPackageManager().getResourcesForApplication(
                    ZeusConstants.getEnginePkgName());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
    
    /**
     * Returns null when the context is null, there is no PackageManager, or the package is not
     * found.
     */
    public static String getZeusEngineApkPath(Context context, String inPkgName) {
        String zeusEngineApkPath = null;
        ApplicationInfo engineAppInfo = getZeusEngineAppInfo(context, inPkgName);
        if (engineAppInfo != null) {
            zeusEngineApkPath = engineAppInfo.sourceDir;
        }
        return zeusEngineApkPath;
    }
    
    private static ApplicationInfo getZeusEngineAppInfo(Context context, String inPkgName) {
        if (null == context) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        if (null == packageManager) {
            LogUtils.e(TAG, "[W]getPackageManager return NULL");
            return null;
        }
        ApplicationInfo ai = null;
        try {
            // A null package name means the caller's own package.
            String pkg = (inPkgName == null ? context.getPackageName() : inPkgName);
            ai = packageManager.getApplicationInfo(pkg, 0);
        } catch (NameNotFoundException e) {
            LogUtils.e(TAG, "[W]PackageManager.NameNotFoundException Exception");
            ai = null;
        }
        return ai;
    }

    /**
     * The result comes from mkdirs, which returns false whenever nothing was created, including
     * when the directory already exists; permissions are then left as they are.
     */
    public static boolean createDownloadLibPath(Context context) {
        boolean result = true;

        // The length of the data dir path (the parent of the files dir) marks where the upward
        // walk stops.
        int prefixLen = getDataPath(context).length();

        String fullDirPath = getDownloadLibPath(context);
        File file = new File(fullDirPath);
        File retDir = file;
        
        result = file.mkdirs();
        // Permissions change only when VersionUtils reports level 9 or higher. Execute is granted
        // with ownerOnly false, so other apps can traverse the path. Example: data path
        // /data/data/p and lib dir /data/data/p/files/zeus/libs mark libs, zeus and files, then
        // stop at /data/data/p, whose length is not greater than prefixLen.
        if (result && VersionUtils.getCurrentVersion() >= 9) {
            // Mark every directory below the data dir as executable, walking up to it
            while (true) {
                String pathStr = file.getAbsolutePath();
                if (pathStr.length() > prefixLen) {
                    result = FileUtils.setExecutable(file, true, false);
                    if (!result) {
                        break;
                    }
                    file = file.getParentFile();
                } else {
                    break;
                }
            }
            // The lib directory itself is made world-readable only after every directory above it
            // was marked executable.
            if (result) {
                FileUtils.setReadable(retDir, true, false);
            }
        }
        return result;
    }

    private static String getDataPath(Context context) {
        String path = null;
        File file = context.getFilesDir();
        if (file != null) {
            path = file.getParent();
        } else {
            path = "/data/data/" + context.getPackageName() + "/";
        }
        return path;
    }

    /**
     * Resolves the download lib path inside another package's files dir through its package
     * context; any failure returns null.
     */
    public static String getDownloadLibPathForPkg(Context context,
            String pkg) {
        Context ctx = null;
        try {
            ctx = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            if (ctx == null)
                return null;
            return getDownloadLibPath(ctx);
        } catch (Throwable t) {
            return null;
        }
    }

    public static String getDownloadLibPath(Context context) {
        String fullDirPath = null;
        String filePath = getFilesPath(context);
        if (filePath != null) {
            // The trailing slash lets callers append file names directly, as getVerFilePath does
            // with "ver.dat".
            fullDirPath = filePath + "/zeus/libs/";
        }
        return fullDirPath;
    }

    private static String getFilesPath(Context context) {
        String path = null;
        File file = context.getFilesDir();
        if (file != null) {
            path = file.getAbsolutePath();
        } else {
            // Fallback used when getFilesDir returns null.
            path = "/data/data/" + context.getPackageName() + "/files/";
        }
        return path;
    }

    // 获取预置engine中的lib路径
    public static String getPrebuiltLibPath(Context context,
            String packageName) {
        String libPath = null;
        try {
            ApplicationInfo preinstallEngineAppInfo = getZeusEngineAppInfo(context, packageName);
            if (null != preinstallEngineAppInfo) {
                // Native libraries of the engine package are expected under its data dir in
                // "/lib/".
                libPath = preinstallEngineAppInfo.dataDir + "/lib/";
            } else {
                LogUtils.e(TAG, "[W]getZeusEngineAppInfo is NULL");
                libPath = null;
            }
        } catch (Exception t) {
            LogUtils.e(TAG, "[W]Exception t happened, t = " + t.toString());
        }
        return libPath;
    }


    /**
     * Optimized dex output shares the download lib directory.
     */
    public static String getDexOptPath(Context context) {
        return getDownloadLibPath(context);
    }

    /**
     * 删除优化过后的dex文件
     */
    public static void removeDexOptFile(Context context) {
        String dexPath = getDexOptPath(context) + ZeusConstants.ZEUS_JAR_NAME;
        // Replaces the last four characters of the jar name with ".dex"; for example "engine.jar"
        // becomes "engine.dex".
        dexPath = dexPath.substring(0, dexPath.length() - DEX_FILE_SUBFIX.length())
                + DEX_FILE_SUBFIX;
        FileUtils.remove(dexPath);
    }

    /**
     * The file is made world-readable so other packages can read it through readDataFromVerFile. A
     * null context path skips writing entirely.
     */
    public static synchronized void createVerFile(Context context, String verName, String verCode) {
        // 将名称和code之间通过"-"连结，并直接写在文件里。
        FileOutputStream fileOutputStream = null;
        try {
            String strFilePath = getVerFilePath(context);
            if (null != strFilePath) {
                // Opening the stream truncates any existing version file, so the new data replaces
                // the old.
                fileOutputStream = new FileOutputStream(strFilePath);
                fileOutputStream.write(verName.getBytes(), 0, verName.length());
                fileOutputStream.write(VER_TYPE_SEPARATOR);
                fileOutputStream.write(verCode.getBytes(), 0, verCode.length());
                File file = new File(strFilePath);
                FileUtils.setReadable(file, true, false);
            }
        } catch (Throwable t) {
            // On any failure the file is deleted, so a partly written version is not left behind.
            removeVerFile(context);
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Throwable t) {
            }
        }
    }

    public static String getVerFilePath(Context context) {
        String fullFilePath = null;
        String filePath = getDownloadLibPath(context);
        if (filePath != null) {
            fullFilePath = filePath + "ver.dat";
        }
        return fullFilePath;
    }

    public static synchronized void removeVerFile(Context context) {
        String fullFilePath = getVerFilePath(context);
        if (null != fullFilePath) {
            File file = new File(fullFilePath);
            file.delete();
        }
    }

    /**
     * Returns the whole file of the other package as a string, or null if the context can't be
     * created, the file is missing or empty, or reading fails.
     */
    public static synchronized String readDataFromVerFile(Context selfContext, String packageName) {
        String verData = null;
        Context remoteContext = null;
        FileInputStream is = null;
        try {
            remoteContext = selfContext.createPackageContext(packageName,
                    Context.CONTEXT_IGNORE_SECURITY);
            byte[] verNameBytes = null;
            String verFilePath = getVerFilePath(remoteContext);
            if (null != verFilePath) {
                // The file length sizes the buffer; a missing file reports 0 and gives null.
                int verNameSize = (int) new File(verFilePath).length();
                if (verNameSize > 0) {
                    is = new FileInputStream(verFilePath);
                    verNameBytes = new byte[verNameSize];
                    is.read(verNameBytes);
                    verData = new String(verNameBytes);
                }
            }
        } catch (Throwable t) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable t) {
                }
            }
        }
        return verData;
    }

    // Share Engine Info ///////////////////////////////////////////////
    public static CompatZeusEngineGroup getAvailableZeusEngine(Context context) {
        CompatZeusEngineGroup zeusVerGroup = new CompatZeusEngineGroup();
        // Each package whose activity handles this action with the default category is a candidate
        // engine provider.
        Intent intent = new Intent("com.baidu.webkit.sdk.intent.action.share");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> allPkgList = context.getPackageManager().queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);

        // No matches give an empty group, not null.
        if (null == allPkgList) {
            return zeusVerGroup;
        }
        final Iterator<ResolveInfo> iterator = allPkgList.iterator();
        while (iterator.hasNext()) {
            ResolveInfo resolveInfo = iterator.next();
            // The app's own package is skipped; only other packages are offered as shared engines.
            if (!context.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                String verData = UtilsZeus.readDataFromVerFile(context,
                        resolveInfo.activityInfo.packageName);
                if (null != verData) {
                    int index = verData.indexOf(VER_TYPE_SEPARATOR);
                    // index > 0 rejects data with an empty name. Example: "1.2-34" gives name
                    // "1.2" and code "34", while "-34" is skipped. The name never contains '-',
                    // because the split is at the first separator; the code may.
                    if (index > 0) {
                        String verName = verData.substring(0, index);
                        String verCode = verData.substring(index + 1);
                        if (verName != null && verCode != null) {
                            zeusVerGroup.addNew(context, verName, verCode, resolveInfo);
                        }
                    }
                }
            }
        }
        return zeusVerGroup;
    }

    /**
     * True only when the current engine is Zeus and the running app is itself the engine package.
     */
    public static boolean privateZeusEngineLoaded(Context selfContext) {
        return BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS
                && selfContext.getPackageName().equals(ZeusConstants.getEnginePkgName());
    }
}
