/*
 * Gathers unrelated helpers for the Zeus SDK: device and version checks, IP and version-string
 * parsing, zip extraction, length-prefixed deflate packing, default-preference access, a
 * user-agent query parameter, day-interval checks, system brightness settings, recursive deletion
 * and MD5-based ids. Apart from the lazily created singleton, the only field is nextEntry, which
 * getNextEntry advances and unZip reads, so the two work as a pair on one instance. Other links
 * are few: uninstallZeus calls deleteAll, getUUID builds on md5, md5 on getHexchar, and unZip
 * reads through BdZipInputStream and closes streams with safeClose.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * 工具类
 */
class BdUtils {
    /**
     * Lazily created by getInstance; stays null until the first call.
     */
    private static BdUtils singleton = null;

    private BdUtils() {

    }

    /**
     * 获取单例实例
     * 
     * @return
     */
    public static BdUtils getInstance() {
        // Creates the instance on the first call and returns that same object afterwards; static
        // helpers such as md5 and isHttpsUrl need no instance.
        if (singleton == null)
            singleton = new BdUtils();
        return singleton;
    }

    /**
     * 获取系统SDK版本号
     * 
     * @return SDK版本号，解析失败时为0
     */
    public static int getSDKVersionNumber() {
        // Build.VERSION.SDK is parsed as a decimal string; if it is not a number the method
        // returns 0 instead of throwing.
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {

        }
        return sdkVersion;
    }

    /**
     * 判断当前设备是否Cyanogenmod系统。
     */
    public boolean isCyanogenmodRom(Context context) {
        // Looks up three fixed package names in turn and returns true at the first one installed;
        // the result is false only when all three lookups throw NameNotFoundException.
        boolean isCyanogenmodRom = false;
        PackageManager pm = context.getPackageManager();
        // 根据cm基本固件中以下三个包是否存在来判断系统是否是cm
        String cmPackage1 = "com.cyanogenmod.cmparts";
        String cmPackage2 = "com.cyanogenmod.CMWallpapers";
        String cmPackage3 = "com.cyanogenmod.stats";
        // 检测cm第一个包是否存在
        try {
            pm.getPackageInfo(cmPackage1, PackageManager.GET_ACTIVITIES);
            isCyanogenmodRom = true;
        } catch (PackageManager.NameNotFoundException e) {
            isCyanogenmodRom = false;
        }
        if (isCyanogenmodRom) {
            return isCyanogenmodRom;
        }
        // 检测cm第二个包是否存在
        try {
            pm.getPackageInfo(cmPackage2, PackageManager.GET_ACTIVITIES);
            isCyanogenmodRom = true;
        } catch (PackageManager.NameNotFoundException e) {
            isCyanogenmodRom = false;
        }
        if (isCyanogenmodRom) {
            return isCyanogenmodRom;
        }
        // 检测cm第三个包是否存在
        try {
            pm.getPackageInfo(cmPackage3, PackageManager.GET_ACTIVITIES);
            isCyanogenmodRom = true;
        } catch (PackageManager.NameNotFoundException e) {
            isCyanogenmodRom = false;
        }
        if (isCyanogenmodRom) {
            return isCyanogenmodRom;
        }
        return isCyanogenmodRom;
    }

