package com.baidu.webkit.sdk.internal;

/**
 * Version of the loaded engine kernel.
 */
public interface IWebKitVersionBridge {

    String getVersionName();

    String getVersionCode();
}
