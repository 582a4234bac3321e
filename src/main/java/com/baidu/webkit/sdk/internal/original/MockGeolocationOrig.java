package com.baidu.webkit.sdk.internal.original;

import com.baidu.webkit.sdk.BMockGeolocation;
import com.baidu.webkit.sdk.internal.LogUtils;
import com.baidu.webkit.sdk.internal.ReflectUtils;

/**
 * 本类相当于android.webkit.MockGeolocation
 */
public class MockGeolocationOrig extends BMockGeolocation {

	private static final String ORIG_MOCK_GEOLOCATION_NAME = 
	        "android.webkit.MockGeolocation";
	private Object mMockGeolocation = null;
	private Class mMockGeolocationClass = null;
	private static BMockGeolocation sInstance = null;

	@Override
	protected Object getWebKitObj() {
		return mMockGeolocation;
	}

	@Override
	protected Class getWebKitClass() {
		return mMockGeolocationClass;
	}
	
	private MockGeolocationOrig() {
	    // The platform class is reached by name through reflection, by calling its static
	    // getInstance. The result is stored as a plain Object. Newer platforms no longer have
	    // the class; then both stay null.
	    try {
	        mMockGeolocationClass = Class.forName(ORIG_MOCK_GEOLOCATION_NAME);
	        mMockGeolocation = ReflectUtils.invokeStaticWithResult(
	                mMockGeolocationClass, "getInstance", null, null, null);
	    } catch (ClassNotFoundException e) {
	        LogUtils.dumpException(e);
	    }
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
