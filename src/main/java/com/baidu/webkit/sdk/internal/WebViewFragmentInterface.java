/*
 * Declares Super-suffixed fragment lifecycle hooks, view creation from an inflater, container and
 * saved-state Bundle, and access to the hosted BWebView.
 */
package com.baidu.webkit.sdk.internal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.webkit.sdk.BWebView;

public interface WebViewFragmentInterface {

    BWebView getWebViewSuper();

    void onPauseSuper();

    void onResumeSuper();

    void onDestroyViewSuper();

    void onDestroySuper();

    View onCreateViewSuper(LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState);


}
