/*
 * Routes two reflected plugin-stub calls, getEmbeddedView and getFullScreenView, to the client's
 * BPluginStub and returns the client's View as the result. Both handlers first run getArgs, which
 * parses the raw arguments into mArgNPP and mArgContext, and then read those fields. The fields
 * are therefore per-call scratch state, valid only between getArgs and the client call.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;
import android.view.View;

import com.baidu.webkit.sdk.BPluginStub;

import java.lang.reflect.Method;

/*
* 此类基于反射构造 PluginStub 的实现，
* 为 PluginStub 类服务
*/
class PluginStubZeusImpl<T> extends ZeusInterfaceImplBase {
    // 此接口基于反射构造
    private static final String ZEUS_PLUGIN_STUB_CLASS_NAME
        = "com.baidu.zeus.PluginStub";
    private static final String METHOD_NAME_GET_EMBEDDED_VIEW
        = "getEmbeddedView";
    private static final String METHOD_NAME_GET_FULL_SCREEN_VIEW
        = "getFullScreenView";
    private BPluginStub mClientPluginStub = null;
    /**
     * Reset to 0 and null at the start of every getArgs, so values from an earlier call never
     * carry into the next one.
     */
    private int mArgNPP = 0;
    private Context mArgContext = null;

    /*
    * Function:     PluginStubZeusImpl的构造函数
    * Parameters:  context，对象所属的Context
    *                       clientPluginStub，客户端实现的BPluginStub对象
    * Return:         无
    */
    public PluginStubZeusImpl(Context context,
        BPluginStub clientPluginStub) {
        super(context, ZEUS_PLUGIN_STUB_CLASS_NAME);
        mClientPluginStub = clientPluginStub;
    }

    /*
    * Function:     覆盖父类的接口
    * Parameters:  proxy -- 代理对象
    *                       method -- 被调用的方法对象
    *                       args -- 被调用的方法参数数组
    * Return:         Object
    */
    @SuppressWarnings("unchecked")
    protected Object invokeMethod(Object proxy, Method method, Object[] args) {
        Object ret = null;
        String methodName = method.getName();

        // Without a client stub, every call returns null, and the caller gets no view.
        if (null == mClientPluginStub) {
            return ret;
        }

        if (METHOD_NAME_GET_EMBEDDED_VIEW.equals(methodName)) {
            ret = getEmbeddedView(args);
        } else if (METHOD_NAME_GET_FULL_SCREEN_VIEW.equals(methodName)) {
            ret = getFullScreenView(args);
        }

        return ret;
    }

    private View getEmbeddedView(Object[] args) {
        getArgs(args);
        return mClientPluginStub.getEmbeddedView(mArgNPP, mArgContext);
    }

    private View getFullScreenView(Object[] args) {
        getArgs(args);
        return mClientPluginStub.getFullScreenView(mArgNPP, mArgContext);
    }

    private void getArgs(Object[] args) {
        int index = 0;
        mArgNPP = 0;
        mArgContext = null;
        // The expected layout is an Integer followed by a Context. Example: args {5, "x"} give NPP
        // 5 and a null context, because the second entry is not a Context. Args {"x"} leave NPP at
        // 0, because the first entry must be an Integer.
        if (null == args) {
            return;
        }

        if ((args.length > index) && (args[index] instanceof Integer)) {
            mArgNPP = (Integer)args[index];
            index++;
        } else {
            return;
        }

        if (!(args.length > index)) {
            return;
        }

        if (args[index] instanceof Context) {
            mArgContext = (Context)args[index];
        }
    }
}
