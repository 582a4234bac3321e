/*
 * Wraps a platform JsResult so SDK code can confirm or cancel a JavaScript dialog. mWebKitObj is
 * protected so subclasses can reach the platform object.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.JsResult;

import com.baidu.webkit.sdk.BJsResult;

public class JsResultOrig extends BJsResult {

    protected JsResult mWebKitObj;

    public JsResultOrig(JsResult webkitObj) {
        mWebKitObj = webkitObj;
    }

    public Object getWebKitObj() {
        return mWebKitObj;
    }

    @Override
    public void cancel() {
        mWebKitObj.cancel();
    }

    @Override
    public void confirm() {
        mWebKitObj.confirm();
    }

}
