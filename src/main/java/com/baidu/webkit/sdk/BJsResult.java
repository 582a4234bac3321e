package com.baidu.webkit.sdk;

/**
 * Lets the host answer a JavaScript dialog (alert, confirm, before-unload) that it shows itself.
 */
public abstract class BJsResult {

    /**
     * Handle the result as if the user cancelled the dialog.
     */
    public abstract void cancel();

    /**
     * Handle the result as if the user confirmed the dialog.
     */
    public abstract void confirm();
}
