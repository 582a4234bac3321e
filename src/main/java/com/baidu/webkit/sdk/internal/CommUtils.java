/*
 * Bridges the SDK's generic types and concrete web view objects: it adds a wrapper's view into a
 * BWebView, reads the mWebkitClient field declared on BWebChromeClient or BWebViewClient through
 * ReflectUtils, and wraps an underlying object in a BWebBackForwardList or a BSslErrorHandler.
 */
package com.baidu.webkit.sdk.internal;

import android.view.View;

import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BWebBackForwardList;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

public class CommUtils {

    public static void attachWebView(BWebView webViewGeneric, WebViewInterface webViewWrapper) {
        // Null arguments, or a wrapper with no view, leave the BWebView untouched and raise no
        // error.
        if ((null != webViewGeneric) && (null != webViewWrapper)) {
            View webViewConcrete = webViewWrapper.getWebView();
            if (null != webViewConcrete) {
                webViewGeneric.addView(webViewConcrete, BWebView.getWebViewLayoutParams());
            }
        }
    }

    public static Object getConcreteWebChromeClientObj(Object obj) {
        return ReflectUtils.getDeclaredFieldObj(obj, BWebChromeClient.class, "mWebkitClient", null);
    }

    public static Object getConcreteWebViewClientObj(Object obj) {
        return ReflectUtils.getDeclaredFieldObj(obj, BWebViewClient.class, "mWebkitClient", null);
    }

    public static BWebBackForwardList createWebBackForwardList(Object webkitObj) {
        return (BWebBackForwardList) createGenericObject(BWebBackForwardList.class, webkitObj);
    }

    public static BSslErrorHandler createSslErrorHandler(Object obj) {
        return (BSslErrorHandler) createGenericObject(BSslErrorHandler.class, obj);
    }

    /**
     * Both factories pass the signature {Object.class}, so each target class is built through a
     * constructor that takes one Object.
     */
    private static Object createGenericObject(Class cls, Object obj) {
        return ReflectUtils.newInstance(cls, new Class[]{Object.class}, new Object[]{obj});
    }


}
