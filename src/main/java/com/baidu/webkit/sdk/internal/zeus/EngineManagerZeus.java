/*
 * Manages installing, upgrading, removing and probing a Zeus web engine for one application
 * context, and falls back to the BEngineManager base behaviour whenever tryChangeZeusEngine
 * reports that the engine can't be changed. Full installs go through an AbsZeusEngineInstaller
 * chosen by URL scheme. Diff upgrades run installZeusInDiff on a one-shot HandlerThread, which
 * unzips a patch archive, applies bsdiff patches or copies files into the engine directory, then
 * verifies the result by loading the engine. The mIsInstalling flag, guarded by the instance
 * monitor, allows one install at a time: tryChangeZeusEngine sets it and onInstallCompleted clears
 * it when the work ends.
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.baidu.webkit.sdk.BEngineManager;
import com.baidu.webkit.sdk.internal.BSDiffUtils;
import com.baidu.webkit.sdk.internal.FileUtils;
import com.baidu.webkit.sdk.internal.ZipUtils;

import java.io.File;
import java.util.Map;

public class EngineManagerZeus extends BEngineManager {

    private static final String TAG = "EngineManagerZeus";

    private boolean mIsInstalling = false;
    private Context mContext = null;

    private static final int RET_OK = 0;
    private static final int RET_RUNNING = 1;
    private static final int RET_FAILED = 2;
    private static final String PATCH_FOLDER = "/baidu/zeus/patch/";
    private static final String DIFF_FILE_SUBFIX = ".diff";
    private static EngineManagerZeus sInstance = null;
    /**
     * Lazily creates the singleton. A null context before the first creation leaves sInstance null
     * and returns null, while later calls return the existing instance whatever context is passed.
     */
    public static synchronized EngineManagerZeus getInstance(Context context) {
        if (null == sInstance) {
            if (context != null) {
                sInstance = new EngineManagerZeus(context);
            }
        }

        return sInstance;
    }

    private EngineManagerZeus(Context context) {
        super(context);

        if (context != null) {
            // Holds the application context so the long-lived singleton doesn't keep a
            // shorter-lived context, such as an Activity, reachable.
            mContext = context.getApplicationContext();
        }
    }

    /**
     * Clears the one-install-at-a-time flag. It runs at the end of a diff upgrade and when no
     * installer could be created, and installers receive this manager so they can call it too.
     */
    public synchronized void onInstallCompleted() {
        mIsInstalling = false;
    }

    @Override
    public synchronized void upgradeAsync(String url, final OnEngineListener listener) {
        upgradeAsync(url, listener, true, null);
    }

    @Override
    public synchronized void upgradeAsync(String url, final OnEngineListener listener, boolean autoRemoveDownloadFiles, Map<String, String> header) {
        installAsync(url, listener, autoRemoveDownloadFiles, header);
    }

    @Override
    public void upgradeInDiffAsync(String localBackupEnginePath, String localPatchFile, final OnEngineListener listener ){

        // Without a listener there is no way to report a result, so the request is dropped
        // silently.
        if( null == listener  ){
            return;
        }
        if( null == localPatchFile ){
            listener.onInstalled( OnEngineListener.RET_ILLEGAL_ARGUMENTS , null);
            return;
        }

        // RET_OK falls through the switch with mIsInstalling now set. For RET_RUNNING,
        // RET_FAILED_ALREADY_RUNNING has already been reported to the listener.
        switch( tryChangeZeusEngine(listener)) {
            case RET_RUNNING:
                return;
            case RET_FAILED:
                /**
                 * zeus engine can't be changed now, try use super upgrade method
                 */
                super.upgradeInDiffAsync(localBackupEnginePath, localPatchFile, listener);
                return;
        }

        doUpgradeInDiffAsync( localBackupEnginePath,localPatchFile,listener );
    }


    private void doUpgradeInDiffAsync( final String localBackupEnginePath, final String localPatchFile, final OnEngineListener listener ){
        // A fresh HandlerThread is made for each upgrade and quits itself after its single posted
        // task, so the patch work never runs on the caller's thread.
        final HandlerThread uThread = new HandlerThread("ZeusInstallerDiff");
        uThread.start();
        final Handler uHandler = new Handler(uThread.getLooper());
        uHandler.post(new Runnable() {
            @Override
            public void run() {

                int errCode;
                // If onPrepare returns false, the upgrade is cancelled before any file is touched.
                boolean result = listener.onPrepare();
                if (result) {
                    errCode = installZeusInDiff(localBackupEnginePath,localPatchFile,listener );
                } else {
                    errCode = OnEngineListener.RET_CANCELED;
                }
                // Only a successful install reports the download lib path. With or without a
                // backup source, the patched engine files end up in that directory.
                if (OnEngineListener.RET_NEW_PACKAGE_INSTALLED == errCode) {
                    listener.onInstalled(errCode, UtilsZeus.getDownloadLibPath( mContext ));
                } else {
                    listener.onInstalled(errCode, null);
                }

                // This runs after onInstalled on every path. So a listener that starts another
                // install from inside onInstalled still gets RET_FAILED_ALREADY_RUNNING.
                onInstallCompleted();
                uThread.quit();
            }
        });
    }

    /**
     * Returns an OnEngineListener result code. The do/while(false) lets each failure break to
     * shared cleanup: the patch directory is always deleted, and if the old engine was already
     * modified without a successful install, the install directory is emptied so no half-patched
     * engine remains.
     */
    private int installZeusInDiff(String localBackupEnginePath, String localPatchFile, final OnEngineListener listener ){
        boolean result = false;

        boolean isOldEngineChanged = false;
        String zeusLocalLibInstallDir = null; // 安装目录
        String zeusLocalLibPatchDir = null; // 补丁增量包目录
        int installResult = OnEngineListener.RET_FAILED_OTHERS;

        do {
            // Stop and cancel return before any directory is created or emptied, so there is
            // nothing to clean up.
            int ret = listener.onPreInstall();
            if ( OnEngineListener.DOWNLOAD_STOP == ret) {
                return OnEngineListener.RET_STOPPED;
            } else if(OnEngineListener.DOWNLOAD_CANCEL == ret) {
                return OnEngineListener.RET_CANCELED;
            }

            zeusLocalLibInstallDir = UtilsZeus.getDownloadLibPath( mContext );
            if( null == zeusLocalLibInstallDir){
                //地址为空
                break;
            }

            FileUtils.tryMkDirs( zeusLocalLibInstallDir);
            File storageFile = mContext.getFilesDir();
            if (null == storageFile) {
                break;
            }
            zeusLocalLibPatchDir = storageFile.getAbsolutePath() + PATCH_FOLDER;
            FileUtils.tryMkDirs(zeusLocalLibPatchDir);
            // The patch directory is emptied so leftovers from an earlier archive aren't applied
            // again.
            FileUtils.cleanDir(zeusLocalLibPatchDir);
            // Patches apply against the backup engine when one is given, otherwise in place
            // against the installed engine. The appended slash matches the direct concatenation
            // with file names below.
            String zeusRealOldEngineDir = zeusLocalLibInstallDir;
            if( null!=localBackupEnginePath ){
                zeusRealOldEngineDir = localBackupEnginePath + "/";
            }

            result = ZipUtils.getInstance().unZip( mContext, localPatchFile, zeusLocalLibPatchDir, false );

            if (!result) {
                installResult = OnEngineListener.RET_FAILED_INVALID_PATCH_ARCHIVE;
                break;
            }
            //check patch file
            File filePatchDir = new File(zeusLocalLibPatchDir);
            // list() gives null if the directory can't be read and an empty array if nothing was
            // extracted. Both count as an invalid archive.
            String[] filesArray = filePatchDir.list();

            if (null == filesArray || filesArray.length <= 0) {
                installResult =  OnEngineListener.RET_FAILED_INVALID_ARCHIVE;
                break;
            }

            //execute patch
            UtilsZeus.removeDexOptFile(mContext);
            if(null!= localBackupEnginePath ){ //clear app local download engine
                FileUtils.cleanDir( zeusLocalLibInstallDir );
            }else{ //clear app local default engine
                UtilsZeus.removeVerFile(mContext);
            }

            // This is set before the loop, so any later failure triggers the final cleanup of the
            // install directory.
            isOldEngineChanged = true;
            String patchFile = null;
            for (String patch : filesArray) {
                patchFile = zeusLocalLibPatchDir + patch;
                String realFileName = patch;
                File fileOld;

                // A name ending in .diff is a binary patch for the file of the same name without
                // the suffix, so a.so.diff patches a.so. Any other entry is copied over as-is.
                if (patchFile.endsWith(DIFF_FILE_SUBFIX)) {

                    realFileName = patch.substring(0, patch.length() - DIFF_FILE_SUBFIX.length());
                    fileOld = new File(zeusRealOldEngineDir + realFileName);
                    // The patched output goes to a .tmp sibling and replaces the old file only by
                    // a successful rename, so a failed patch leaves the old file intact.
                    File fileNew = new File( fileOld.getAbsolutePath() + ".tmp");
                    // Results are handled as follows: 0 means patched, 1 deletes the old file, and
                    // -1 marks an invalid patch file.
                    int patchResult = BSDiffUtils.patch(fileOld.getAbsolutePath(),
                            fileNew.getAbsolutePath(), patchFile);
                    if (0 == patchResult) {

                        result = fileNew.renameTo( fileOld );

                        if( !result ){
                            installResult = OnEngineListener.RET_FAILED_STORAGE_IO;
                            // This break leaves only the for loop. Because result is false, the
                            // check below is skipped and the do/while ends.
                            break;
                        }
                    }else if( 1 == patchResult ){
                        if( !FileUtils.remove(fileOld.getAbsolutePath()) ){
                            result = false;
                            installResult = OnEngineListener.RET_FAILED_STORAGE_IO;
                            break;
                        }
                    } else if(-1 == patchResult ) {
                        result = false;
                        installResult = OnEngineListener.RET_FAILED_INVALID_PATCH_FILE;
                        break;
                    }
                } else {
                    //copy directly
                    fileOld = new File(zeusRealOldEngineDir + patch);
                    FileUtils.copyFile( patchFile, fileOld.getAbsolutePath() );
                    result = FileUtils.copyFile( patchFile, fileOld.getAbsolutePath() );
                    if( !result ){
                        // installResult stays RET_FAILED_OTHERS when a copy fails.
                        break;
                    }
                }

                FileUtils.setReadable( fileOld, true, false);
                // When patching from a backup, each patched or added file is copied into the
                // freshly emptied install directory.
                if( null != localBackupEnginePath ){ //copy assert engine file and diff to download dir
                    FileUtils.copyFile( fileOld.getAbsolutePath(), zeusLocalLibInstallDir + realFileName );
                }
            }

            if (result) {
                // The new files are verified by actually loading the engine. A load failure gives
                // RET_FAILED_INVALID_WEBKIT and triggers the cleanup below.
                result = checkEngineInstallResult();
                if (result) {
                    installResult = OnEngineListener.RET_NEW_PACKAGE_INSTALLED;
                    break;
                } else {
                    installResult = OnEngineListener.RET_FAILED_INVALID_WEBKIT;
                    break;
                }
            }

        }while( false );

        FileUtils.remove(zeusLocalLibPatchDir);

        // Failures before isOldEngineChanged was set leave the existing engine untouched, so only
        // later failures wipe the install directory.
        if( isOldEngineChanged && OnEngineListener.RET_NEW_PACKAGE_INSTALLED != installResult ){
            FileUtils.cleanDir(zeusLocalLibInstallDir);
        }
        return installResult;
    }

    @Override
    public synchronized void installAsync(String url, final OnEngineListener listener) {
        installAsync(url, listener, true, null);
    }

    @Override
    public synchronized void installAsync(String url, final OnEngineListener listener, boolean autoRemoveDownloadFiles, Map<String, String> header) {
        // Without a listener no result can be reported, so the call does nothing.
        if (null == listener) {
            return;
        }

        do {
            if (null == url) {
                listener.onInstalled(OnEngineListener.RET_FAILED_OTHERS, null);
                break;
            }

            // This is the same gate as the diff upgrade. On RET_FAILED the base class installs
            // instead, and autoRemoveDownloadFiles and header are not passed on to it.
            switch( tryChangeZeusEngine(listener)) {
                case RET_RUNNING:
                    return;
                case RET_FAILED:
                    /**
                     * zeus engine can't be changed now, try use super install method
                     */
                    super.installAsync(url, listener);
                    return;
            }

            AbsZeusEngineInstaller installer = createInstaller(url, listener, autoRemoveDownloadFiles, header);
            if (installer != null) {
                installer.downloadAsync();
            } else {
                listener.onInstalled(OnEngineListener.RET_FAILED_OTHERS, null);
                onInstallCompleted();
            }
        } while (false);
    }

    /**
     * The checks run in order, and only the last one touches mIsInstalling. An unsupported
     * platform, an already changed engine or a privately loaded Zeus engine each return RET_FAILED
     * without telling the listener, leaving the caller to use the base class.
     */
    private synchronized int tryChangeZeusEngine(final OnEngineListener listener) {
        if (!WebKitInitZeus.isPlatformSupported()) {
            //当前平台不支持引擎!
            return RET_FAILED;
        }
        if (WebKitInitZeus.isZeusEngineChanged()) {
            //引擎已经更换，不支持再次更换该引擎
            return RET_FAILED;
        }
        if (UtilsZeus.privateZeusEngineLoaded(mContext)) {
            //引擎已经安装，不能再安装
            return RET_FAILED;
        }

        if (mIsInstalling) {
            //引擎安装正在进行中
            listener.onInstalled(OnEngineListener.RET_FAILED_ALREADY_RUNNING,
                    null);
            return RET_RUNNING;
        } else {
            mIsInstalling = true;
            return RET_OK;
        }
    }

    @Override
    public void checkNewVersionAsync(String url, final OnEngineListener listener) {
        // A null URL, or one with an unknown scheme, hands version checking to the base class. The
        // install flag plays no part here.
        AbsZeusEngineInstaller installer = null == url ? null : createInstaller(url, listener, true, null);
        if (installer != null) {
            installer.checkNewVersionAsync();
        } else {
            super.checkNewVersionAsync(url, listener);
        }
    }

    private AbsZeusEngineInstaller createInstaller(String url, final OnEngineListener listener, boolean autoRemoveDownloadFiles, Map<String, String> header) {
        AbsZeusEngineInstaller ret = null;
        if (url.startsWith("http://")) {
            ret = new ZeusEngineInstallerHttp(mContext, url, this, listener, autoRemoveDownloadFiles, header);
        } else if (url.startsWith("file://")) {
            ret = new ZeusEngineInstallerFile(mContext, url, this, listener, autoRemoveDownloadFiles);
        }

        return ret;
    }

    @Override
    public synchronized void remove() {
        // Removal is refused while an install runs, while the engine is initialising, or once a
        // private engine is loaded.
        if (mIsInstalling
                || WebKitInitZeus.isZeusEngineIniting()
                || UtilsZeus.privateZeusEngineLoaded(mContext)) {
            return;
        }

        FileUtils.remove(UtilsZeus.getDownloadLibPath( mContext ));
        // Clears the cached class loaders and every Zeus bridge singleton, so nothing keeps
        // pointing at the deleted engine files.
        ReflectUtilsZeus.reset();
    }

    @Override
    public synchronized boolean available() {

        // Probes availability by a full init followed straight away by destroy when init
        // succeeded, so the probe leaves no engine initialised.
        boolean zeusInstalled = WebKitInitZeus.initWebKit(mContext, false);
        if (zeusInstalled) {
            // 请勿删除
            WebKitInitZeus.destroyWebKit(mContext);
        }
        return zeusInstalled;
    } 
    
    public synchronized boolean checkEngineInstallResult() {
        // The ever-loaded state is captured before the probe and written back afterwards as the
        // changed flag. reset drops the stale loaders first, so initWebKit loads the newly written
        // files.
        final boolean everloaded = WebKitInitZeus.isZeusEngineEverLoaded();

        ReflectUtilsZeus.reset();

        final boolean ret = WebKitInitZeus.initWebKit(mContext, false);
        if (ret) {
            WebKitInitZeus.destroyWebKit(mContext);
        }

        WebKitInitZeus.setZeusEngineChanged(everloaded);

        return ret;
    }
    
    @Override
    public String getEngineVersionName() {
        // The engine's own version is used only if it can be initialised; otherwise, or if it
        // reports null, the base class's version name is returned.
        String ver = null;
        boolean zeusInstalled = WebKitInitZeus.initWebKit(mContext, false );
        if (zeusInstalled) {
            ver = WebKitVersionZeus.getVersionName(mContext);
             // 请勿删除destroyWebKit
            WebKitInitZeus.destroyWebKit(mContext);
        }

        if (ver != null) {
            return ver;
        }

        return super.getEngineVersionName();
    }

    @Override
    public String getEngineVersionCode() {
        // Same probe-and-destroy pattern as getEngineVersionName, falling back to the base version
        // code.
        String ver = null;
        boolean zeusInstalled = WebKitInitZeus.initWebKit(mContext, false );
        if (zeusInstalled) {
            ver = WebKitVersionZeus.getVersionCode(mContext);

            // 请勿删除destroyWebKit
            WebKitInitZeus.destroyWebKit(mContext);
        }

        if (ver != null) {
            return ver;
        }

        return super.getEngineVersionCode();
    }

    @Override
    public BEngineManager.BDownloadMetaData getDownloadMetaData() {
        // Reads back the download metadata persisted by the HTTP installer.
        return ZeusEngineInstallerHttp.restoreDownloadMetaFile(mContext);
    }
}
