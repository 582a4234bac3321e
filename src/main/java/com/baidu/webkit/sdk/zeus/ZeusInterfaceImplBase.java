/*
 * Builds a java.lang.reflect.Proxy for an interface loaded by name through ReflectUtilsZeus and
 * routes every call on it to the subclass's invokeMethod. When the context or name is null, or the
 * class fails to load, both getters return null.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.internal.zeus.ReflectUtilsZeus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

abstract class ZeusInterfaceImplBase {

    private Context mContext = null;
    private Class mClass = null;
    private Object mProxy = null;

    /**
     * Receives every proxy call, including equals, hashCode and toString; its return value must
     * fit the interface method's return type.
     */
    protected abstract Object invokeMethod(Object proxy, Method method, Object[] args);
    
    private class InterfaceImplHandler implements InvocationHandler {
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (null == method || null == method.getName()) {
                return null;
            }
            return invokeMethod(proxy, method, args);
        }
    }
    
    public ZeusInterfaceImplBase(Context context, String interfaceClassName) {
        mContext = context;

        if (null == mContext || null == interfaceClassName) {
            return;
        }

        mClass = ReflectUtilsZeus.loadClass(interfaceClassName);
        if (null == mClass) {
            return;
        }
        
        // The proxy is defined in the interface's own class loader, so callers of that interface
        // can cast it.
        mProxy = Proxy.newProxyInstance(
                mClass.getClassLoader(),
                new Class[] { mClass },
                new InterfaceImplHandler());
    }
    
    public Class getInterfaceClass() {
        return mClass;
    }
    
    public Object getInterfaceProxy() {
        return mProxy;
    }
}
