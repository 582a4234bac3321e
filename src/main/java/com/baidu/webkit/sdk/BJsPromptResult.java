package com.baidu.webkit.sdk;

/**
 * Lets the host answer a JavaScript prompt dialog, optionally with the text the user entered.
 */
public abstract class BJsPromptResult extends BJsResult {

    /**
     * Handle a confirmation response from the user, with the given result string.
     */
    public abstract void confirm(String result);
}
