/*
 * Adapts the SDK's BDownloadListener to the platform DownloadListener so it can be registered on a
 * platform WebView. Each download start is passed on with all five arguments unchanged.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.DownloadListener;

import com.baidu.webkit.sdk.BDownloadListener;

/**
 * WebView->DownloadListener的中间类,从WebView传到下载分发器的DownloadListener.
 *
 */
public class DownloadListenerOrigImpl implements DownloadListener {

	private BDownloadListener mClientListener = null;

	public DownloadListenerOrigImpl(BDownloadListener clientListener) {
		mClientListener = clientListener;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// With no client listener, download events are dropped.
		if (mClientListener != null) {
			mClientListener.onDownloadStart(url, userAgent, contentDisposition, mimetype,
					contentLength);
		}
	}
}