    /**
     * 获取系统的Release版本，且为2位数，格式为"xx00"。 <br/>
     * 如现有的Release版本可能有
     * 2.2,2.2.1,2.2.2,2.3,2.3.1,2.3.2,2.3.3,2.3.4,2.3.5,2.3.6,2.3.7,2.3.9
     * ,3.0,3.1,3.2,4.0,4.0.1,4.0.2,4.0.3,4.0.4,4.1,4.1.1,4.1.2,4.2,4.2.1等
     * 则此方法返回的依次分别为 22,22,22,23,23,23,23,23,23,23,23,23,30,31,32,40
     * ,40,40,40,40,41,41,41,42,42，且都是二位数，格式为"xx00"。
     * 
     * @return String String 二位数，格式为"xx00"。例如"2200"、"2300"等。
     */
    public String getReleaseVersion() {
        // 获取系统的Release版本
        String strReleaseVersion = android.os.Build.VERSION.RELEASE;
        // Dots are removed before two characters are taken. For example "4.0.3" becomes "403",
        // then "40", then "4000", "11" gives "1100", and a one-digit "9" reads as "9.0", "9000".
        strReleaseVersion = strReleaseVersion.replaceAll("\\.", "").trim();
        // A release string with nothing left after removing dots becomes "0" here, and
        // substring(0, 2) then throws StringIndexOutOfBoundsException.
        strReleaseVersion = (strReleaseVersion + "0").substring(0, 2);
        strReleaseVersion = strReleaseVersion + "00";
        return strReleaseVersion;
    }

