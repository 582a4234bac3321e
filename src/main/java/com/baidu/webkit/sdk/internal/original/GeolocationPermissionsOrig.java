/*
 * Wraps the platform GeolocationPermissions singleton behind BGeolocationPermissions. Permission
 * queries take SDK callbacks, which are wrapped in ValueCallbackOrigImpl adapters before reaching
 * the platform. CallbackOrigWrapper goes the other way: it lets a platform permission callback be
 * handed to SDK code as a BCallback. The first getInstance call stores the platform object in the
 * static field that all queries use.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.GeolocationPermissions;

import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BValueCallback;

import java.util.Set;

public class GeolocationPermissionsOrig extends BGeolocationPermissions {
    
	public static class CallbackOrigWrapper implements BCallback {
        private GeolocationPermissions.Callback mWebkitCallback = null;
        
        public CallbackOrigWrapper(GeolocationPermissions.Callback webkitCallback) {
            mWebkitCallback = webkitCallback;
        }

        @Override
        public void invoke(String origin, boolean allow, boolean retain) {
            // When no platform callback was wrapped, the origin's decision is ignored.
            if (mWebkitCallback != null) {
                mWebkitCallback.invoke(origin, allow, retain);
            }
        }

        /**
         * Exposes the wrapped platform callback, or null if none was given.
         */
        public Object getWebKitObj() {
            return mWebkitCallback;
        }

    }

    private static BGeolocationPermissions sInstance = null;
	private static GeolocationPermissions sGeolocationPermissions = null;

	private GeolocationPermissionsOrig() {
		sGeolocationPermissions = GeolocationPermissions.getInstance();
	}

	public static BGeolocationPermissions getInstance() {
		if (null == sInstance) {
			sInstance = new GeolocationPermissionsOrig();
		}
		return sInstance;
	}

	protected Object getWebKitObj() {
		return sGeolocationPermissions;
	}

	
	// getAllowed()中BValueCallback是一个封装类,在Webkit中ValueCallback
	@Override
	public void getAllowed(String origin, BValueCallback<Boolean> callback) {
		
		// A null callback skips the platform query entirely, since there would be nowhere to
		// deliver the answer.
		if (callback != null) {

			ValueCallbackOrigImpl<Boolean> cb = new ValueCallbackOrigImpl<Boolean>(callback);
			sGeolocationPermissions.getAllowed(origin, cb);
		}
	}

	@Override
	public void getOrigins(BValueCallback<Set<String>> callback) {
		
		if (null != callback) {
			ValueCallbackOrigImpl<Set<String>> cb = new ValueCallbackOrigImpl<Set<String>>(callback);
			
			sGeolocationPermissions.getOrigins(cb);
		}
	}
}
