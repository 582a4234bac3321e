/*
 * Exposes one cached response's metadata (status, length, numeric and text expiry, validators,
 * MIME type, redirect location, encoding) and streams for its body.
 */
package com.baidu.webkit.sdk.internal;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * An engine's HTTP cache entry, as wrapped by BCacheManager.BCacheResult.
 */
public interface ICacheResultBridge {

    int getHttpStatusCode();

    long getContentLength();

    void setContentLengthSuper(long contentLength);

    String getLocalPath();

    long getExpires();

    String getExpiresString();

    String getLastModified();

    String getETag();

    String getMimeType();

    String getLocation();

    String getEncoding();

    /**
     * Besides setContentLengthSuper, encoding and the input stream are the only values this
     * interface lets callers replace.
     */
    void setEncoding(String encoding);

    String getContentDisposition();

    InputStream getInputStream();

    void setInputStream(InputStream stream);

    OutputStream getOutputStream();
}
