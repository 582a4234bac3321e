/*
 * Gives a web view wrapper title-bar support: a delegate contract exposes title height and an
 * embedded title-bar view, and getTitleHeight reads the height reflectively from the object
 * getWebKitObj returns.
 */
package com.baidu.webkit.sdk;

import android.view.View;

import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.VersionUtils;

class BWebViewClassic {

    public static interface BTitleBarDelegate {

        public int getTitleHeight();

        public void onSetEmbeddedTitleBar(final View view);
    }

    public BWebViewClassic() {
        if (VersionUtils.getCurrentVersion() < 16) {
            VersionUtils.reportlassNotSupport();
            return;
        }
    }

    protected Object getWebKitObj() {
        return null;
    }

    protected int getTitleHeight() {
        // The result is cast and unboxed, so it must be a non-null Integer; -1 goes in as the last
        // argument.
        return (Integer) ReflectUtils.invokeWithResult(this.getWebKitObj(), "getTitleHeight", null, null, Integer.valueOf(-1));
    }

    public void setWebBackForwardListClient(BWebBackForwardListClient client) {
    }


    public BWebBackForwardListClient getWebBackForwardListClient() {
        return null;
    }

}
