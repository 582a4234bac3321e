/*
 * Downloads a zeus engine package over HTTP in two requests and keeps enough progress on disk to
 * resume later. init() probes the installed engine for its version and an OS-derived client code,
 * then reloads saved progress from meta.data. downloadZeus() first runs query(), whose
 * QueryCallback parses a length-prefixed response into the server version name, code and package
 * URL. It then runs downloadFile(), whose FileDownloadCallback appends bytes to zeus.zip and
 * writes progress back to meta.data when the connection shuts down. The two steps share fields
 * such as mServerZeusVerName, mZeusUpdateUrl, mTotal, mDownloaded and mAlreadyDownloaded, so
 * init() and query() must both run before downloadFile().
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BEngineManager;
import com.baidu.webkit.sdk.internal.ChecksumUtils;
import com.baidu.webkit.sdk.internal.CommonUtils;
import com.baidu.webkit.sdk.internal.FileUtils;
import com.baidu.webkit.sdk.internal.HttpUtils;
import com.baidu.webkit.sdk.internal.LogUtils;
import com.baidu.webkit.sdk.internal.RequestWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 通过http协议在网络下载zeus文件并执行安装，安装包含下载zeus文件的meta.data文件、zip包及解压zip包，
 * 安装接口详见父类定义
 */
class ZeusEngineInstallerHttp extends AbsZeusEngineInstaller {

    /**
     * 请求的schema
     */
    public static final String SCHEMA_HTTP = "http://";

    /**
     * type - 自动检测
     */
    public static final int TYPE_AUTO = 1;
    /**
     * type - 手动检测
     */
    public static final int TYPE_MANUAL = 2;
    /**
     * type - 安装内核
     */
    public static final int TYPE_INSTALL_KERNEL = 3;

    private static final String TAG = "ZeusEngineInstaller";

    /**
     * zeus.zip文件名称
     */
    private static final String ZEUS_ZIP_FILE = "zeus.zip";

    /**
     * 数据meta.data文件名称
     */
    private static final String ZEUS_META_FILE = "meta.data";

    /*
     * 检测到更新版本前的一次性返回数据结构：
     * 1.LV:(2Bytes, versionName) - versionName
     * 2.LV:(2Bytes, versionCode) - versionCode
     * 3.LV:(2Bytes, urlLen) - url 仅在versionCode匹配，且新版本高于当前版本时才读取
     */
    /**
     * 数据已下载完成
     */
    private static final int ITEM_VALUE_COMPLETED_TRUE = 1;
    /**
     * 数据未下载完成
     */
    private static final int ITEM_VALUE_COMPLETED_FALSE = 0;
    /**
     * meta.data的version-name信息
     */
    private static final String ITEM_NAME_VERSION_NAME = "ver-name";
    /**
     * meta.data的version-code信息
     */
    private static final String ITEM_NAME_VERSION_CODE = "ver-code";
    /**
     * meta.data的completed信息，标识已下载的zeus数据是否完整
     */
    private static final String ITEM_NAME_COMPLETED = "completed";
    /**
     * meta.data的total信息
     */
    private static final String ITEM_NAME_TOTAL = "total";
    /**
     * meta.data的checksum信息
     */
    private static final String ITEM_NAME_CHECKSUM = "checksum";

    /**
     * HTTP连接超时时间(ms)
     */
    private static final int CONNECTION_TIMEOUT = 3000;

    /**
     * 应用上下文
     */
    private Context mContext;

    /**
     * zeus客户端标识，统一设为"j2"
     */
    private static final String SDK_CODE = "j2";
    /**
     * zeus客户端标识
     */
    private String mZeusCode;
    /**
     * zeus是否已安装
     */
    private boolean mZeusInstalled = false;
    /**
     * zeus当前内核版本(已安装的)
     */
    private long mZeusCurVersionName;
    /**
     * zeus最新内核版本名(服务端提供)
     */
    private String mServerZeusVerName;
    /**
     * zeus最新内核版本号(服务端提供)
     */
    private String mServerZeusVerCode;

