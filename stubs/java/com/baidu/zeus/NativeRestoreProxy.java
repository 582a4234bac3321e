package com.baidu.zeus;

import com.baidu.webkit.sdk.internal.IRestoreBridge;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the engine's class of the same name, which ships inside the separately installed
 * engine and is never present here. It offers only what BNativeRestore calls: a name-value store
 * kept in memory and saved to the file at the given path by flush().
 *
 * The file holds the entry count, then each entry as its name (modified UTF-8), the value length
 * and the value bytes. An existing file is read when the store is created; after unflush(),
 * flush() saves nothing.
 */
public class NativeRestoreProxy implements IRestoreBridge {

    private final File mFile;
    private final Map<String, byte[]> mEntries = new LinkedHashMap<String, byte[]>();
    private boolean mFlushable = true;

    public static NativeRestoreProxy createInstance(String path) {
        if (null == path) {
            return null;
        }
        NativeRestoreProxy store = new NativeRestoreProxy(new File(path));
        return store.load() ? store : null;
    }

    private NativeRestoreProxy(File file) {
        mFile = file;
    }

    private boolean load() {
        if (!mFile.exists()) {
            return true;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(mFile));
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String name = in.readUTF();
                byte[] value = new byte[in.readInt()];
                in.readFully(value);
                mEntries.put(name, value);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
        }
    }

    @Override
    public synchronized boolean put(String name, byte[] value) {
        if (null == name || null == value) {
            return false;
        }
        mEntries.put(name, value.clone());
        return true;
    }

    @Override
    public boolean putString(String name, String value) {
        return null != value && put(name, value.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public synchronized boolean remove(String name) {
        return null != mEntries.remove(name);
    }

    @Override
    public synchronized byte[] get(String name) {
        byte[] value = mEntries.get(name);
        return null != value ? value.clone() : null;
    }

    @Override
    public String getString(String name) {
        byte[] value = get(name);
        return null != value ? new String(value, StandardCharsets.UTF_8) : null;
    }

    @Override
    public synchronized String[] keys() {
        return mEntries.keySet().toArray(new String[0]);
    }

    @Override
    public synchronized boolean isEmpty() {
        return mEntries.isEmpty();
    }

    @Override
    public synchronized int size() {
        return mEntries.size();
    }

    @Override
    public synchronized boolean flush() {
        if (!mFlushable) {
            return false;
        }
        DataOutputStream out = null;
        try {
            File parent = mFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            out = new DataOutputStream(new FileOutputStream(mFile));
            out.writeInt(mEntries.size());
            for (Map.Entry<String, byte[]> entry : mEntries.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeInt(entry.getValue().length);
                out.write(entry.getValue());
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    @Override
    public synchronized boolean unflush() {
        mFlushable = false;
        return true;
    }

    @Override
    public synchronized void clear() {
        mEntries.clear();
    }

    @Override
    public synchronized String toString() {
        return "NativeRestoreProxy[" + mFile.getPath() + ", " + mEntries.size() + " entries]";
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
