package com.baidu.webkit.sdk.original;

import com.baidu.webkit.sdk.BMockGeolocation;
import com.baidu.webkit.sdk.internal.ReflectUtils;

/**
 * 本类相当于android.webkit.MockGeolocation
 */
public class MockGeolocationOrig extends BMockGeolocation {

	private static final String ORIG_MOCK_GEOLOCATION_NAME = 
	        "android.webkit.MockGeolocation";
	private Object mMockGeolocation = null;
	private static BMockGeolocation sInstance = null;

	@Override
	protected Object getWebKitObj() {
		return mMockGeolocation;
	}
	
	private MockGeolocationOrig() {
	    // The platform class is reached by name through reflection, by calling its static
	    // getInstance. The result is stored as a plain Object.
	    mMockGeolocation = ReflectUtils.invokeWithResultStatic(
                ORIG_MOCK_GEOLOCATION_NAME, "getInstance", null, null, null);
	}
	
	/**
	 * This is a lazy singleton without synchronization, so concurrent first calls can each build
	 * an instance.
	 */
	public static BMockGeolocation getInstance() {
	    if(null == sInstance) {
	        sInstance = new MockGeolocationOrig();
	    }
	    return sInstance;
	}
	
}
