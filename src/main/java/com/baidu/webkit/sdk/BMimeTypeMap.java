package com.baidu.webkit.sdk;

import com.baidu.webkit.sdk.internal.original.MimeTypeMapOrig;
import com.baidu.webkit.sdk.internal.zeus.MimeTypeMapGlobalZeus;

public abstract class BMimeTypeMap {
    /**
     * Returns the file extension of the given url, as determined by the
     * current engine; an empty string for an unknown engine.
     *
     * @param url The URL to parse
     * @return The file extension of the given url.
     */
    public static String getFileExtensionFromUrl(String url) {
        // Static and dispatched on the engine, unlike the instance methods below, which go through
        // getSingleton().
        switch (BWebKitFactory.getCurEngine()) {
            case BWebKitFactory.ENGINE_ORIGINAL:
                return MimeTypeMapOrig.getFileExtensionFromUrl(url);
            case BWebKitFactory.ENGINE_ZEUS:
                return MimeTypeMapGlobalZeus.getFileExtensionFromUrl(url);
        }

        // Unknown engine: an empty string, not null.
        return "";
    }

    /**
     * Returns true iff there is a mime type known for the given
     * mimeType.
     */
    public abstract boolean hasMimeType(String mimeType);

    /**
     * Returns the MIME type for the given extension.
     */
    public abstract String getMimeTypeFromExtension(String extension);

    /**
     * Returns true iff there is an extension known for the given
     * extension.
     */
    public abstract boolean hasExtension(String extension);

    /**
     * Returns the registered extension for the given mimeType.
     */
    public abstract String getExtensionFromMimeType(String mimeType);

    /**
     * Returns a sole singleton instance of the mime type map.
     *
     * @return the singleton instance of the map
     */
    public static BMimeTypeMap getSingleton() {
        // The instance comes from the factory; this class keeps no reference of its own.
        return BWebKitFactory.getMimeTypeMapInstance();
    }
}
