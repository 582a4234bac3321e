/*
 * Downloads and installs a browser engine package in the background. A query to an update server,
 * built from the app's engine and frame identifiers, returns a compressed binary record stream.
 * That stream is parsed for a newer version and its package address. The package is fetched into a
 * zip under the app's files folder, resuming from the zip's current size, and then unzipped into
 * the engine library folder. downloadAsync runs init, getZeusUrl, downloadZeus and installZeus in
 * that order on one worker thread and stops at the first failure; the steps pass results through
 * instance fields, and mInstallResult carries the final code to the listener.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BEngineManager;
import com.baidu.webkit.sdk.internal.FileUtils;
import com.baidu.webkit.sdk.internal.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * All state lives in instance fields written by the worker thread, so two downloadAsync calls on
 * one instance would run two threads over the same fields.
 */
class ZeusEngineInstaller {
    
    // Install Type - install automatic
    public static final int TYPE_AUTO = 1;
    // Install Type - install manual
    public static final int TYPE_MANUAL = 2;
    // Install Type - install kernel
    public static final int TYPE_INSTALL_KERNEL = 3;

    /**
     * File name appended to the files-folder path in initZipFile.
     */
    private static final String ZEUS_ZIP_FILE = "flyflow.zip";
    /**
     * Sent as the prefix of the ver parameter in ccVer and passed to ccUA.
     */
    private static final String FRAME_CODE = "j2";
    /**
     * Compared against in getStringFromData; this file only ever passes UTF8.
     */
    private static final String UTF16 = "utf-16le";
    private static final String UTF8 = "utf-8";

    private static final String DEFAULT_USER_AGENT = "AndroidDownloadManager";

    /**
     * The only record type process inspects; records of any other type are skipped by their
     * lengths.
     */
    private static final int BT_PARAM = 0x21;
    /**
     * Property types that processProp stores into mKey and mValue respectively.
     */
    private static final int BP_ID = 0x4002;
    private static final int BP_VALUE = 0x8005;
    /**
     * Exclusive upper bounds that getReadBytes uses to choose a property value's width from its
     * type.
     */
    private static final int BIN_BYTE_1 = 0x1FFF;
    private static final int BIN_BYTE_2 = 0x3FFF;
    private static final int BIN_BYTE_4 = 0x7FFF;
    private static final int BIN_BYTE_X = 0xFFFF;

    /**
     * Application context, or null if the constructor got null, in which case downloadAsync fails
     * at once.
     */
    private Context mContext;
    private BEngineManager.OnEngineListener mListener;
    private EngineManagerZeus mZeusManager;

    /**
     * Set by init from initWebKit; it decides whether a current version is read and is passed to
     * ccUA.
     */
    private boolean mZeusInstalled = false;
    private String mUpdateUrl = null;
    private String mZeusVersion;
    /**
     * Engine code "ze1" to "ze10" from the OS id, or null; matched against entry names from the
     * server, and when null ccVer adds no ver parameter.
     */
    private String mZeusCode;
    /**
     * Installed version as an integer from ipToLong, or 0 when nothing usable is installed.
     */
    private int mZeusCurVersion;
    /**
     * Server version converted back to dotted form for the frame and kernel match check.
     */
    private String mServerZeusVer;
    /**
     * Package address from a key-7 entry; stays null until found, and process returns false
     * without it.
     */
    private String mZeusUpdateUrl;
    /**
     * Second and third "|" fields of the key-7 value.
     */
    private int mZeusWebkitSize;
    private int mZeusWebkitLength;
    /**
     * Zip path built by initZipFile, shared by downloadZeus and installZeus.
     */
    private String mZeusZipFile;

    /** InstalledState:
     *  0     - success
     *  1     - engine is updated
     *  2     - operation is cancelled
     *  3     - operation is failure
     */
    private int mInstallResult = 3;
    /**
     * Last BP_ID read; process never resets it, so a record without an id reuses the previous
     * record's key.
     */
    private int mKey;
    /**
     * Reset to null before each record, so a record without a BP_VALUE string is not matched.
     */
    private String mValue;

    /**
     * Keeps the application context rather than the given one, since the worker thread outlives
     * the call.
     */
    public ZeusEngineInstaller(Context context, String url){
        if(context != null){
            mContext = context.getApplicationContext();
        }

        mUpdateUrl = url;
    }

