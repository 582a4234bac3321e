/*
 * Decides whether a page load in a web view needs a background check, then posts one JSON request
 * per accepted URL to a remote service and hands the result back on the UI thread. The static
 * entry point filters the URL, settles three flags (long log, short log, keyword extension),
 * URL-decodes the URL and referer, and queues a task on the daemon executor. On the worker thread,
 * run() borrows the UI thread to read the user agent and engine version, builds the body, and
 * streams it through PostDataClient. CheckListener collects the response bytes, parses them into
 * mSecurityInfo and mKeywordExtension when the connection shuts down, and notifyResult then calls
 * the web view's client with whatever was filled in.
 */
package com.baidu.webkit.sdk.internal.daemon;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.baidu.webkit.sdk.BEngineManager;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;
import com.baidu.webkit.sdk.BWebViewClient.BSecurityInfo;
import com.baidu.webkit.sdk.BWebViewClient.BSecurityLevel;
import com.baidu.webkit.sdk.BWebViewClient.BWebSiteInfo;
import com.baidu.webkit.sdk.BWebViewClient.BWebSiteType;
import com.baidu.webkit.sdk.internal.ConectivityUtils;
import com.baidu.webkit.sdk.internal.HttpUtils;
import com.baidu.webkit.sdk.internal.HttpUtils.NetPostClient;
import com.baidu.webkit.sdk.internal.HttpUtils.OnNetListener;
import com.baidu.webkit.sdk.internal.original.WebSettingsOrig;
import com.baidu.webkit.sdk.internal.wormholeSDK.Http2Wormhole;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class UrlSecurityCheckTask implements Runnable {
    private static final String LOG_TAG = "UrlSecurityCheckTask";

    private static final String SECURITY_SERVER_URL = "http://urlsafe.example";

    private static final int CONN_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    private static final String JSON_KEY_SUMERU_URL = "Sumeru-Url";
    private static final String JSON_KEY_SUMERU_ETAG = "Sumeru-ETag";
    /**
     * Status codes are read by parseSecurityLevel; any value other than the three listed leaves
     * the security level untouched.
     */
    private static final String JSON_KEY_SUMERU_EMATCH = "Sumeru-EMatch"; // 风险等级
    private static final String JSON_KEY_SUMERU_ETYPE = "Sumeru-EType"; // 网站类型
    private static final String JSON_KEY_SUMERU_EINFO = "Sumeru-EInfo"; // 网站信息
    // 百科词条
    private static final String JSON_KEY_SUMERU_KEYWORD = "Sumeru-Keywords";
    /**
     * Sent only when keyword extension is requested; its value is chosen in addETag.
     */
    private static final String JSON_KEY_SUMERU_SERVICES = "Sumeru-Service"; // 检测业务类型
    // 1表示网址风险检测，2表示关键词提取，3表示二者兼有
    private static final String JSON_KEY_SUMERU_SERVICES_URLSAFE = "1";
    private static final String JSON_KEY_SUMERU_SERVICES_KEYWORD = "2";
    private static final String JSON_KEY_SUMERU_SERVICES_KEYWORD_URLSAFE = "3";
    private static final String JSON_KEY_SUMERU_ENGINE = "Sumeru-Engine"; // 关键词引擎
    private static final String JSON_KEY_SUMERU_ENGINE_BAIKE = "baike";

    // 服务器端判别为安全
    private static final int EMATCH_SECURE = 1;
    // 服务器端判别为危险
    private static final int EMATCH_DANGEROUS = 2;
    // 服务器端判别为无结果
    private static final int EMATCH_UNCERTAIN = 3;

    // 银行
    private static final int ETYPE_BANK = 1;
    // 第三方支付
    private static final int ETYPE_PAYMENT = 2;
    // 电子商务网站
    private static final int ETYPE_EBUSINESS = 3;

    /**
     * The activity and web view are held weakly so a queued task does not keep a closed page
     * alive; each use re-checks for null.
     */
    private WeakReference<Activity> mActicityRef = null;
    private WeakReference<BWebView> mWebViewRef = null;
    private Context mContext = null;
    private String mUrl = null;
    private String mReferer = null;
    private String mZeusVer = null;
    /**
     * Lock objects used with wait/notifyAll to hand a value read on the UI thread back to the
     * worker thread.
     */
    private Object mZeusMgrSync = new Object();
    private String mUserAgent = null;
    private Object mSettingsSync = new Object();
    private boolean mSendLongLog = false;
    private boolean mSendShortLog = false;
    private boolean mSendKeywordExtension = false;
    /**
     * Set by CheckListener only on an HTTP 200 while a long log is being sent; it gates the
     * security callback and is reported to SdkLog at the end of run().
     */
    private boolean mLongLogSent = false;
    /**
     * Starts empty and is filled in place by the response parsers, so if the request fails it is
     * still delivered with its default contents.
     */
    private BSecurityInfo mSecurityInfo = new BSecurityInfo();
    private String mKeywordExtension = null;

    /**
     * Feeds a fixed byte array to the uploader in buffer-sized chunks, keeping a cursor between
     * calls.
     */
    private class PostDataClient implements NetPostClient {
        private byte[] mData;
        private int mCur = 0;

        public PostDataClient(byte[] data) {
            mData = data;
        }

        @Override
        public int getDataLen() {
            return (mData != null ? mData.length : 0);
        }

        @Override
        public void onSendStart() {
            // Rewinding the cursor lets the same body be sent again from the start if the upload
            // is restarted.
            mCur = 0;
        }

        @Override
        public int getPostData(byte[] data) {
            if (null == mData || null == data) {
                return 0;
            }

            // Copies as much as fits in the caller's buffer; for a 10-byte body and a 4-byte
            // buffer the calls return 4, 4, 2 and then 0 once everything is sent.
            int len = Math.min(mData.length - mCur, data.length);
            if (len > 0) {
                System.arraycopy(mData, mCur, data, 0, len);
                mCur += len;
            }

            return len;
        }
    }

    /**
     * Gathers the whole response body across callbacks and parses it only once the connection
     * shuts down, since JSON cannot be parsed from partial chunks.
     */
    private class CheckListener implements OnNetListener {
        private byte[] mData = null;
        private int mCur = 0;

        @Override
        public boolean onResponseCode(int statusCode) {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                if (mSendLongLog) {
                    mLongLogSent = true;
                }
                return true;
            }
            // Only 200 or a redirect code is accepted; any other status returns false to
            // HttpUtils.
            return HttpUtils.isRedirectCode(statusCode);
        }

        @Override
        public boolean onReceivedHeaders(Map<String, List<String>> headers) {
            return true;
        }

        @Override
        public boolean onReceivedData(byte[] data, int offset, int len) {
            if (mData == null) {
                mData = new byte[0];
            }
            // Each chunk grows the buffer by allocating a new array and copying the old bytes
            // followed by the new slice.
            byte[] tmp = new byte[mData.length + len];
            System.arraycopy(mData, 0, tmp, 0, mData.length);
            System.arraycopy(data, offset, tmp, mData.length, len);
            mData = tmp;
            return true;
        }

        @Override
        public boolean onConnStart() {
            return true;
        }

        @Override
        public boolean onConnShutdown() {
            parserData();
            return true;
        }

        private void parserData() {
            // No data at all, for example after a failed connection, leaves the result fields at
            // their defaults.
            if (mData == null) {
                return;
            }
            try {
                // The cast throws if the body's top-level value is not an object; the catch below
                // then logs it and no field is parsed.
                JSONObject json = (JSONObject)new JSONTokener(
                        new String(mData, "utf-8")).nextValue();
                // Each parser has its own try block, so a missing key in one does not stop the
                // others from reading theirs.
                parseSecurityLevel(json);
                parseWebSiteInfo(json);
                parseKeywordExtension(json);
            } catch (Throwable t) {
                Log.e(LOG_TAG, "parserData JSONTokener error " + t);
            }
        }

        private void parseSecurityLevel(JSONObject json) {
            try {
                int match = json.getInt(JSON_KEY_SUMERU_EMATCH);
                switch (match) {
                case EMATCH_SECURE:
                    mSecurityInfo.setSecurityLevel(BSecurityLevel.SECURE);
                    break;
                case EMATCH_DANGEROUS:
                	mSecurityInfo.setSecurityLevel(BSecurityLevel.DANGEROUS);
                    break;
                case EMATCH_UNCERTAIN:
                	mSecurityInfo.setSecurityLevel(BSecurityLevel.UNCERTAIN);
                    break;
                }
            } catch (Throwable t) {
                Log.e(LOG_TAG, "parserData urlsafe error " + t);
            }
        }

        private void parseWebSiteInfo(JSONObject json) {
            // parse website type
            BWebSiteType websiteType = BWebSiteType.UNCERTAIN;
            // A type outside 1..3 or a missing key keeps UNCERTAIN, and a missing name keeps null.
            String websiteName = null; // 网站名称
            try {
                int type = json.getInt(JSON_KEY_SUMERU_ETYPE);
                switch (type) {
                case ETYPE_BANK:
                    websiteType = BWebSiteType.BANK;
                    break;
                case ETYPE_PAYMENT:
                    websiteType = BWebSiteType.PAYMENT;
                    break;
                case ETYPE_EBUSINESS:
                    websiteType = BWebSiteType.EBUSINESS;
                    break;
                }
            } catch (Throwable t) {
                Log.e(LOG_TAG, "parserData keyword error " + t);
            }
            // parse website name
            try {
                String name = json.getString(JSON_KEY_SUMERU_EINFO);
                if (name != null) {
                    // The name arrives percent-encoded and is decoded before being shown to the
                    // client.
                    websiteName = Uri.decode(name);
                }
            } catch (Throwable t) {
                Log.e(LOG_TAG, "parserData keyword error " + t);
            }

            // new web site info only if type or name available
            if (websiteType != BWebSiteType.UNCERTAIN || websiteName != null) {
                BWebSiteInfo websiteInfo = new BWebSiteInfo(websiteType, websiteName);
                mSecurityInfo.setWebSiteInfo(websiteInfo);
            }
        }

        private void parseKeywordExtension(JSONObject json) {
            try {
                // Left null when the key is absent, in which case the keyword callback receives
                // null.
                mKeywordExtension
                    = json.getString(JSON_KEY_SUMERU_KEYWORD);
            } catch (Throwable t) {
                Log.e(LOG_TAG, "parserData keyword error " + t);
            }
        }
    }

    public UrlSecurityCheckTask(BWebView webview, String url, String referer,
            boolean sendLongLog, boolean sendShortLog,
            boolean sendKeywordExtension) {
        mWebViewRef = new WeakReference<BWebView>(webview);
        mUrl = url;
        mReferer = referer;
        mSendLongLog = sendLongLog;
        mSendKeywordExtension = sendKeywordExtension;
        mSendShortLog = sendShortLog;
        if (webview != null) {
            // The application context is kept strongly because it outlives the page; the activity
            // is kept only if the view's own context is one, otherwise the weak reference holds
            // null.
            mContext = webview.getContext().getApplicationContext();
            mActicityRef = new WeakReference<Activity>(webview.getContext() instanceof Activity
                    ? (Activity) webview.getContext() : null);
        }
    }

    @Override
    public void run() {
        // Without a context or activity no request is made, but the result is still delivered
        // below with default values.
        if (mContext != null && mActicityRef != null)
        {
            CheckListener listener = new CheckListener();
            HttpUtils httpUtils = new HttpUtils(mContext, SECURITY_SERVER_URL,
                    listener);
            httpUtils.setConnTimeOut(CONN_TIMEOUT);
            httpUtils.setReadTimeOut(READ_TIMEOUT);
            // Headers are added before the body is built because reading the user agent needs the
            // activity; if the activity has been collected, nothing is uploaded.
            boolean ret = addCommonHeaders(httpUtils);
            if (ret) {
                byte[] data = composeContents();
                NetPostClient dataClient = new PostDataClient(data);
                httpUtils.upload(dataClient);
            }
        }
        notifyResult(mSecurityInfo, mKeywordExtension);

        if (mSendLongLog) {
            // The long-log status reflects whether the server answered 200, so SdkLog can tell
            // whether that log went through.
            SdkLog.setLongLogSendStatus(mLongLogSent);
        }
    }

    private boolean addCommonHeaders(HttpUtils httpUtils) {
        Activity activity = mActicityRef.get();
        if (activity != null) {
            getSettings(activity);
        } else {
            return false;
        }
        if (mUserAgent != null) {
            httpUtils.addHeader("User-Agent", mUserAgent);
        }
        if (mReferer != null) {
            // Referer was URL-decoded earlier; encode it again, keeping ':' and '/'.
            httpUtils.addHeader("Referer", Uri.encode(mReferer, ":/"));
        }
        return true;
    }

    private void getSettings(Activity activity) {
        // Holding the lock before posting to the UI thread makes sure the UI runnable's notifyAll
        // cannot run until wait() has released the lock, so the wake-up is not lost.
        synchronized (mSettingsSync) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BWebView webView = mWebViewRef.get();
                    if (webView != null && !webView.isDestroyed()) {
                        BWebSettings settings = webView.getSettings();
                        mUserAgent = settings.getUserAgentString();
                    }
                    synchronized (mSettingsSync) {
                        mSettingsSync.notifyAll();
                    }
                }
            });
            // wait for the UI thread to read the user agent
            try {
                // If the UI thread does not answer within three seconds, mUserAgent stays null and
                // the User-Agent header is left out.
                mSettingsSync.wait(3000);
            } catch (Throwable t) {
                mZeusVer = null;
            }
        }
    }

    private byte[] composeContents() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        // The comma after the URL is safe because the ETag item always follows, so the object
        // never ends with a trailing comma.
        if (mUrl != null) {
            addJsonItem(builder, JSON_KEY_SUMERU_URL, mUrl);
            builder.append(",");
        }
        addETag(builder);
        builder.append("}");

        // getBytes() uses the platform default charset.
        return builder.toString().getBytes();
    }

    private void addETag(StringBuilder builder) {
        String logInfo = null;
        // The long log takes precedence over the short one; the short log is composed even when
        // only keyword extension was requested.
        if (mSendLongLog) {
            getZeusMgr();
            logInfo = SdkLog.composeLongLog(mContext, mZeusVer);
        } else {
            logInfo = SdkLog.composeShortLog(mContext, mUrl);
        }
        addJsonItem(builder, JSON_KEY_SUMERU_ETAG, logInfo);
        if (mSendKeywordExtension) {
            builder.append(",");
            // The service value is "3" when either log is being sent and "2" for keyword
            // extraction alone, giving for example
            // {"Sumeru-Url":"...","Sumeru-ETag":"...","Sumeru-Service":"3","Sumeru-Engine":"baike"}.
            if (mSendShortLog || mSendLongLog) {
                addJsonItem(builder, JSON_KEY_SUMERU_SERVICES,
                            JSON_KEY_SUMERU_SERVICES_KEYWORD_URLSAFE);
            } else {
                addJsonItem(builder, JSON_KEY_SUMERU_SERVICES,
                            JSON_KEY_SUMERU_SERVICES_KEYWORD);
            }
            builder.append(",");
            addJsonItem(builder, JSON_KEY_SUMERU_ENGINE,
                        JSON_KEY_SUMERU_ENGINE_BAIKE);
        }
    }

    private void addJsonItem(StringBuilder builder, String key, String value) {
        builder.append("\"");
        builder.append(key);
        builder.append("\"");
        builder.append(":");
        // JSONObject.quote adds the surrounding quotes and escapes characters in the value, so
        // URLs and log text cannot break the hand-built JSON.
        builder.append(JSONObject.quote(value));
    }

    /**
     * Reads the engine version on the UI thread and waits for it, in the same lock-then-post
     * pattern as getSettings.
     */
    private void getZeusMgr() {
        Activity activity = mActicityRef.get();
        if (activity == null) {
            return;
        }
        synchronized (mZeusMgrSync) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BEngineManager zeusMgr = BWebKitFactory
                            .createEngineManager(BWebKitFactory.ENGINE_ZEUS);
                    mZeusVer = zeusMgr.getEngineVersionName();
                    synchronized (mZeusMgrSync) {
                        mZeusMgrSync.notifyAll();
                    }
                }
            });

            try {
                mZeusMgrSync.wait(3000);
            } catch (Throwable t) {
                mZeusVer = null;
            }
        }
    }

    private void notifyResult(final BSecurityInfo securityInfo,
                              final String keywordExtension) {
        // mUrl is null when only the long log was requested, so such tasks never call back into
        // the client.
        if (mUrl == null) {
            return;
        }

        Activity activity = mActicityRef.get();
        if (activity == null) {
            return;
        }

        // Client callbacks run on the UI thread, and the web view is checked again there because
        // it may have been destroyed while the request was running.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	BWebView webView = mWebViewRef.get();
                if (webView != null && !webView.isDestroyed()) {
                	BWebViewClient client
                        = webView.getWebViewClient();
            		if (client != null) {
            			// The security result is delivered when the user asked for the check or
            			// when the long log got a 200 reply; a long-log-only success never reaches
            			// here because mUrl is null then.
            			if (mSendShortLog || mLongLogSent) {
            				client.onSecurityCheckResult(webView, mUrl, securityInfo);
            			}
            			if (mSendKeywordExtension) {
            				client.onKeywordExtension(webView, mUrl, keywordExtension);
            			}
            		}
                }

            }
        });
    }

    public static void checkSpdy(BWebView webview) {
        Context context = webview.getContext().getApplicationContext();
        boolean spdyEnabled = WebSettingsOrig.getEnableSpdy();
        // Runs on every accepted URL, so a change to the global setting starts or stops the
        // service on the next page load.
        if (spdyEnabled) {
            Http2Wormhole.Start(context);
        } else { // if spdy is disabled, we should stop already spdy service.
            Http2Wormhole.Stop(context);
        }
    }

    public static void tryCheckUrlSecurityAsync(BWebView webview, String url,
            String referer) {

        boolean sendLongLog = false;
        boolean sendShortLog = false;
        boolean sendKeywordExtension = false;
        // The network type is pushed before any early return, so it is refreshed even for
        // destroyed views and rejected URLs.
        BWebKitFactory.setNetTypeJs(ConectivityUtils.getNetType(webview
                .getContext()));
        if (webview.isDestroyed() || url == null) {
            return;
        }

        if (!isUrlAccepted(url)) {
            return;
        }

        // check spdy first
        checkSpdy(webview);

        // This result decides whether this task carries the long log.
        sendLongLog = SdkLog.tryToSendLongLog();
        if (webview.getSettings().getUrlSecurityCheckEnabled()) {
            sendShortLog = true;
        }

        BWebViewClient client = webview.getWebViewClient();
        // With no client set, keyword extension follows the setting alone; otherwise the client
        // may veto it for this URL.
        if (webview.getSettings().getKeywordExtensionEnabled()
                && (client == null || client.shouldKeywordExtension(webview,
                            url))) {
            sendKeywordExtension = true;
        }

        String scanUrl = null;
        // The URL itself is sent only for the user-facing services; a long-log-only task gets a
        // null URL.
        if (sendShortLog || sendKeywordExtension) {
            scanUrl = url;
        }

        if (sendShortLog || sendLongLog || sendKeywordExtension) {
            try {
                if (scanUrl != null) {
                    // Decoding turns "%41" into "A" and "+" into a space; a malformed escape
                    // throws, is caught, and the raw value is kept.
                    scanUrl = URLDecoder.decode(scanUrl, "utf-8");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                if (referer != null) {
                    referer = URLDecoder.decode(referer, "utf-8");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                // The constructor runs here on the calling thread, so the web view's context is
                // captured while the view is still reachable.
                SdkDaemon.execute(new UrlSecurityCheckTask(webview, scanUrl, referer,
                                  sendLongLog, sendShortLog,
                                  sendKeywordExtension));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static final String SCHEMA_HTTP = "http://";
    private static boolean isUrlAccepted(String url) {
        if (url != null && url.startsWith(SCHEMA_HTTP)
                && !SCHEMA_HTTP.equals(url)) {
            return true;
        } else {
            return false;
        }

    }
}
