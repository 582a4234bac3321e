/*
 * Loads engine classes through a class loader built once and cached in sZeusClassLoader, and wraps
 * the generic ReflectUtils helpers so callers can name engine classes as strings. loadClass uses a
 * loader built from a jar in the app's download library directory, with the app's files directory
 * as the optimized-dex output. newInstance, invokeStatic and invokeWithResultStatic all resolve
 * their class through loadClass first. The invoke*Super helpers call the method whose name is the
 * given name plus the Super suffix.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.internal.ReflectUtils;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

/*
* 反射工具类，实现各种反射调用
*/
class ReflectUtilsZeus {
    // 下面为zeus包下的工具
    static ClassLoader sZeusClassLoader = null;
    /**
     * Appended to a method name to reach its Super-suffixed counterpart; for example,
     * onIndexChanged becomes onIndexChangedSuper.
     */
    private static final String SUPER_METHOD_POSTFIX = "Super";

    /*
    * Function:    通过插件包的APK路径，返回一个Zeus包的ClassLoader
    * PathClassLoader用于Android系统类加载器，通过PathList查找具体指定类。
    * Parameters:  context，表示对象所属的上下文
    * Return:         ClassLoader
    */
    private static synchronized ClassLoader getZeusClassLoaderApk(Context context) {
        if ((null == sZeusClassLoader) && (null != context)) {
            sZeusClassLoader = new PathClassLoader(UtilsZeus
                    .getZeusEnginePkgPath(context), ClassLoader
                    .getSystemClassLoader());
        }

        return sZeusClassLoader;
    }

    /*
    * Function:    通过下载目录中的jar路径，返回一个Zeus包的ClassLoader
    * DexClassLoader用来加载Android专用的dex文件，可以是jar或者apk
    * Parameters:  context，表示对象所属的上下文
    * Return:         ClassLoader
    */
    private static synchronized ClassLoader getZeusClassLoaderJar(Context context) {
        // The loader is built only on the first call that has a non-null context, and later calls
        // return it whatever context they pass. A null context before then returns null. The
        // parent is the system class loader, so parent delegation does not expose the app's own
        // classes to engine classes.
        if ((null == sZeusClassLoader) && (null != context)) {
            sZeusClassLoader = new DexClassLoader(UtilsZeus.
                    getDownloadLibPath(context) + "/" +
                    "com.baidu.zeus.jar", context.getFilesDir().
                    getAbsolutePath(), null, ClassLoader.getSystemClassLoader());
        }

        return sZeusClassLoader;
    }

    /*
    * Function:    通过Zeus包的ClassLoader加载指定类
    * Parameters:  context，表示对象所属的上下文
    *                       clsName，指定zeus我们服务的类的名字
    * Return:         对应于入参clsName的zeus类，加载失败时返回null
    */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> loadClass(Context context, String clsName) {
        // Null inputs return null without touching the loader.
        if ((null == context) || (null == clsName)) {
            return null;
        }

        Class<T> cls = null;

        try {
            // 获取内核的ClassLoader,通过内核的ClassLoader获取指定类
            cls = (Class<T>) Class.forName(clsName, true,
                    ReflectUtilsZeus.getZeusClassLoaderJar(context));
        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException is caught, printed and turned into a null result. Other
            // errors, such as a failing static initializer, propagate to the caller.
            e.printStackTrace();
        }
        return cls;
    }

    /*
    * Function:     通过反射对象创建新对象
    * Parameters:  context，表示对象所属的上下文
    *                      clsName，指定的类名字
    *                      ctorParamTypes，表示构造方法参数列表
    *                      args，类参数
    * Return:          返回此类创建的新对象
    */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static Object newInstance(Context context, String clsName,
            Class[] ctorParamTypes, Object[] args) {
        // 获取指定的zeus类
        Class cls = loadClass(context, clsName);
        // cls is null here when the class cannot be loaded, and it is passed on to
        // ReflectUtils.newInstance as it is.
        return ReflectUtils.newInstance(cls, ctorParamTypes, args);
    }

