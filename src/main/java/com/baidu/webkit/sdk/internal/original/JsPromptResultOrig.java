/*
 * Wraps a platform JavaScript prompt result as the SDK's BJsPromptResult, passing cancel and both
 * confirm forms straight to the held object.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.JsPromptResult;

import com.baidu.webkit.sdk.BJsPromptResult;

public class JsPromptResultOrig extends BJsPromptResult {

    /**
     * Holds the platform prompt result as given, null included. getWebKitObj returns it unchanged.
     */
    protected JsPromptResult mWebKitObj;

    public JsPromptResultOrig(JsPromptResult webkitObj) {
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

    @Override
    public void confirm(String result) {
        // Unlike confirm(), this sends the prompt's reply text back to the page.
        mWebKitObj.confirm(result);
    }
}
