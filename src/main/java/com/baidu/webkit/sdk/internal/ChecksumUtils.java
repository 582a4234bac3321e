package com.baidu.webkit.sdk.internal;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * File checksums.
 */
public class ChecksumUtils {

    private static final int BUFFER_SIZE = 8192;

    /**
     * CRC32 of the file's bytes. A file that is missing or cannot be read gives 0, the same value
     * as an empty file. Never throws.
     */
    public static long getChecksum(String path) {
        CRC32 crc = new CRC32();
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) > 0) {
                crc.update(buffer, 0, n);
            }
        } catch (Throwable t) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable t) {
                }
            }
        }
        return crc.getValue();
    }
}
