package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;

/**
 * Routes the process's HTTP and HTTPS traffic through a proxy, by the standard JVM properties
 * that java.net and the platform's URL connections read.
 */
public class ProxySettings {

    private static final String HTTP_PROXY_HOST = "http.proxyHost";
    private static final String HTTP_PROXY_PORT = "http.proxyPort";
    private static final String HTTPS_PROXY_HOST = "https.proxyHost";
    private static final String HTTPS_PROXY_PORT = "https.proxyPort";

    /**
     * Sends the process's HTTP and HTTPS connections through host:port.
     */
    public static void setProxy(Context context, String host, int port) {
        String portStr = String.valueOf(port);
        System.setProperty(HTTP_PROXY_HOST, host);
        System.setProperty(HTTP_PROXY_PORT, portStr);
        System.setProperty(HTTPS_PROXY_HOST, host);
        System.setProperty(HTTPS_PROXY_PORT, portStr);
    }

    /**
     * Removes the proxy set by setProxy; connections go direct again.
     */
    public static void resetProxy(Context context) {
        System.clearProperty(HTTP_PROXY_HOST);
        System.clearProperty(HTTP_PROXY_PORT);
        System.clearProperty(HTTPS_PROXY_HOST);
        System.clearProperty(HTTPS_PROXY_PORT);
    }
}
