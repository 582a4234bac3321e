package com.baidu.webkit.sdk.original;

import android.os.Handler;

import com.baidu.webkit.sdk.BHttpAuthHandler;

class HttpAuthHandlerOrig extends BHttpAuthHandler {

    private Handler mWebKitHandler;

    /**
     * The platform handler is stored as given. getWebKitObj returns it typed as Handler, not
     * Object.
     */
    HttpAuthHandlerOrig(Handler handler) {
        mWebKitHandler = handler;
    }

    @Override
    public Handler getWebKitObj() {
        return mWebKitHandler;
    }

}
