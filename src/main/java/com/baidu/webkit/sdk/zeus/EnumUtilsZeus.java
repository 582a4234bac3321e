/*
 * Converts an enum value to the matching constant of an enum class that is loaded by name. The
 * name-to-name mapping is delegated to EnumUtils.convert, using namesFrom, namesTo and
 * defaultValue.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.internal.EnumUtils;
import com.baidu.webkit.sdk.internal.zeus.ReflectUtilsZeus;

/*
* 此类实现基于反射构造接口 EnumUtils 的实现
*/
class EnumUtilsZeus {
    /*
    * Function:     将枚举值按名字映射转换为zeus包中的枚举值
    * Parameters:  data，被转换的枚举值
    *                      context，对象所属的Context
    *                      clsNameTo，所要映射到的枚举类名
    *                      namesFrom，被转换的类枚举信息
    *                      namesTo，目标类枚举信息
    *                      defaultValue，默认值
    * Return:          T2 -- 转换后的枚举值
    */
    @SuppressWarnings("unchecked")
    public static <T1 extends Enum<T1>, T2 extends Enum<T2>> T2 convert(
            T1 data, Context context, String clsNameTo,
            String[] namesFrom, String[] namesTo, String defaultValue) {
        // A null context, a null class name or a class that cannot be loaded throws an unchecked
        // RuntimeException with no message; null is never returned.
        if ((null == context) || (null == clsNameTo)) {
            throw new RuntimeException();
        }

        Class<T2> clsTo = ReflectUtilsZeus.<T2> loadClass(clsNameTo);
        if (null != clsTo) {
            return EnumUtils.convert(data, clsTo, namesFrom, namesTo,
                    defaultValue);
        }
        throw new RuntimeException();
    }
}
