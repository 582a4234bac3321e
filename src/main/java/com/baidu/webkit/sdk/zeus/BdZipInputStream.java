/*
 * Extends ZipInputStream so that skip reads and discards decompressed bytes of the current entry
 * through read, in chunks of at most 2048 bytes.
 */
package com.baidu.webkit.sdk.zeus;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * ZipInputStream的扩展
 */
class BdZipInputStream extends ZipInputStream {

    /**
     * 构造方法
     */
    public BdZipInputStream(InputStream in) {
        super(in);
    }

	@Override
	public long skip(long byteCount) throws IOException {
        if (byteCount < 0) {
            throw new IllegalArgumentException();
        }
        long skipped = 0;
        // skip(5000) reads 2048, 2048, then 904; a read returning 0 or -1 ends early with the
        // count so far.
        byte[] b = new byte[(int) Math.min(byteCount, 2048)];
        while (skipped != byteCount) {
            long rem = byteCount - skipped;
            int count = read(b, 0, (int) (b.length > rem ? rem : b.length));
            if (count <= 0) {
                return skipped;
            }
            skipped += count;
        }
		return skipped;
	}
}
