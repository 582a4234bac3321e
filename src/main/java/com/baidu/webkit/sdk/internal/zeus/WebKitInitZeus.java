/*
 * Loads the Zeus web engine for the process and then forwards settings and night colours to it.
 * initWebKit refuses to load after an engine change or on CPU types other than 1 or 2. It then
 * tries engine sources in order, and each attempt goes through doInitWebKit, which checks the
 * proxy factory, the init proxy, the SDK/engine version match and the .so directory before native
 * init. A successful call bumps a reference count, and destroyWebKit tears the engine down when
 * that count reaches zero. Static flags hold state shared by initWebKit, destroyWebKit and reset,
 * and the remaining methods call through the init proxy that getWebKitInit creates lazily.
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.baidu.webkit.sdk.BCrashHandler;
import com.baidu.webkit.sdk.BLoadErrorCode;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.internal.CpuInfo;
import com.baidu.webkit.sdk.internal.IWebKitInitBridge;
import com.baidu.webkit.sdk.internal.LogUtils;
import com.baidu.webkit.sdk.internal.VersionUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class WebKitInitZeus {

  private static final String TAG = "WebKitInitZeus";

  // drawable资源Id
  private static int sDrawableId = -1;
  // 引用计数，同一进程内，所有对initWebKit的调用都是计数的
  private static int sRefCount = 0;

  /**
   * Created from the current proxy factory by createWebKitInitProxy; reset clears it, but a failed
   * creation leaves the previous value in place.
   */
  private static IWebKitInitBridge sWebKitInitProxy = null;
  /**
   * Set only when shouldLoadJni was true; while it is set, initWebKit returns true at once without
   * searching for an engine.
   */
  private static boolean sIsInited = false;//是否已经成功加载过SO，(且没有Unload)
  /**
   * Once set, it stays set until reset, and every initWebKit call fails with ENGINE_CHANGED.
   */
  private static boolean sIsChanged = false;
  /**
   * Unlike sIsInited, reset does not clear this.
   */
  private static boolean sIsEverLoaded = false;
  /**
   * Holds the id of the thread that made the first initWebKit call. Calls from other threads
   * record MULTI_THREAD_INIT_ERROR but still go on to load.
   */
  private static volatile long sFirstInitThreadId = -1;
  /**
   * It is volatile because isZeusEngineIniting reads it without taking the class lock.
   */
  private static volatile boolean sIsIniting = false;

  /**
   * Shared by every init step: it is unset at the start of each initWebKit, and each failing step
   * then sets its code here.
   */
  private static BLoadErrorCode sLoadErrorCode = BLoadErrorCode.none("zeus");

  /**
   * Values come from getZeusOSID, one pair per Android release group: _NEON for CPU type 1 and _AR
   * for CPU type 2, with 0 for anything unmatched.
   */
  public static class OSID {
    public static final int UNKNOWN_OS = 0x0000;
    public static final int ANDROID_ZEUS_21_NEON = 0x0001;
    public static final int ANDROID_ZEUS_21_AR = 0x0002;
    public static final int ANDROID_ZEUS_22_NEON = 0x0003;
    public static final int ANDROID_ZEUS_22_AR = 0x0004;
    public static final int ANDROID_ZEUS_23_NEON = 0x0005;
    public static final int ANDROID_ZEUS_23_AR = 0x0006;
    public static final int ANDROID_ZEUS_40_NEON = 0x0007;
    public static final int ANDROID_ZEUS_40_AR = 0x0008;
    public static final int ANDROID_ZEUS_41_NEON = 0x0009;
    public static final int ANDROID_ZEUS_41_AR = 0x000a;
    public static final int ANDROID_ZEUS_42_NEON = 0x000b;
    public static final int ANDROID_ZEUS_42_AR = 0x000c;
    public static final int ANDROID_ZEUS_43_NEON = 0x000d;
    public static final int ANDROID_ZEUS_43_AR = 0x000e;
    public static final int ANDROID_ZEUS_44_NEON = 0x000f;
    public static final int ANDROID_ZEUS_44_AR = 0x0010;
  }

  /**
   * Clears the load state and the reference count, but leaves sIsEverLoaded, sFirstInitThreadId,
   * sDrawableId and sLoadErrorCode as they are.
   */
  static synchronized void reset() {
    sWebKitInitProxy = null;
    sIsInited = false;
    sIsChanged = false;
    sRefCount = 0;
  }

  static synchronized boolean isZeusEngineEverLoaded() {
    return sIsEverLoaded;
  }

  /**
   * Only true has an effect; passing false never clears an earlier change.
   */
  static synchronized void setZeusEngineChanged(boolean everloaded) {
    if (everloaded) {
      sIsChanged = true;
    }
  }

  static synchronized boolean isZeusEngineChanged() {
    return sIsChanged;
  }

  /**
   * Not synchronized, so another thread can poll it while initWebKit holds the lock.
   */
  static boolean isZeusEngineIniting() {
    return sIsIniting;
  }

  /**
   * Returns true when some engine source loads. With shouldLoadJni false, native init is skipped
   * and sIsInited stays false, so the next call searches again.
   */
  public static synchronized boolean initWebKit(Context context, boolean shouldLoadJni) {
    sIsIniting = true;
    boolean ret = false;
    sLoadErrorCode.unset("zeus");

    long threadId = Thread.currentThread().getId();
    if (sFirstInitThreadId == -1) {
      sFirstInitThreadId = threadId;
    } else {
      if (sFirstInitThreadId != threadId) {
        sLoadErrorCode.set(BLoadErrorCode.MULTI_THREAD_INIT_ERROR, "zeus initialize in multi-thread");
        LogUtils.e(TAG, "[FAIL]zeus initialize in multi-thread first thread = "
            + sFirstInitThreadId + ", current thread = " + threadId);
      }
    }

    // This is checked before sIsInited, so a changed engine fails even if one is already loaded.
    if (sIsChanged) {
      sLoadErrorCode.set(BLoadErrorCode.ENGINE_CHANGED, "Zeus engine is changed");
      LogUtils.e(TAG, "[FAIL]Zeus engine is changed, please restart your application!");
      sIsIniting = false;
      return false;
    }

    // Only CPU types 1 and 2 pass, the same two types that getZeusOSID maps.
    if (CpuInfo.getCpuType() != 1
        && CpuInfo.getCpuType() != 2) {
      sLoadErrorCode.set(BLoadErrorCode.CPU_TYPE_UNKNOWN, "cpu not supported, type = " + CpuInfo.getCpuType());
      LogUtils.e(TAG, "[FAIL]Zeus engine is unavailable on non-arm platforms! CpuInfo.getCpuType() "
          + " = " + CpuInfo.getCpuType());
      sIsIniting = false;
      return false;
    }

    // The single-pass loop lets every source branch break out to the shared result handling below.
    do {
      if (sIsInited) {
        ret = true;
        break;
      }

      if (null == context) {
        sLoadErrorCode.set(BLoadErrorCode.PARAM_CONTEXT_NULL, "parameter context is invalid");
        LogUtils.e(TAG, "[FAIL] Parameter context is invalid!");
        break;
      }

      // In this load type only the download path is tried, and it is used even when it is null
      // (after a warning).
      if (BWebKitFactory.sLoadType == ReflectUtilsZeus.LoadType.LOAD_FROM_APK_LIB) {
        String libPath = UtilsZeus.getDownloadLibPath(context);
        if (null == libPath) {
          LogUtils.e(TAG, "[W]ReflectUtilsZeus.LoadType.LOAD_FROM_APK_LIB: downloadLibPath is NULL");
        }
        ZeusConstants.setEngineInfo(
            context.getPackageName(), libPath);
        ret = doInitWebKit(context, ReflectUtilsZeus.LoadType.LOAD_FROM_APK_LIB, shouldLoadJni);
        break;
      }

      // 先尝试使用当前包的预置库加载引擎
      String libPath = UtilsZeus.getPrebuiltLibPath(context, context.getPackageName());
      // A null prebuilt path is only logged; doInitWebKit still runs with it.
      if (null == libPath) {
        LogUtils.e(TAG, "[W]LOAD_FROM_OTHER: getPrebuiltLibPath is NULL");
      }
      ZeusConstants.setEngineInfo(context.getPackageName(), libPath);
      ret = doInitWebKit(context, ReflectUtilsZeus.LoadType.LOAD_FROM_CURPKG, shouldLoadJni);
      if (ret) {
        break;
      }

      // Clears the package and path the failed attempt stored, before the download path is tried.
      ZeusConstants.resetEngineInfo();
      // 加载下载之后的引擎
      // 获取引擎的下载路径去加载引擎
      libPath = UtilsZeus.getDownloadLibPath(context);
      if (libPath != null) {
        ZeusConstants.setEngineInfo(context.getPackageName(), libPath);
        ret = doInitWebKit(context, ReflectUtilsZeus.LoadType.LOAD_FROM_JAR, shouldLoadJni);
        if (ret) {
          break;
        }
        ZeusConstants.resetEngineInfo();
      }

      // 没有找到可以使用的引擎
      // 依次尝试其他可用的引擎
      CompatZeusEngineGroup zeusEngineGroup = UtilsZeus.getAvailableZeusEngine(context);
      // Walks each engine family and each engine in it. Entries without a library path or version
      // name are skipped. The inner break leaves only the current family, and the outer condition
      // then stops once ret is true.
      if (null != zeusEngineGroup) {
        Iterator<CompatZeusEngineGroup.ZeusFamily> iteratorZeusFamily = zeusEngineGroup.iterator();
        while (!ret && iteratorZeusFamily.hasNext()) {
          CompatZeusEngineGroup.ZeusFamily zeusFamily = iteratorZeusFamily.next();
          Iterator<CompatZeusEngineGroup.ZeusInfo> iteratorZeusInfo = zeusFamily.iterator();
          while (iteratorZeusInfo.hasNext()) {

            CompatZeusEngineGroup.ZeusInfo zeusInfo = iteratorZeusInfo.next();
            libPath = zeusInfo.getZeusLibPath();
            if (libPath == null) {
              continue;
            }

            if (zeusInfo.getZeusVerName() == null) {
              continue;
            }

            ZeusConstants.setEngineInfo(
                zeusInfo.getResolveInfo().activityInfo.packageName, libPath);
            ret = doInitWebKit(context, ReflectUtilsZeus.LoadType.LOAD_FROM_JAR, shouldLoadJni);
            if (ret) {
              // The Zeus manager is enabled only when the loaded engine came from this
              // installed-engine list, with the package name of that engine.
              WebSettingsGlobalZeus.setEnableZeusManager(true);
              WebSettingsGlobalZeus.setZeusManagerPkgName(ZeusConstants.getEnginePkgName());
              break;
            } else {
              ZeusConstants.resetEngineInfo();
            }
          }
        }
      }
    } while (false);
    // Example: a successful call with shouldLoadJni false leaves sRefCount at 1 and sIsInited
    // false.
    if (ret) {
      if (shouldLoadJni) {
        sIsInited = true;
        sIsEverLoaded = true;
      }
      sRefCount++;
      Log.d(TAG, "zeus initialize error code = " + sLoadErrorCode.getInt()
              + ", reason = " + sLoadErrorCode.getString());
    } else {
      // On failure, ReflectUtilsZeus state is reset so the next call starts clean.
      ReflectUtilsZeus.reset();
      LogUtils.e(TAG, "zeus initialize error code = " + sLoadErrorCode.getInt()
              + ", reason = " + sLoadErrorCode.getString());
    }
    sIsIniting = false;
    return ret;
  }

  /**
   * Returns false when no init proxy can be created.
   */
  public static boolean uploadCrashLog() {
    IWebKitInitBridge init = getWebKitInit();
    return init != null ? init.uploadCrashLog() : false;
  }

  /**
   * Runs the checks in a fixed order, and the first failure records its error code and stops. Any
   * failure clears the engine info and ReflectUtilsZeus's own state, so the caller can try the
   * next source.
   */
  private static boolean doInitWebKit(
      Context context, ReflectUtilsZeus.LoadType type, boolean shouldLoadJni) {
    // The proxy factory is cleared before each attempt, so getProxyFactory below is resolved after
    // this attempt's setLoadType.
    BWebKitFactory.resetProxyFactory();

    boolean ret = false;

    do {
      if (!ReflectUtilsZeus.setLoadType(context, type)) {
        sLoadErrorCode.set(ReflectUtilsZeus.getLoadErrorCode());
      LogUtils.e(TAG, "[FAIL]ReflectUtilsZeus.setLoadType = " + type);
        break;
      }

      if (BWebKitFactory.getProxyFactory(sLoadErrorCode) == null) {
        sLoadErrorCode.set(BLoadErrorCode.PROXY_FACTORY_NULL,
            "in zeus engine, proxy factory not found, path = " + ZeusConstants.getEngineLibPath()
                + ", type = " + type);
        LogUtils.e(TAG, "[FAIL]Get proxy factory null, zeus engine not found, path = "
            + ZeusConstants.getEngineLibPath() + ", type = " + type);
        break;
      }

      createWebKitInitProxy();
      if (null == sWebKitInitProxy) {
        sLoadErrorCode.set(BLoadErrorCode.INIT_PROXY_NULL,
            "in zeus engine, initial proxy not found, path = " + ZeusConstants.getEngineLibPath()
                + ", type = " + type);
        LogUtils.e(TAG, "[FAIL]Create Webkit Init Proxy failed, zeus engine error, path = "
            + ZeusConstants.getEngineLibPath() + ", type = " + type);
        break;
      }

      if (!WebKitVersionZeus.isFrameAndKernelMatch(
          WebKitVersionZeus.getVersionCode(context, sLoadErrorCode),
          WebKitVersionZeus.getVersionName(context, sLoadErrorCode),
          true)) {
        // Here the version code is fetched again without the error code, so a failure in this call
        // is not recorded.
        sLoadErrorCode.set(BLoadErrorCode.FRAME_KERNEL_UNMATCH,
            "frame and kernel not match, sdk " + "11.1.0.0"
                + ", engine " + WebKitVersionZeus.getVersionCode(context) + ", path = "
                + ZeusConstants.getEngineLibPath() + ", type = " + type);
        LogUtils.e(TAG, "[FAIL]isFrameAndKernelMatch NOT MATCH, path = "
            + ZeusConstants.getEngineLibPath() + ", type = " + type);
        break;
      }

      // 尝试寻找SO库路径
      String path = getSoLibPath(context);
      if (path == null) {
        sLoadErrorCode.set(BLoadErrorCode.SOLIB_PATH_FAULT, "[FAIL]check SO library fail, so no exists");
        LogUtils.e(TAG, "[FAIL]check SO library fail, so no exists");
        break;
      }

      // 是否需要初始化SO库
      if (shouldLoadJni) {
        setCustomizedDrawableId(context);
        setLibPath(path);
        ret = init(context);
        if (!ret) {
          // 需要记录下引擎原生代码的初始化失败错误码
          sLoadErrorCode.set(getWebKitInit().getInitErrorCode(), getWebKitInit().getInitErrorDetail());
          sLoadErrorCode.set(BLoadErrorCode.INIT_SOLIB_FAIL, "SO library initialize fail, path = " + path);
          LogUtils.e(TAG, "[FAIL]shouldLoadJni Init SO Library Failed, path = " + path);
          break;
        }
      } else {
        // Without JNI loading, the attempt counts as success once the .so directory is found.
        ret = true;
        break;
      }

    } while (false);

    if (!ret) {
      ZeusConstants.resetEngineInfo();
      ReflectUtilsZeus.resetSelf();
    }
    return ret;
  }

  /**
   * Creates the proxy on first use. It can still return null when creation fails.
   */
  static IWebKitInitBridge getWebKitInit() {
    if (null == sWebKitInitProxy) {
      createWebKitInitProxy();
    }
    return sWebKitInitProxy;
  }

  /**
   * An exception is recorded as INIT_PROXY_NULL with its text, and the previous proxy is kept.
   */
  static void createWebKitInitProxy() {
    try {
      sWebKitInitProxy = BWebKitFactory.getProxyFactory().createWebKitInitProxy();
    } catch (Exception e) {
      sLoadErrorCode.set(BLoadErrorCode.INIT_PROXY_NULL, e.toString());
    }
  }

  /**
   * Example: two successful inits, then two destroys, and only the second one destroys the
   * WebViews and the dumper. A destroy at count 0 goes to -1, which is reset to 0 with no
   * teardown.
   */
  public static synchronized void destroyWebKit(Context context) {

    sRefCount--;
    if (sRefCount == 0) {

      destroyAllWebView();

      destroyDumper();
    } else if (sRefCount < 0) {
      sRefCount = 0;
    }
  }

  /**
   * Accepts API levels 7–10 and 14–19; every other level returns false.
   */
  public static boolean isPlatformSupported() {
    int curVer = VersionUtils.getCurrentVersion();
    if ((curVer >= 7 && curVer <= 10)
        || (curVer >= 14 && curVer <= 19)) {
      return true;
    } else if (curVer == 20) {
      LogUtils.e(TAG, "Zeus engine can't run on Android L");
      return false;
    } else {
      LogUtils.e(TAG, "Zeus engine can't run on Android 3.x");
      return false;
    }
  }

  private static void initThreadManagerThread(Context context) {
    BWebKitFactory.getProxyFactory().getNotificationManagerThreadProxyInstance().initInstance(
        context);
  }

  private static void destroyThreadManagerThread(Context context) {
    // Any Throwable is swallowed, so teardown continues even without a proxy factory.
    try {
      BWebKitFactory.getProxyFactory().getNotificationManagerThreadProxyInstance().destroy();
    } catch (Throwable t) {
      // do nothing
    }
  }

  private static void destroyAllWebView() {
    getWebKitInit().destroyAllWebView();
  }

  private static void destroyDumper() {
    getWebKitInit().destroyDumper();
  }

  /**
   * Example: CPU type 2 on SDK 17 returns ANDROID_ZEUS_42_AR (0x000c), and SDK 11 returns
   * UNKNOWN_OS.
   */
  static int getZeusOSID() {
    int cpuType = CpuInfo.getCpuType();
    int sdk = Build.VERSION.SDK_INT;
    if (cpuType == 1) {
      switch (sdk) {
        case 8:
          return OSID.ANDROID_ZEUS_22_NEON;
        case 7:
          return OSID.ANDROID_ZEUS_21_NEON;
        case 14:
        case 15:
          return OSID.ANDROID_ZEUS_40_NEON;
        case 16:
          return OSID.ANDROID_ZEUS_41_NEON;
        case 17:
          return OSID.ANDROID_ZEUS_42_NEON;
        case 18:
          return OSID.ANDROID_ZEUS_43_NEON;
        case 19:
          return OSID.ANDROID_ZEUS_44_NEON;
        case 10:
        case 9:
          return OSID.ANDROID_ZEUS_23_NEON;
        default:
          return OSID.UNKNOWN_OS;
      }
    } else if (cpuType == 2) {
      switch (sdk) {
        case 8:
          return OSID.ANDROID_ZEUS_22_AR;
        case 7:
          return OSID.ANDROID_ZEUS_21_AR;
        case 14:
        case 15:
          return OSID.ANDROID_ZEUS_40_AR;
        case 16:
          return OSID.ANDROID_ZEUS_41_AR;
        case 17:
          return OSID.ANDROID_ZEUS_42_AR;
        case 18:
          return OSID.ANDROID_ZEUS_43_AR;
        case 19:
          return OSID.ANDROID_ZEUS_44_AR;
        case 10:
        case 9:
          return OSID.ANDROID_ZEUS_23_AR;
        default:
          return OSID.UNKNOWN_OS;
      }
    } else {
      return OSID.UNKNOWN_OS;
    }
  }

  private static void setCustomizedDrawableId(Context context) {
    // The resource is looked up in the engine's package, not the host app's, and only once per
    // process.
    if (-1 == sDrawableId) {
      sDrawableId = UtilsZeus.getResources(context).getIdentifier(
          "zeus_btn_check_off_normal", "drawable",
          ZeusConstants.getEnginePkgName());
    }
    // An id of 0 means the resource was not found, so no id is passed to the proxy.
    if (sDrawableId > 0) {
      setDrawableId(sDrawableId);
    }
  }

  private static void setDrawableId(int id) {
    getWebKitInit().setDrawableId(id);
  }

  private static boolean init(Context context) {
    return getWebKitInit().init(context);
  }

  static void setLibPath(String libPath) {
    getWebKitInit().setLibPath(libPath);
  }

  static void setCrashHandler(Context context, BCrashHandler ch) {
    getWebKitInit().setCrashHandler(ch);
  }

  static void setBackgroundNightColor(int color) {
    getWebKitInit().setBackgroundNightColor(color);
  }

  static void setImageNightColor(int color) {
    getWebKitInit().setImageNightColor(color);
  }

  static void setTextNightColor(int color) {
    getWebKitInit().setTextNightColor(color);
  }

  static void setLinkTextNightColor(int color) {
    getWebKitInit().setLinkTextNightColor(color);
  }

  static void setBigPluginTextNightColor(int color) {
    getWebKitInit().setBigPluginTextNightColor(color);
  }

  static void setBorderNightColor(int color) {
    getWebKitInit().setBorderNightColor(color);
  }

  static void setVisitedLinkNightColor(int color) {
    getWebKitInit().setVisitedLinkNightColor(color);
  }

  static void setDefaultLinkTextNightColor(int color) {
    getWebKitInit().setDefaultLinkTextNightColor(color);
  }

  static int backgroundNightColor() {
    return getWebKitInit().backgroundNightColor();
  }

  static int imageNightColor() {
    return getWebKitInit().imageNightColor();
  }

  static int textNightColor() {
    return getWebKitInit().textNightColor();
  }

  static int linkTextNightColor() {
    return getWebKitInit().linkTextNightColor();
  }

  static int bigPluginTextNightColor() {
    return getWebKitInit().bigPluginTextNightColor();
  }

  static int borderNightColor() {
    return getWebKitInit().borderNightColor();
  }

  static int visitedLinkNightColor() {
    return getWebKitInit().visitedLinkNightColor();
  }

  static int defaultLinkTextNightColor() {
    return getWebKitInit().defaultLinkTextNightColor();
  }

  public static BLoadErrorCode getLoadErrorCode() {
    return sLoadErrorCode;
  }

  /**
   * 获取引擎的so文件存放路径
   * 检查路径可用，以及路径下so可用性
   */
  private static String getSoLibPath(Context context) {
    // Tries the candidate directories in order and returns the first one that holds every required
    // .so file: the app's own lib directory, then the current engine path, then the engine
    // package's prebuilt path, and last the download path.
    if (context == null) {
      LogUtils.e(TAG, "[FAIL]getSoLibPath Failed, context null");
      return null;
    }

    String libPath = null;
    boolean libExists = false;

    // Example: with the files directory at /data/data/pkg/files, this checks /data/data/pkg/lib/.
    libPath = context.getFilesDir().getParent() + "/lib/";
    libExists = checkSoLibExists(libPath);
    if (libExists) {
      return libPath;
    }

    libPath = ZeusConstants.getEngineLibPath();
    libExists = checkSoLibExists(libPath);
    if (libExists) {
      return libPath;
    }

    libPath = UtilsZeus.getPrebuiltLibPath(context, ZeusConstants.getEnginePkgName());
    libExists = checkSoLibExists(libPath);
    if (libExists) {
      return libPath;
    }

    libPath = UtilsZeus.getDownloadLibPath(context);
    libExists = checkSoLibExists(libPath);
    if (libExists) {
      return libPath;
    }

    return null;
  }

  /**
   * 检查路径下引擎动态库是否齐全
   */
  private static boolean checkSoLibExists(String path) {
    // A null path, a missing path or a non-directory fails at once.
    if (path == null) {
      LogUtils.e(TAG, "[FAIL]checkSoLibExists Failed, path null");
      return false;
    }

    File libDir = new File(path);
    if (!libDir.exists() || !libDir.isDirectory()) {
      LogUtils.e(TAG, "[FAIL]checkSoLibExists Failed, directory fault");
      return false;
    }

    String[] fileList = libDir.list();
    // A directory with fewer entries than there are required names cannot contain all of them, so
    // it is rejected before the set is built.
    if (fileList == null || fileList.length < ZeusConstants.ZEUS_SO_FILES.length) {
      LogUtils.e(TAG, "[FAIL]checkSoLibExists Failed, files list fault");
      return false;
    } else {

      Set<String> targetSet = new HashSet<String>();
      for (String f : ZeusConstants.ZEUS_SO_FILES) {
        targetSet.add(f);
      }

      // Each listed file removes its name from the required set. Extra files are ignored, and the
      // directory passes only when every required name was found.
      for (String f : fileList) {
        if (targetSet.contains(f)) {
          targetSet.remove(f);
        }
      }

      if (targetSet.size() == 0) {
        return true;
      } else {
        return false;
      }
    }
  }
}