    /**
     * zeus内核下载地址
     */
    private String mZeusUpdateUrl;
    /**
     * 检测内核更新URL
     */
    private String mUpdateUrl = null;
    /**
     * 用户配置的HTTP头信息
     */
    private Map<String, String> mHeaders = null;
    /**
     * zeus内核文件存放路径
     */
    private String mZeusFile;
    /**
     * 下载过程中的信息文件存放路径
     */
    private String mMetaFile;

    /**
     * Receives onDownload(downloaded, total) for every received chunk; its return value can cancel
     * or stop the transfer.
     */
    private BEngineManager.OnEngineListener mListener;

    /**
     * 下载内核总大小（Content-Length)
     */
    private int mTotal = 0;
    /**
     * 设备上累计的实时下载数据量
     */
    private int mDownloaded = 0;
    /**
     * 在上次下载过程中，已下载完成的数据
     */
    private int mAlreadyDownloaded = 0;
    /**
     * 是否是以继续下载的方式请求的下载文件
     */
    private boolean mContinueDownloadSupported = false;
    /**
     * 上次下载过程中缓存的版本，提供下载的连续性
     */
    private long mLastDownloadVersionName = 0;
    /**
     * 标识缓存的内核数据已经下载完整
     */
    private boolean mDownloadCompleted = false;

    /**
     * Keeps the application context rather than the caller's, and fixes both file paths here so
     * they exist before init() runs.
     */
    public ZeusEngineInstallerHttp(Context context, String url, EngineManagerZeus zeusManager, BEngineManager.OnEngineListener listener, boolean autoRemoveDownloadFiles, Map<String, String> headers) {
        super(context, zeusManager, listener, autoRemoveDownloadFiles);

        if (context != null) {
            mContext = context.getApplicationContext();
        }

        mUpdateUrl = url;
        mListener = listener;
        mHeaders = headers;

        initZeusFile();
    }

    @Override
    protected boolean init() {
        // 1.初始化内核，判断zeus是否已安装
        mZeusInstalled = WebKitInitZeus.initWebKit(mContext, false);

        // 2.初始化zeus特征变量(ZeusOSID)
        initZeusCode();

        // 3.初始化zeus当前内核版本
        initZeusCurVersion();
        // 4.销毁
        if (mZeusInstalled) {
            // Runs after initZeusCurVersion, so the installed version is read before the engine
            // started for the probe is torn down.
            WebKitInitZeus.destroyWebKit(mContext);
        }

        // 5.初始化已下载的进度
        mDownloaded = 0;
        // Clears progress from any earlier run so a repeated init never mixes old counters with
        // newly restored metadata.
        mAlreadyDownloaded = 0;
        mContinueDownloadSupported = false;
        mDownloadCompleted = false;
        // 6.获取数据文件信息
        BEngineManager.BDownloadMetaData metaData = restoreDownloadMetaFile(mContext);
        // metaData is null when meta.data is missing, when its version code and name do not match,
        // or when its checksum differs from zeus.zip; the counters then stay at zero and the next
        // download starts fresh.
        if (metaData != null) {
            // Stored as a number so downloadFile can compare it with the server version
            // numerically.
            mLastDownloadVersionName = CommonUtils.versionStrToNum(metaData.getVerName());
            mDownloadCompleted = metaData.isDownloadCompleted();
            // This is the real length of zeus.zip on disk, not the total saved in meta.data; it
            // becomes the Range start.
            mAlreadyDownloaded = metaData.getDataDownloaded();
        }

        return true;
    }

