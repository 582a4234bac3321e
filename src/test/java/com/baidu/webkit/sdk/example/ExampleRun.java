/*
 * Launches ExampleActivity under Robolectric with the URL from the url system property. It prints
 * which engine the factory picked and what the underlying platform WebView was asked to load. It
 * then calls the clients registered on the platform WebView directly, in the order a real load
 * reports events, so they take the same path into the SDK. A final main-looper idle lets posted
 * callbacks run before the test ends.
 */
package com.baidu.webkit.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.webkit.sdk.BWebKitFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs ExampleActivity under Robolectric, which plays the device and the system WebView:
 * mvn -q test -Dtest=ExampleRun -Durl=http://example.com/
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() {
        // Without -Durl the test loads example.com.
        String url = System.getProperty("url", "http://example.com/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra(ExampleActivity.EXTRA_URL, url);
        // setup() drives create, start and resume, so onCreate has already called loadUrl when
        // get() returns.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();

        System.out.println("engine in use: " + (BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ORIGINAL
                ? "system WebView (ENGINE_ORIGINAL)" : "engine " + BWebKitFactory.getCurEngine()));
        // The cast holds only while getWebView returns an android.webkit.WebView, as it does with
        // the system engine.
        WebView platform = (WebView) activity.getWebView().getWebView();
        System.out.println("platform WebView was asked to load: " + shadowOf(platform).getLastLoadedUrl());

        // the host reports the page load, as the system WebView would
        shadowOf(platform).getWebViewClient().onPageStarted(platform, url, null);
        shadowOf(platform).getWebChromeClient().onProgressChanged(platform, 100);
        shadowOf(platform).getWebChromeClient().onReceivedTitle(platform, "Example Domain");
        shadowOf(platform).getWebViewClient().onPageFinished(platform, url);
        // Callbacks the SDK posted to the main thread run only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
