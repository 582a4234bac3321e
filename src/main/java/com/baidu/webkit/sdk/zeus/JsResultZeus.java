package com.baidu.webkit.sdk.zeus;

import com.baidu.webkit.sdk.BJsResult;

/*
* 此类主要提供给客户端程序使用，通过getWebKitObj()的值来调用实际WebKit内核处理JsResult调用
*
* 此类无反射实现
*/
class JsResultZeus extends BJsResult {
    /**
     * The engine object is stored without checks. A null value is accepted and returned as is.
     */
    protected Object mWebKitObj = null;

    /*
    * Function:    实现对zeus包里JsResult对象的封装
    * Parameters: webkitObj，表示要初始化的对象
    * Return:          无
    */
    public JsResultZeus(Object webkitObj) {
        mWebKitObj = webkitObj;
    }

    /*
    * Function:     获取zeus包里JsResult类的对象webkitObj
    * Parameters: 无
    * Return:          返回Object对象
    */
    public Object getWebKitObj() {
        return mWebKitObj;
    }
}
