package com.baidu.webkit.sdk.internal;

/**
 * The static part of an engine's cookie manager.
 */
public interface ICookieManagerGlobalBridge {

    /**
     * Gets whether cookies for file scheme resources are processed.
     */
    boolean allowFileSchemeCookies();

    /**
     * Sets whether cookies for file scheme resources are processed.
     */
    void setAcceptFileSchemeCookies(boolean accept);
}
