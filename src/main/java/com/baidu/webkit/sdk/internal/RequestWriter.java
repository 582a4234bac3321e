package com.baidu.webkit.sdk.internal;

/**
 * Adds request parameters to server URLs.
 */
public class RequestWriter {

    /**
     * Appends "ver=&lt;engineCode&gt;" and "sdk=&lt;sdkCode&gt;" as query parameters, starting with
     * "?" or "&amp;" as the URL needs. A null code is left out; a null URL is returned as is.
     */
    public static String addVersion(String url, String engineCode, String sdkCode) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(url);
        appendParam(sb, "ver", engineCode);
        appendParam(sb, "sdk", sdkCode);
        return sb.toString();
    }

    private static void appendParam(StringBuilder sb, String name, String value) {
        if (value == null) {
            return;
        }
        int query = sb.indexOf("?");
        if (query < 0) {
            sb.append('?');
        } else if (query != sb.length() - 1 && sb.charAt(sb.length() - 1) != '&') {
            sb.append('&');
        }
        sb.append(name).append('=').append(value);
    }
}
