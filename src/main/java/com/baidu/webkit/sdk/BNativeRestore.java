package com.baidu.webkit.sdk;

import com.baidu.webkit.sdk.internal.IRestoreBridge;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.zeus.ReflectUtilsZeus;

/**
 * Stores name-value pairs persistently through the zeus native restore proxy.
 */
public class BNativeRestore {

    /**
     * Keys under which crash details are read from the store.
     */
    private static final String CRASH_TIME = "time_crash";
    private static final String CRASH_SIGNAL = "signal";
    private static final String CRASH_IMEI = "imei";

    /**
     * Never null after construction. The constructor is private, and createInstance only calls it
     * with a non-null proxy object.
     */
    private IRestoreBridge wrapper = null;
    
    private BNativeRestore(IRestoreBridge wrapper) {
        this.wrapper = wrapper;
    }
    
    /**
     * Get a BNativeRestore instance.
     * 
     * @param path the path passed to the restore proxy
     * @return the BNativeRestore instance, or null if none could be created
     */
    public static BNativeRestore createInstance(String path) {
        //only use zeus
        BNativeRestore instance =  null;

        // The proxy class is reached by name through reflection. Its createInstance result must
        // implement IRestoreBridge, or the cast below throws ClassCastException.
        Class proxyClass = ReflectUtilsZeus.loadClass("com.baidu.zeus.NativeRestoreProxy");
        Object proxy = ReflectUtils.invokeStaticWithResult(proxyClass,"createInstance",
                new Class[] { String.class }, new Object[] { path }, null);
        // No proxy object means no instance, so callers must handle null.
        if (proxy != null) {
            instance = new BNativeRestore((IRestoreBridge) proxy);
        }
        return instance;
    }
    
    public boolean isNativeCrash() {
        // Any stored signal entry counts as a native crash, whatever its value.
        return (getCrashSingal() != null);
    }
    
    public String getCrashSingal() {
        return getString(CRASH_SIGNAL);
    }
    
    public String getCrashTime() {
        return getString(CRASH_TIME);
    }
    
    public String getCrashImei() {
        return getString(CRASH_IMEI);
    }
    
    public String getCrashID() {
        if(isNativeCrash()) {
            // Joins the two values with a '-' character. Example: "abc" and "123" give "abc-123";
            // a missing part appears as the text "null".
            return getCrashImei() + '-' + getCrashTime();
        }
        return null;
    }
    
    /**
     * put a name-value pair to the bstore.
     * 
     * @param name the name to be stored
     * @param value the value to be stored
     * @return whether the put operation is succeeded or not.
     */
    public boolean put(String name, byte[] value) {
        return wrapper.put(name, value);
    }
    
    /**
     * put a string value to the bstore.
     * 
     * @param name the name to be stored
     * @param value the value to be stored
     * @return whether the put operation is succeeded or not.
     */
    public boolean putString(String name, String value) {
        return wrapper.putString(name, value);
    }

    
    /**
     * remove a name-value pair.
     * 
     * @param name the name of the pair to be removed
     * @return whether the remove is succeeded or not.
     */
    public boolean remove(String name) {
        return wrapper.remove(name);
    }
    
    /**
     * get the value of the name-value pair.
     * 
     * @param name the name to be found.
     * @return value the value of the name-value pair.
     */
    public byte[] get(String name) {
        return wrapper.get(name);
    }
    
    /**
     * get the string value of the name-value pair.
     * 
     * @param name the name to be found.
     * @return the string value of the name-value pair.
     */
    public String getString(String name) {
        return wrapper.getString(name);
    }
    
    /**
     * Get the names of the bstore.
     * 
     * @return the String array for all the names in the bstore.
     */
    public String[] keys() {
        return wrapper.keys();
    }
    
    /**
     * whether the bstore is a empty one.
     * 
     * @return true if the bstore is empty.
     */
    public boolean isEmpty() {
        return wrapper.isEmpty();
    }

    /**
     * return the size of the bstore.
     * 
     * @return the size of the bstore
     */
    public int size() {
        return wrapper.size();
    }

    
    /**
     * save all the data.
     */
    public boolean flush() {
        return wrapper.flush();
    }
    
    /**
     * mark the BStore as unflushable.
     */
    public boolean unflush() {
        return wrapper.unflush();
    }
    
    /**
     * clear all of the data in the bstore.
     */
    public void clear() {
        wrapper.clear();
    }
    
    @Override
    public String toString() {
        return wrapper.toString();
    }
}
