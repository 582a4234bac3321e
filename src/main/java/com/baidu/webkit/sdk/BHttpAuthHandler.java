package com.baidu.webkit.sdk;

import android.os.Message;

/**
 * Lets the host cancel an HTTP authentication request or proceed with a username and password.
 */
public abstract class BHttpAuthHandler {

    public abstract boolean useHttpAuthUsernamePassword();

    public abstract void handleMessage(Message msg);

    /**
     * Cancel the authentication request.
     */
    public abstract void cancel();

    /**
     * Proceed with the authentication with the given credentials.
     */
    public abstract void proceed(String username, String password);

    public abstract boolean suppressDialogSuper();
}
