/*
 * Works in the opposite direction to ValueCallbackOrigImpl: wraps a platform ValueCallback as an
 * SDK BValueCallback, forwards each value to it and exposes the platform object through
 * getWebKitObj.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.ValueCallback;

import com.baidu.webkit.sdk.BValueCallback;

class ValueCallbackOrigWrapper<T> implements BValueCallback<T> {

    private ValueCallback<T> mWebKitCallback = null; 
    
    public ValueCallbackOrigWrapper(ValueCallback<T> webKitCallback) {
        mWebKitCallback = webKitCallback;
    }
    
    public ValueCallback<T> getWebKitObj() {
        return mWebKitCallback;
    }

    @Override
    public void onReceiveValue(T value) {
        mWebKitCallback.onReceiveValue(value);
    }

}
