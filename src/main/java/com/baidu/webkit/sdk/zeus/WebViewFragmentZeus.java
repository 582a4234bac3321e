package com.baidu.webkit.sdk.zeus;

/**
 * WebViewFragment.
 *
 */
class WebViewFragmentZeus
{
}
