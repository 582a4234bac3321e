package com.baidu.webkit.sdk;

import java.util.Set;

/**
 * The engine's store of the geolocation permissions the user gave to origins.
 */
public abstract class BGeolocationPermissions {

    /**
     * Receives the host's decision on a geolocation permission prompt (see
     * BWebChromeClient.onGeolocationPermissionsShowPrompt).
     */
    public interface BCallback {

        /**
         * Sets the geolocation permission state for the supplied origin.
         *
         * @param origin the origin for which permissions are set
         * @param allow  whether or not the origin should be allowed to use the Geolocation API
         * @param retain whether the permission should be retained beyond the lifetime of a page
         *               currently being displayed by a BWebView
         */
        void invoke(String origin, boolean allow, boolean retain);
    }

    /**
     * Returns the singleton of the current engine, or null for an unknown engine.
     */
    public static synchronized BGeolocationPermissions getInstance() {
        return BWebKitFactory.getGeolocationPermissionsInstance();
    }

    /**
     * Gets the set of origins for which geolocation permissions are stored.
     */
    public abstract void getOrigins(BValueCallback<Set<String>> callback);

    /**
     * Gets the permission state for the given origin.
     */
    public abstract void getAllowed(String origin, BValueCallback<Boolean> callback);
}
