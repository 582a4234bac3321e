/*
 * Subclasses get a dynamic proxy for an interface loaded by name and answer its calls in
 * invokeMethod. The constructor loads the class and builds the proxy with the interface's own
 * class loader. A null name, or a class that cannot be found, leaves both the class and the proxy
 * null.
 */
package com.baidu.webkit.sdk.original;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 作用: 只要提供一个接口名(String, 需要实现该接口且可以通过loadClass()加载的接口),
 * 即可通过该类的getInterfaceProxy()返回一个该接口的代理, 调用会转发到invokeMethod().
 *
 */
abstract class OrigInterfaceImplBase {

    private class InterfaceImplHandler implements InvocationHandler {

        /**
         * Calls to Object methods such as toString, hashCode and equals on the proxy also arrive
         * here.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {

            if (null == method || null == method.getName()) {
                return null;
            }

            return invokeMethod(proxy, method, args);
        }

    }

    /**
     * For interface methods with a primitive return type, the result must not be null, because the
     * proxy unboxes it.
     */
    protected abstract Object invokeMethod(Object proxy, Method method, Object[] args);

    private Class mClass = null;
    private Object mProxy = null;

    public OrigInterfaceImplBase(String interfaceClassName) {
        if (interfaceClassName == null) {
            return;
        }
        try {
            mClass = Class.forName(interfaceClassName);
        } catch (ClassNotFoundException e) {
            mClass = null;
        }
        if (mClass != null) {
            mProxy = Proxy.newProxyInstance(mClass.getClassLoader(),
                    new Class[] {mClass}, new InterfaceImplHandler());
        }
    }

    public Class getInterfaceClass() {
        return mClass;
    }

    public Object getInterfaceProxy() {
        return mProxy;
    }

}
