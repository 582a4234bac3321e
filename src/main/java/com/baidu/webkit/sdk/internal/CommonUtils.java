package com.baidu.webkit.sdk.internal;

/**
 * Version-string and byte helpers.
 */
public class CommonUtils {

    /** Number of dotted parts a version string is read with. */
    private static final int VERSION_PARTS = 4;
    /** Weight between two neighbouring parts; each part is expected to be below it. */
    private static final long PART_WEIGHT = 10000L;

    /**
     * Turns "a.b.c.d" into a*10^12 + b*10^8 + c*10^4 + d, so the numbers order like the
     * versions. Missing parts count as 0, parts after the fourth are ignored, and a part that is
     * not a number counts as 0. A null string gives 0.
     */
    public static long versionStrToNum(String version) {
        return versionStrToNum(version, VERSION_PARTS);
    }

    /**
     * The version code reduced to its major and minor parts ("a.b.c.d" gives the value of
     * "a.b.0.0"): all codes of one major.minor line give the same number, and a higher line
     * gives a higher number.
     */
    public static long getMinorVerCode(String verCode) {
        return versionStrToNum(verCode, 2);
    }

    /**
     * An engine (kernel) matches the SDK when its version code has the same major and minor
     * parts as the SDK's version code: SDK "11.1.0.0" matches "11.1.x.y".
     */
    public static boolean isSdkMatchKernel(String sdkCode, String kernelCode) {
        if (sdkCode == null || kernelCode == null) {
            return false;
        }
        String[] sdk = sdkCode.trim().split("\\.");
        String[] kernel = kernelCode.trim().split("\\.");
        if (sdk.length < 2 || kernel.length < 2) {
            return false;
        }
        for (int i = 0; i < 2; i++) {
            long sdkPart = parsePart(sdk[i]);
            if (sdkPart < 0 || sdkPart != parsePart(kernel[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads an unsigned 2-byte number in network (big-endian) order at offset.
     */
    public static int read2BytesNum(byte[] data, int offset) {
        return ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
    }

    /**
     * Reads the first parts parts of the version; later parts count as 0.
     */
    private static long versionStrToNum(String version, int parts) {
        long result = 0;
        String[] items = (version != null) ? version.trim().split("\\.") : new String[0];
        for (int i = 0; i < VERSION_PARTS; i++) {
            long part = 0;
            if (i < parts && i < items.length) {
                part = Math.max(parsePart(items[i]), 0);
            }
            result = result * PART_WEIGHT + part;
        }
        return result;
    }

    /**
     * The decimal value of a version part, or -1 if it is not a number.
     */
    private static long parsePart(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
