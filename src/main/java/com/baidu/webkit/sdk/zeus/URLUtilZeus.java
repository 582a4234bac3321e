package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.internal.zeus.ReflectUtilsZeus;
import com.baidu.webkit.sdk.internal.zeus.ZeusConstants;

/*
* 获取zeus包中的URLUtil类
*/
class URLUtilZeus {

    /*
    * Function:    获取class<URLUtil>类
    * Parameters: context，表示对象所属的上下文
    * Return:          class<URLUtil>类
    */
    @SuppressWarnings("unchecked")
    public static Class getURLUtilClass(Context context) {
        // Returns null for a class that cannot load.
        return ReflectUtilsZeus.loadClass(ZeusConstants.ZEUS_CLASS_NAME_URL_UTIL);
    }
}
