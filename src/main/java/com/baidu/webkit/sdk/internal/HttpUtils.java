package com.baidu.webkit.sdk.internal;

import android.content.Context;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request (GET with download(), POST with upload()) reported step by step to an
 * OnNetListener. The connection comes from URL.openConnection(), so the standard
 * http.proxyHost/http.proxyPort settings apply and redirects are followed as
 * HttpURLConnection does by default.
 *
 * Listener order: onConnStart, onResponseCode, onReceivedHeaders, onReceivedData (repeatedly,
 * always from offset 0 of the buffer), then onConnShutdown. A callback returning false stops the
 * request; onConnShutdown is called in every case, also after a failure.
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";
    private static final int BUFFER_SIZE = 8192;

    public interface OnNetListener {
        /**
         * Before connecting; false cancels the request.
         */
        boolean onConnStart();

        /**
         * The HTTP status code; false stops the request.
         */
        boolean onResponseCode(int statusCode);

        /**
         * The response headers (without the status line); false stops the request.
         */
        boolean onReceivedHeaders(Map<String, List<String>> headers);

        /**
         * A piece of the response body; false stops the request.
         */
        boolean onReceivedData(byte[] data, int offset, int len);

        /**
         * Always the last call, whatever happened before.
         */
        boolean onConnShutdown();
    }

    public interface NetPostClient {
        /**
         * Number of bytes that getPostData() will hand out in total.
         */
        int getDataLen();

        /**
         * Called once before the first getPostData().
         */
        void onSendStart();

        /**
         * Fills data from index 0 and returns the count; 0 when all data was handed out.
         */
        int getPostData(byte[] data);
    }

    private final Context mContext;
    private final String mUrl;
    private final OnNetListener mListener;
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private int mConnTimeOut = 0;
    private int mReadTimeOut = 0;

    /**
     * @param context the caller's context, for useCmwap()
     * @param url the request URL (may be null if only useCmwap() is called)
     * @param listener receives the steps of the request (may be null)
     */
    public HttpUtils(Context context, String url, OnNetListener listener) {
        mContext = context;
        mUrl = url;
        mListener = listener;
    }

    /**
     * Sets a request header; a second call with the same name replaces the value.
     */
    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    /**
     * Connect timeout in milliseconds; 0 (the default) means the platform default.
     */
    public void setConnTimeOut(int timeout) {
        mConnTimeOut = timeout;
    }

    /**
     * Read timeout in milliseconds; 0 (the default) means the platform default.
     */
    public void setReadTimeOut(int timeout) {
        mReadTimeOut = timeout;
    }

    /**
     * Sends a GET request.
     *
     * @return true if the whole response was read and onConnShutdown() returned true
     */
    public boolean download() {
        return request(null);
    }

    /**
     * Sends a POST request with the data of the client as body.
     *
     * @return true if the whole response was read and onConnShutdown() returned true
     */
    public boolean upload(NetPostClient client) {
        return request(client);
    }

    /**
     * Whether the active connection goes through the carrier's WAP gateway: a connected network
     * whose extra info names the cmwap access point.
     */
    public boolean useCmwap() {
        try {
            NetworkInfo info = ConectivityUtils.getConnectedNetwork(mContext);
            String apn = (info != null) ? info.getExtraInfo() : null;
            return apn != null && apn.toLowerCase().contains("cmwap");
        } catch (Throwable t) {
            // no context, no connectivity service or no ACCESS_NETWORK_STATE
            return false;
        }
    }

    /**
     * Compares two header names, ignoring case; two nulls are equal.
     */
    public static boolean isHeaderEqueal(String name1, String name2) {
        if (name1 == null || name2 == null) {
            return name1 == name2;
        }
        return name1.equalsIgnoreCase(name2);
    }

    public static boolean isRedirectCode(int statusCode) {
        return statusCode == HttpURLConnection.HTTP_MOVED_PERM // 301
                || statusCode == HttpURLConnection.HTTP_MOVED_TEMP // 302
                || statusCode == HttpURLConnection.HTTP_SEE_OTHER // 303
                || statusCode == 307; // temporary redirect
    }

    private boolean request(NetPostClient postClient) {
        boolean completed = false;
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            if (mListener != null && !mListener.onConnStart()) {
                return false;
            }
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            if (mConnTimeOut > 0) {
                conn.setConnectTimeout(mConnTimeOut);
            }
            if (mReadTimeOut > 0) {
                conn.setReadTimeout(mReadTimeOut);
            }
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (postClient != null) {
                sendPostData(conn, postClient);
            }

            int statusCode = conn.getResponseCode();
            if (mListener != null && !mListener.onResponseCode(statusCode)) {
                return false;
            }

            Map<String, List<String>> headers =
                    new LinkedHashMap<String, List<String>>(conn.getHeaderFields());
            headers.remove(null);
            if (mListener != null && !mListener.onReceivedHeaders(headers)) {
                return false;
            }

            in = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (mListener != null && !mListener.onReceivedData(buffer, 0, n)) {
                        return false;
                    }
                }
            }
            completed = true;
        } catch (Throwable t) {
            LogUtils.e(TAG, "request to " + mUrl + " failed: " + t);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable t) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            if (mListener != null && !mListener.onConnShutdown()) {
                completed = false;
            }
        }
        return completed;
    }

    private static void sendPostData(HttpURLConnection conn, NetPostClient postClient)
            throws IOException {
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        int len = postClient.getDataLen();
        if (len >= 0) {
            conn.setFixedLengthStreamingMode(len);
        }
        postClient.onSendStart();
        OutputStream out = conn.getOutputStream();
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = postClient.getPostData(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
