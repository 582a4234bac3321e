/*
 * Wraps a native local proxy service that is configured and started through JNI calls. Start
 * launches the service on a background thread and then points the proxy settings at localhost on
 * the port the service reports. Stop resets the proxy and stops the service. The remaining methods
 * pass configuration values to native code or read and clear its counters. Every public method
 * first checks loadSucess and, while it is false, does nothing or returns 0. Start and Stop also
 * do nothing when HttpUtils reports cmwap, and they share the mStarted and mContext state with the
 * worker thread.
 */
package com.baidu.webkit.sdk.internal.wormholeSDK;

import android.content.Context;
import android.util.Log;

import com.baidu.webkit.sdk.internal.HttpUtils;
import com.baidu.webkit.sdk.internal.zeus.ProxySettings;

public class Http2Wormhole {
	private static final String LOG_TAG = "Http2Wormhole";
	/**
	 * Gate read by every public method; while it is false, each returns at once (0 for getters)
	 * without calling native code.
	 */
	public static boolean loadSucess = false;
    public static boolean loadLib = false;

    private static void checkLoadLib() {
    }

    /**
     * Context stored by the Start call that spawns the worker; the worker reads its cache
     * directory, and later Start calls reuse it to set the proxy.
     */
    public static Context mContext = null;

    public static native boolean JniStartService(String cachedir);
	public static native void JniStopService();
	public static native int JniGetPort();
	public static native void JniSetDeviceId(String id);
	public static native void JniSetAppid(String id);
	public static native void JniSetVersion(String id);
	public static native void JniSetAdFilter(int level);
	public static native void JniSetImgQuality(int level);
	public static native void JniSetGifOneFrameEnabled(boolean flag);
	public static native int JniGetNetworkFlow();
	public static native void JniClearNetworkFlow();
	public static native int JniGetSavingBytes();
	public static native void JniClearSavingBytes();

	/**
	 * Set to true only by the worker after JniStartService succeeds, and cleared by Stop; volatile
	 * so the unsynchronized checks in Start and Stop see the worker's write.
	 */
	static volatile boolean mStarted = false;

	/**
	 * 启动service.需要在调用Service的进程中调用
	 */
    public static void Start(Context ctx) {
    	checkLoadLib();
        if (!loadSucess) {
            return;
        };
        HttpUtils httpUtils = new HttpUtils(ctx, null, null);
        boolean useCmwap = httpUtils.useCmwap();
        // Under cmwap the service is neither started nor proxied.
        if (useCmwap) {
        	return;
        };
        // Already running: the proxy is only re-applied, using the stored mContext rather than
        // ctx.
        if (mStarted) {
	        ProxySettings.setProxy(mContext, "localhost", GetPort());
        	return;
        };
        mContext = ctx;

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
              // Locking the class means overlapping Start calls cannot both start the native
              // service; a later thread re-checks mStarted and exits.
              synchronized (Http2Wormhole.class) {
            	if (mStarted) {
                	return;
                };

                Log.d(LOG_TAG, "Start run");
        		boolean started = Http2Wormhole.JniStartService(mContext.getCacheDir().getAbsolutePath());
        		// On failure mStarted stays false, so the next Start tries again.
        		if (started) {
	        		mStarted = true;
	                Log.d(LOG_TAG, "Start");
			        ProxySettings.setProxy(mContext, "localhost", GetPort());
        		}
              }
            }
        });
        t.start();
    }

	/**
	 * 关闭service。需要在启动service的相同进程中调用
	 */
    public static void Stop(Context ctx) {
    	checkLoadLib();
        if (!loadSucess) {
            return;
        };
        if (!mStarted)
        	return;
        HttpUtils httpUtils = new HttpUtils(ctx, null, null);
        boolean useCmwap = httpUtils.useCmwap();
        if (useCmwap) {
        	return;
        };
        Log.d(LOG_TAG, "Stop");
        // A resetProxy failure is only logged, so the native service is still stopped and mStarted
        // cleared.
        try {
	        ProxySettings.resetProxy(ctx);
        } catch(Throwable e) {
        	Log.e(LOG_TAG, "resetProxy error " + e);
        };
    	JniStopService();
    	mStarted = false;
    }

    /**
     * 返回service的端口。需要在启动service的相同进程中调用
     */
    public static int GetPort() {
        checkLoadLib();
        if (!loadSucess) {
            // Returns 0 instead of a port when loadSucess is false.
            return 0;
        };
        return JniGetPort();
    }
    /**
     * 将deviceId设置给http2。需要在启动service的相同进程中调用
     */
    public static void SetDeviceId(String id) {
        checkLoadLib();
        if (!loadSucess) {
            return;
        };
    	Log.d(LOG_TAG, "SetDeviceId " + id);
    	JniSetDeviceId(id);
    }
    /**
     * 将appid设置给http2。需要在启动service的相同进程中调用
     */
    public static void SetAppId(String id) {
        checkLoadLib();
        if (!loadSucess) {
            return;
        };
    	Log.d(LOG_TAG, "SetAppId " + id);
    	JniSetAppid(id);
    }
    /**
     * 将Version设置给http2。需要在启动service的相同进程中调用
     */
    public static void SetVersion(String id) {
        checkLoadLib();
        if (!loadSucess) {
            return;
        };
		Log.d(LOG_TAG, "SetVersion " + id);
		JniSetVersion(id);
	}
	/**
	 * 将ad filter level设置给http2。需要在启动service的相同进程中调用
	 */
	public static void SetAdFilter(int level) {
		checkLoadLib();
        if (!loadSucess) {
            return;
        };
		Log.d(LOG_TAG, "SetAdFilter " + level);
		JniSetAdFilter(level);
	}
	/**
	 * 将图片的质量设置给http2。需要在启动service的相同进程中调用
	 */
	public static void SetImgQuality(int level) {
		checkLoadLib();
        if (!loadSucess) {
            return;
        };
		Log.d(LOG_TAG, "SetImgQuality " + level);
		JniSetImgQuality(level);
	}

	public static void SetGifOneFrameEnabled(boolean flag) {
		checkLoadLib();
        if (!loadSucess) {
            return;
        };
		Log.d(LOG_TAG, "SetGifOneFrameEnabled " + flag);
		JniSetGifOneFrameEnabled(flag);
	}

	/**
	 * Counter read from native code; ClearNetworkFlow resets it, as ClearSavingBytes does for
	 * GetSavingBytes.
	 */
	public static int GetNetworkFlow() {
		checkLoadLib();
        if (!loadSucess) {
            return 0;
        };
		return JniGetNetworkFlow();
	}
	public static int GetSavingBytes() {
		checkLoadLib();
        if (!loadSucess) {
            return 0;
        };
		return JniGetSavingBytes();
	}
	public static void ClearNetworkFlow() {
		checkLoadLib();
        if (!loadSucess) {
            return;
        };
		JniClearNetworkFlow();
	}
	public static void ClearSavingBytes() {
		checkLoadLib();
        if (!loadSucess) {
            return;
        };
		JniClearSavingBytes();
	}
}
