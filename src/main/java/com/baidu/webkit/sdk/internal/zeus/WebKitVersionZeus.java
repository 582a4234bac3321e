package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;
import android.util.Log;

import com.baidu.webkit.sdk.BLoadErrorCode;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.internal.CommonUtils;
import com.baidu.webkit.sdk.internal.IWebKitVersionBridge;

class WebKitVersionZeus {

  private static final String TAG = "WebKitZeusVer";

  /**
   * Created on first use; reset clears it so the next call builds it from the current proxy
   * factory.
   */
  private static IWebKitVersionBridge sInstance = null;

  static void reset() {
    sInstance = null;
  }

  private static IWebKitVersionBridge getInstance() {
    if (null == sInstance) {
      sInstance = BWebKitFactory.getProxyFactory().createWebKitVersionGlobalProxy();
    }
    return sInstance;
  }

  public static boolean isFrameAndKernelMatch(String verCode, String verName,
                                              boolean showErrMsg) {
    if (verCode != null && CommonUtils.isSdkMatchKernel("11.1.0.0", verCode)) {
      return true;
    }

    if (showErrMsg) {
      Log.e(TAG, "Zeus engine doesn't match with SDK."
          + " zeus engine: version name = " + verName + ", version code = " + verCode
          + "; zeus sdk: version name = " + "6.0.2.175"
          + ", version code = " + "11.1.0.0");
    }
    return false;
  }

  public static String getVersionName(Context context) {
    return getVersionName(context, null);
  }

  public static String getVersionName(Context context, BLoadErrorCode errorCode) {
    try {
      return getInstance().getVersionName();
    } catch (Throwable t) {
      if (errorCode != null) {
        errorCode.set(BLoadErrorCode.GET_VERSION_NAME_FAIL, t.toString());
      }

      // The fallback value is returned whether or not an error code was supplied.
      return "0.0.0.0";
    }
  }

  public static String getVersionCode(Context context) {
    return getVersionCode(context, null);
  }

  public static String getVersionCode(Context context, BLoadErrorCode errorCode) {
    try {
      return getInstance().getVersionCode();
    } catch (Throwable t) {
      if (errorCode != null) {
        errorCode.set(BLoadErrorCode.GET_VERSION_CODE_FAIL, t.toString());
      }
      return "0.0.0.0";
    }
  }
}
