package com.baidu.webkit.sdk.original;

import android.webkit.JsResult;

import com.baidu.webkit.sdk.BJsResult;

class JsResultOrig extends BJsResult {

    /**
     * Holds the platform result as given, null included. getWebKitObj returns it unchanged.
     */
    protected JsResult mWebKitObj;

    public JsResultOrig(JsResult webkitObj) {
        mWebKitObj = webkitObj;
    }

    @Override
    public Object getWebKitObj() {
        return mWebKitObj;
    }

}
