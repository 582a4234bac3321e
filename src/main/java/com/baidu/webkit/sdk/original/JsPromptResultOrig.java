package com.baidu.webkit.sdk.original;

import android.webkit.JsPromptResult;

import com.baidu.webkit.sdk.BJsPromptResult;

class JsPromptResultOrig extends BJsPromptResult {

    /**
     * Holds the platform prompt result as given, null included. getWebKitObj returns it unchanged.
     */
    protected JsPromptResult mWebKitObj;

    public JsPromptResultOrig(JsPromptResult webkitObj) {
        mWebKitObj = webkitObj;
    }

    @Override
    public Object getWebKitObj() {
        return mWebKitObj;
    }
}
