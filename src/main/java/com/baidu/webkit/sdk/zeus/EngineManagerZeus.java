/*
 * Process-wide singleton that starts at most one engine download at a time, removes the downloaded
 * library directory and tests whether the engine loads. installAsync hands the listener to the
 * base class when the platform is unsupported, when install or upgrade is not allowed, or when a
 * download is already running. Otherwise it sets mIsInstalling and starts a ZeusEngineInstaller,
 * passing this object so onDownloadCompleted can clear the flag. Every public instance method is
 * synchronized, so the flag is read and written under one lock.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BEngineManager;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.internal.FileUtils;

/*
* 初始化管理类，为webkit内核初始化接口管理服务
*/
class EngineManagerZeus extends BEngineManager {
    private Context mContext = null;
    /**
     * True from the start of a download until onDownloadCompleted. It stops installAsync from
     * starting parallel downloads and stops remove from deleting files while a download runs.
     */
    private boolean mIsInstalling = false;
    private static EngineManagerZeus sInstance = null;

    /*
    * Function:        EngineManagerZeus的构造函数
    * Parameters:  context，对象所属的Context
    * Return:         无
    */
    private EngineManagerZeus(Context context) {
        super(context);
        if (context != null) {
            // 保持全局性，全局只存在一个实例，context必须为全局的
            mContext = context.getApplicationContext();
        }
    }

    /*
    * Function:     获取EngineManagerZeus对象的实例
    * Parameters:  context，对象所属的Context
    * Return:         EngineManagerZeus
    */
    public synchronized static EngineManagerZeus getInstance(Context context) {
        // If the first call passes a null context, null is returned and no instance is created.
        // Once an instance exists, later contexts are ignored.
        if (null == sInstance && context != null) {
            sInstance = new EngineManagerZeus(context);
        }
        return sInstance;
    }

    /*
    * Function:     下载结束时调用，清除安装中标记
    * Parameters:  无
    * Return:         无
    */
    public synchronized void onDownloadCompleted() {
        mIsInstalling = false;
    }

    /*
    * Function:     从服务器下载zeus包，完成初始化该包的准备
    * Parameters:  l -- 监听器OnEngineListener
    * Return:         无
    */
    public synchronized void installAsync(OnEngineListener l) {
        if (false == WebKitInitZeus.isPlatformSupported()) {
            super.installAsync(l);
            return;
        }
        if (false == WebKitInitZeus.canInstallOrUpgrade()) {
            super.installAsync(l);
            return;
        }
        if (mIsInstalling) {
            super.installAsync(l);
            return;
        }

        // Set before the download starts, so a second call made during the download falls back to
        // the base class.
        mIsInstalling = true;
        ZeusEngineInstaller installer = new ZeusEngineInstaller(mContext,
                super.getServer());
        installer.downloadAsync(l, this);
    }

    /*
    * Function:    升级
    * Parameters:  l，监听器，在升级结束时通知升级完成
    * Return:         无
    */
    public synchronized void upgradeAsync(OnEngineListener l) {
        installAsync(l);
    }

    /*
    * Function:    移除下载目录当中的webkit服务
    * Parameters:  无
    * Return:         无
    */
    public synchronized void remove() {
        // 处于安装过程中或当前内核为1时不能删除
        if ((false == mIsInstalling)
                && (BWebKitFactory.getCurEngine() != BWebKitFactory.ENGINE_ZEUS)) {
            // Files are deleted only when no download is in progress and the current engine is not
            // the zeus engine.
            FileUtils.remove(UtilsZeus.getDownloadLibPath(mContext));
        }
    }

    /*
    * Function:     通过初始化zeus，判断zeus包是可用的
    * Parameters:  无
    * Return:         boolean
    */
    public synchronized boolean available() {
        // Loading the engine is the test itself. A successful load is torn down again, so the
        // check leaves no engine initialized.
        boolean zeusInstalled = WebKitInitZeus.initWebKit(mContext);
       if (zeusInstalled) {
            WebKitInitZeus.destroyWebKit(mContext);
       }
       return zeusInstalled;
    }
}
