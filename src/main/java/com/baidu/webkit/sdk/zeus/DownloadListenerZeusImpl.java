/*
 * Forwards download-start calls, which arrive through a reflected listener interface named by the
 * constant handed to the base class, to the client's BDownloadListener. invokeMethod filters the
 * calls by method name. onDownloadStart then turns the untyped argument array into typed values
 * before it calls the client.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BDownloadListener;

import java.lang.reflect.Method;

/*
* 此类基于反射构造 DownloadListener 的实现，
* 为 DownloadListener 类服务
*/
class DownloadListenerZeusImpl extends ZeusInterfaceImplBase {
    // 此接口基于反射构造
    private static final String ZEUS_DOWNLOAD_LISTENER_CLASS_NAME
        = "com.baidu.zeus.DownloadListener";
    /**
     * Only a call whose method name equals this string is forwarded. Every other method returns
     * null and has no effect.
     */
    private static final String METHOD_NAME_ON_DOWNLOAD_START
        = "onDownloadStart";
    private BDownloadListener mClientListener = null;

    /*
    * Function:    DownloadListenerZeusImpl的构造函数
    * Parameters:  context，对象所属的Context
    *                      clientListener，客户端实现的web下载回调接口
    * Return:          无
    */
    public DownloadListenerZeusImpl(Context context,
        BDownloadListener clientListener) {
        super(context, ZEUS_DOWNLOAD_LISTENER_CLASS_NAME);
        mClientListener = clientListener;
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

        // With no client listener, every call, onDownloadStart included, is dropped and null is
        // returned.
        if (null == mClientListener) {
            return null;
        }

        if ((METHOD_NAME_ON_DOWNLOAD_START.equals(methodName))) {
            onDownloadStart(args);
        }
        return null;
    }

    // 回调BDownloadListener的onDownloadStart()方法
    private void onDownloadStart(Object[] args) {
        String url = null;
        String userAgent = null;
        String contentDisposition = null;
        String mimetype = null;
        long contentLength = 0;
        int index = 0;

        // The arguments must be, in order, four Strings (url, userAgent, contentDisposition,
        // mimetype) and one Long length. The first missing or wrongly typed entry ends the method,
        // so the client never gets a partial set.
        if ((null == args) || !(args.length > index)) {
            return;
        }

        if (args[index] instanceof String) {
            url = (String)args[index];
            index++;
        } else {
            return;
        }

        if ((args.length > index) && (args[index] instanceof String)) {
            userAgent = (String)args[index];
            index++;
        } else {
            return;
        }

        if ((args.length > index) && (args[index] instanceof String)) {
            contentDisposition = (String)args[index];
            index++;
        } else {
            return;
        }

        if ((args.length > index) && (args[index] instanceof String)) {
            mimetype = (String)args[index];
            index++;
        } else {
            return;
        }

        // The length must arrive boxed as a Long, and an Integer here fails instanceof and drops
        // the whole callback. Example: args of length 4 reach this check with index 4, 4 > 4 is
        // false, and the method returns.
        if ((args.length > index) && (args[index] instanceof Long)) {
            contentLength = (Long)args[index];
        } else {
            return;
        }

        mClientListener.onDownloadStart(url, userAgent, contentDisposition,
            mimetype, contentLength);
    }
}