    /**
     * 根据ZeusOSID确定zeus客户端标识
     */
    private void initZeusCode() {
        // Maps OS ids 1 to 16 onto "ze1" to "ze16", so an id of 7 gives "ze7"; any other id leaves
        // mZeusCode null, and that value is still passed to RequestWriter.addVersion.
        int osId = WebKitInitZeus.getZeusOSID();
        switch (osId) {
            case 1:
                mZeusCode = "ze1";
                break;
            case 2:
                mZeusCode = "ze2";
                break;
            case 3:
                mZeusCode = "ze3";
                break;
            case 4:
                mZeusCode = "ze4";
                break;
            case 5:
                mZeusCode = "ze5";
                break;
            case 6:
                mZeusCode = "ze6";
                break;
            case 7:
                mZeusCode = "ze7";
                break;
            case 8:
                mZeusCode = "ze8";
                break;
            case 9:
                mZeusCode = "ze9";
                break;
            case 10:
                mZeusCode = "ze10";
                break;
            case 11:
                mZeusCode = "ze11";
                break;
            case 12:
                mZeusCode = "ze12";
                break;
            case 13:
                mZeusCode = "ze13";
                break;
            case 14:
                mZeusCode = "ze14";
                break;
            case 15:
                mZeusCode = "ze15";
                break;
            case 16:
                mZeusCode = "ze16";
                break;
            default:
                mZeusCode = null;
                break;
        }
    }

    /**
     * 初始化zeus当前版本，即已安装的版本
     */
    private void initZeusCurVersion() {
        // Zero means no engine or an unreadable version, so extract treats any parsed server
        // version above zero as newer.
        mZeusCurVersionName = 0;
        if (mZeusInstalled) {
            String zeusVersionName = WebKitVersionZeus.getVersionName(mContext);
            if (zeusVersionName != null) {
                mZeusCurVersionName = CommonUtils.versionStrToNum(zeusVersionName);
            }
        }
    }

    /**
     * 初始化zeus.zip下载后的存储路径及meta文件路径
     */
    private void initZeusFile() {
        // 初始化内核路径
        mZeusFile = getZeusFilePath(mContext);

        // 初始化meta文件路径
        mMetaFile = getMetaFilePath(mContext);
    }

    /**
     * 获取zeus.zip路径
     *
     * @param context 上下文
     * @return zeus.zip绝对路径
     */
    public static String getZeusFilePath(Context context) {
        // Gives "<files>/zeus/zeus.zip"; the static form lets restoreDownloadMetaFile locate the
        // file without an instance.
        String zeusDownloadDir = getDownloadDir(context);
        return zeusDownloadDir + ZEUS_ZIP_FILE;
    }

    /**
     * 获取meta.data文件路径
     *
     * @param context 上下文
     * @return meta.data绝对路径
     */
    private static String getMetaFilePath(Context context) {
        String zeusDownloadDir = getDownloadDir(context);
        return zeusDownloadDir + ZEUS_META_FILE;
    }

    /**
     * 获取内核存储路径：应用的files目录下(<files>/zeus/)，其他应用无法写入
     *
     * @param context 上下文
     * @return 内核下载到存储路径
     */
    private static String getDownloadDir(Context context) {
        String zeusDownloadDir;

        // The returned string ends with a slash, so callers only append a file name, as in
        // "<files>/zeus/meta.data".
        zeusDownloadDir = context.getFilesDir().getAbsolutePath();

        zeusDownloadDir += "/zeus/";

        return zeusDownloadDir;
    }

    @Override
    protected String getLocalZeusFile() {
        return mZeusFile;
    }

    @Override
    protected void removeTmpFile() {
        // 删除meta及zeus文件
        resetMetaData();
        // In-memory progress is cleared first, so the fields never describe files that are gone;
        // the 416 and restart paths in FileDownloadCallback rely on this to drop
        // mAlreadyDownloaded to 0.
        FileUtils.remove(mMetaFile);
        FileUtils.remove(mZeusFile);
    }

    /**
     * 重置内核数据信息状态
     */
    private void resetMetaData() {
        // mTotal and mDownloaded are left unchanged here; only the values restored from meta.data
        // are cleared.
        mLastDownloadVersionName = 0;
        mDownloadCompleted = false;
        mAlreadyDownloaded = 0;
    }

