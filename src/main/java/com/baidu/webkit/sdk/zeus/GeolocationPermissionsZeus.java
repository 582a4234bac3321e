/*
 * Wraps the engine's geolocation-permissions singleton behind BGeolocationPermissions. The
 * singleton is obtained by loading a class by name and calling its static getInstance. Each query
 * wraps the client's BValueCallback in a ValueCallbackZeusImpl and passes that object's proxy to
 * the engine method by reflection, so results arrive later through the proxy. The nested
 * CallbackZeusWrapper works in the other direction: it lets client code invoke an engine callback
 * object.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.zeus.ReflectUtilsZeus;

import java.util.Set;

/*
* 地理定位权限管理类
*/
class GeolocationPermissionsZeus extends BGeolocationPermissions {
    // 此接口基于反射构造
    private static final String ZEUS_GEOLOCATION_PERMISSIONS_NAME
        = "com.baidu.zeus.GeolocationPermissions";
    private Context mContext = null;
    private Class mZeusClass = null;
    private Object mZeusObject = null;
    /**
     * Created on the first getInstance call. The context from that first call is the one that
     * every later caller shares.
     */
    private static BGeolocationPermissions sInstance = null;

    /*
    * Function:     类的构造函数
    * Parameters:  context，表示对象所属的上下文
    * Return:         无返回值
    */
    private GeolocationPermissionsZeus(Context context) {
        mContext = context;
        // The engine singleton comes from the loaded class's static no-argument getInstance, with
        // null as the default result.
        mZeusClass = ReflectUtilsZeus.loadClass(ZEUS_GEOLOCATION_PERMISSIONS_NAME);
        mZeusObject = ReflectUtils.invokeStaticWithResult(mZeusClass, "getInstance",
                null, null, null);
    }

    /*
    * Function:     获取单例对象
    * Parameters:  context，表示对象所属的上下文
    * Return:         BGeolocationPermissions单例对象
    */
    public static BGeolocationPermissions getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new GeolocationPermissionsZeus(context);
        }
        return sInstance;
    }

    /*
    * Function:    获取zeus包里GeolocationPermissions类的对象
    * Parameters:  无
    * Return:         返回值类型为Object
    */
    protected Object getWebKitObj() {
        return mZeusObject;
    }

    /*
    * Function:    获取特定源的地理位置的访问权限
    * Parameters: origin，获取访问权限的源
    *                       callback，回调方法
    * Return:         无返回值
    */
    public void getAllowed(String origin, BValueCallback<Boolean> callback) {
        // A null callback skips the query entirely, because the answer would have nowhere to go.
        if (null != callback) {
            ValueCallbackZeusImpl<Boolean> impl
                = new ValueCallbackZeusImpl<Boolean>(mContext, callback);
            // The parameter types must match the engine's signature exactly: String plus the
            // engine callback interface class, not BValueCallback. For that reason the proxy is
            // passed, not the client object.
            ReflectUtils.invoke(mZeusClass, getWebKitObj(), "getAllowed", // 方法名
                    new Class[] { String.class, impl.getInterfaceClass() }, // getAllowed()接口的参数
                    new Object[]{ origin, impl.getInterfaceProxy() });
        }
    }

    /*
    * Function:     获取已存储地理位置权限的所有源
    * Parameters: callback，接收源集合的回调
    * Return:         无返回值
    */
    public void getOrigins(BValueCallback<Set<String>> callback) {
        if (null != callback) {
            ValueCallbackZeusImpl<Set<String>> impl
                = new ValueCallbackZeusImpl<Set<String>>(mContext, callback);
            // Follows the same pattern as getAllowed, with a single callback parameter. The engine
            // delivers the set of origins through the proxy.
            ReflectUtils.invoke(mZeusClass, getWebKitObj(), "getOrigins", // 方法名
                    new Class[] { impl.getInterfaceClass() }, // getOrigins()接口的参数
                    new Object[]{ impl.getInterfaceProxy() });
        }
    }

    /*
    *  Class:     CallbackZeusWrapper
    *  Description:  对zeus包中Callback对象的封装
    */
    static class CallbackZeusWrapper implements BCallback {
        /**
         * Engine-side callback object. Calls are resolved against its runtime class, so that class
         * needs an invoke(String, boolean, boolean) method that reflection can reach.
         */
        private Object mWebkitCallback = null;

        /*
        * Function:     CallbackZeusWrapper的构造函数，调用zeus中Callback的实现类来构造
        * Parameters: webkitCallback，表示zeus包中Callback的实现类
        * Return:          无
        */
        public CallbackZeusWrapper(Object webkitCallback) {
            mWebkitCallback = webkitCallback;
        }

        /*
        * Function:     提供给客户端调用，实现反射
        * Parameters: origin，设置的范围； allow，设置范围的访问权限； retain，是否保留其访问域
        * Return:          无
        */
        public void invoke(String origin, boolean allow, boolean retain) {
            // A null engine callback makes invoke do nothing. The booleans are autoboxed into the
            // argument array, while the type array declares boolean.class so the lookup finds the
            // primitive signature.
            if (null != mWebkitCallback) {
                ReflectUtils.invoke(mWebkitCallback.getClass(),
                        mWebkitCallback, // 对象
                        "invoke", // 方法名
                        new Class[] { String.class, boolean.class,
                                boolean.class }, // invoke()的参数
                        new Object[] { origin, allow, retain } // invoke()的入参
                        );
            }
        }

        /*
        * Function:     获取zeus包里Callback类的对象
        * Parameters: 无
        * Return:         返回对象Object
        */
        public Object getWebKitObj() {
            return mWebkitCallback;
        }
    }
}
