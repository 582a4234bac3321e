/*
 * onCreate must call init before the BWebView is constructed. Both clients are attached before
 * loadUrl, so the first load's events reach them. getWebView exposes the view so a test can reach
 * the platform WebView behind it.
 */
package com.baidu.webkit.sdk.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

/** An app's part: start the SDK, show a BWebView, print the page events, load the URL it is given. */
public class ExampleActivity extends Activity {
    /**
     * Intent extra key for the URL to load; when the extra is absent, getStringExtra yields null
     * and loadUrl receives that.
     */
    public static final String EXTRA_URL = "url";

    private BWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BWebKitFactory.init(this, "example-app");

        mWebView = new BWebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new BWebViewClient() {
            @Override
            public void onPageStarted(BWebView view, String url, Bitmap favicon) {
                System.out.println("app event: page started " + url);
            }

            @Override
            public void onPageFinished(BWebView view, String url) {
                System.out.println("app event: page finished " + url);
            }
        });
        mWebView.setWebChromeClient(new BWebChromeClient() {
            @Override
            public void onProgressChanged(BWebView view, int newProgress) {
                System.out.println("app event: progress " + newProgress);
            }

            @Override
            public void onReceivedTitle(BWebView view, String title) {
                System.out.println("app event: title " + title);
            }
        });
        setContentView(mWebView);
        // The URL comes from the intent that launched this activity, read on each onCreate,
        // including a recreation.
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    public BWebView getWebView() {
        return mWebView;
    }
}
