/*
 * Declares an empty package-private class with no members.
 */
package com.baidu.webkit.sdk.original;

class WebViewFragmentOrig {
}
