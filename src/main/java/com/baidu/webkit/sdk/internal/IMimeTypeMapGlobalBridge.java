package com.baidu.webkit.sdk.internal;

/**
 * The static part of an engine's MIME type map.
 */
public interface IMimeTypeMapGlobalBridge {

    /**
     * Returns the file extension of the given url.
     */
    String getFileExtensionFromUrlStatic(String url);
}
