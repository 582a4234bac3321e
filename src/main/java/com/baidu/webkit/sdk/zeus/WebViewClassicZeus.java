package com.baidu.webkit.sdk.zeus;

/**
 * ZeusWebViewClassic
 *
 */
public class WebViewClassicZeus {
}
