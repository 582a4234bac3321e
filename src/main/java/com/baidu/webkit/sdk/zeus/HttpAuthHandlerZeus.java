package com.baidu.webkit.sdk.zeus;

import android.os.Handler;

import com.baidu.webkit.sdk.BHttpAuthHandler;

/*
* HTTP验证处理类，此类通过zeus包中HttpAuthHandler对象初始化
*/
class HttpAuthHandlerZeus extends BHttpAuthHandler {
    /**
     * Stored without checks. getWebKitObj returns the same Handler, or null.
     */
    private Handler mWebKitHandler = null;

    /*
    * Function:    提供给其他类调用初始化
    * Parameters: handler，用来初始化
    * Return:          无返回值
    */
    HttpAuthHandlerZeus(Handler handler) {
        mWebKitHandler = handler;
    }

    /*
    * Function:     获取zeus包里 HttpAuthHandler 对象的Handler对象
    * Parameters: 无
    * Return:          返回Handler类型的对象
    */
    public Handler getWebKitObj() {
        return mWebKitHandler;
    }
}
