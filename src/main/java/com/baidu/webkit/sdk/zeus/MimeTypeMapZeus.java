package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.zeus.ReflectUtilsZeus;
import com.baidu.webkit.sdk.internal.zeus.ZeusConstants;

/*
* 文件类型解析类
*/
class MimeTypeMapZeus {
    /*
    * Function:     获取zeus的MimeTypeMap类
    * Parameters:  context，表示对象所属的上下文
    * Return:          返回class对象
    */
    @SuppressWarnings("unchecked")
    public static Class getMimeTypeMapZeus(Context context) {
        // Returns null when the class cannot be loaded.
        return ReflectUtilsZeus.loadClass(ZeusConstants.ZEUS_CLASS_NAME_MIME_TYPE_MAP);
    }

    /*
    * Function:     获取zeus的MimeTypeMap单例对象
    * Parameters:  context，表示对象所属的上下文
    * Return:          返回object对象
    */
    public static Object getSingleton(Context context) {
        // Nothing is cached here. Each call loads the class and invokes getSingleton again,
        // returning null on failure.
        return ReflectUtils.invokeStaticWithResult(
                ReflectUtilsZeus.loadClass(ZeusConstants.ZEUS_CLASS_NAME_MIME_TYPE_MAP),
                "getSingleton", null, null, null);
    }
}
