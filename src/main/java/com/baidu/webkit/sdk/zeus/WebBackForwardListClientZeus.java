/*
 * Receives history events as raw engine objects and forwards them by reflection to an untyped
 * client object. Each engine item is wrapped in a BWebHistoryItem built through its constructor
 * that takes an Object. The client only needs onNewHistoryItem and onIndexChanged methods that
 * take BWebHistoryItem. The two Super methods have empty bodies.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BWebHistoryItem;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.WebBackForwardListClientInterface;

/*
* 接口WebBackForwardListClient的反射实现
*/
class WebBackForwardListClientZeus implements WebBackForwardListClientInterface {
    // 对象所属的上下文
    private Context mContext = null;
    // 客户程序的WebBackForwardListClient
    private Object mAppClient = null;

    /*
    *  Function:    构造函数
    *  Parameters: context，表示对象所属的上下文
    *                         appClient，提供接口使客户端程序可以回调
    *  Return:           无返回值
    */
    public WebBackForwardListClientZeus(Context context, Object appClient) {
        mContext = context;
        // Kept as Object. A null client turns both event methods into no-ops.
        mAppClient = appClient;
    }

    /*
    *  Function:    内核的onNewHistoryItem调用客户端的onNewHistoryItem处理
    *  Parameters: item，新的历史记录项
    *  Return:           无返回值
    */
    public void onNewHistoryItem(Object item) {
        if (null != mAppClient) {
            BWebHistoryItem bItem = null;
            // A null engine item is forwarded as a null BWebHistoryItem; the client call still
            // happens.
            if (item != null) {
                bItem = (BWebHistoryItem) ReflectUtils
                    .newInstance(BWebHistoryItem.class, new Class[] { Object.class },
                        new Object[] { item });
            }
            // 调用mAppClient的onNewHistoryItem方法
            ReflectUtils.invoke(mAppClient, "onNewHistoryItem",
                    new Class[] { BWebHistoryItem.class }, new Object[] { bItem });
        }
    }

    /*
    *  Function:    内核的onIndexChanged调用客户端的onIndexChanged处理
    *  Parameters: item，当前历史记录项
    *                         index，当前历史记录索引
    *  Return:           无返回值
    */
    public void onIndexChanged(Object item, int index) {
        // Wraps the item the same way as onNewHistoryItem. index is autoboxed in the argument
        // array, while int.class in the type array keeps the lookup on the primitive signature.
        if (null != mAppClient) {
            BWebHistoryItem bItem = null;
            if (item != null) {
                bItem = (BWebHistoryItem) ReflectUtils
                    .newInstance(BWebHistoryItem.class, new Class[] { Object.class },
                        new Object[] { item });
            }
            // 调用mAppClient的onIndexChanged方法
            ReflectUtils.invoke(mAppClient, "onIndexChanged",
                    new Class[] { BWebHistoryItem.class, int.class }, new Object[] { bItem, index });
        }
    }

    /*
    * Function:    onNewHistoryItemSuper
    * Parameters: item，新的历史记录项
    * Return:           无返回值
    */
    public void onNewHistoryItemSuper(BWebHistoryItem item) {
    }

    /*
    * Function:     onIndexChangedSuper
    * Parameters: item，当前历史记录项
    *                   index，当前历史记录索引
    * Return:          无返回值
    */
    public void onIndexChangedSuper(BWebHistoryItem item, int index) {
    }
}
