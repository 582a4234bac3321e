package com.baidu.webkit.sdk.internal;

/**
 * The engine's native key-value store, as wrapped by BNativeRestore.
 */
public interface IRestoreBridge {

    boolean put(String name, byte[] value);

    boolean putString(String name, String value);

    boolean remove(String name);

    byte[] get(String name);

    String getString(String name);

    String[] keys();

    boolean isEmpty();

    int size();

    /**
     * Saves all the data.
     */
    boolean flush();

    /**
     * Marks the store as unflushable.
     */
    boolean unflush();

    void clear();
}
