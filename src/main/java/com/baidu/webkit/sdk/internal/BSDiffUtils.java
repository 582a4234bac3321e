package com.baidu.webkit.sdk.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.sigpipe.jbsdiff.Patch;

/**
 * Applies bsdiff patches (the format of the bsdiff 4 tool, bzip2-compressed blocks).
 */
public class BSDiffUtils {

    private static final String TAG = "BSDiffUtils";

    /** The new file was written. */
    private static final int RET_PATCHED = 0;
    /** The patch is empty: the file is gone in the new version, the caller removes the old one. */
    private static final int RET_REMOVED = 1;
    /** The patch could not be applied. */
    private static final int RET_ERROR = -1;

    /**
     * Applies patchFile to oldFile and writes the result to newFile.
     *
     * @return RET_PATCHED (0) when newFile was written, RET_REMOVED (1) when patchFile is empty
     *         (nothing is written), RET_ERROR (-1) when a file cannot be read or written or the
     *         patch is invalid (a partly written newFile is deleted)
     */
    public static int patch(String oldFile, String newFile, String patchFile) {
        try {
            byte[] patch = readFile(patchFile);
            if (patch.length == 0) {
                return RET_REMOVED;
            }
            byte[] old = readFile(oldFile);
            OutputStream out = new FileOutputStream(newFile);
            boolean done = false;
            try {
                Patch.patch(old, patch, out);
                done = true;
            } finally {
                out.close();
                if (!done) {
                    new File(newFile).delete();
                }
            }
            return RET_PATCHED;
        } catch (Throwable t) {
            LogUtils.e(TAG, "failed to patch " + oldFile + " with " + patchFile + ": " + t);
            return RET_ERROR;
        }
    }

    private static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    throw new IOException("unexpected end of " + path);
                }
                off += n;
            }
        } finally {
            in.close();
        }
        return data;
    }
}
