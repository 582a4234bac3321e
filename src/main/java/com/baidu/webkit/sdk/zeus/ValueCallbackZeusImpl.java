/*
 * Connects an engine-side value callback, created reflectively by the base class from a class
 * name, to a client BValueCallback. When the engine calls onReceiveValue, the first argument is
 * cast to T and passed on. Any other method name is ignored and returns null.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BValueCallback;

import java.lang.reflect.Method;

/*
* 此类基于反射构造 ValueCallback 的实现，
* 为 ValueCallback 类服务
*/
class ValueCallbackZeusImpl<T> extends ZeusInterfaceImplBase {
    // 此接口基于反射构造
    private static final String ZEUS_VALUE_CALLBACK_CLASS_NAME
        = "com.baidu.zeus.ValueCallback";
    private static final String METHOD_NAME_ON_RECEIVED_VALUE
        = "onReceiveValue";
    private BValueCallback mClientCallback = null;

    /*
    * Function:     ValueCallbackZeusImpl的构造函数
    * Parameters:  context，对象所属的Context
    *                       clientCallback，客户端实现的ValueCallback对象
    * Return:         无
    */
    public ValueCallbackZeusImpl(Context context,
        BValueCallback clientCallback) {
        super(context, ZEUS_VALUE_CALLBACK_CLASS_NAME);
        mClientCallback = clientCallback;
    }

    /*
    * Function:     覆盖父类的接口
    * Parameters:  proxy -- 代理对象
    *                       method -- 被调用的方法对象
    *                       args -- 被调用的方法参数数组
    * Return:         Object
    */
    protected Object invokeMethod(Object proxy, Method method, Object[] args) {
        String methodName = method.getName();

        if (METHOD_NAME_ON_RECEIVED_VALUE.equals(methodName)) {
            onReceiveValue(args);
        }

        return null;

    }

    // 回调ValueCallback的onReceiveValue()方法
    @SuppressWarnings("unchecked")
    private void onReceiveValue(Object[] args) {
        T value = null;
        // A null or empty argument array still notifies the client, with null as the value. The
        // cast to T is unchecked because of erasure, so a wrongly typed value fails only where the
        // client uses it.
        if ((null != mClientCallback) && (null != args)) {
            if (args.length > 0) {
                value = (T)args[0];
            }
        }
        // A null client turns the whole call into a no-op.
        if (mClientCallback != null) {
            mClientCallback.onReceiveValue(value);
        }
    }
}