    // ========>> 查询 + 下载 <<========
    @Override
    protected boolean downloadZeus() {

        // Stays false when query finds no newer package, which skips downloadFile entirely.
        boolean ret = false;

        // 1.首先查询服务器，看是否有新内核
        BEngineManager.UpdateInfo update = query();

        if (update != null) {
            // 2.做zeus内核下载
            ret = downloadFile();
        }

        // 3.即使没有下载成功, 只要已经完成所有下载, 也视为成功
        if (!ret && mDownloadCompleted) {
            // mDownloadCompleted can come from restored metadata or from this transfer reaching
            // mTotal, so a package already finished counts as success even when the query fails or
            // offers nothing newer.
            ret = true;
        }

        return ret;
    }

    /**
     * 一次性网络请求，用来获取最新内核更新及下载Url等
     *
     * @return 网络更新返回信息
     */
    @Override
    protected BEngineManager.UpdateInfo query() {
        // 请求的url
        String url = mUpdateUrl;
        // 拼接版本信息
        url = RequestWriter.addVersion(url, mZeusCode, SDK_CODE);

        // The callback is read right after download() returns, so getUpdateInfo() is non-null only
        // if onConnShutdown had parsed a response offering a newer version by then.
        QueryCallback query = new QueryCallback();
        HttpUtils httpUtils = new HttpUtils(mContext, url, query);
        // 设置超时时间，免得app一直在空白界面等候
        httpUtils.setConnTimeOut(CONNECTION_TIMEOUT);
        // 发送请求
        httpUtils.download();

        return query.getUpdateInfo();
    }

    /**
     * 请求zeus内核下载地址
     *
     */
    private class QueryCallback implements HttpUtils.OnNetListener {

        /**
         * 响应数据：版本名，版本号，urlLen,url
         */
        private ByteArrayOutputStream mBos = null;

        private BEngineManager.UpdateInfo mUpdate = null;

        @Override
        public boolean onResponseCode(int statusCode) {

            // 只有200正常
            if (statusCode != 200) {
                // Any status other than 200 ends the query; no buffer is created, so
                // onConnShutdown later has nothing to parse.
                LogUtils.e(TAG, "Status code: " + statusCode
                        + " returned from server when getting the url of zeus engine");
                return false;
            }

            // Drops any buffer from an earlier response, so only the current response body is
            // kept.
            closeStream();

            // 是一次性的数据请求，所以只留一份resp即可
            try {
                mBos = new ByteArrayOutputStream();
            } catch (Throwable t) {
                return false;
            }

            return true;
        }

        @Override
        public boolean onReceivedHeaders(Map<String, List<String>> headers) {
            // 1.空判断
            if (headers == null) {
                LogUtils.e(TAG, "Response header is empty when getting the url of zeus engine");
                return false;
            }

            // 校验：判断header中是否存储服务器标识：Server=flyflow
            // 2.遍历Map集合，查看是否包含ServerKey
            Iterator<String> iter = headers.keySet().iterator();
            // Accepts the response only if a Cookie header value, split on ';', has a piece equal
            // to the expected server marker, ignoring case; a piece with a leading space, as after
            // "a=1; ", does not match because split keeps the space.
            while (iter.hasNext()) {
                // 2.1 校验headKey
                String headKey = iter.next();
                if (headKey == null || !HttpUtils.isHeaderEqueal(headKey, "Cookie")) {
                    continue;
                }
                // 2.2 有cookie key
                List<String> headValues = headers.get(headKey);
                // 2.3 校验headValue
                for (String headValue : headValues) {
                    if (headValue == null) {
                        continue;
                    }
                    // cookie 中包含;
                    String[] values = headValue.split(";");
                    for (String value : values) {
                        if (value.equalsIgnoreCase("Server=flyflow")) {
                            return true;
                        }
                    }
                }

            }

            LogUtils.e(TAG, "Response header is invalid.");

            return false;
        }

