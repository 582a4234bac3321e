package com.baidu.webkit.sdk.zeus;

import com.baidu.webkit.sdk.BJsPromptResult;

/*
* javascript提示处理类，提供接口使客户端程序处理JavaScript的调用
* 此类无反射实现
*/
class JsPromptResultZeus extends BJsPromptResult {
    /**
     * The engine object is stored without checks. A null value is accepted and returned as is.
     */
    protected Object mWebKitObj = null;

    /*
    * Function:    实现对zeus包里JsPromptResult对象的封装
    * Parameters: webkitObj，表示要初始化的对象
    * Return:          无
    */
    public JsPromptResultZeus(Object webkitObj) {
        mWebKitObj = webkitObj;
    }

    /*
    * Function:     获取zeus包里JsPromptResult类的对象webkitObj
    * Parameters: 无
    * Return:          返回Object对象
    */
    public Object getWebKitObj() {
        return mWebKitObj;
    }
}
