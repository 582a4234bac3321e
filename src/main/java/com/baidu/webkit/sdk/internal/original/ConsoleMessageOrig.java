/*
 * Adapts the platform android.webkit.ConsoleMessage to the SDK's BConsoleMessage. An instance
 * either wraps a message handed in by the platform, or builds a new platform message from text,
 * source, line and an SDK level. Every accessor then reads from that one wrapped object. Levels
 * cross between the two enum types through the static helpers in MessageLevelOrig.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.ConsoleMessage;

import com.baidu.webkit.sdk.BConsoleMessage;
import com.baidu.webkit.sdk.internal.EnumUtils;

public class ConsoleMessageOrig extends BConsoleMessage {

    private ConsoleMessage mWebKitObj = null;

    // 这里对应的是MessageLevel在webkit中的定义
    enum MessageLevelOrig {
        /**
         * Has no constants; the enum serves only as a holder for the two static level converters.
         */
        ;

        /**
         * Each converter hands EnumUtils the value, the source and target value arrays, and DEBUG
         * on the target side as the fallback level.
         */
        static BMessageLevel toGeneric(ConsoleMessage.MessageLevel msgLevel) {
            return EnumUtils.convert(msgLevel, ConsoleMessage.MessageLevel.values(),
                    BMessageLevel.values(), BMessageLevel.DEBUG);
        }

        static ConsoleMessage.MessageLevel toOriginal(BMessageLevel msgLevel) {
            return EnumUtils.convert(msgLevel, BMessageLevel.values(),
                    ConsoleMessage.MessageLevel.values(), ConsoleMessage.MessageLevel.DEBUG);
        }
    }

    public ConsoleMessageOrig(ConsoleMessage webkitObj) {
        mWebKitObj = webkitObj;
    }

    public ConsoleMessageOrig(String message, String sourceId, int lineNumber,
            BMessageLevel msgLevel) {
        // The SDK level must be converted first, because the platform constructor accepts only the
        // platform level type.
        ConsoleMessage.MessageLevel tmpLevel = MessageLevelOrig.toOriginal(msgLevel);
        mWebKitObj = new ConsoleMessage(message, sourceId, lineNumber, tmpLevel);
    }

    public Object getWebKitObj() {
        return mWebKitObj;
    }

    @Override
    public BMessageLevel messageLevel() {
        // A null message can come in through the ConsoleMessage constructor. In that case this
        // returns null, and callers must handle it.
        if (mWebKitObj != null) {
            ConsoleMessage.MessageLevel ret = mWebKitObj.messageLevel();
            return MessageLevelOrig.toGeneric(ret);
        }
        return null;
    }

    @Override
    public String message() {
        return mWebKitObj.message();
    }

    @Override
    public String sourceId() {
        return mWebKitObj.sourceId();
    }

    @Override
    public int lineNumber() {
        return mWebKitObj.lineNumber();
    }

}
