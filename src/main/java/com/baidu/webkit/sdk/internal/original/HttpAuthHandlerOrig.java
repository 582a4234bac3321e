/*
 * Exposes a platform HttpAuthHandler through the SDK's BHttpAuthHandler. The credential choice,
 * cancellation and message handling go straight to the wrapped handler.
 */
package com.baidu.webkit.sdk.internal.original;

import android.os.Handler;
import android.os.Message;
import android.webkit.HttpAuthHandler;

import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.internal.ReflectUtils;

public class HttpAuthHandlerOrig extends BHttpAuthHandler {

    private HttpAuthHandler mWebKitHandler;

    public HttpAuthHandlerOrig(HttpAuthHandler handler) {
        mWebKitHandler = handler;
    }

    /**
     * The return type can be Handler because the platform HttpAuthHandler is a Handler subclass.
     */
    public Handler getWebKitObj() {
        return mWebKitHandler;
    }

    @Override
    public boolean useHttpAuthUsernamePassword() {
        return mWebKitHandler.useHttpAuthUsernamePassword();
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are processed by the platform handler's own logic, not by this wrapper.
        mWebKitHandler.handleMessage(msg);
    }

    @Override
    public void cancel() {
        mWebKitHandler.cancel();
    }

    @Override
    public void proceed(String username, String password) {
        // Supplies credentials so the request continues; cancel abandons it instead.
        mWebKitHandler.proceed(username, password);
    }

    @Override
    public boolean suppressDialogSuper() {
        // suppressDialog is a hidden platform method that newer platforms no longer have; there
        // the answer is false.
        return ReflectUtils.invokeWithResult(HttpAuthHandler.class, mWebKitHandler,
                "suppressDialog", null, null, false);
    }

}
