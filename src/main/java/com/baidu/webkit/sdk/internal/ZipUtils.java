package com.baidu.webkit.sdk.internal;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks zip archives.
 */
public class ZipUtils {

    private static final String TAG = "ZipUtils";
    private static final int BUFFER_SIZE = 4096;

    private static ZipUtils sInstance = null;

    private ZipUtils() {
    }

    public static synchronized ZipUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ZipUtils();
        }
        return sInstance;
    }

    /**
     * Extracts every entry of the archive below destDir, creating directories as needed.
     *
     * @param context unused
     * @param zipPath the archive
     * @param destDir the target directory
     * @param worldReadable true to make the extracted files readable by every app (the engine
     *        lib dir is shared with other apps), false to keep the default permissions
     * @return true if every entry was extracted
     */
    public boolean unZip(Context context, String zipPath, String destDir, boolean worldReadable) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            File root = new File(destDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    makeDirs(target, worldReadable);
                    continue;
                }
                makeDirs(target.getParentFile(), worldReadable);
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
                if (worldReadable) {
                    target.setReadable(true, false);
                }
            }
            return true;
        } catch (Throwable t) {
            LogUtils.e(TAG, "failed to unzip " + zipPath + ": " + t);
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable t) {
                }
            }
        }
    }

    private static void makeDirs(File dir, boolean worldReadable) throws IOException {
        if (dir == null || dir.isDirectory()) {
            return;
        }
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create directory " + dir);
        }
        if (worldReadable) {
            dir.setReadable(true, false);
            dir.setExecutable(true, false);
        }
    }
}
