package com.baidu.webkit.sdk.internal;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers. Failures are not thrown: the methods return false and keep a description of the
 * last failure for getFileRwErrorDetailAndReset().
 */
public class FileUtils {

    private static final int BUFFER_SIZE = 8192;

    private static String sFileRwErrorDetail = null;

    /**
     * Returns the text of the last file failure (null if none) and clears it.
     */
    public static synchronized String getFileRwErrorDetailAndReset() {
        String detail = sFileRwErrorDetail;
        sFileRwErrorDetail = null;
        return detail;
    }

    private static synchronized void setFileRwError(String detail) {
        sFileRwErrorDetail = detail;
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file, or a directory with everything in it.
     *
     * @return true if nothing is left at path (also when there was nothing to delete)
     */
    public static boolean remove(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        deleteAll(file);
        if (file.exists()) {
            setFileRwError("failed to remove " + path);
            return false;
        }
        return true;
    }

    /**
     * Deletes everything inside the directory and keeps the directory itself.
     */
    public static void cleanDir(String path) {
        if (path == null) {
            return;
        }
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
    }

    private static void deleteAll(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteAll(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Copies the bytes of src into dst, replacing dst.
     */
    public static boolean copyFile(String src, String dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Throwable t) {
            setFileRwError("failed to copy " + src + " to " + dst + ": " + t);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Creates the file and any missing parent directories.
     *
     * @return true if the file exists afterwards (also when it existed before)
     */
    public static boolean createNewFile(String path) {
        try {
            File file = new File(path);
            if (file.isFile()) {
                return true;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            if (file.createNewFile() || file.isFile()) {
                return true;
            }
            setFileRwError("failed to create " + path);
        } catch (Throwable t) {
            setFileRwError("failed to create " + path + ": " + t);
        }
        return false;
    }

    /**
     * Creates the directory and its parents if needed.
     *
     * @return true if the directory exists afterwards
     */
    public static boolean tryMkDirs(String path) {
        try {
            File dir = new File(path);
            if (dir.isDirectory() || dir.mkdirs() || dir.isDirectory()) {
                return true;
            }
            setFileRwError("failed to create directory " + path);
        } catch (Throwable t) {
            setFileRwError("failed to create directory " + path + ": " + t);
        }
        return false;
    }

    /**
     * Same as File.setExecutable(executable, ownerOnly).
     */
    public static boolean setExecutable(File file, boolean executable, boolean ownerOnly) {
        return file.setExecutable(executable, ownerOnly);
    }

    /**
     * Same as File.setReadable(readable, ownerOnly).
     */
    public static boolean setReadable(File file, boolean readable, boolean ownerOnly) {
        return file.setReadable(readable, ownerOnly);
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable t) {
            }
        }
    }
}
