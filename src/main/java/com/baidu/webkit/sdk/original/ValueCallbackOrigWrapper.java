/*
 * Presents a platform ValueCallback as a BValueCallback, forwarding values to it when one is
 * present. getWebKitObj returns the platform callback for code that must hand it back to the
 * platform.
 */
package com.baidu.webkit.sdk.original;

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
		if (mWebKitCallback != null) {
			mWebKitCallback.onReceiveValue(value);
		}
	}

}
