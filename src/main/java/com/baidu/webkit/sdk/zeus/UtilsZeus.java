/*
 * Computes the filesystem locations used to load the engine: the installed engine package's source
 * path, the library directory under the app's files directory and the app's lib directory. It also
 * checks whether the engine library file exists in a given directory. Each path getter returns
 * null instead of throwing when the context is null or the package lookup fails.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.webkit.sdk.internal.FileUtils;
import com.baidu.webkit.sdk.internal.zeus.ZeusConstants;

/*
* 工具类，zeus工具服务
*/
class UtilsZeus {
    /*
    * Function:     获取zeus包的路径
    * Parameters:  context，表示对象所属的上下文
    * Return:          String
    */
    public static String getZeusEnginePkgPath(Context context) {
        // Stays null when no engine package is installed, because getZeusEngineAppInfo then
        // returns null.
        String zeusPkgPath = null;
        ApplicationInfo zeusInfo = getZeusEngineAppInfo(context);
        if (null != zeusInfo) {
            zeusPkgPath = zeusInfo.sourceDir;
        }
        return zeusPkgPath;
    }

    /*
    * Function:     获取下载库的路径
    * Parameters:  context，表示对象所属的上下文
    * Return:          String
    */
    public static String getDownloadLibPath(Context context) {
        if (null != context) {
            // The result already ends with a slash. Callers such as the jar class loader still
            // append "/" and a file name.
            return context.getFilesDir().getAbsolutePath()
                    + "/" + ZeusConstants.ZEUS_LIB_LOCAL_RELATIVE_PATH + "/";
        }

        return null;
    }

    /*
    * Function:     获取预置库的路径
    * Parameters:  context，表示对象所属的上下文
    * Return:         String
    */
    public static String getPrebuiltLibPath(Context context) {
        if (null != context) {
            try {
                ApplicationInfo appinfo = context.getPackageManager().
                        getApplicationInfo(context.getPackageName(), 0);
                // Any Throwable during the lookup, not only a missing package, turns into a null
                // result.
                return appinfo.dataDir + "/lib/";
            } catch (Throwable e) {
                return null;
            }
        }

        return null;
    }

    /*
    * Function:     判断Zeus的库是否存在
    * Parameters: libPath，库所在目录的路径
    * Return:          boolean
    */
    public static boolean zeusLibFileExists(String libPath) {
        // A null directory counts as having no library. Otherwise the method checks for a single
        // file name joined to libPath with a "/".
        if (null == libPath) {
            return false;
        }
        if (FileUtils.fileExists(libPath + "/"
                + ZeusConstants.ZEUS_LIB_NAME)) {
            return true;
        }
        return false;
    }

    /*
    * Function:     获取Zeus引擎包的ApplicationInfo
    * Parameters: context，表示对象所属的上下文
    * Return:          Zeus引擎包的ApplicationInfo，不存在时返回null
    */
    private static ApplicationInfo getZeusEngineAppInfo(Context context) {
        ApplicationInfo zeusInfo = null;
        if (null != context) {
            PackageManager packageManager = context.getPackageManager();
            if (null != packageManager) {
                try {
                    // Looks up the engine package by name with no flags. NameNotFoundException is
                    // swallowed, so an engine that is not installed yields null.
                    zeusInfo = packageManager.getApplicationInfo(
                            ZeusConstants.getEnginePkgName(),
                            0);
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }

        return zeusInfo;
    }
}
