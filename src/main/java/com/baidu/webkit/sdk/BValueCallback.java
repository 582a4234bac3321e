package com.baidu.webkit.sdk;

/**
 * A callback interface used to provide values asynchronously.
 */
public interface BValueCallback<T> {

    /**
     * Invoked when the value is available.
     *
     * @param value the value
     */
    void onReceiveValue(T value);
}
