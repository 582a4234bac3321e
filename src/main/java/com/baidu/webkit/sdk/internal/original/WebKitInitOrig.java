/*
 * Prepares the platform web engine before use: on version 17 and above it passes the application
 * context to a hidden platform class by reflection.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;

import com.baidu.webkit.sdk.BLoadErrorCode;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.VersionUtils;

public class WebKitInitOrig {
    
    public static boolean initWebKit(Context context) {
        try {
            int version = VersionUtils.getCurrentVersion();
            if (version >= 17) {
                // JniUtil is hidden, so its setContext is reached by reflection
                Class<?> jniUtil = Class.forName("android.webkit.JniUtil");

                ReflectUtils.invokeDeclared(jniUtil, null, "setContext",
                        new Class[] { Context.class },
                        new Object[] { context });
            }
        } catch (Throwable t) {}
        
        // Any failure, including a missing class, is swallowed, so this always returns true
        // whether or not the context was set.
        return true;
    }
    
    public static BLoadErrorCode getLoadErrorCode() {
        return BLoadErrorCode.none("original");
    }

}
