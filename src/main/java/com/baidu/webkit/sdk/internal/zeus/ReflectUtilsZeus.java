/*
 * Holds the class loader through which Zeus engine classes are resolved, and records why loading
 * failed in a shared BLoadErrorCode. setLoadType picks a source, either an engine jar in the lib
 * path or an installed APK, and stores the loader in sClassLoader, which loadClass then uses.
 * sZeusClassLoader caches the underlying loader, so only the first source chosen after a reset is
 * built. reset clears these and the cached state of the other Zeus bridge classes, so the next use
 * rebuilds everything against newly installed files.
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BLoadErrorCode;
import com.baidu.webkit.sdk.internal.FileUtils;
import com.baidu.webkit.sdk.internal.LogUtils;
import com.baidu.webkit.sdk.internal.ReflectUtils;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtilsZeus {

    /**
     * Appended to a method name to find its non-virtual counterpart, so loadUrl becomes
     * loadUrlSuper.
     */
    private static final String SUPER_METHOD_POSTFIX = "Super";

    public enum LoadType {
        LOAD_INVALID, LOAD_FROM_JAR, LOAD_FROM_APK, LOAD_FROM_CURPKG, LOAD_FROM_APK_LIB
    }

    private static ClassLoader sZeusClassLoader = null;

    private static ClassLoader sClassLoader = null;
    
    /**
     * One instance shared and changed by every method here. set records the latest failure and
     * resetSelf unsets it.
     */
    private static BLoadErrorCode sLoadErrorCode = BLoadErrorCode.none("zeus");

    static void resetSelf() {
        sZeusClassLoader = null;
        sClassLoader = null;
        sLoadErrorCode.unset("zeus");
    }

    static void reset() {
        resetSelf();
        WebKitVersionZeus.reset();
        CacheManagerGlobalZeus.reset();
        CookieManagerGlobalZeus.reset();
        MimeTypeMapGlobalZeus.reset();
        MockGeolocationZeus.reset();
        WebSettingsGlobalZeus.reset();
        WebViewGlobalZeus.reset();
        SslCertificateGlobalZeus.reset();
        SslErrorGlobalZeus.reset();
        WebKitInitZeus.reset();
    }

    /**
     * Returns true only when a loader was obtained; each failure records a type-specific error
     * code and path. The getters return the cached sZeusClassLoader once it is set, so switching
     * type later without resetSelf gives back the earlier loader.
     */
    static boolean setLoadType(Context context, LoadType type) {
        if (null == context) {
            sClassLoader = null;
            sLoadErrorCode.set(BLoadErrorCode.PARAM_CONTEXT_NULL, "parameter context is invalid");
            return false;
        }
        switch (type) {
            case LOAD_FROM_JAR:
                sClassLoader = getZeusClassLoaderJar(context);
                if (null == sClassLoader) {
                    String path = ZeusConstants.getEngineLibPath() + ZeusConstants.ZEUS_JAR_NAME;
                    sLoadErrorCode.set(BLoadErrorCode.SETLOAD_JAR_FAIL, "zeus engine not found, JAR path = " + path);
                }
                break;
            case LOAD_FROM_APK:
                sClassLoader = getZeusClassLoaderApk(context, ZeusConstants.getEnginePkgName());
                if (null == sClassLoader) {
                    String path = UtilsZeus.getZeusEngineApkPath(context, ZeusConstants.getEnginePkgName());
                    sLoadErrorCode.set(BLoadErrorCode.SETLOAD_APK_FAIL, "zeus engine not found, APK path = "
                            + path);
                }
                break;
            case LOAD_FROM_CURPKG:
                sClassLoader = getZeusClassLoaderApk(context, context.getPackageName());
                if (null == sClassLoader) {
                    String path = UtilsZeus.getZeusEngineApkPath(context, context.getPackageName());
                    sLoadErrorCode.set(BLoadErrorCode.SETLOAD_CURPKG_FAIL, "zeus engine not found, CURPKG path = "
                            + path);
                }
                break;
            case LOAD_FROM_APK_LIB:
                // Uses the same jar-based loader as LOAD_FROM_JAR and differs only in the error
                // code recorded.
                sClassLoader = getZeusClassLoaderJar(context);
                if (null == sClassLoader) {
                    String path = ZeusConstants.getEngineLibPath() + ZeusConstants.ZEUS_JAR_NAME;
                    sLoadErrorCode.set(BLoadErrorCode.SETLOAD_APKLIB_FAIL, "zeus engine not found, APKLIB path = " + path);
                }
                break;
            default:
                sClassLoader = null;
                sLoadErrorCode.set(BLoadErrorCode.SETLOAD_TYPE_UNKNOWN, "zeus engine type unknown");
                break;
        }

        return null != sClassLoader;
    }

    /**
     * With no loader chosen, Class.forName(name) resolves through this class's own loader. A
     * missing class is recorded as CLASS_LOAD_ERROR and returns null instead of throwing.
     */
    public static <T> Class<T> loadClass(String clsName) {
        try {
            if (null != sClassLoader) {
                return (Class<T>)Class.forName(clsName, true, sClassLoader);
            } else {
                return (Class<T>)Class.forName(clsName);
            }
        } catch (ClassNotFoundException e) {
            LogUtils.dumpException(e);
            sLoadErrorCode.set(BLoadErrorCode.CLASS_LOAD_ERROR, e.toString());
            return null;
        }
    }
    
    /**
    *
    * By calling C##MethodNameSuper to perform a non-virtual call of the
    * specified method. *
    **/
   public static Method getSuperMethod(Class cls, String methodName, Class... params) {
       // A missing method returns null and copies ReflectUtils' reflect error detail into the load
       // error code.
       Method ret = ReflectUtils.getMethod(cls, methodName + SUPER_METHOD_POSTFIX, params);

       if (null == ret) {
            sLoadErrorCode.set(BLoadErrorCode.CLASS_REFLECT_ERROR, ReflectUtils.getReflectErrorDetailAndReset());
       }

       return ret;
   }

    /**
     * The first call builds a PathClassLoader over the package's APK path, with this class's
     * loader as parent. Later calls return that same loader, even for a different pkgName.
     */
    private static synchronized ClassLoader getZeusClassLoaderApk(Context context, String pkgName) {
        if (null == sZeusClassLoader) {
            if (null == context) {
                sLoadErrorCode.set(BLoadErrorCode.PARAM_CONTEXT_NULL, "parameter context is invalid");
                return null;
            }
            sZeusClassLoader = new PathClassLoader(UtilsZeus.getZeusEngineApkPath(context, pkgName),
                    ReflectUtilsZeus.class.getClassLoader());
        }

        return sZeusClassLoader;
    }

    /**
     * Checks the library path, the context, that the jar exists and that the directory can be
     * created, in that order, each failing with its own error code. The optimized dex output goes
     * into the jar's own directory.
     */
    private static synchronized ClassLoader getZeusClassLoaderJar(Context context) {
        if (null == sZeusClassLoader) {
            String downloadLibPath = ZeusConstants.getEngineLibPath();
            if (null == downloadLibPath) {
                sLoadErrorCode.set(BLoadErrorCode.ENGINE_LIBPATH_NULL, "zeus engine library path null");
                return null;
            }
            if (null == context) {
                sLoadErrorCode.set(BLoadErrorCode.PARAM_CONTEXT_NULL, "parameter context is invalid");
                return null;
            }
            if (!FileUtils.fileExists(downloadLibPath + ZeusConstants.ZEUS_JAR_NAME)) {
                sLoadErrorCode.set(BLoadErrorCode.ENGINE_LIBPATH_FAULT, "zeus engine library path fault, jar not exists");
                return null;
            }
            String optPath = downloadLibPath;

            if (!FileUtils.tryMkDirs(optPath)) {
                sLoadErrorCode.set(BLoadErrorCode.FILE_RW_ERROR, FileUtils.getFileRwErrorDetailAndReset());
                return null;
            }

            sZeusClassLoader = loadFile(downloadLibPath + ZeusConstants.ZEUS_JAR_NAME, optPath, null, context);
        }

        return sZeusClassLoader;
    }

    /**
     * Builds a DexClassLoader for the jar. If its constructor throws, it falls back to opening the
     * dex directly and placing it into a PathClassLoader over the app's own APK by reflection on
     * private dalvik fields, and returns null if any of that reflection fails.
     */
    public static ClassLoader loadFile(String sourceName,
                                             String outputName,
                                             String libPath,
                                             Context context) {
        try {
            return new DexClassLoader( sourceName, outputName, libPath, ReflectUtilsZeus.class.getClassLoader() );
        } catch(Exception  e) {
            try {
                // This DexFile over the app APK only serves as a holder; its cookie and file name
                // are overwritten below to point at the engine jar.
                DexFile df = new DexFile(context.getPackageResourcePath());
                Class<?> dexFileClass = Class.forName("dalvik.system.DexFile");
                Method openDexFileMethod = dexFileClass.getDeclaredMethod("openDexFile", String.class, String.class, int.class);
                openDexFileMethod.setAccessible(true);
                // The optimized output goes to a fixed file name inside outputName. The returned
                // cookie identifies the opened dex and is stored into mCookie.
                int cookie = (Integer)openDexFileMethod.invoke(df, sourceName, outputName + File.separator + "com.baidu.zeus.dex", 0);
                Field cookieField = dexFileClass.getDeclaredField("mCookie");
                cookieField.setAccessible(true);
                cookieField.set(df, cookie);
                Field fileNameField = dexFileClass.getDeclaredField("mFileName");
                fileNameField.setAccessible(true);
                fileNameField.set(df, sourceName);
                ClassLoader classLoader = new PathClassLoader(context.getPackageResourcePath(), ReflectUtilsZeus.class.getClassLoader());
                Field pathListField = Class.forName("dalvik.system.BaseDexClassLoader").getDeclaredField("pathList");
                pathListField.setAccessible(true);
                Object pathList = pathListField.get(classLoader);
                Class<?> dexPathListClass = Class.forName("dalvik.system.DexPathList");
                Field dexElementsField=dexPathListClass.getDeclaredField("dexElements");
                dexElementsField.setAccessible(true);
                Object[] dexElements = (Object[])dexElementsField.get(pathList);
                // Element 0 of the new loader's path list is made to hold the engine dex. With no
                // elements there is nowhere to put it, so null is returned.
                if(dexElements.length <= 0) {
                    return null;
                }
                Class<?> elementClass = Class.forName("dalvik.system.DexPathList$Element");
                Field dexFileField = elementClass.getDeclaredField("dexFile");
                dexFileField.setAccessible(true);
                dexFileField.set(dexElements[0], df);
                return classLoader;
            } catch (ClassNotFoundException e1) {
                return null;
            } catch (NoSuchMethodException e1) {
                return null;
            } catch (IllegalArgumentException e1) {
                return null;
            } catch (IllegalAccessException e1) {
                return null;
            } catch (InvocationTargetException e1) {
                return null;
            } catch (NoSuchFieldException e1) {
                return null;
            } catch (IOException e1) {
                return null;
            }
        }
    }

    /**
     * Returns the shared instance itself, so later failures show up in it.
     */
    public static BLoadErrorCode getLoadErrorCode() {
        return sLoadErrorCode;
    }
}
