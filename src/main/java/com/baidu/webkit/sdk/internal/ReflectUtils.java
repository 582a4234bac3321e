/*
 * Gives the engine bridges by-name access to methods and fields, as SdkLog uses for getEngineInfo,
 * and wraps each lookup and each get, set or invoke in a catch of Throwable. Failures land in one
 * static slot shared by all threads and helpers. Successful calls leave that slot untouched, so an
 * old detail outlives later successes unless it is reset before the call being diagnosed.
 */
package com.baidu.webkit.sdk.internal;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers. Every failure is swallowed: the call returns the given default (or null /
 * false) and the failure text is kept until getReflectErrorDetailAndReset() is called.
 *
 * The "Declared" forms look the member up with getDeclaredMethod/getDeclaredField on exactly the
 * given class and make it accessible; the other forms use getMethod/getField (public members,
 * inherited ones included).
 */
public class ReflectUtils {

    /**
     * Holds only the newest failure, since each new one overwrites it; the class lock in the two
     * synchronized methods guards it.
     */
    private static String sReflectErrorDetail = null;

    /**
     * Returns the text of the last reflection failure (null if none) and clears it.
     */
    public static synchronized String getReflectErrorDetailAndReset() {
        // Read and clear happen under one lock, so a failure recorded by another thread cannot
        // fall between them and be lost.
        String detail = sReflectErrorDetail;
        sReflectErrorDetail = null;
        return detail;
    }

    private static synchronized void setReflectError(Throwable t) {
        // For an exception thrown by the called method, report that exception itself.
        if (t instanceof InvocationTargetException && t.getCause() != null) {
            // For example, if the invoked method throws an IOException, the stored text is that
            // IOException's, not the wrapper's.
            t = t.getCause();
        }
        sReflectErrorDetail = t.toString();
    }

    /**
     * paramTypes must match exactly, with no widening or boxing, so int.class and Integer.class
     * find different methods.
     */
    public static Method getMethod(Class<?> cls, String name, Class<?>... paramTypes) {
        try {
            return cls.getMethod(name, paramTypes);
        } catch (Throwable t) {
            setReflectError(t);
            return null;
        }
    }

    public static Field getField(Class<?> cls, String name) {
        try {
            return cls.getField(name);
        } catch (Throwable t) {
            setReflectError(t);
            return null;
        }
    }

    public static boolean getFieldValueBoolean(Field field, Object obj, boolean defaultValue) {
        try {
            return field.getBoolean(obj);
        } catch (Throwable t) {
            setReflectError(t);
            return defaultValue;
        }
    }

    public static void invoke(Class<?> cls, Object obj, String name,
            Class<?>[] paramTypes, Object[] args) {
        invokeWithResult(cls, obj, name, paramTypes, args, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeWithResult(Class<?> cls, Object obj, String name,
            Class<?>[] paramTypes, Object[] args, T defaultValue) {
        try {
            Method method = cls.getMethod(name, paramTypes);
            // Erasure makes this cast unchecked: a primitive result arrives boxed, a void method
            // yields null rather than defaultValue, and a wrong T fails only at the caller's
            // assignment, outside this catch.
            return (T) method.invoke(obj, args);
        } catch (Throwable t) {
            setReflectError(t);
            return defaultValue;
        }
    }

    public static <T> T invokeStaticWithResult(Class<?> cls, String name,
            Class<?>[] paramTypes, Object[] args, T defaultValue) {
        // A null obj suits static methods only; for an instance method invoke throws
        // NullPointerException, which becomes defaultValue.
        return invokeWithResult(cls, null, name, paramTypes, args, defaultValue);
    }

    public static void invokeDeclared(Class<?> cls, Object obj, String name,
            Class<?>[] paramTypes, Object[] args) {
        invokeDeclaredWithResult(cls, obj, name, paramTypes, args, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeDeclaredWithResult(Class<?> cls, Object obj, String name,
            Class<?>[] paramTypes, Object[] args, T defaultValue) {
        try {
            // Only methods declared on cls itself are found, not inherited ones; null paramTypes
            // and args mean no arguments, as in SdkLog's getEngineInfo call.
            Method method = cls.getDeclaredMethod(name, paramTypes);
            method.setAccessible(true);
            return (T) method.invoke(obj, args);
        } catch (Throwable t) {
            setReflectError(t);
            return defaultValue;
        }
    }

    /**
     * Throws rather than swallowing; every caller catches the failure and records it.
     */
    private static Field getDeclaredField(Class<?> cls, String name) throws NoSuchFieldException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static Object getDeclaredFieldObject(Class<?> cls, Object obj, String name,
            Object defaultValue) {
        try {
            return getDeclaredField(cls, name).get(obj);
        } catch (Throwable t) {
            setReflectError(t);
            return defaultValue;
        }
    }

    public static boolean getDeclaredFieldBoolean(Class<?> cls, Object obj, String name,
            boolean defaultValue) {
        try {
            return getDeclaredField(cls, name).getBoolean(obj);
        } catch (Throwable t) {
            setReflectError(t);
            return defaultValue;
        }
    }

    public static int getDeclaredFieldInt(Class<?> cls, Object obj, String name,
            int defaultValue) {
        try {
            // getInt widens from byte, short, char or int fields; a long or float field throws
            // IllegalArgumentException, and the method returns defaultValue.
            return getDeclaredField(cls, name).getInt(obj);
        } catch (Throwable t) {
            setReflectError(t);
            return defaultValue;
        }
    }

    /**
     * Returns true if the field was written.
     */
    public static boolean setDeclaredFieldBoolean(Class<?> cls, Object obj, String name,
            boolean value) {
        try {
            getDeclaredField(cls, name).setBoolean(obj, value);
            return true;
        } catch (Throwable t) {
            setReflectError(t);
            return false;
        }
    }

    /**
     * Returns true if the field was written.
     */
    public static boolean setDeclaredFieldInt(Class<?> cls, Object obj, String name, int value) {
        try {
            // setInt widens into int, long, float or double fields, but a byte, short or char
            // field makes it fail and return false.
            getDeclaredField(cls, name).setInt(obj, value);
            return true;
        } catch (Throwable t) {
            setReflectError(t);
            return false;
        }
    }
}
