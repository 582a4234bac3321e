/*
 * Lets client code complete an engine-side value callback. onReceiveValue looks up onReceiveValue
 * on the engine object's runtime class, with mGenericCls as the only parameter type, and invokes
 * it with the value.
 */
package com.baidu.webkit.sdk.zeus;

import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.internal.ReflectUtils;

/*
* 此类为ValueCallback接口的zeus实现，对zeus包ValueCallback接口的封装
*/
class ValueCallbackZeusWrapper<T> implements BValueCallback<T> {
    public static final String ZEUS_VALUE_CALLBACK_CLASS_NAME =
        "com.baidu.zeus.ValueCallback";
    private Object mWebKitCallback = null;
    /**
     * Used as the parameter type in the reflective lookup, so it must equal the engine method's
     * declared type exactly; a subclass of that type would not match.
     */
    private Class mGenericCls = null;

    /*
    * Function:     类的构造函数，保存zeus包中的ValueCallback对象及其值类型
    * Parameters: webkitCallback -- zeus包中的ValueCallback对象
    *                       genericCls -- 回调值的类型
    * Return:              无返回值
    */
    public ValueCallbackZeusWrapper(Object webkitCallback, Class genericCls) {
        mWebKitCallback = webkitCallback;
        mGenericCls = genericCls;
    }

    /*
    * Function:     获取zeus包里 ValueCallback 类的对象
    * Parameters: 无
    * Return:          返回Object对象
    */
    public Object getWebKitObj() {
        return mWebKitCallback;
    }

    /*
    * Function:      onReceiveValue回调函数，提供客户端调用方法
    * Parameters:  value，回调的值
    * Return:           无返回值
    */
    public void onReceiveValue(T value) {
        // If either the engine callback or the value type is null, the value is dropped.
        if ((null != mWebKitCallback) && (null != mGenericCls)) {
            ReflectUtils
            .invoke(
                    mWebKitCallback.getClass(),
                    mWebKitCallback, // 对象
                    "onReceiveValue", // 方法名
                    new Class[] { mGenericCls }, // onReceiveValue()的参数
                    new Object[] { value } // onReceiveValue()的入参
                    );
        }
    }
}