    /**
     * With the manager, context or url missing, it reports code 3 synchronously and
     * onDownloadCompleted is not called. Otherwise it starts a worker and returns, and all
     * callbacks arrive on that worker.
     */
    public void downloadAsync(BEngineManager.OnEngineListener listener, EngineManagerZeus zeusManager){
        mListener = listener;
        mZeusManager = zeusManager;
        if (null == mZeusManager || null == mContext || null == mUpdateUrl) {
            if(listener != null){
                listener.onInstalled(3);
            }
            return;
        }
        new Thread(){

            @Override
            public void run() {
                setPriority(Thread.MIN_PRIORITY);
                boolean result = false;
                boolean onprepare = true;
                // onPrepare returning false cancels with code 2; the steps are skipped, but both
                // completion callbacks still fire.
                if(mListener != null){
                    onprepare = mListener.onPrepare();
                    if(!onprepare){
                        mInstallResult = 2;
                        result = false;
                    }
                }
                if(onprepare){
                    // do-while(false) lets each failing step break straight to reporting; only
                    // mInstallResult is reported, which stays 3 on failure unless a step set 1 or
                    // 2.
                    do{
                        init();

						// get zeus url
						result = getZeusUrl();
						if (!result)
                            break;

						// download zeus.zip
						result = downloadZeus();
						if (!result)
							break;

						// install zeus.zip
						result = installZeus();
						if (!result)
							break;

						result = true;

					} while (false);							
                }
                // Both callbacks run on every path, listener first.
                if(mListener != null){
                    mListener.onInstalled(mInstallResult);
                }
                mZeusManager.onDownloadCompleted();
            }

        }.start();
    }

    /**
     * mZeusInstalled must be set first because initZeusCurVersion reads it, and mZeusCode must be
     * set before getZeusUrl builds the query.
     */
    private void init(){
        mZeusInstalled = WebKitInitZeus.initWebKit(mContext);
        // bbm init
        BdBBM.initBdBBM(mContext);

        // initial the zeus code
        initZeusCode();

        // initial the zeus version
        initZeusCurVersion();

        // initial the zip file name
        initZipFile();

        // WebKit was only started to read its state, so it is torn down again once read.
        if (mZeusInstalled)
            WebKitInitZeus.destroyWebKit(mContext);
    }

    private void initZeusCode() {
        // Maps OS ids 1 to 10 to "ze" plus the id, e.g. 3 gives "ze3"; any other id leaves the
        // code null.
        switch (WebKitInitZeus.getZeusOSID())
        {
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
            default:
                mZeusCode = null;
                break;
        }
    }

    private void initZeusCurVersion() {
        // Reset each run so a stale value from an earlier run is never compared.
        mZeusCurVersion = 0;
        if (mZeusInstalled) {
            String zeusVersion = WebKitInitZeus.getVersion(mContext);
            if (null != zeusVersion) {
                mZeusCurVersion = (int) BdUtils.getInstance().ipToLong(zeusVersion);
            }
            // A frame and kernel mismatch counts as not installed, so any matching server version
            // counts as newer.
            if (!WebKitZeusVer.isFrameAndKernelMatch(zeusVersion)) {
                mZeusCurVersion = 0;
            }
        }
    }

    private void initZipFile()
    {
        // The zip stays in the app's own files folder, which no other app can write.
        mZeusZipFile = mContext.getFilesDir().getAbsolutePath();
        // Puts the zip in the flyflow/so subfolder of the files folder.
        mZeusZipFile = mZeusZipFile + "//flyflow/so//" + ZEUS_ZIP_FILE;
    }

