package com.baidu.webkit.sdk;

/**
 * The engine's database of form data, saved usernames/passwords and HTTP authentication
 * credentials.
 */
public abstract class BWebViewDatabase {

    /**
     * Returns the singleton of the current engine, created with the context the SDK was
     * initialised with; null for an unknown engine.
     */
    public static synchronized BWebViewDatabase getInstance() {
        return BWebKitFactory.getWebViewDatabaseInstance();
    }

    /**
     * Gets whether there are any saved usernames and passwords for web forms.
     */
    public abstract boolean hasUsernamePassword();

    /**
     * Clears any saved usernames and passwords for web forms.
     */
    public abstract void clearUsernamePassword();

    /**
     * Gets whether there are any saved credentials for HTTP authentication.
     */
    public abstract boolean hasHttpAuthUsernamePassword();

    /**
     * Clears any saved credentials for HTTP authentication.
     */
    public abstract void clearHttpAuthUsernamePassword();

    /**
     * Gets whether there is any saved data for web forms.
     */
    public abstract boolean hasFormData();

    /**
     * Clears any saved data for web forms.
     */
    public abstract void clearFormData();
}
