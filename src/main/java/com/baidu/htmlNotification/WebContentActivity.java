/*
 * Shows an HTML notification page in a JavaScript-enabled BWebView, configured from the
 * BdNotificationInfor extras of its launch intent. A spinner dialog is shown while each page loads
 * and hidden when it finishes. Links followed after the first page finishes open in the browser
 * activity instead of here. Touch releases broadcast a click event. A matching close broadcast
 * finishes the activity, and any other destruction broadcasts a close event. Both events are sent
 * only when the replace id is nonzero and the app id is set.
 */
package com.baidu.htmlNotification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

public class WebContentActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        mPkgName = intent.getStringExtra(BdNotificationInfor.PKG_NAME);
        mAppId = intent.getStringExtra(BdNotificationInfor.APP_ID);
        // A missing replace id reads as 0, which later turns off both click and close broadcasts.
        mReplaceId = intent.getIntExtra(BdNotificationInfor.REPLACE_ID, 0);
        mUrl = intent.getStringExtra(BdNotificationInfor.URL);
        Log.d(TAG, "load url ::" + mUrl + " appId=" + mAppId);
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WEBCONTENT_CLOSE_ACTION);
        // The receiver must be registered before finish can be requested; onDestroy unregisters
        // it, so the two calls stay paired.
        registerReceiver(mCloseReceiver, intentFilter);
        
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle("Html Notification");
        // getIdentifier returns 0 when the drawable is not in this package.
        mProgressDialog.setIcon(getResources().getIdentifier("notification_bar_icon", "drawable", 
                this.getPackageName()));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage("Loading html notification page...");
        
        mWebView = new BWebView(this);
        BWebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new BWebViewClient () {
            public void onPageStarted(BWebView view, String url, Bitmap favicon) {
                
                if (null != mProgressDialog)
                    mProgressDialog.show();
            }
            
            public void onPageFinished(BWebView view, String url) {
                
                // The flag is set on the first finished load and never reset, so later redirects
                // in this view are treated as user navigation.
                pageFinish = true;
                if (null != mProgressDialog)
                    mProgressDialog.hide();
            }
            
            public boolean shouldOverrideUrlLoading(BWebView view, String url) {
                
                // Before the first page finishes, redirects load in place; afterwards every link
                // is sent as an ACTION_VIEW intent to the browser activity.
                if (pageFinish)
                {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.setClassName("com.baidu.browser.apps","com.baidu.browser.apps.BrowserActivity");
                    startActivity(i);
                }
                else
                    view.loadUrl(url);
                
                // Returning true in both branches tells the web view not to load the URL itself.
                return true;
            }
        });
        
        WebViewOnTouch webViewOnTouch = new WebViewOnTouch();
        mWebView.setOnTouchListener(webViewOnTouch);
        mWebView.loadUrl(mUrl);
        
        setContentView(mWebView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

        }

        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {

        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {

        }

    }
    
    protected void onDestroy() {
        
        Log.d(TAG, "onDestroy----!!");
        
        super.onDestroy();
        
        // A close requested through mCloseReceiver sets activityFinished, so this broadcast only
        // reports closes the sender did not ask for, such as the user backing out.
        if (!activityFinished && (0 != mReplaceId) && (null != mAppId))
        {
            Intent eventIntent = new Intent(NOTIFICATION_CLOSE_ACTION,
                    Uri.fromParts("package",mPkgName, null));
            eventIntent.putExtra(BdNotificationInfor.REPLACE_ID, mReplaceId);
            eventIntent.putExtra(BdNotificationInfor.PKG_NAME, mPkgName);
            eventIntent.putExtra(BdNotificationInfor.APP_ID, mAppId);
            eventIntent.putExtra("com.android.notification.Event", EVENT_CLOSE);
            sendBroadcast(eventIntent);
        }
        
        // Teardown runs even when no event was sent; the receiver registered in onCreate is
        // released here.
        unregisterReceiver(mCloseReceiver);
        mProgressDialog.dismiss();
        mWebView.destroy();
        mWebView = null;
    }
    
    private class WebViewOnTouch implements View.OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only the release of a touch counts, so one tap sends one click event, though every
            // release on the page sends another.
            if (MotionEvent.ACTION_UP == event.getAction())
            {
                if (0 != mReplaceId && null != mAppId)
                {      
                    Intent eventIntent = new Intent(NOTIFICATION_CLICK_ACTION,
                            Uri.fromParts("package",mPkgName, null));
                    eventIntent.putExtra(BdNotificationInfor.REPLACE_ID, mReplaceId);
                    eventIntent.putExtra(BdNotificationInfor.PKG_NAME, mPkgName);
                    eventIntent.putExtra(BdNotificationInfor.APP_ID, mAppId);
                    eventIntent.putExtra("com.android.notification.Event", EVENT_CLICK);
                    sendBroadcast(eventIntent);
                }
            }
            // Returning false leaves the touch for the web view to handle as usual.
            return false;
        }
    }
    
    private BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent)
        {
            String pkgName = intent.getStringExtra(BdNotificationInfor.PKG_NAME);
            String appId = intent.getStringExtra(BdNotificationInfor.APP_ID);
            int replaceId = intent.getIntExtra(BdNotificationInfor.REPLACE_ID, 0);
            String action = intent.getAction();
            
            // The action check guards against other actions reaching the receiver, although the
            // filter registers only WEBCONTENT_CLOSE_ACTION.
            if (action.equals(WEBCONTENT_CLOSE_ACTION))
            {
                // All three values must match this activity's own; for example a request with the
                // same package and app id but replace id 5 is ignored by an activity showing
                // replace id 7.
                if (null != pkgName && pkgName.equals(mPkgName) && null != appId && appId.equals(mAppId)
                        && replaceId == mReplaceId)
                {
                    // Set before finish so that onDestroy skips the close event broadcast.
                    activityFinished = true;
                    finish();
                }
            }
        }
    };
    
    private BWebView mWebView;
    private ProgressDialog mProgressDialog;
    private boolean pageFinish = false;
    private String mPkgName;
    private String mAppId;
    private int mReplaceId;
    private boolean activityFinished = false;
    private String mUrl;
    private final String TAG = "WebContentActivity";
    
    private static final String NOTIFICATION_CLICK_ACTION = "android.intent.action.NOTIFICATIONCLICK";
    private static final String NOTIFICATION_CLOSE_ACTION = "android.intent.action.NOTIFICATIONCLOSE";
    private static final String WEBCONTENT_CLOSE_ACTION = "android.intent.action.WEBCONTENTCLOSE";
    /**
     * Event codes sent under the "com.android.notification.Event" extra: 3 for a click and 4 for a
     * close.
     */
    private static final int EVENT_CLICK = 3;
    private static final int EVENT_CLOSE = 4;
}
