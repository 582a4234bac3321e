/*
 * Runs a native crash-log server on its own thread inside a started, unbindable service.
 * onStartCommand reads the LOG_PATH and APP_NAME extras and starts a DebuggerdServer thread once,
 * which blocks in the native doServer. When doServer returns, the thread posts MSG_EXIT to a
 * handler on the looper captured in onCreate, which stops the service and clears the thread field.
 * onDestroy posts MSG_KILL, which kills the whole process. A static block picks and loads the
 * native library before any of this runs.
 */
package com.baidu.debuggerd;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baidu.webkit.sdk.BWebKitFactory;

public class BaiduDebuggerd extends Service {
    private static final String LOG_TAG = "debuggerd";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service can only be used through startService.
        throw new UnsupportedOperationException("Cannot bind to " +
                "com.baidu.debuggerd.BaiduDebuggerd Service");
    }

    @Override
    public void onCreate() {

        super.onCreate();
        Log.d(LOG_TAG, "onCreate()");
        // onCreate runs on the main thread, so the handler's messages are handled there and not on
        // the server thread.
        mServiceLooper = Looper.myLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        Log.d(LOG_TAG, "enter onStartCommand");
        // The thread field is null until the first start and again after MSG_EXIT, so repeated
        // starts while the server runs only log.
        if (null == mDebuggerd) {
            String path = intent.getStringExtra("LOG_PATH");
            String appName = intent.getStringExtra("APP_NAME");
            Log.d(LOG_TAG, "onStartCommand log path = " + path + ", app name = " + appName);
            // A start without APP_NAME stops the service at once; a missing LOG_PATH falls back to
            // DFL_LOG_PATH instead.
            if (null == appName) { // no app name, not run
                stopSelf();
                return BaiduDebuggerd.START_NOT_STICKY;
            }

            if (null == path) {
                path = DFL_LOG_PATH;
            }

            mDebuggerd = new DebuggerdServer(path, appName);
            mDebuggerd.start();
        } else {
            Log.d(LOG_TAG, "onStartCommand server is running");
        }

        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        Log.d(LOG_TAG, "onDestroy()");
        // Killing happens through the handler, so it runs after onDestroy returns on the main
        // thread.
        mServiceHandler.sendEmptyMessage(MSG_KILL);
    }

    private native void doServer(String logPath, String logName, String appName);

    private class DebuggerdServer extends Thread {

        public DebuggerdServer(String logPath, String appName) {
            mLogPath = logPath;
            mAppName = appName;

            // The log name joins the SDK version name, the device model with spaces turned into
            // underscores, and the OS release with hyphens; a model "Nexus 5" gives the middle
            // part "Nexus_5".
            mLogName = BWebKitFactory.getSdkVersionName() + "-"
                    + Build.MODEL.replace(' ', '_') + "-" + android.os.Build.VERSION.RELEASE;
        }

        @Override
        public void run() {

            Log.d(LOG_TAG, "DebuggerdServer run");

            doServer(mLogPath, mLogName, mAppName);

            Log.d(LOG_TAG, "DebuggerdServer stop");

            // Posting to the handler moves stopSelf and the field reset off this thread onto the
            // service's looper.
            mServiceHandler.sendEmptyMessage(MSG_EXIT);
        }

        private String mLogPath;
        private String mLogName;
        private String mAppName;
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_EXIT:
                    stopSelf();
                    // Clearing the field lets a later onStartCommand start a new server thread.
                    mDebuggerd = null;
                    break;
                case MSG_KILL:
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;
                default:
                    break;
            }
        }
    }

    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;
    private Thread mDebuggerd;
    private static final int MSG_EXIT = 1;
    private static final int MSG_KILL = 2;
    private static final String DFL_LOG_PATH = "/sdcard/baidu/crashlogs";

    static {
        // Devices below JELLY_BEAN get "debuggerd_low" and the rest "debuggerd_high"; if the
        // library path search fails, the same name is loaded from an absolute path as
        // "lib<name>.so", and a second failure leaves the class unloadable.
        int ver = android.os.Build.VERSION.SDK_INT;
        String basename = "debuggerd";
        if (ver < Build.VERSION_CODES.JELLY_BEAN) {
            basename += "_low";
        } else {
            basename += "_high";
        }
        try {
            System.loadLibrary(basename);
        } catch (UnsatisfiedLinkError ule) {
            String strPath = "/data/data/com.baidu.browser.apps/files/zeus/libs/lib"
                    + basename + ".so";
            System.load(strPath);
        }
    }
}
