package com.baidu.webkit.sdk.internal.zeus;

/**
 * Class names, paths and file names used to reach the Zeus engine.
 *
 */
public class ZeusConstants {

    // zeus pkg
    public static final String ZEUS_CLASS_PKG_NAME = "com.baidu.zeus";

    public static final String ZEUS_CLASS_NAME_MIME_TYPE_MAP = ZEUS_CLASS_PKG_NAME
            + ".MimeTypeMap";
    public static final String ZEUS_CLASS_NAME_THREAD_MANAGER_THERAD = ZEUS_CLASS_PKG_NAME
            + ".NotificationManagerThread";
    public static final String ZEUS_CLASS_NAME_URL_UTIL = ZEUS_CLASS_PKG_NAME
            + ".URLUtil";
    public static final String ZEUS_CLASS_NAME_COOKIE_MANAGER = ZEUS_CLASS_PKG_NAME
            + ".CookieManager";
    /**
     * The "$" marks CacheResult as a nested class of CacheManager, the binary-name form that
     * name-based class loading expects.
     */
    public static final String ZEUS_CLASS_NAME_CACHE_RESULT = ZEUS_CLASS_PKG_NAME
            + ".CacheManager$CacheResult";

    private static final String DEFAULT_ENGINE_PKG_NAME = "com.baidu.zeus.engine";

    /**
     * Not final: setEnginePkgName can replace it at run time, and readers see whichever value was
     * set last, without synchronization.
     */
    private static String ZEUS_ENGINE_PKG_NAME = DEFAULT_ENGINE_PKG_NAME;

    /**
     * Directory (ending with a slash) that holds the engine jar and libraries of the engine being
     * loaded; null while no engine has been chosen.
     */
    private static String sEngineLibPath = null;

    public static String getEnginePkgName() {
        return ZEUS_ENGINE_PKG_NAME;
    }

    public static void setEnginePkgName(String name) {
        ZEUS_ENGINE_PKG_NAME = name;
    }

    public static String getEngineLibPath() {
        return sEngineLibPath;
    }

    /**
     * Chooses the engine to load: the package that provides it and the directory of its files.
     */
    public static void setEngineInfo(String pkgName, String libPath) {
        ZEUS_ENGINE_PKG_NAME = pkgName;
        sEngineLibPath = libPath;
    }

    /**
     * Restores the default engine package and forgets the lib path.
     */
    public static void resetEngineInfo() {
        ZEUS_ENGINE_PKG_NAME = DEFAULT_ENGINE_PKG_NAME;
        sEngineLibPath = null;
    }

    /**
     * Starts and ends with a slash, so it sits between a directory path and a file name without
     * extra separators.
     */
    public static final String ZEUS_LIB_LOCAL_RELATIVE_PATH = "/flyflow/so/";

    // zeus lib
    public static final String ZEUS_LIB_NAME = "libzeus.so";

    /**
     * Native libraries an engine directory must hold (at its top level) to be loadable.
     */
    public static final String[] ZEUS_SO_FILES = {
            ZEUS_LIB_NAME,
            "libZeusJNI.so"
    };

    // zeus jar
    public static final String ZEUS_JAR_NAME = "com.baidu.zeus.jar";
}
