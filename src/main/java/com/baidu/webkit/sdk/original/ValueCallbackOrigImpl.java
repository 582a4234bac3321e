/*
 * Lets an SDK BValueCallback be passed to platform APIs that expect a ValueCallback. Each received
 * value goes to the client unchanged, and a null client makes delivery a no-op.
 */
package com.baidu.webkit.sdk.original;

import android.webkit.ValueCallback;

import com.baidu.webkit.sdk.BValueCallback;

class ValueCallbackOrigImpl<T> implements ValueCallback<T> {

    private BValueCallback<T> mClientValueCallback = null;

    public ValueCallbackOrigImpl(BValueCallback<T> clientValueCallback) {
        mClientValueCallback = clientValueCallback;
    }

    @Override
    public void onReceiveValue(T value) {
        if(mClientValueCallback != null) {
            mClientValueCallback.onReceiveValue(value);
        }
    }

}
