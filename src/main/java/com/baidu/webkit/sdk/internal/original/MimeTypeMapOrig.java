/*
 * Adapts the platform MimeTypeMap to the SDK's BMimeTypeMap type. getInstance builds one shared
 * adapter on first use, which holds the platform singleton, and each instance method passes its
 * argument to that singleton unchanged.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.MimeTypeMap;

import com.baidu.webkit.sdk.BMimeTypeMap;

/**
 * Forwards every BMimeTypeMap call to the platform MimeTypeMap singleton.
 */
public class MimeTypeMapOrig extends BMimeTypeMap {

    private static MimeTypeMapOrig sInstance = null;

    private MimeTypeMap mWebKitObj = null;

    private MimeTypeMapOrig() {
        // Fetched once at construction, so every later lookup goes to the same platform map.
        mWebKitObj = MimeTypeMap.getSingleton();
    }

    public static BMimeTypeMap getInstance() {
        if (null == sInstance) {
            sInstance = new MimeTypeMapOrig();
        }
        return sInstance;
    }

    /**
     * Hides the BMimeTypeMap static of the same name, which dispatches back here.
     */
    public static String getFileExtensionFromUrl(String url) {
        // Static, so it needs no instance and never reads mWebKitObj.
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    @Override
    public boolean hasMimeType(String mimeType) {
        return mWebKitObj.hasMimeType(mimeType);
    }

    @Override
    public String getMimeTypeFromExtension(String extension) {
        return mWebKitObj.getMimeTypeFromExtension(extension);
    }

    @Override
    public boolean hasExtension(String extension) {
        return mWebKitObj.hasExtension(extension);
    }

    @Override
    public String getExtensionFromMimeType(String mimeType) {
        return mWebKitObj.getExtensionFromMimeType(mimeType);
    }

}
