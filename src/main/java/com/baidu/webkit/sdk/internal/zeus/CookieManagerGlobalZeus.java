/*
 * Static facade over a single lazily created cookie bridge that serves file-scheme cookie
 * settings. The Context is used only when the bridge is first created, and reset clears it so that
 * the next call creates a new one.
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.internal.ICookieManagerGlobalBridge;

public class CookieManagerGlobalZeus {
    private static ICookieManagerGlobalBridge sCookieManagerGlobal = null;

    static void reset() {
        sCookieManagerGlobal = null;
    }

    /**
     * The context of later calls is ignored until reset clears the bridge.
     */
    private static ICookieManagerGlobalBridge getCookieManagerGlobal(Context context) {
        if (null == sCookieManagerGlobal) {
            sCookieManagerGlobal = BWebKitFactory.getProxyFactory()
                    .createCookieManagerGlobalProxy(context);
        }
        return sCookieManagerGlobal;
    }

    public static boolean allowFileSchemeCookies(Context context) {
        return getCookieManagerGlobal(context).allowFileSchemeCookies();
    }

    public static void setAcceptFileSchemeCookies(Context context, boolean accept) {
        getCookieManagerGlobal(context).setAcceptFileSchemeCookies(accept);

    }

}
