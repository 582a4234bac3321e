/*
 * Adapts an SDK BValueCallback so it can be handed to the platform as a ValueCallback, forwarding
 * each received value to the client callback unchanged.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.ValueCallback;

import com.baidu.webkit.sdk.BValueCallback;

class ValueCallbackOrigImpl<T> implements ValueCallback<T> {

    private BValueCallback<T> mClientValueCallback = null;
    
    public ValueCallbackOrigImpl(BValueCallback<T> clientValueCallback) {
        mClientValueCallback = clientValueCallback;
    }
    
    @Override
    public void onReceiveValue(T value) {
        mClientValueCallback.onReceiveValue(value);
    }

}