    /**
     * Builds the query url, buffers the reply in memory and parses it at connection shutdown; the
     * step's result is whatever download() returns.
     */
    private boolean getZeusUrl()
    {
        // Compile the url
        String url = mUpdateUrl;
        // ccVer runs first and adds "?" when the url has none; type=1 is always appended with "&".
        url = ccVer(url);
        url = BdUtility.ccImei(mContext, url);
        url = BdUtils.getInstance().ccUA(mContext, url, mZeusInstalled, mZeusCode, FRAME_CODE);
        url = BdUtility.ccTn(mContext, url);
        url = url + "&type=" + TYPE_AUTO;

        HttpUtils httpUtils = new HttpUtils(mContext, url,
                new HttpUtils.OnNetListener() {
            private ByteArrayOutputStream mBos = null;

            @Override
            public boolean onResponseCode (int responseCode){
                // Only 200 is accepted; any other code ends the query.
                if(responseCode != 200){
                    return false;
                }
                // Drops any buffer left from an earlier response before starting a new one.
                closeStream();
                try{
                    mBos = new ByteArrayOutputStream();
                    return true;
                }
                catch (Throwable t){
                    t.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onReceivedHeaders (Map < String, List < String >> headers){
                if(headers == null){
                    return false;
                }
                // The reply is accepted only if a cookie header has a ";"-separated segment equal,
                // ignoring case, to "Server=flyflow". Segments are not trimmed, so in "a=1;
                // Server=flyflow" the second segment has a leading space and does not match.
                for(Iterator<String> iter = headers.keySet().iterator(); iter.hasNext();){
                    String headKey = iter.next();
                    if(headKey != null && HttpUtils.isHeaderEqueal(headKey, "cookie")){
                        List<String> headValues = headers.get(headKey);
                        for(String headValue : headValues){
                            if(headValue != null){
                                String[] values = headValue.split(";");
                                for(String value : values){
                                    if(value.equalsIgnoreCase("Server=flyflow")){
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onReceivedData (byte[]buffer,int start,
            int len)
            {
                try{
                    // The whole reply is held in memory until onConnShutdown.
                    mBos.write(buffer, 0, len);
                    return true;
                }
                catch (Throwable t){
                    t.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onConnStart (){
                return true;
            }

            @Override
            public boolean onConnShutdown (){
                boolean ret = false;
                byte []data = null;
                if(mBos != null){
                    try{
                        data = mBos.toByteArray();
                        // Replies shorter than 14 bytes yield false. Otherwise the first 14 bytes
                        // are dropped and the rest is inflated, e.g. a 100-byte reply inflates 86
                        // bytes.
                        if (data.length >= 14) {
                            byte []real = new byte[data.length - 14];
                            System.arraycopy(data, 14, real, 0, data.length - 14);
                            byte []up = BdGZIP.inflate2(real);
                            if(up != null && up.length > 0){
                                // The shutdown result is process's result: true only if a newer
                                // version and a package address were both found.
                                ret = process(up, 0, up.length);
                            }
                        }
                    }
                    catch(Throwable t){
                        t.printStackTrace();
                    }
                }
                // Releases the buffer on every shutdown path.
                closeStream();
                return ret;
            }

            private void closeStream(){
                if(mBos != null){
                    try{
                        mBos.close();
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                    mBos = null;
                }
            }

        });
        return httpUtils.download();

    }

    private String ccVer(String url){
        String ccurl = url;
        String frameVersion = WebKitZeusVer.INNER_VERSION.replace(".", "-");
        if (null != mZeusCode) {
            if (ccurl.indexOf("?") < 0) {
                ccurl = ccurl + "?ver=" + FRAME_CODE + "_" + mZeusCode + "_" + frameVersion;
            } else {
                ccurl = ccurl + "&ver=" + FRAME_CODE + "_" + mZeusCode + "_" + frameVersion;
            }
        }
        return ccurl;
    }

    /**
     * Each record has a 2-byte type, 2-byte property length, 4-byte content length, then property
     * and content bytes, so the next record starts 8 + proplen + contentlen bytes on; e.g. proplen
     * 12 and contentlen 0 move 20 bytes. Content bytes are never read.
     */
    private boolean process(byte []data, int start, int len){
        boolean hasNewVer = false;
        int end = start + len;
        int index = start;
        int type = 0;
        int proplen = 0;
        int contentlen = 0;

        while(index < end){
            type = BdUtility.readUShort(data, index);
            index += 2;
            proplen = BdUtility.readUShort(data, index);
            index += 2;
            contentlen = BdUtility.readInt(data, index);
            index += 4;
            mValue = null;
            switch(type){
                case BT_PARAM:
                    processProp(data, index, proplen, false);
                    // The value for keys 4, 5 or 7 is a ";"-separated list of name=value entries.
                    // Only the entry named mZeusCode is used; entries without "=" or with an empty
                    // name (idx 0) are skipped.
                    if ((mKey == 4 || mKey == 5 || mKey == 7) && mValue != null) {
                        Vector vFiles = BdStringUtil.split(mValue, ";");
                        int vlen = vFiles.size();
                        String s = null;
                        String name = null;
                        String value = null;
                        for (int j = 0; j < vlen; j++) {
                            s = null;
                            name = null;
                            value = null;
                            s = (String) vFiles.elementAt(j);
                            int idx = s.indexOf("=");
                            if (idx > 0) {
                                name = s.substring(0, idx);
                                value = s.substring(idx + 1);
                                if(name.equals(mZeusCode)){
                                    if(mKey == 4){
                                        try{
                                            int ver = Integer.parseInt(value.trim());
                                            // The integer is turned into dotted form for the match
                                            // check but compared numerically; an equal or older
                                            // version sets code 1, and a parse failure skips the
                                            // entry.
                                            mServerZeusVer = BdUtils.getInstance().longToIp(ver);
                                            if (WebKitZeusVer.isFrameAndKernelMatch(mServerZeusVer)) {
                                                if (mZeusCurVersion < ver) {
                                                    hasNewVer = true;
                                                } else {
                                                    mInstallResult = 1;
                                                }
                                            }
                                        }
                                        catch(Exception ex){
                                            ex.printStackTrace();
                                        }
                                    }
                                    else if(mKey == 7){
                                        if (null != value) {
                                            // The value is url|size|length, e.g. "u|300|400" gives
                                            // url "u", size 300 and length 400; missing or empty
                                            // fields keep their previous values.
                                            String[] spidxs = value.split("\\|");
                                            mZeusUpdateUrl = spidxs[0];
                                            if (spidxs.length > 1 && spidxs[1].length() > 0) {
                                                mZeusWebkitSize = Integer.parseInt(spidxs[1]);
                                            }
                                            if (spidxs.length > 2 && spidxs[2].length() > 0) {
                                                mZeusWebkitLength = Integer.parseInt(spidxs[2].trim());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;

            }
            index += (proplen + contentlen);
        }
        // Both conditions accumulate across records, so the order of the version and address
        // entries in the stream does not matter.
        return ((null != mZeusUpdateUrl) && hasNewVer);
    }

    /**
     * Each property is a 2-byte type followed by a value whose width comes from getReadBytes; a
     * width of -1 means a 2-byte length followed by that many UTF-8 bytes.
     */
    private void processProp(byte []data, int start, int proplen, boolean bpage){

        int end = start + proplen;
        int index = start;
        int proptype = 0;
        long propvalue = 0;
        int len = 0;
        String strprop = null;
        while(index < end){
            proptype = BdUtility.readUShort(data, index);
            index += 2;
            len = getReadBytes(proptype);
            if(len == 1){
                propvalue = BdUtility.readUByte(data[index]);
            }
            else if(len == 2){
                propvalue = BdUtility.readShort(data, index);
            }
            else if(len == 4){
                propvalue = BdUtility.readUInt(data, index);
            }
            else{
                // The length prefix is skipped here and the string bytes at the shared index +=
                // len; a zero length leaves strprop unchanged.
                len = BdUtility.readUShort(data, index);
                index += 2;
                if(len > 0){
                    strprop = getStringFromData(data, index, len, UTF8);
                }
            }
            index += len;
            if(proptype == BP_ID){
                mKey = (int)propvalue;
            }
            else if(proptype == BP_VALUE && strprop != null){
                mValue = strprop;
            }
        }
    }

    /**
     * E.g. 0x4002 is not below 0x1FFF or 0x3FFF but is below 0x7FFF, so 4 bytes; 0x8005 gives -1,
     * meaning a length-prefixed string.
     */
    private static int getReadBytes(int ch) {
        if (ch < BIN_BYTE_1)
            return 1;
        if (ch < BIN_BYTE_2)
            return 2;
        if (ch < BIN_BYTE_4)
            return 4;

        return -1;
    }

    /**
     * The UTF16 name goes to byte2String and other names to the String constructor. An unsupported
     * name falls back to byte2String, and if that throws, the result is literal text naming the
     * encoding.
     */
    private static String getStringFromData(byte[] szpData, int nOff, int nLen, String szpEncoding) {
        String szRet = null;
        try {
            if (szpEncoding.equals(UTF16))
                szRet = BdStringUtil.byte2String(szpData, nOff, nLen);
            else
                szRet = new String(szpData, nOff, nLen, szpEncoding);
        } catch (UnsupportedEncodingException uex) {
            try {
                szRet = BdStringUtil.byte2String(szpData, nOff, nLen);
            } catch (Exception ex) {
                szRet = "Unsupport encoding:" + szpEncoding;
            }
        }
        return szRet;
    }

    /**
     * Downloads the package into the zip file, resuming from whatever bytes are already there.
     */
    private boolean downloadZeus(){
        boolean ret = true;
        HttpUtils httpUtils = new HttpUtils(mContext, mZeusUpdateUrl, new HttpUtils.OnNetListener() {
            private FileOutputStream mFileOutputStream = null;
            private int mTotal = 0;
            private int mDownloaded = 0;

            @Override
            public boolean onResponseCode(int responseCode) {
                // 206 is accepted for the Range resume; the file is opened in append mode so new
                // bytes follow the existing ones.
                if(responseCode != 200 && responseCode != 206){
                    return false;
                }
                closeFileStream();
                try{
                    mFileOutputStream = new FileOutputStream(mZeusZipFile, true);
                    return true;
                }
                catch (Throwable t){
                    t.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onReceivedHeaders(Map<String, List<String>> headers) {
                if(headers == null){
                    return false;
                }
                for(Iterator<String> iter = headers.keySet().iterator(); iter.hasNext();){
                    String headKey = iter.next();
                    if(headKey != null &&
                            HttpUtils.isHeaderEqueal(headKey, "Content-Length")){
                        List<String> headValues = headers.get(headKey);
                        for(String headValue : headValues){
                            if(headValue != null){
                                // A positive Content-Length is required, or the transfer is
                                // refused. On a resumed request it counts only the remaining
                                // bytes, so progress covers this session only; break leaves just
                                // the inner loop.
                                mTotal = Integer.parseInt(headValue);
                                if(mTotal > 0){
                                    break;
                                }
                            }
                        }
                    }
                }
                if(mTotal > 0){
                    return true;
                }
                return false;
            }

            @Override
            public boolean onReceivedData(byte[] buffer, int start, int len) {
                try{
                    mFileOutputStream.write(buffer, start, len);
                    mDownloaded += len;
                    if(mListener == null) {
                        return true;
                    }
                    // Progress is reported after each chunk; a false answer cancels with code 2
                    // and stops. A write failure returns false without changing mInstallResult.
                    boolean result = mListener.onDownload(mTotal, mDownloaded);
                    if(result) {
                        return true;
                    }
                    mInstallResult = 2;
                    return false;
                }
                catch (Throwable t){
                    return false;
                }
            }


            @Override
            public boolean onConnStart() {
                return true;
            }

            @Override
            public boolean onConnShutdown() {
                // The partial file is kept on close, so the next run can resume it.
                closeFileStream();
                return true;
            }

            private void closeFileStream(){
                if(mFileOutputStream != null){
                    try {
                        mFileOutputStream.close();
                    }
                    catch(Throwable t){
                        t.printStackTrace();
                    }
                    mFileOutputStream = null;
                }
            }
        });
        int bytesSoFar = 0;
        File file = new File(mZeusZipFile);
        // E.g. a 5000-byte file sends "bytes=5000-"; an empty existing file sends no Range.
        if(file.exists()){
            bytesSoFar = (int)file.length();
            if(bytesSoFar > 0){
                httpUtils.addHeader("Range", "bytes=" + bytesSoFar + "-");
            }
        }
        else {
            // If the file cannot be created, the step fails without any request.
            ret = FileUtils.createNewFile(mZeusZipFile);
        }
        if(ret) {
            ret = httpUtils.download();
        }
        return ret;
    }

    /**
     * Install zeus
     */
    private boolean installZeus() {
        boolean result = true;
        String zeusLocalLibDir = UtilsZeus.getDownloadLibPath(mContext);
        File file = new File(zeusLocalLibDir);
        // A plain file occupying the library path is deleted; a missing folder is created.
        if(file.exists()) {
            if(!file.isDirectory()){
                file.delete();
            }
        } else {
            file.mkdirs();
        }

        result = BdUtils.getInstance().unZip(mContext, mZeusZipFile, zeusLocalLibDir + "/");
        // The zip is removed whether or not unzipping worked, so the next run downloads the full
        // package.
        FileUtils.remove(mZeusZipFile);
        if(result) {
            // Only this path sets code 0 and marks the engine as changed.
            mInstallResult = 0;
            WebKitInitZeus.setZeusEngineChanged();
        }
        return result;
    }
}
