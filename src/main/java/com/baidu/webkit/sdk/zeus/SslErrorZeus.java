/*
 * Adapts an engine SSL error object to BSslError by building a table from the engine's numeric
 * error codes to BSslError's own constants. The engine codes are read at construction from static
 * int fields of the engine's SslError class, so no numeric value is assumed on either side. The
 * base class gets the table through getMappingDatas and a fallback code through
 * getDefaultWebKitData.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.internal.IntegerMappingDatas;
import com.baidu.webkit.sdk.internal.ReflectUtils;

/*
* SSL认证错误处理类，实现SslError类的存取
*/
class SslErrorZeus extends BSslError {
    // 此接口基于反射构造
    public static final String ZEUS_SSLERROR_CLASS_NAME
        = "com.baidu.zeus.SslError";
    /**
     * Filled once per instance in the constructor. It stays empty if the context is null or the
     * engine class cannot be loaded.
     */
    private IntegerMappingDatas mMappingDatas = new IntegerMappingDatas();
    /**
     * Holds the engine's SSL_INVALID code. It stays 0 when the mapping is skipped, because both
     * early returns happen before it is assigned.
     */
    private int defaultWebKitError;

    /*
    * Function:      类的构造函数，初始化错误代码的映射表
    * Parameters:  context，表示对象所属的上下文
    *                        webkitObj，表示已经实例化的对象
    * Return:          无返回值
    */
    public SslErrorZeus(Context context, Object webkitObj) {
        super(webkitObj);
        createErrorMappingDatas(context);
    }

    /*
    * Function:    初始化错误代码的映射，由SslError的数据映射到BSslError
    * Parameters: context，表示对象所属的上下文
    * Return:          无返回值
    */
    private void createErrorMappingDatas(Context context) {
        if (null == context) {
            return;
        }

        Class cls = ReflectUtilsZeus.loadClass(context, ZEUS_SSLERROR_CLASS_NAME);
        if (null == cls) {
            return;
        }

        // cls内部映射到bSslError
        mMappingDatas.addMapping(getStaticIntField(cls, "SSL_NOTYETVALID"),
                SSL_NOTYETVALID);
        // Each pair maps an engine code, read from the field of the same name, to the BSslError
        // constant. A field that cannot be read contributes -1 as its engine code.
        mMappingDatas.addMapping(getStaticIntField(cls, "SSL_EXPIRED"),
                SSL_EXPIRED);
        mMappingDatas.addMapping(getStaticIntField(cls, "SSL_IDMISMATCH"),
                SSL_IDMISMATCH);
        mMappingDatas.addMapping(getStaticIntField(cls, "SSL_UNTRUSTED"),
                SSL_UNTRUSTED);
        mMappingDatas.addMapping(getStaticIntField(cls, "SSL_DATE_INVALID"),
                SSL_DATE_INVALID);
        mMappingDatas.addMapping(getStaticIntField(cls, "SSL_INVALID"),
                SSL_INVALID);
        mMappingDatas.addMapping(getStaticIntField(cls, "SSL_MAX_ERROR"),
                SSL_MAX_ERROR);
        // The fallback is read again from the engine class rather than taken from the table above.
        defaultWebKitError = getStaticIntField(cls, "SSL_INVALID");
    }

    /*
    * Function:     通过反射获取cls中的静态int字段，获取失败时返回-1
    * Parameters: cls，表示字段所属的类
    *                   name，表示字段的名字
    * Return:          返回字段的值
    */
    private int getStaticIntField(Class cls, String name) {
        // -1 is the value used when the field cannot be read.
        return ReflectUtils.getFieldIntStatic(cls, name, -1);
    }

    /*
    * Function:    获取mMappingDatas
    * Parameters: 无
    * Return:         类的属性mMappingDatas
    */
    @Override
    protected IntegerMappingDatas getMappingDatas() {
        return mMappingDatas;
    }

    /*
    * Function:    获取WebKitData, 即zeus包的默认错误代码defaultWebKitError
    * Parameters: 无
    * Return:         类的属性defaultWebKitError
    */
    @Override
    protected int getDefaultWebKitData() {
        return defaultWebKitError;
    }
}
