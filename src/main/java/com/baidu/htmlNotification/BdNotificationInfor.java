/*
 * Holds the four values that identify an HTML notification, with keys for passing them as Intent
 * extras.
 */
package com.baidu.htmlNotification;

public class BdNotificationInfor {

    public int getReplaceId() {
        return mReplaceId; 
    }
    
    public void setReplaceId(int aReplaceId) {
        this.mReplaceId = aReplaceId;
    }
    
    public String getPkgName() {
        return mPkgName; 
    }
    
    public void setPkgName(String aPkgName) {
        this.mPkgName = aPkgName;
    }
    
    public String getAppId() {
        return mAppId; 
    }
    
    public void setAppId(String aAppId) {
        this.mAppId = aAppId;
    }
    
    public String getUrl() {
        return mUrl; 
    }
    
    public void setUrl(String aUrl) {
        this.mUrl = aUrl;
    }
    
    /**
     * WebContentActivity treats 0 here as "no notification to report", since getIntExtra defaults
     * to 0.
     */
    private int mReplaceId;
    private String mPkgName;
    private String mUrl;
    private String mAppId;
    
    /**
     * The four keys name the Intent extras read and written by WebContentActivity for its launch
     * intent, its click and close broadcasts, and the close request it listens for.
     */
    public static final String REPLACE_ID = "com.android.notification.ReplaceId";
    public static final String PKG_NAME = "com.android.notification.PackageName";
    public static final String APP_ID ="com.android.notification.AppId"; 
    public static final String URL = "com.android.notification.Url";
}
