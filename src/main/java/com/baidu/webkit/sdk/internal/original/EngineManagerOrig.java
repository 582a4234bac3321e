/*
 * Lazily creates one engine manager for the system WebView engine, which reports itself as always
 * available.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;

import com.baidu.webkit.sdk.BEngineManager;

/**
 * SDK WebView内核管理(系统原生内核,始终可用).
 */
public class EngineManagerOrig extends BEngineManager {

	private static EngineManagerOrig sInstance = null;

	public static synchronized EngineManagerOrig getInstance(Context context) {
		// A null context with no instance yet returns null; once created, later contexts are
		// ignored.
		if (null == sInstance && context != null) {
			sInstance = new EngineManagerOrig(context);
		}
		return sInstance;
	}

	private EngineManagerOrig(Context context) {
		super(context);
	}

	@Override
	public boolean available() {
		return true;
	}
}
