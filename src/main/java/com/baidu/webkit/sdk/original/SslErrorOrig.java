/*
 * Supplies BSslError with the table that maps this engine's SSL error codes, plus a default code.
 * Codes 0 through 6 map to themselves, and the default is 5.
 */
package com.baidu.webkit.sdk.original;

import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.internal.IntegerMappingDatas;

class SslErrorOrig extends BSslError {

	private IntegerMappingDatas mMappingDatas = new IntegerMappingDatas();
	private int defaultWebKitError;
	
	SslErrorOrig(Object webkitObj) {
		super(webkitObj);
		// Field initializers run only after super returns, so while the base constructor runs
		// mMappingDatas is null and defaultWebKitError is 0.
		createErrorMappingDatas();
	}

	private void createErrorMappingDatas() {
		mMappingDatas.addMapping(0, 0);
		mMappingDatas.addMapping(1, 1);
		mMappingDatas.addMapping(2, 2);
		mMappingDatas.addMapping(3, 3);
		mMappingDatas.addMapping(4, 4);
		mMappingDatas.addMapping(5, 5);
		mMappingDatas.addMapping(6, 6);
		defaultWebKitError = 5;
	}

	@Override
	protected IntegerMappingDatas getMappingDatas() {
		return mMappingDatas;
	}

	@Override
	protected int getDefaultWebKitData() {
		return defaultWebKitError;
	}

}
