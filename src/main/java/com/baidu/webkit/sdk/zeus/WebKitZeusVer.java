package com.baidu.webkit.sdk.zeus;

/**
 * Common version information of Zeus.
 */
class WebKitZeusVer {
    private static final String TAG = "WebKitZeusVer";

    /**
     * Inner version, consists of four parts delimited by '.'.
     */
    public static final String INNER_VERSION = "1.103.0.0";

    /**
     * Checks whether the frame matches the kernel version; currently always reports a match.
     */
    public static boolean isFrameAndKernelMatch(String kernelVer) {
        // Because this is always true, the version read in doInitWebKit never stops
        // initialization.
        return true;
    }
}
