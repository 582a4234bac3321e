package com.baidu.webkit.sdk;

/**
 * Callbacks to the host for content the web view hands off. General downloads have their own
 * method, and video and flash urls have separate entry points.
 */
public interface BDownloadListener {

    /**
     * Notify the host application that a file should be downloaded
     *
     * @param url                The full url to the content that should be downloaded
     * @param userAgent          the user agent to be used for the download.
     * @param contentDisposition Content-disposition http header, if present.
     * @param mimetype           The mimetype of the content reported by the server
     * @param contentLength      The file size reported by the server
     */
    void onDownloadStart(String url, String userAgent,
                         String contentDisposition, String mimetype,
                         long contentLength);

    void onPlayVideo(String url);

    void onDownloadFlash(String url);
}
