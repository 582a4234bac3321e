/*
 * Adapts an SDK BPluginStub to the platform PluginStub interface. NPP and the context are passed
 * through unchanged for both embedded and full-screen views; with no client stub, both views are
 * null.
 */
package com.baidu.webkit.sdk.original;

import android.content.Context;
import android.view.View;
import android.webkit.PluginStub;

import com.baidu.webkit.sdk.BPluginStub;

class PluginStubOrigImpl implements PluginStub {

	private BPluginStub mClientPluginStub = null;

	public PluginStubOrigImpl(BPluginStub clientPluginStub) {
		mClientPluginStub = clientPluginStub;
	}

	@Override
	public View getEmbeddedView(int NPP, Context context) {
		if (mClientPluginStub != null) {
			return mClientPluginStub.getEmbeddedView(NPP, context);
		} else {
			return null;
		}
	}

	@Override
	public View getFullScreenView(int NPP, Context context) {
		if (mClientPluginStub != null) {
			return mClientPluginStub.getFullScreenView(NPP, context);
		} else {
			return null;
		}
	}

}
