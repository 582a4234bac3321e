/*
 * Lazily created singleton that holds the engine's mock-geolocation object and exposes it to
 * BMockGeolocation through getWebKitObj. The object is fetched by calling the static getInstance
 * of a class named by a string.
 */
package com.baidu.webkit.sdk.zeus;

import com.baidu.webkit.sdk.BMockGeolocation;
import com.baidu.webkit.sdk.internal.ReflectUtils;

/*
* WebKit内核服务，模拟GPS地理定位
*/
public class MockGeolocationZeus extends BMockGeolocation {
    private static final String ZEUS_MOCK_GEOLOCATION_NAME =
        "com.baidu.zeus.MockGeolocation";
    private static BMockGeolocation sInstance = null;
    private Object mMockGeolocation = null;

    /*
    * Constructor Function:    初始化zeus包里MockGeolocation类
    */
    private MockGeolocationZeus() {
        // Passes no parameter types and no arguments, with null as the default result.
        mMockGeolocation = ReflectUtils
            .invokeWithResultStatic(ZEUS_MOCK_GEOLOCATION_NAME, "getInstance",
                    null,   // 入参类型为空
                    null,   // 入参为空
                    null    // 默认返回值为空
                    );
    }

    /*
    * Function:    获取zeus包里MockGeolocation类的对象
    * Parameters: 无
    * Return:         返回值类型为Object
    */
    protected Object getWebKitObj() {
        return mMockGeolocation;
    }

    /*
    * Function:    获取MockGeolocationZeus的单例对象sInstance
    * Parameters: 无
    * Return:         返回值类型为BMockGeolocation
    */
    public static BMockGeolocation getInstance() {
        // The first call builds the instance and every later call returns that same instance. The
        // check is not synchronized.
        if (null == sInstance) {
            sInstance = new MockGeolocationZeus();
        }

        return sInstance;
    }
}