        @Override
        public boolean onReceivedData(byte[] data, int offset, int len) {
            try {
                // Appends each chunk to the buffer; if no buffer was created, the write throws and
                // the catch reports failure.
                mBos.write(data, offset, len);
            } catch (Throwable t) {
                return false;
            }
            return true;
        }

        public boolean onConnStart() {
            return true;
        }

        @Override
        public boolean onConnShutdown() {
            // 连接关闭后，解析resp的数据结构
            boolean ret = false;
            // Parsing waits until the connection closes so the whole body is available; any
            // exception, such as one from a truncated body, is swallowed and leaves mUpdate null.
            if (mBos != null) {
                try {
                    byte[] data = mBos.toByteArray();
                    ret = extract(data);
                } catch (Throwable t) {
                }
            }
            // The buffer is released whether or not parsing succeeded.
            closeStream();
            return ret;
        }

        public BEngineManager.UpdateInfo getUpdateInfo() {
            return mUpdate;
        }

        /**
         * 关闭流
         */
        private void closeStream() {
            if (mBos != null) {
                try {
                    mBos.close();
                } catch (Exception e) {
                }
                mBos = null;
            }
        }

        /**
         * 解析响应数据，如果有可下载的新版本则记录下载地址
         *
         * @param data 待解析的数据
         * @return true/false
         */
        private boolean extract(byte[] data) {
            // Each field is a 2-byte length followed by that many bytes; for a name of 5 bytes,
            // the length sits at index 0 to 1, the name at 2 to 6, and the next field starts at 7.
            int index = 0;
            boolean hasNewVer = false;
            // 1.版本名
            int dataLen = CommonUtils.read2BytesNum(data, index);
            index += 2;
            // new String(bytes, offset, len) decodes with the platform default charset.
            mServerZeusVerName = new String(data, index, dataLen);
            index += dataLen;

            // 版本名为空，标记安装结果
            if (mServerZeusVerName.isEmpty()) {
                // An empty version name means the server has no package for this client; the
                // result code is set and nothing further is read.
                setInstallResult(BEngineManager.OnEngineListener.RET_NO_CORRESPONDING_PACKAGE);
            } else {
                // 1.1 版本号
                dataLen = CommonUtils.read2BytesNum(data, index);
                index += 2;
                mServerZeusVerCode = new String(data, index, dataLen);
                index += dataLen;

                // 检测verCode
                if (WebKitVersionZeus.isFrameAndKernelMatch(mServerZeusVerCode, mServerZeusVerName,
                        true)) {
                    // 2.服务端版本 > 本地zeus版本
                    long verName = CommonUtils.versionStrToNum(mServerZeusVerName);
                    // The URL field is read only when the server version is strictly newer; with
                    // nothing installed, mZeusCurVersionName is 0, so any positive server version
                    // leads here.
                    if (mZeusCurVersionName < verName) {
                        hasNewVer = true;
                        // 3.LV 保存数据链接
                        int urlLen = CommonUtils.read2BytesNum(data, index);
                        index += 2;
                        String url = new String(data, index, urlLen);
                        index += urlLen;
                        mZeusUpdateUrl = url;
                    } else {
                        // 服务端版本 <= 当前zeus使用版本，不下载
                        setInstallResult(BEngineManager.OnEngineListener.RET_NO_NEW_PACKAGE);
                    }

                } else {
                    // 版本号与版本名不匹配，标记安装结果
                    setInstallResult(BEngineManager.OnEngineListener.RET_NO_CORRESPONDING_PACKAGE);
                }
            }


            boolean ret = false;
            if (!hasNewVer) {
                LogUtils.d(TAG, "No new version available.");
            } else {
                if (null == mZeusUpdateUrl) {
                    LogUtils.e(TAG, "Failed to parse the url of zeus engine");
                } else {
                    // Only the version name is carried, with a null second argument; query() and
                    // downloadZeus() treat a non-null result as the signal to download.
                    mUpdate = new BEngineManager.UpdateInfo(mServerZeusVerName, null);
                    ret = true;
                }
            }
            return ret;
        }
    }

