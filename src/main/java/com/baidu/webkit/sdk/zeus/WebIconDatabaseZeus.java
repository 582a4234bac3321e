/*
 * Wraps the Zeus engine's icon database, reached through reflection, as a single shared
 * BWebIconDatabase. The first getInstance call builds the one instance, and its constructor stores
 * the engine-side database object in a static field that getWebKitObj also returns.
 * requestIconForPageUrl wraps the caller's BIconListener in a proxy for the engine's IconListener
 * interface and passes it, with the URL, to that engine object. When the engine calls the proxy,
 * onReceivedIcon checks the argument types before forwarding the URL and bitmap to the client
 * listener.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.webkit.sdk.BWebIconDatabase;
import com.baidu.webkit.sdk.internal.ReflectUtils;

import java.lang.reflect.Method;

/**
 *  To manage the icon database which is used to store
 *  web site's icon.
 * @see BWebIconDatabase
 */
class WebIconDatabaseZeus extends BWebIconDatabase {
    private static final String ZEUS_WEB_ICON_DATEBASE_NAME = "com.baidu.zeus.WebIconDatabase";
    private static BWebIconDatabase sInstance = null;

    private Context mContext;
    /**
     * Static and shared by every caller; each construction of this class reassigns it, and
     * getInstance constructs only once.
     */
    private static Object sZeusObject = null;

    /** {@hide} */
    class IconListenerZeusImpl extends ZeusInterfaceImplBase {
        private final static String ZEUSICON_LISTENER_CLASS_NAME = "com.baidu.zeus.WebIconDatabase$IconListener";
        private final static String METHOD_NAME_ON_RECEIVED_ICON = "onReceivedIcon";

        /**
         * May be null; invokeMethod then ignores every callback from the engine.
         */
        private BIconListener mClientListener;

        public IconListenerZeusImpl(Context context, BIconListener clientListener) {
            super(context, ZEUSICON_LISTENER_CLASS_NAME);
            mClientListener = clientListener;
        }

        /**
         * Every method the engine calls on the proxy arrives here. Only onReceivedIcon is
         * forwarded, and any other method returns null with no effect.
         */
        @Override
        protected Object invokeMethod(Object proxy, Method method, Object[] args) {
            String methodName = method.getName();

            if (null == mClientListener) {
                return null;
            }

            if (METHOD_NAME_ON_RECEIVED_ICON.equals(methodName)) {
                onReceivedIcon(args);
            }

            return null;
        }

        public void onReceivedIcon(Object[] args) {
            String url = null;
            Bitmap icon = null;
            int index = 0;

            if (null == args) {
                return;
            }

            // Expects args shaped as (String url, Bitmap icon). If the first element is not a
            // String, or the second is not a Bitmap, the callback is dropped without notice; a
            // null icon also fails instanceof and is dropped.
            if (args.length > index && args[index] instanceof  String) {
                url = (String) args[index];
                index++;
            } else {
                return;
            }

            if (args.length > index && args[index] instanceof Bitmap) {
                icon = (Bitmap) args[index];
            } else {
                return;
            }

            mClientListener.onReceivedIcon(url, icon);
        }
    }

    /**
     *  This class is singleton, one must call getInstance()
     *  method to get the instance.
     */
    private WebIconDatabaseZeus(Context context) {
        mContext = context;
        sZeusObject = ReflectUtilsZeus.invokeWithResultStatic(context,
                ZEUS_WEB_ICON_DATEBASE_NAME,
                "getInstance",
                null, /* parameterTypes */
                null, /* params */
                null /* returnValue */);
    }

    /**
     *  Get the icon database's instance.
     *  @param context Application context
     *  @return the instance of BWebIconDatabase class.
     */
    public static BWebIconDatabase getInstance(Context context) {
        // Creation is lazy and not synchronized; the context from the first call is the one kept,
        // and later calls ignore their argument.
        if (null == sInstance) {
            sInstance = new WebIconDatabaseZeus(context);
        }
        return sInstance;
    }

    /**
     * {@inheritDoc}
     */
    public void requestIconForPageUrl(String url, BIconListener listener) {
        // A new proxy wrapper is built for each request, so each request's callback reaches its
        // own listener.
        IconListenerZeusImpl listenerZeus = new IconListenerZeusImpl(mContext, listener);

        // If the engine object, the context, or the engine's listener interface or proxy is null,
        // the request is skipped and no callback ever arrives.
        if (sZeusObject != null
            && mContext != null
            && listenerZeus.getInterfaceClass() != null
            && listenerZeus.getInterfaceProxy() != null) {
            // The engine's listener interface appears in the parameter types so that reflection
            // resolves requestIconForPageUrl(String, IconListener) on the engine object.
            ReflectUtils.invoke(sZeusObject,
                    "requestIconForPageUrl",
                    new Class[] {String.class, listenerZeus.getInterfaceClass()},
                    new Object[] {url, listenerZeus.getInterfaceProxy()});
        }

    }

    /**
     * {@inheritDoc}
     */
    protected Object getWebKitObj() {
        return sZeusObject;
    }
}
