/*
 * Process-wide engine setup driven through one object: init starts the engine and leaves its
 * outcome in the error code and detail, the setters hand over the library path, drawable id and
 * crash handler, and the destroy calls cover all web views and the dumper. Eight night-mode
 * colours each pair a void setter with a getter that lacks the get prefix.
 */
package com.baidu.webkit.sdk.internal;

import android.content.Context;

import com.baidu.webkit.sdk.BCrashHandler;

/**
 * Initialisation and process-wide settings of the loaded engine.
 */
public interface IWebKitInitBridge {

    /**
     * Initialises the engine; the error is then available from getInitErrorCode and
     * getInitErrorDetail.
     */
    boolean init(Context context);

    int getInitErrorCode();

    String getInitErrorDetail();

    void setLibPath(String libPath);

    void setDrawableId(int id);

    void setCrashHandler(BCrashHandler crashHandler);

    boolean uploadCrashLog();

    void destroyAllWebView();

    void destroyDumper();

    // Night-mode colours.

    void setBackgroundNightColor(int color);

    int backgroundNightColor();

    void setImageNightColor(int color);

    int imageNightColor();

    void setTextNightColor(int color);

    int textNightColor();

    void setLinkTextNightColor(int color);

    int linkTextNightColor();

    void setBigPluginTextNightColor(int color);

    int bigPluginTextNightColor();

    void setBorderNightColor(int color);

    int borderNightColor();

    void setVisitedLinkNightColor(int color);

    int visitedLinkNightColor();

    void setDefaultLinkTextNightColor(int color);

    int defaultLinkTextNightColor();
}
