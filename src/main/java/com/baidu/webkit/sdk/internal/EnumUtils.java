/*
 * Maps enum values from one type to another using parallel arrays: a match at index i in the
 * source array selects index i in the target array, and a miss or a null input gives the default.
 */
package com.baidu.webkit.sdk.internal;

public class EnumUtils {

    //T为目标对应的枚举类型
    public static <T extends Enum<T>> T convert(String strValue, Class<T> typeTo, String[] typeNamesFrom, String[] typeNamesTo, String defaultTypeName) {
        // Only a null target class or a null default name throws; every other missing input
        // resolves to the default.
        if ((null == typeTo) || (null == defaultTypeName)) {
            throw new RuntimeException();
        }

        if ((null == strValue) || (null == typeNamesFrom) || (null == typeNamesTo)) {
            return Enum.valueOf(typeTo, defaultTypeName);
        }

        int i = 0;
        // The first exact match wins, so duplicates resolve to the earliest index: "B" with from
        // {"A","B"} and to {"X","Y"} stops at i=1 and gives Y.
        while ((i < typeNamesFrom.length) && (!strValue.equals(typeNamesFrom[i]))) {
            ++i;
        }

        // A match beyond the end of typeNamesTo also gives the default, and Enum.valueOf still
        // throws if a name is not a constant of typeTo.
        if ((i < typeNamesFrom.length) && (i < typeNamesTo.length)) {
            return Enum.valueOf(typeTo, typeNamesTo[i]);
        } else {
            return Enum.valueOf(typeTo, defaultTypeName);
        }
    }

    //T1为当前枚举类型
    //T2为目标对应的枚举类型
    // 默认TypeName必填
    public static <T1 extends Enum<T1>, T2 extends Enum<T2>> T2 convert(T1 val, Class<T2> typeTo, String[] typeNamesFrom, String[] typeNamesTo, String defaultTypeName) {
        if ((null == typeTo) || (null == defaultTypeName)) {
            throw new RuntimeException();
        }

        if ((null == val) || (null == typeNamesFrom) || (null == typeNamesTo)) {
            return Enum.valueOf(typeTo, defaultTypeName);
        }

        // Matching uses toString rather than name, so typeNamesFrom must hold the same strings, as
        // getNames produces them.
        String strFrom = val.toString();
        if (null == strFrom) {
            return Enum.valueOf(typeTo, defaultTypeName);
        }

        return convert(strFrom, typeTo, typeNamesFrom, typeNamesTo, defaultTypeName);
    }

    public static <T1 extends Enum<T1>, T2 extends Enum<T2>> T2 convert(T1 val, T1[] typeFrom, T2[] typeTo, T2 defaultOne) {
        if ((null == typeFrom) || (null == typeTo)) {
            return defaultOne;
        }

        int i = 0;
        while ((i < typeFrom.length) && (!val.equals(typeFrom[i]))) {
            ++i;
        }

        if ((i < typeFrom.length) && (i < typeTo.length)) {
            return typeTo[i];
        } else {
            return defaultOne;
        }
    }

    public static <T extends Enum<T>> String[] getNames(final T[] typeFrom) {
        // Null or empty input yields null, and the convert overloads then fall back to their
        // default when handed that null.
        if ((null == typeFrom) || (typeFrom.length <= 0)) {
            return null;
        }

        String[] typeNamesFrom = new String[typeFrom.length];
        for (int i = 0; i < typeFrom.length; ++i) {
            if (null == typeFrom[i]) {
                throw new RuntimeException();
            } else {
                typeNamesFrom[i] = typeFrom[i].toString();
                if (null == typeNamesFrom[i]) {
                    throw new RuntimeException();
                }
            }
        }

        return typeNamesFrom;
    }

}
