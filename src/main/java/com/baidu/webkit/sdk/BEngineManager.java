package com.baidu.webkit.sdk;

import android.content.Context;

import java.util.Map;

/**
 * Engine manager with no engine behind it. Nothing is available, version strings are empty, and
 * every install, upgrade or check reports back at once through the listener.
 */
public class BEngineManager {

    /**
     * Listener to engine installation.
     * onDownload返回值用于控制继续、暂停（停止）或取消下载；onPreInstall在安装前回调。
     */
    public interface OnEngineListener {
        /**
         * Return values for onDownload. They share numbers with the RET_ codes below, so 0 is
         * DOWNLOAD_CONTINUE from onDownload but RET_NEW_PACKAGE_INSTALLED in onInstalled.
         */
        public int DOWNLOAD_CONTINUE = 0;
        public int DOWNLOAD_STOP = 1;
        public int DOWNLOAD_CANCEL = 2;
        /**
         * Result codes passed to onInstalled.
         */
        public int RET_NEW_PACKAGE_INSTALLED = 0;
        public int RET_NO_NEW_PACKAGE = 1;
        public int RET_STOPPED = 2; //下载进行过程中被stop
        public int RET_CANCELED = 3;    //下载过程中被取消
        public int RET_FAILED_STORAGE_IO = 4;
        public int RET_FAILED_NETWORK = 5;
        public int RET_FAILED_INVALID_ARCHIVE = 6;
        public int RET_FAILED_INVALID_WEBKIT = 7;
        public int RET_FAILED_ALREADY_RUNNING = 8;
        public int RET_NO_CORRESPONDING_PACKAGE = 9;
        public int RET_ILLEGAL_ARGUMENTS = 10;
        public int RET_FAILED_INVALID_PATCH_ARCHIVE = 11;
        public int RET_FAILED_INVALID_PATCH_FILE = 12;
        public int RET_FAILED_OTHERS = 13;

        public void onInstalled(int result, String remoteConfTime);

        public boolean onPrepare();

        public int onDownload(int downloaded, int total);

        public int onPreInstall();

        public void onHasNewVersion(BEngineManager.UpdateInfo updateInfo);
    }

    /**
     * Fields are public and mutable; the constructor stores both values as given.
     */
    public static class UpdateInfo {
        public String version;  //新版本的版本号
        public String info;     //新版本的更新说明消息
        public UpdateInfo(String version, String info){
            this.version = version;
            this.info = info;
        }
    }

    public static class BDownloadMetaData {
        private String mVerName;
        private String mVerCode;
        private boolean mDownloadCompleted;
        private int mDataSize;
        private int mDataDownloaded;
        private long mChecksum;

        public BDownloadMetaData(String verName, String verCode, boolean downloadCompleted,
                                 int dataSize, int dataDownloaded, long checksum) {
            mVerName = verName;
            mVerCode = verCode;
            mDownloadCompleted = downloadCompleted;
            mDataSize = dataSize;
            mDataDownloaded = dataDownloaded;
            mChecksum = checksum;
        }

        public String getVerName() {
            return mVerName;
        }

        public String getVerCode() {
            return mVerCode;
        }

        public boolean isDownloadCompleted() {
            return mDownloadCompleted;
        }

        public int getDataSize() {
            return mDataSize;
        }

        public int getDataDownloaded() {
            return mDataDownloaded;
        }

        public long getChecksum() {
            return mChecksum;
        }
    }

    /**
     * Always null, since no download is ever described.
     */
    public BDownloadMetaData getDownloadMetaData() {
        return null;
    }

    /**
     * Check if an engine is available.
     *
     * @return always false
     */
    public boolean available() {
        return false;
    }

    /**
     * trigger to install; always reports failure to the listener.
     *
     * @param url the install url
     * @param listener listens to different stages of the process
     */
    public void installAsync(final String url, final OnEngineListener listener) {
        if(listener != null) {
            // The listener is called on the caller's thread before this method returns, despite
            // the Async name. The url is not used.
            listener.onInstalled(BEngineManager.OnEngineListener.RET_FAILED_OTHERS, null);
        }
    }

    /**
     * trigger to install; always reports failure to the listener.
     *
     * @param url the install url
     * @param listener listens to different stages of the process
     * @param headers extra header info for each url
     */
    public void installAsync(final String url, final OnEngineListener listener,
                             boolean autoRemoveDownloadFiles,
                             Map<String, String> headers) {
        // Same immediate failure; autoRemoveDownloadFiles and headers are ignored.
        if(listener != null) {
            listener.onInstalled(BEngineManager.OnEngineListener.RET_FAILED_OTHERS, null);
        }
    }

    /**
     * trigger to upgrade; always reports failure to the listener.
     *
     * @param url the upgrade url
     * @param listener listens to different stages of the process
     */
    public void upgradeAsync(final String url, final OnEngineListener listener) {
        if(listener != null) {
            listener.onInstalled(BEngineManager.OnEngineListener.RET_FAILED_OTHERS, null);
        }
    }

    /**
     * trigger to upgrade; always reports failure to the listener.
     *
     * @param url the upgrade url
     * @param listener listens to different stages of the process
     * @param headers extra header info for each url
     */
    public void upgradeAsync(final String url, final OnEngineListener listener,
                             boolean autoRemoveDownloadFiles,
                             Map<String, String> headers) {
        if(listener != null) {
            listener.onInstalled(BEngineManager.OnEngineListener.RET_FAILED_OTHERS, null);
        }
    }

    /**
     * trigger to upgrade Differential update; always reports failure to the listener.
     *
     * @param localBackupEnginePath path of the local backup engine
     * @param localPatchFile path of the local patch file
     * @param listener listens to different stages of the process
     */
    public void upgradeInDiffAsync(final String localBackupEnginePath, final String localPatchFile,
                                   final OnEngineListener listener) {
        // Neither path is read; failure is reported at once.
        if(listener != null) {
            listener.onInstalled(BEngineManager.OnEngineListener.RET_FAILED_OTHERS, null);
        }
    }

    /**
     * trigger to checkNewVersion; always reports no update info.
     *
     * @param url the check url
     * @param listener listens to different stages of the process
     */
    public void checkNewVersionAsync(final String url, final OnEngineListener listener) {
        if(listener != null) {
            // A null UpdateInfo is passed, so listeners must handle null.
            listener.onHasNewVersion(null);
        }
    }

    /**
     * Remove current installed engine.
     */
    public void remove() {

    }

    /**
     * Get Engine version name.
     */
    public String getEngineVersionName() {
        // Returns an empty string, never null.
        return "";
    }

    /**
     * Get Engine version code.
     */
    public String getEngineVersionCode() {
        return "";
    }

    /**
     * The context is not kept; instances come from subclasses or from code in this package.
     */
    protected BEngineManager(Context context) {
    }
}