    // ========>> 文件下载 <<========

    /**
     * 下载zeus文件
     *
     * @return true/false
     */
    private boolean downloadFile() {

        boolean ret = true;

        // Created before the branches so the Range header can be added when resuming.
        HttpUtils httpUtils = new HttpUtils(mContext, mZeusUpdateUrl, new FileDownloadCallback());
        // 将版本转换为数字后比较
        long ver = CommonUtils.versionStrToNum(mServerZeusVerName);
        // Reuses local data only when the saved version equals the version offered now; any other
        // version discards the old files.
        if (ver == mLastDownloadVersionName) {
            // 如果该内核已下载，且完整
            if (mDownloadCompleted) {
                LogUtils.d(TAG, "=== already downloaded, ver = " + ver);
                return true;
            } else {
                if (mAlreadyDownloaded > 0) {
                    // Resumes from the bytes already on disk; with 1048576 bytes saved the header
                    // is "bytes=1048576-".
                    httpUtils.addHeader("RANGE", "bytes=" + mAlreadyDownloaded + "-");
                } else {
                    // A matching version with no bytes on disk starts over from a new empty file.
                    ret = FileUtils.createNewFile(mZeusFile);
                }
            }
        } else {
            // 版本更新,删除已下载文件
            removeTmpFile();

            // Old progress and files were just removed, so the download starts from a new empty
            // file.
            ret = FileUtils.createNewFile(mZeusFile);
        }

        // 下载
        if (ret) {
            // Runs only if the target file was prepared; the transfer result becomes the method's
            // result.
            ret = httpUtils.download();
        }
        return ret;
    }

    /**
     * 下载文件时的网络请求回调
     */
    private class FileDownloadCallback implements HttpUtils.OnNetListener {

        private FileOutputStream mFileOutputStream = null;

        @Override
        public boolean onResponseCode(int statusCode) {

            // 200 carries the full body and 206 a partial one. 416 means the Range start lies
            // beyond what the server has, so files and progress are wiped and the next attempt
            // sends no Range.
            if (statusCode != 200 && statusCode != 206) {
                if (statusCode == 416) {
                    // RANGE超出范围,删除已下载数据,下次重新下载
                    removeTmpFile();
                    LogUtils.e(TAG, "[Status code: 416] Failed but has recovered. Please try again.");
                } else {
                    LogUtils.e(TAG, "Status code: " + statusCode
                            + " returned from server when getting data of zeus engine");
                }
                return false;
            }

            closeFileStream();

            // 有上次下载的数据时：206表示续传，否则重新下载
            if (mAlreadyDownloaded > 0) {
                if (statusCode == 206) {
                    mDownloaded += mAlreadyDownloaded;
                    mContinueDownloadSupported = true;
                } else {
                    removeTmpFile();
                    FileUtils.createNewFile(mZeusFile);
                }
            }

            try {
                // Append mode puts resumed bytes after the existing part; on a fresh start the
                // file was just created empty.
                mFileOutputStream = new FileOutputStream(mZeusFile, true);
            } catch (Throwable t) {
                return false;
            }

            return true;
        }

