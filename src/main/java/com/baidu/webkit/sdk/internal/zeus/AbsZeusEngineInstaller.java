/*
 * Template for checking, downloading and installing an engine package, where subclasses supply
 * init, query, downloadZeus, getLocalZeusFile and removeTmpFile. Each async method runs its work
 * on a fresh HandlerThread and quits that thread at the end. downloadAsync chains listener
 * preparation, init, download and installZeus, and stops at the first step that fails.
 * mInstallResult starts as RET_FAILED_OTHERS and is overwritten by steps or by subclasses through
 * setInstallResult; the final value goes to the listener. installZeus replaces the lib directory
 * with the unzipped package, extracts web inspector resources and asks EngineManagerZeus to check
 * the result.
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.baidu.webkit.sdk.BEngineManager;
import com.baidu.webkit.sdk.internal.FileUtils;
import com.baidu.webkit.sdk.internal.LogUtils;
import com.baidu.webkit.sdk.internal.ZipUtils;

import java.io.File;

abstract class AbsZeusEngineInstaller {

    private Context mContext;
    private EngineManagerZeus mZeusManager;
    private BEngineManager.OnEngineListener mListener;
    private boolean mAutoRemoveDownloadFiles = false;
    /**
     * Result passed to onInstalled; a step that returns false without setting a code leaves this
     * default in place.
     */
    private int mInstallResult = BEngineManager.OnEngineListener.RET_FAILED_OTHERS;

    /**
     * 下载和安装Zeus
     *
     * @param context      可以为null,为null时安装直接失败
     * @param zeusManager  Zeus Manager
     * @param listener     Zeus安装完成后使用的回调,可以为null
     * @param autoRemoveDownloadFiles 是否自动删除下载产生的临时文件
     */
    public AbsZeusEngineInstaller(Context context, EngineManagerZeus zeusManager,
            BEngineManager.OnEngineListener listener, boolean autoRemoveDownloadFiles) {
        if (null != context) {
            // Only the application context is kept; with a null context mContext stays null and
            // downloadAsync fails at once.
            mContext = context.getApplicationContext();
        }
        mZeusManager = zeusManager;
        mListener = listener;
        mAutoRemoveDownloadFiles = autoRemoveDownloadFiles;
    }

    /**
     * 执行初始化操作,初始化成功,返回true,否则返回false。初始化失败会导致下载新的引擎失败和安装新的引擎失败
     *
     * @return 初始化成功返回true, 否则返回false
     */
    protected abstract boolean init();

    /**
     * 在后台线程中执行新引擎下载
     *
     * @return 成功得到最新引擎返回true,否则返回false
     */
    protected abstract boolean downloadZeus();

    /**
     * 查询远端引擎版本信息
     *
     * @return 返回UpdateInfo储存相关引擎信息
     */
    protected abstract BEngineManager.UpdateInfo query();

    /**
     * 获取最新下载到的ZEUS引擎包文件的文件名
     *
     * @return 有新的zeus,返回Zeus包下载位置,否则返回null
     */
    protected abstract String getLocalZeusFile();

    /**
     * 清理安装前产生临时文件
     */
    protected abstract void removeTmpFile();

    /**
     * init check更新 并且回调
     */
    public final void checkNewVersionAsync() {
        // A new thread is made on each call, and the posted task quits it when done.
        final HandlerThread thread = new HandlerThread("hasNewVersion");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                BEngineManager.UpdateInfo info = null;
                // info stays null when init fails, and the listener is still called with null.
                if (init()) {
                    info = query();
                }
                if (null != mListener) {
                    mListener.onHasNewVersion(info);
                }
                thread.quit();
            }
        });
    }

    /**
     * 启动zeus引擎安装,包括下载和安装2个步骤
     */
    public final void downloadAsync() {
        // Without a manager or a context, RET_FAILED_OTHERS is reported on the caller's thread,
        // and a non-null manager is still told the install is over.
        if (null == mZeusManager || null == mContext) {
            if (null != mListener) {
                mListener.onInstalled(BEngineManager.OnEngineListener.RET_FAILED_OTHERS, null);
            }
            if (null != mZeusManager) {
                mZeusManager.onInstallCompleted();
            }
            return;
        }
        final HandlerThread thread = new HandlerThread("ZeusInstaller");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                if (null != mListener) {
                    // onPrepare returning false cancels before init, and the result becomes
                    // RET_CANCELED.
                    ok = mListener.onPrepare();
                    if (!ok) {
                        mInstallResult = BEngineManager.OnEngineListener.RET_CANCELED;
                    }
                }
                // Each step runs only if the one before it succeeded, and only full success sets
                // RET_NEW_PACKAGE_INSTALLED.
                if (ok) {
                    ok = init();
                    if (ok) {
                        ok = downloadZeus();
                        if (ok) {
                            ok = installZeus();
                            if (ok) {
                                mInstallResult = BEngineManager.OnEngineListener.RET_NEW_PACKAGE_INSTALLED;
                            }
                        }
                    }
                }
                if (null != mListener) {
                    // The lib path is passed only on success; for example, a failed download
                    // reports RET_FAILED_OTHERS (or a code the subclass set) with null.
                    if (BEngineManager.OnEngineListener.RET_NEW_PACKAGE_INSTALLED == mInstallResult) {
                        mListener.onInstalled(mInstallResult,
                                UtilsZeus.getDownloadLibPath(mContext));
                    } else {
                        mListener.onInstalled(mInstallResult, null);
                    }
                }
                // Called in every outcome on this path, before the thread quits, so the manager
                // learns the attempt ended.
                mZeusManager.onInstallCompleted();
                thread.quit();
            }
        });
    }

    protected final void setInstallResult(int result) {
        mInstallResult = result;
    }

    protected final int getInstallResult() {
        return mInstallResult;
    }

    private boolean installZeus() {
        if (null != mListener) {
            int ret = mListener.onPreInstall();
            // The listener can stop or cancel after the download; any other return value lets
            // installation go on.
            if (ret == BEngineManager.OnEngineListener.DOWNLOAD_STOP) {
                mInstallResult = BEngineManager.OnEngineListener.RET_STOPPED;
                return false;
            } else if (ret == BEngineManager.OnEngineListener.DOWNLOAD_CANCEL) {
                mInstallResult = BEngineManager.OnEngineListener.RET_CANCELED;
                return false;
            }
        }

        // Returns false without changing the result code when UtilsZeus.privateZeusEngineLoaded
        // reports true.
        if (UtilsZeus.privateZeusEngineLoaded(mContext)) {
            return false;
        }

        // 解压引擎
        String zeusLibZip = getLocalZeusFile();
        if (null == zeusLibZip) {
            return false;
        }

        String zeusLocalLibDir = UtilsZeus.getDownloadLibPath(mContext);
        File file = new File(zeusLocalLibDir);
        // 先删除旧的库文件夹
        if (file.exists()) {
            // The old lib directory is deleted first so files from a previous engine do not mix
            // with the new ones; if deletion fails, the install stops.
            boolean ret = FileUtils.remove(zeusLocalLibDir);
            if (!ret) {
                return false;
            }
        }
        // 创建zeus 解压目录
        boolean ret = UtilsZeus.createDownloadLibPath(mContext);
        if (!ret) {
            return false;
        }
        // 解压文件
        boolean result = ZipUtils.getInstance().unZip(mContext, zeusLibZip, zeusLocalLibDir, true);
        // With auto removal on, temp files go after unzipping whatever its outcome; on an unzip
        // failure they are removed below regardless of this flag.
        if (mAutoRemoveDownloadFiles) {
            // 删除tmp文件夹
            removeTmpFile();
        }
        if (result) {
            // 提取web调试依赖资源文件
            extractWebInspectorRes(mContext, zeusLocalLibDir);
            // 检查引擎安装结果
            result = EngineManagerZeus.getInstance(mContext).checkEngineInstallResult();
            if (!result) {
                setInstallResult(BEngineManager.OnEngineListener.RET_FAILED_INVALID_WEBKIT);
            }
        } else {
            removeTmpFile();
            setInstallResult(BEngineManager.OnEngineListener.RET_FAILED_INVALID_ARCHIVE);
        }
        return result;
    }

    static boolean extractWebInspectorRes(Context context, String zeusLocalLibDir) {
        boolean result = false;
        // Plain concatenation, so zeusLocalLibDir must end with a path separator for the zip to be
        // found.
        String webInspectoreZip = zeusLocalLibDir + "webinspector.zip";
        if (FileUtils.fileExists(webInspectoreZip)) {
            result = ZipUtils.getInstance().unZip(context, webInspectoreZip,
                    "/sdcard/baidu/webinspector/", true);
            LogUtils.i("WebInspector", "extract resources of web inspector: "
                    + (result ? "success" : "fail"));
            // The zip is deleted whether extraction worked or not; when no zip exists the method
            // returns false and does nothing.
            FileUtils.remove(webInspectoreZip);
        }
        return result;
    }
}