    /**
     * 获取CPU的信息，包括Processor基本型号等。
     *
     * @return String CPU的信息，包括Processor基本型号等
     */
    public static String fetchCpuInfo() {
        String result = null;

        // Passes the cat command for /proc/cpuinfo and "/system/bin/" to BdCmdExecute.run and
        // returns what run yields, or null if run throws IOException.
        BdCmdExecute cmdexe = new BdCmdExecute();
        try {
            String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
            result = cmdexe.run(args, "/system/bin/");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * IP地址转LONG
     *
     * @param originalVersion
     *            传入的IP地址字符串
     * @return IP地址对应的long值
     */
    public long ipToLong(String originalVersion) {
        long[] ip = new long[4];
        String[] s = originalVersion.split("\\.", 4);
        ip[0] = Long.parseLong(s[0]);
        ip[1] = Long.parseLong(s[1]);
        ip[2] = Long.parseLong(s[2]);
        ip[3] = Long.parseLong(s[3]);
        return (ip[0] << 24) | (ip[1] << 16) | (ip[2] << 8) | (ip[3] << 0);
    }

    /**
     * LONG转IP地址
     *
     * @param l
     *            传入的long value
     * @return 对应的IP地址字符串
     */
    public String longToIp(long l) {
        StringBuffer sb = new StringBuffer("");
        sb.append(String.valueOf(l >>> 24));
        sb.append(".");
        sb.append(String.valueOf((l & 0x00FFFFFF) >>> 16));
        sb.append(".");
        sb.append(String.valueOf((l & 0x0000FFFF) >>> 8));
        sb.append(".");
        sb.append(String.valueOf(l & 0x000000FF));
        return sb.toString();
    }

    /**
     * 比较框架版本与Zeus版本是否一致（一般只需要比较前两位）
     *
     * @param frameVersion
     * @param zeusVersion
     * @return boolean 返回true或false
     */
    public boolean frameZeusMatchCanUse(String frameVersion,
            String zeusVersion) {
        if (frameVersion == null || zeusVersion == null) {
            return false;
        }
        // Only the first two dotted numbers of each string are compared, so "1.2.3" and "1.2.9"
        // match while "1.2" and "1.3" do not; fewer than two parts throws
        // ArrayIndexOutOfBoundsException and a non-numeric part NumberFormatException, neither
        // caught here.
        long[] num = new long[4];
        String[] s1 = frameVersion.split("\\.", 4);
        String[] s2 = zeusVersion.split("\\.", 4);
        num[0] = Long.parseLong(s1[0]);
        num[1] = Long.parseLong(s1[1]);
        num[2] = Long.parseLong(s2[0]);
        num[3] = Long.parseLong(s2[1]);
        if (num[0] == num[2] && num[1] == num[3]) {
            // 一般只需要比较前两位
            return true;
        }
        return false;
    }

    /**
     * 安静关闭流的一个函数 <br/>
     *
     * @param stream
     *            需要关闭的流
     */
    private void safeClose(Closeable stream) {
        // Null streams are ignored and an IOException from close is discarded, so error paths can
        // call it whether or not the stream was opened or already closed.
        try {
            if (null != stream) {
                stream.close();
            }
        } catch (IOException exception) {
            // swallow
        }
    }

    /**
     * Cursor shared by getNextEntry and unZip: the current non-directory entry, or null once the
     * archive is exhausted or a runtime failure cleared it.
     */
    private ZipEntry nextEntry = null;

    /**
     * 获取下一个ZipEntry <br/>
     *
     * @param zipInputStream
     *            ZipInputStream
     */
    private void getNextEntry(ZipInputStream zipInputStream) {
        // Directory entries are skipped, so unZip only sees file entries and creates each file's
        // parent directories itself.
        try {
            // 获取下一个ZipEntry
            nextEntry = zipInputStream.getNextEntry();
            // 跳过目录
            while (null != nextEntry && nextEntry.isDirectory()) {
                nextEntry = zipInputStream.getNextEntry();
            }
        } catch (IOException exception) {
            // Wrapping the IOException as unchecked sends it to unZip's generic Exception handler,
            // where extraction returns false.
            throw new RuntimeException("could not get next zip entry",
                    exception);
        } catch (RuntimeException exception) {
            // A malformed entry ends the archive: unZip gets the exception and returns false.
            nextEntry = null;
            throw exception;
        } finally {
            // Closes the stream when no entry remains or after the RuntimeException branch cleared
            // nextEntry; the later close calls in unZip then reach an already closed stream.
            if (null == nextEntry) {
                safeClose(zipInputStream);
            }
        }
    }

    /**
     * 解压压缩包 <br/>
     *
     * @param zipfilename
     *            需要解压的压缩包
     * @param toDirectory
     *            解压到的目录
     */
    public boolean unZip(Context context, String zipfilename,
            String toDirectory) {
        FileInputStream fis;
        BdZipInputStream zis = null;
        BufferedOutputStream dest = null;
        // BUFFER sets both the read chunk and the output buffer size, 4096 bytes.
        final int BUFFER = 4096;
        try {
            // A missing archive throws FileNotFoundException, an IOException, so the method
            // returns false with nothing opened.
            fis = new FileInputStream(zipfilename);
            zis = new BdZipInputStream(new BufferedInputStream(fis));
            // 获取下一个zip流
            getNextEntry(zis);
            while (null != nextEntry) {
                int count;
                byte data[] = new byte[BUFFER];
                String strEntry = nextEntry.getName();
                // Rejects any name with a ".." segment; the IOException aborts the whole
                // extraction, and files already written stay in place.
                if (hasParentReference(strEntry)) {
                    throw new IOException("invalid zip entry name: " + strEntry);
                }
                // The entry name is appended to toDirectory as is, so toDirectory must end with a
                // separator: "/data/x/" plus "lib/a.so" gives "/data/x/lib/a.so".
                File entryFile = new File(toDirectory + strEntry);
                // Removes a file of the same name from the app's private files directory before
                // extracting; deleteFile takes plain names only, so nested entries skip this.
                if (strEntry.indexOf(File.separatorChar) < 0) {
                    context.deleteFile(strEntry);// 先删除应用私有目录中的同名文件
                }
                // Nested entries need their parent chain created; if it cannot be made, opening
                // the output stream below fails and the method returns false.
                File entryDir = new File(entryFile.getParent());
                if (!entryDir.exists()) {
                    entryDir.mkdirs(); // 建立该目录
                }
                // An existing file at the target path is truncated and overwritten.
                FileOutputStream fos = new FileOutputStream(entryFile);
                dest = new BufferedOutputStream(fos,
                        BUFFER);
                // zis.read returns bytes of the current entry only and -1 at its end, so this loop
                // copies exactly one entry.
                while ((count = zis.read(data, 0, BUFFER)) > 0) {
                    dest.write(data, 0, count);
                }
                // 获取下一个zip流
                getNextEntry(zis);
                // dest is closed after advancing, so if getNextEntry throws, the still-open dest
                // is closed by the error path below instead.
                dest.close();
            }
            // On success getNextEntry already closed the stream when it found no more entries;
            // ZipInputStream ignores a second close.
            zis.close();
            return true;
        } catch (ZipException zipex) {
            zipex.printStackTrace();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The error path closes what is still open.
        safeClose(zis);
        // dest refers to the last entry opened, which may still be open when an exception
        // interrupted its copy.
        safeClose(dest);
        return false;
    }

    /**
     * 判断条目名称中是否含有上级目录引用
     *
     * @param name
     *            条目名称
     * @return 含有".."路径段时为true
     */
    private static boolean hasParentReference(String name) {
        // Splits on both / and \ so either separator style is checked: "a/../b" and "..\x" return
        // true, while a name that merely contains dots, such as "a..b", does not.
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 压缩缓冲区
     *
     * @param buffer
     *            将要压缩的数据
     * @return 压缩后数据
     */
    public final byte[] seal(byte[] buffer) {
        // The length is read before the try, so a null buffer throws NullPointerException to the
        // caller rather than returning null.
        int original_length = buffer.length;
        try {
            // Compress the bytes
            Deflater compresser = new Deflater();
            // 默认方式进行压缩
            compresser.setStrategy(Deflater.DEFAULT_STRATEGY);
            compresser.setInput(buffer);
            compresser.finish();
            // The input reference is dropped once handed to the Deflater, and the variable is
            // reused as a 1 KB output chunk.
            buffer = null;
            System.gc();

            buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Output layout: four bytes of the uncompressed length, least significant first, then
            // the zlib-wrapped deflate stream that new Deflater() produces; a length of 1000
            // (0x3E8) is written as E8 03 00 00.
            byte pre_buffer[] = { (byte) (original_length & 0xFF),
                    (byte) ((original_length >> 8) & 0xFF),
                    (byte) ((original_length >> 16) & 0xFF),
                    (byte) ((original_length >> 24) & 0xFF) };
            // 将原始buffer的length写入在压缩包的[0-3]位置
            baos.write(pre_buffer[0]);
            baos.write(pre_buffer[1]);
            baos.write(pre_buffer[2]);
            baos.write(pre_buffer[3]);
            // Each deflate call fills at most 1024 bytes, so the loop drains compressed data in
            // chunks until finished reports the end of the stream.
            while (!compresser.finished()) {
                int compressed_length = compresser.deflate(buffer);
                baos.write(buffer, 0, compressed_length);
            }
            // end releases the Deflater's native resources; any exception in this block makes the
            // method return null.
            compresser.end();
            compresser = null;
            buffer = baos.toByteArray();
            baos.close();
            baos = null;
        } catch (Exception t) {
            return null;
        }
        return buffer;
    }

    /**
     * 读取配置文件的内容
     *
     * @param c
     * @param key
     *            要读取值的key
     * @param defaultValue
     *            没有读到值时的默认值
     * @return key对应的value，如果读不到则为defaultValue
     */
    public int readPreferenceInt(Context c, String key, int defaultValue) {
        // Uses the app's default SharedPreferences; a key stored with another type makes getInt
        // throw ClassCastException.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getInt(key, defaultValue);
    }

    /**
     * 读取配置文件的内容
     *
     * @param c
     * @param key
     *            要读取值的key
     * @param defaultValue
     *            没有读到值时的默认值
     * @return key对应的value，如果读不到则为defaultValue
     */
    public boolean readPreferenceBoolean(Context c, String key,
            boolean defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * 写配置文件
     *
     * @param c
     * @param key
     * @param value
     */
    public void writePreferenceInt(Context c, String key, int value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        // commit writes the change synchronously on the calling thread.
        editor.commit();
    }

    /**
     * ua创建方法
     * 
     * @param zeusVersion
     * @param frameVersion
     * @return
     */
    public String ccUA(Context context, String url, boolean isZeusExist,
            String zeusVersion, String frameVersion) {
        String temp = url;
        String ua = null;
        String version = null;// Zeus存在则用zeus版本号，否则用框架版本号
        if (isZeusExist) {
            version = zeusVersion;
        } else {
            version = frameVersion;
        }
        // The device part is manufacturer-model-release; if all three are empty it is exactly "--"
        // and becomes "bd-android".
        String phone = android.os.Build.MANUFACTURER + "-"
                + android.os.Build.MODEL + "-" + android.os.Build.VERSION.RELEASE;
        if (phone.equals("--")) {
            phone = "bd-android";
        } else {
            // Spaces and underscores are removed since underscore separates the ua fields, and &
            // becomes - so it cannot start a new query parameter.
            phone = phone.replace(" ", "");
            phone = phone.replace("_", "");
            phone = phone.replace("&", "-");
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        String appVersion = "";
        try {
            // appVersion stays empty if the package lookup fails.
            appVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Throwable t) {

        }
        // With 720x1280, phone "Maker-M1-4.0.3", appVersion "2.1" and version "1.5" this gives
        // bd_720_1280_Maker-M1-4.0.3_2.1_1.5, and the next line turns every dot into a dash:
        // bd_720_1280_Maker-M1-4-0-3_2-1_1-5.
        ua = "bd_" + width + "_" + height + "_" + phone + "_" + appVersion + "_"
                + version;
        ua = ua.replace('.', '-');

        if (temp.indexOf("?") < 0) {
            temp += "?ua=" + ua;
        } else {
            if (url.endsWith("?") || url.endsWith("&")) {
                temp += "ua=" + ua;
            } else {
                temp += "&ua=" + ua;
            }
        }

        return temp;
    }

    /**
     * 判断是否需要进行Zeus用户行为记录的上传
     *
     * @param nowTime
     *            当前时间
     * @param lastSendRecordTime
     *            最近一次上传Zeus用户行为记录的时间
     * @return true
     */
    public boolean needUploadUserAction(long nowTime,
            long lastSendRecordTime) {
        // 得到相差的天数
        long dif = (nowTime - lastSendRecordTime) / 1000 / 60 / 60 / 24;
        // 从上次上传调用Zeus用户行为记录到现在已经相差2天（或2天以上）
        if (dif >= 2) {
            // Differences are truncated to whole days: 47 hours gives 1 and false, 48 hours gives
            // 2 and true; a nowTime earlier than lastSendRecordTime gives a negative count and
            // false.
            return true;
        }
        return false;
    }

    /**
     * 判断是否需要进行首页icon数量的记录
     * 
     * @param nowTime
     * @param lastSendRecordTime
     * @return
     */
    public boolean isNeedRecordHomeIconNum(long nowTime,
            long lastSendRecordTime) {
        // 得到相差的天数
        long dif = (nowTime - lastSendRecordTime) / 1000 / 60 / 60 / 24;
        // 距上次记录已经相差7天（或7天以上）
        if (dif >= 7) {
            // Same whole-day truncation with a 7-day threshold, so 6 days 23 hours gives 6 and
            // false.
            return true;
        }
        return false;
    }

    /**
     * 向文件写入当前时间
     *
     * @param fileName
     *            要写入的文件
     */
    public void writeLastTimeToFile(File fileName) {
        // Overwrites the file with the current epoch milliseconds as decimal text in the default
        // charset, with no newline.
        long currentTime = System.currentTimeMillis();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName, false);
            fos.write(String.valueOf(currentTime).getBytes());
            fos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            // On failure the stream is closed here; on success it was closed above.
            safeClose(fos);
        }
    }

    /**
     * 读取zeusid
     *
     * @param file
     */
    public int readZeusId(File file) {
        try {
            // Reads the whole file into memory in 128-byte chunks before parsing.
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[128];
            int len = -1;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            byte[] fileBytes = out.toByteArray();
            in.close();
            out.close();

            String fileString = new String(fileBytes, "UTF-8");
            // Expects a first line key=number ending in CRLF: "id=42\r\nx=1" gives 42. With
            // LF-only endings the whole file is lines[0]; a lone "id=42\n" still parses because
            // the newline is stripped below, but any further line makes parsing fail.
            String[] lines = fileString.split("\r\n");
            String[] ids = lines[0].split("=");
            ids[1] = ids[1].replaceAll("\r\n", "").replaceAll("\n", "");
            return Integer.parseInt(ids[1]);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 is returned for any failure: missing file, no "=" on the first line, or a non-numeric
        // value.
        return -1;
    }

    /**
     * 判断系统的自动亮度调节是否已经开启
     *
     * @return boolean
     */
    public boolean isSystemAutoBrightness(ContentResolver contentResolver) {
        boolean automicBrightness = false;
        try {
            // False both when the mode is manual and when the setting does not exist.
            automicBrightness = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * 获取当前系统亮度值
     *
     * @return int
     */
    public int getSystemBrightness(ContentResolver contentResolver) {
        int nowBrightnessValue = 0;
        try {
            // Reads the raw brightness setting; the value stays 0 if reading fails.
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    contentResolver,
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    /**
     * 开启系统的自动亮度控制
     *
     */
    public void startAutoBrightness(ContentResolver contentResolver) {
        try {
            // Writes the mode only when it is not already automatic, then notifies observers of
            // the mode URI; writing system settings needs WRITE_SETTINGS, and a SecurityException
            // from putInt is not caught here.
            boolean automicBrightness = Settings.System.getInt(
                    contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            if (!automicBrightness) {
                Settings.System
                        .putInt(contentResolver,
                                Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                // 对开启亮度调节做一次通知
                Uri uri = android.provider.Settings.System
                        .getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
                contentResolver.notifyChange(uri, null);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭系统的自动亮度调节
     *
     */
    public void stopAutoBrightness(ContentResolver contentResolver) {
        try {
            // Switches to manual only when the mode is currently automatic; unlike
            // startAutoBrightness, it sends no change notification.
            boolean automicBrightness = Settings.System.getInt(
                    contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            if (automicBrightness) {
                Settings.System
                        .putInt(contentResolver,
                                Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有目录，包括当前目录
     *
     * @param dir
     */
    public void deleteAll(File dir) {
        // Depth-first: a file is deleted directly, and a directory's children are removed before
        // the directory, since File.delete cannot remove a non-empty directory.
        if (!dir.exists()) {
            return;
        } else {
            if (dir.isFile()) {
                dir.delete();
            } else {
                // listFiles returns null when the directory cannot be listed; the loop then does
                // nothing and the final delete is still attempted.
                File[] files = dir.listFiles();
                for (int i = 0; null != files && i < files.length; i++) {
                    deleteAll(files[i]);
                }
                dir.delete();
            }
        }
    }

    /**
     * 卸载zeus
     *
     * @param c
     *            程序上下文
     */
    public void uninstallZeus(Context c) {
        // Deletes these fixed names from the app's private files directory through
        // Context.deleteFile, which returns false for a name that is absent.
        c.deleteFile("config");
        c.deleteFile("libosruntime.so");
        c.deleteFile("libzeus.so");
        c.deleteFile("libZeusJNI.so");
        c.deleteFile("libfileAPIPort.so");
        c.deleteFile("libwebsocket.so");
        // 删除sd卡中的Zeus文件
        String sdcard = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String sdcardState = Environment.getExternalStorageState();
        // The external copy is removed only while external storage is mounted, by deleting the
        // tree under a fixed subdirectory.
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            String zeusDir = sdcard + "/baidu/flyflow/so";
            BdUtils.getInstance().deleteAll(new File(zeusDir));
        }
    }

    /**
     * 判断页面是否为百度搜索页面
     *
     * @param url
     *            过滤后的url
     * @return boolean
     */
    public boolean isBaiduSearch(String url) {
        if ((url.startsWith("http://www.baidu.com/s?") && url.indexOf("wd=") != -1)
                || (url.startsWith("http://video.baidu.com/v?") && url
                        .indexOf("word=") != -1)
                || (url.startsWith("http://mp3.baidu.com/m?") && url
                        .indexOf("word=") != -1)
                || (url.startsWith("http://news.baidu.com/ns?") && url
                        .indexOf("word=") != -1)
                || (url.startsWith("http://image.baidu.com/i?") && url
                        .indexOf("word=") != -1)
                || (url.startsWith("http://www.baidu.com/baidu?q1="))
                || (url.startsWith("http://tieba.baidu.com/f?") && url
                        .indexOf("kw=") != -1)
                || (url.startsWith("http://tieba.baidu.com/f?") && url
                        .indexOf("word=") != -1)
                || (url.startsWith("http://zhidao.baidu.com/q?") && url
                        .indexOf("word=") != -1)
                || (url.startsWith("http://wap.baidu.com/") && url
                        .indexOf("word=") != -1)
                || (url.startsWith("http://m.baidu.com/") && url
                        .indexOf("word=") != -1)
                || (url.startsWith("http://wapiknow.baidu.com/index") && url
                        .indexOf("word=") != -1)
                || (url.startsWith("http://news.baidu.com/i") && url
                        .indexOf("word=") != -1)
                || (url.startsWith("http://wapp.baidu.com/") && url
                        .indexOf("word=") != -1)
                || (url.startsWith("http://youxi.m.baidu.com/") && url
                        .indexOf("gamename=") != -1)
                || (url.startsWith("http://wk.baidu.com") && url
                        .indexOf("word=") != -1)
                || (url.startsWith("http://wenku.baidu.com") && url
                        .indexOf("word=") != -1)
                || (url.startsWith("http://baike.baidu.com/view/"))
                || (url.startsWith("http://wapbaike.baidu.com/view/"))
                || (url.startsWith("http://map.baidu.com"))
                || (url.startsWith("http://wapp.baidu.com/f/q"))
                || (url.startsWith("http://lvyou.baidu.com") && url
                        .indexOf("word=") != -1)
                || (url.startsWith("http://lvyou.baidu.com/scene/view/"))
        ) {
            return true;
        }
        return false;
    }

    /**
     * 获取数据目录(Environment.getDataDirectory())的可用容量大小
     *
     * @return 可用容量，单位KB
     */
    public float getAvailableInternalMemorySize() {
        // Both values stay 0 if StatFs fails, giving 0.0; otherwise the long product is divided as
        // float, e.g. 1000 available blocks of 4096 bytes give 4096000 / 1024 = 4000.0 KB.
        long blockSize = 0;
        long availableBlocks = 0;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availableBlocks * blockSize / 1024.0F;
    }

    /**
     * 根据文件名获得mime-type
     *
     * @param fileName
     * @return mimeType
     */
    public String rectifyMimeType(String fileName) {
        // Suffix checks are case-sensitive, so "A.PNG" gets the octet-stream default; every listed
        // image suffix maps to image/jpeg and every audio suffix to audio/x-mpeg.
        String mimeType = "application/octet-stream";// default unknown type
        if (fileName.endsWith(".apk")) {
            mimeType = "application/vnd.android.package-archive";
            return mimeType;
        } else if (fileName.endsWith(".mp3") || fileName.endsWith(".wma")
                || fileName.endsWith(".aac")) {
            mimeType = "audio/x-mpeg";
            return mimeType;
        } else if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")
                || fileName.endsWith(".png") || fileName.endsWith(".bmp")) {
            mimeType = "image/jpeg";
            return mimeType;
        } else if (fileName.endsWith(".txt")) {
            mimeType = "text/plain";
            return mimeType;
        }
        return mimeType;
    }

    /**
     * 获取UUID，取md5(IMEI + IMEI + "_flyflow2011")的前12位，并将其中的字母映射为数字
     *
     * @param imei
     *            真实IMEI
     * @return UUID
     */
    public final String getUUID(String imei) {
        StringBuilder sb = new StringBuilder();
        sb.append(imei);
        sb.append(imei);
        sb.append("_flyflow2011");
        imei = sb.toString();
        sb = null;
        char[] data = md5(imei);
        // A failed hash yields an empty string, not null.
        if (data == null)
            return "";

        sb = new StringBuilder();
        // Keeps the first 12 of the 32 hex characters and turns letters into digits: md5 emits
        // uppercase, and 'A'-15 through 'F'-15 give '2' through '7' (the lowercase branch, via
        // '/', gives the same), so "0A1F" becomes "0217" and the result is all digits.
        for (int i = 0; i < 12; i++) {
            if (data[i] >= 'a' && data[i] <= 'f')
                sb.append((char) (data[i] - '/'));
            else if (data[i] >= 'A' && data[i] <= 'F')
                sb.append((char) (data[i] - 15));
            else
                sb.append(data[i]);
        } // end for.
        return sb.toString();
    }

    /**
     * MD5计算
     *
     * @param s
     *            明文
     * @return 返回MD5值的十六进制字符
     */
    public static final char[] md5(String s) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes as encoded by
            // that charset.
            md5.update(s.getBytes());
            byte[] messageDigest = md5.digest();

            // Two hex characters per digest byte: the 16 MD5 bytes give 32 uppercase characters.
            int count = messageDigest.length << 1;
            char[] data = new char[count];
            int tmp = 0, idx = 0;

            for (int i = 0; i < count; i += 2) {
                // Masking turns the signed byte into 0 to 255, e.g. (byte)0xAB, which is -85,
                // becomes 171 and is written "AB"; values below 16 get a leading '0', so 10
                // becomes "0A".
                tmp = messageDigest[idx++] & 0xff;
                if (tmp < 16) {
                    data[i] = '0';
                    data[i + 1] = getHexchar(tmp);
                } else {
                    data[i] = getHexchar(tmp >> 4);
                    data[i + 1] = getHexchar(tmp & 0xf);
                }
            }
            return data;
        } catch (Exception e) {
        }
        return null;
    }

    private static final char getHexchar(int value) {
        // Maps 0 to 9 to '0' to '9' and 10 to 15 to 'A' to 'F'; md5 passes only values 0 to 15.
        if (value < 10) {
            return (char) ('0' + value);
        }
        return (char) ('A' + value - 10);
    }

    /**
     * 根据url判断是否是https格式
     * 
     * @param url
     * @return https true
     */
    public static boolean isHttpsUrl(String url) {
        if (null != url && 7 < url.length()) {
            return url.substring(0, 8).equalsIgnoreCase("https://");
        }
        return false;
    }

    /**
     * 无效化当前时刻视图V及其后代中的所有可见元素
     */
    public static void forceChildrenInvalidateRecursively(View aView) {
        // Recurses into children first, so descendants are invalidated before their parents; a
        // null view is not a ViewGroup and fails both checks.
        if (aView instanceof ViewGroup) {
            ViewGroup childGroup = (ViewGroup) aView;
            int childCnt = childGroup.getChildCount();
            for (int i = 0; i < childCnt; i++) {
                View childView = childGroup.getChildAt(i);
                forceChildrenInvalidateRecursively(childView);
            }
        }

        if (aView != null) {
            aView.invalidate();
        }
    }
}