        @Override
        public boolean onReceivedHeaders(Map<String, List<String>> headers) {

            // 1.空判断
            if (headers == null) {
                LogUtils.e(TAG, "Response header is empty when getting data of zeus engine");
                return false;
            }

            // 2.遍历Map集合,查找length(total的长度)
            Iterator<String> iter = headers.keySet().iterator();
            while (iter.hasNext()) {
                // 2.1 校验key == Content-Length
                String headKey = iter.next();
                // mTotal takes the first positive Content-Length value, and the call fails if none
                // is found. When resuming, the earlier bytes are added, so 3000000 remaining plus
                // 1000000 on disk gives 4000000.
                if (headKey == null || !HttpUtils.isHeaderEqueal(headKey, "Content-Length")) {
                    continue;
                }
                // 2.2 获取值
                List<String> headValues = headers.get(headKey);
                for (String headValue : headValues) {
                    if (headValue == null) {
                        continue;
                    }
                    // 2.3 用一个做长度
                    mTotal = Integer.parseInt(headValue);
                    if (mTotal > 0)
                        break;
                }
            }

            if (mTotal > 0) {
                if (mContinueDownloadSupported) {
                    mTotal += mAlreadyDownloaded;
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onReceivedData(byte[] data, int offset, int len) {
            try {
                mFileOutputStream.write(data, offset, len);
                // Completion is set only when the count equals mTotal exactly, for example 4000000
                // of 4000000; each chunk first clears it.
                mDownloaded += len;
                mDownloadCompleted = false;

                if (mDownloaded == mTotal) {
                    mDownloadCompleted = true;
                }

                if (mListener == null) {
                    return true;
                }

                // DOWNLOAD_CANCEL and DOWNLOAD_STOP map to different install results and both end
                // the transfer; bytes already written stay in zeus.zip.
                int result = mListener.onDownload(mDownloaded, mTotal);
                if (BEngineManager.OnEngineListener.DOWNLOAD_CANCEL == result) {
                    setInstallResult(BEngineManager.OnEngineListener.RET_CANCELED);
                    return false;
                }
                if (BEngineManager.OnEngineListener.DOWNLOAD_STOP == result) {
                    setInstallResult(BEngineManager.OnEngineListener.RET_STOPPED);
                    return false;
                }
            } catch (Throwable t) {
                return false;
            }

            return true;
        }

        public boolean onConnStart() {
            return true;
        }

        @Override
        public boolean onConnShutdown() {

            // 无论如何都要保存当前下载进度的数据
            saveDownloadMetaFile();

            closeFileStream();

            return true;
        }

        /**
         * 关闭输出流
         */
        private void closeFileStream() {
            // Nulling the field lets onResponseCode and onConnShutdown both call this without
            // closing the stream twice.
            if (mFileOutputStream != null) {
                try {
                    mFileOutputStream.close();
                } catch (Throwable t) {
                }
                mFileOutputStream = null;
            }
        }
    }


    // ========>> 断点续传 <<========

    /**
     * 获取已下载的内核文件大小，用来断点续传
     *
     * @param zeusFile zeus.zip路径
     * @return 已下载数据长度
     */
    private static int getDownloadDataLen(String zeusFile) {
        // Returns 0 for a missing file; the length is narrowed to int to match the int counters
        // used elsewhere.
        int bytesSoFar = 0;

        File file = new File(zeusFile);
        if (file.exists()) {
            bytesSoFar = (int) file.length();
        }

        return bytesSoFar;
    }

    /**
     * 从内核下载元数据信息中获取数据
     *
     * @param context 上下文
     * @return 返回内核下载元数据
     */
    public static BEngineManager.BDownloadMetaData restoreDownloadMetaFile(Context context) {
        // Reads "key=value" lines; the substring after the key's length plus one skips the '='. A
        // parse failure deletes both meta.data and zeus.zip.
        BEngineManager.BDownloadMetaData metaData = null;

        String verName = null;
        String verCode = null;
        boolean downloadCompleted = false;
        int dataSize = 0;
        int dataDownloaded = 0;
        long checksum = 0;

        String metaFile = getMetaFilePath(context);
        String zeusFile = getZeusFilePath(context);
        // 1.获取路径
        File fileVer = new File(metaFile);
        // 2.主流程
        if (fileVer.exists()) {
            LineNumberReader reader = null;
            try {
                String line;

                reader = new LineNumberReader(new FileReader(metaFile));
                while ((line = reader.readLine()) != null) {
                    // ver-name and ver-code have different prefixes, so the order of these checks
                    // does not change which branch matches.
                    if (line.startsWith(ITEM_NAME_VERSION_NAME)) {// ver-name
                        verName = line.substring(ITEM_NAME_VERSION_NAME.length() + 1);
                    } else if (line.startsWith(ITEM_NAME_VERSION_CODE)) {// ver-code
                        verCode = line.substring(ITEM_NAME_VERSION_CODE.length() + 1);
                    } else if (line.startsWith(ITEM_NAME_COMPLETED)) {// completed
                        downloadCompleted = Integer.parseInt(line.substring(ITEM_NAME_COMPLETED.length() + 1)) == ITEM_VALUE_COMPLETED_TRUE;
                    } else if (line.startsWith(ITEM_NAME_TOTAL)) {// total 总数
                        // The saved total is read into dataSize; it is present only when the saved
                        // transfer was incomplete.
                        dataSize = Integer.parseInt(line.substring(ITEM_NAME_TOTAL.length() + 1));
                    } else if (line.startsWith(ITEM_NAME_CHECKSUM)) {// checksum
                        checksum = Long.parseLong(line.substring(ITEM_NAME_CHECKSUM.length() + 1));
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();

                FileUtils.remove(metaFile);
                FileUtils.remove(zeusFile);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable t) {
                    }
                }

                // Metadata is returned only when the version code and name match and the saved
                // checksum equals the current checksum of zeus.zip. The downloaded count is then
                // taken from the file's real length, so a file changed after the save is not
                // resumed.
                if (WebKitVersionZeus.isFrameAndKernelMatch(verCode, verName, true) && checksum == ChecksumUtils.getChecksum(zeusFile)) {
                    dataDownloaded = getDownloadDataLen(zeusFile);
                    metaData = new BEngineManager.BDownloadMetaData(verName, verCode, downloadCompleted, dataSize, dataDownloaded, checksum);
                }
            }
        }
        return metaData;
    }

    /**
     * 保存内核下载进度信息
     */
    private void saveDownloadMetaFile() {

        // The old record is deleted first; if no server version is known, the method returns with
        // no meta.data left, so the next init restores nothing.
        File fileVer = new File(mMetaFile);
        if (fileVer.exists()) {
            fileVer.delete();
        }


        // 如果下载的文件信息没有 则不保存
        if (null == mServerZeusVerName || null == mServerZeusVerCode) {
            return;
        }

        FileOutputStream os = null;
        StringBuilder builder = new StringBuilder();

        try {
            fileVer.createNewFile();
            os = new FileOutputStream(mMetaFile);

            // Produces lines joined by "\r\n", for example ver-name, ver-code, completed=0,
            // total=4000000 and checksum; readLine in restoreDownloadMetaFile accepts these line
            // ends.
            builder.append(ITEM_NAME_VERSION_NAME);// version name
            builder.append("=");
            builder.append(mServerZeusVerName);
            builder.append("\r\n");

            builder.append(ITEM_NAME_VERSION_CODE); // version code
            builder.append("=");
            builder.append(mServerZeusVerCode);
            builder.append("\r\n");

            builder.append(ITEM_NAME_COMPLETED);
            builder.append("=");
            builder.append(mDownloadCompleted ? ITEM_VALUE_COMPLETED_TRUE : ITEM_VALUE_COMPLETED_FALSE);

            // 如果未完成
            if (!mDownloadCompleted && mTotal > mDownloaded) {
                // total is written only for an unfinished transfer where the server length exceeds
                // the bytes received.
                builder.append("\r\n");
                builder.append(ITEM_NAME_TOTAL);
                builder.append("=");
                builder.append(mTotal);
            }

            builder.append("\r\n");
            builder.append(ITEM_NAME_CHECKSUM);
            builder.append("=");
            // The checksum of zeus.zip as it stands now, which restoreDownloadMetaFile compares to
            // decide whether the partial file can still be resumed.
            builder.append(ChecksumUtils.getChecksum(mZeusFile));

            // getBytes() encodes with the platform default charset, and FileReader in
            // restoreDownloadMetaFile decodes with the same default.
            byte[] data = builder.toString().getBytes();
            os.write(data, 0, data.length);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable t) {
                }
            }
        }
    }
}