    /*
    * Function:     调用父类方法（方法名加Super后缀）
    * Parameters:  obj，表示调用此方法的对象
    *                     methodName，表示方法名字
    *                     paramTypes，表示参数类型
    *                     args，表示方法参数
    * Return:          无返回值
    */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void invokeSuper(Object obj, String methodName,
            Class[] paramTypes, Object[] args) {
        // A null name is ignored because string concatenation would otherwise build the name
        // nullSuper.
        if (null == methodName) {
            return;
        }
        ReflectUtils.invoke(obj, methodName + SUPER_METHOD_POSTFIX,
                paramTypes, args);
    }

    /*
    * Function:     调用父类方法并获取返回值
    * Parameters:  obj，表示调用此方法的对象
    *                     methodName，表示方法名字
    *                     paramTypes，表示参数类型
    *                     args,表示方法参数
    *                     defaultValue，表示默认返回值
    * Return:         返回Object对象
    */
    public static Object invokeSuperWithResult(Object obj, String methodName,
            Class[] paramTypes, Object[] args, Object defaultValue) {
        // Same null check as invokeSuper, but returning defaultValue instead of looking up
        // nullSuper.
        if (null == methodName) {
            return defaultValue;
        }
        return ReflectUtils.invokeWithResult(obj,
                methodName + SUPER_METHOD_POSTFIX, paramTypes, args,
                defaultValue);
    }

    /*
    * Function:     调用指定类中声明的父类方法并获取执行结果
    * Parameters:  obj，表示调用此方法的对象
    *                     targetCls，声明该方法的类
    *                     methodName，表示方法名字
    *                     paramTypes，表示参数类型
    *                     args,表示方法参数
    *                     defaultValue，表示默认返回值
    * Return:         返回Object对象
    */
    @SuppressWarnings("unchecked")
    public static Object invokeDeclaredSuperWithResult(Object obj, Class targetCls,
            String methodName, Class[] paramTypes, Object[] args, Object defaultValue) {
        // targetCls is passed through to choose the class where the Super method is looked up,
        // which need not be the runtime class of obj.
        if (null == methodName) {
            return defaultValue;
        }
        return ReflectUtils.invokeDeclaredWithResult(obj, targetCls,
                methodName + SUPER_METHOD_POSTFIX, paramTypes, args,
                defaultValue);
    }

     // 下面为静态的反射调用深度封装
    /*
    * Function:     静态调用zeus包中指定类的methodName方法
    * Parameters: context，表示对象所属的上下文
    *                    clsName，表示zeus包的类名字
    *                    methodName，zeus包所带方法的名字
    *                    paramTypes，zeus包所带方法的参数类型
    *                    args,zeus包所带方法参数
    * Return:         无返回值
    */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void invokeStatic(Context context, String clsName,
            String methodName, Class[] paramTypes, Object[] args) {
        // The class is resolved by name through loadClass on every call, so a null context or an
        // unknown name hands a null class to ReflectUtils.
        Class cls = loadClass(context, clsName);
        ReflectUtils.invokeStatic(cls, methodName, paramTypes, args);
    }

    /*
    * Function:     静态调用zeus包中指定类的methodName方法，并获取一个返回值
    * Parameters:  context，表示对象所属的上下文
    *                     clsName，表示zeus包的类名字
    *                    methodName，zeus包所带方法的名字
    *                     paramTypes，zeus包所带方法的参数类型
    *                    args,zeus包所带方法参数
    *                    defaultValue，表示默认返回值
    * Return:          返回Object对象
    */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static Object invokeWithResultStatic(Context context, String clsName,
            String methodName, Class[] paramTypes, Object[] args, Object defaultValue) {
        // Same resolution as invokeStatic. defaultValue is passed through for ReflectUtils to
        // return when the call yields no result.
        Class cls = loadClass(context, clsName);
        return ReflectUtils.invokeWithResultStatic(cls, methodName,
                paramTypes, args, defaultValue);
    }
}
