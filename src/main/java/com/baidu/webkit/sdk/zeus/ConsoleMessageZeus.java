/*
 * Wraps a console message object of the Zeus engine, held as a plain Object and reached by
 * reflection, behind the BConsoleMessage type. An instance either adopts an existing engine object
 * or builds one through ReflectUtilsZeus.newInstance from the message, source id, line number and
 * a level converted to the engine enum. MessageLevelZeus translates levels both ways with
 * EnumUtils and EnumUtilsZeus, naming LOG as the fallback level.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BConsoleMessage;
import com.baidu.webkit.sdk.internal.EnumUtils;
import com.baidu.webkit.sdk.internal.ReflectUtils;

/**
 * Zeus的ConsoleMessage的包装类。
 */
class ConsoleMessageZeus extends BConsoleMessage {
    private static final String ZEUS_CONSOLE_MESSAGE_CLASS_NAME = "com.baidu.zeus.ConsoleMessage";
    private Object mWebKitObj = null;
    private Context mContext;

    /**
     * Has no constants; it only groups the static level converters and their name table.
     */
    static enum MessageLevelZeus {
        ;

        private static final String ZEUS_CONSOLEMESSAGEZEUS_MESSAGELEVEL_CLASS_NAME = "com.baidu.zeus.ConsoleMessage$MessageLevel";
        /**
         * Engine level names handed to both converters alongside BMessageLevel.names().
         */
        private static final String[] FIELDS;

        static {
            FIELDS = new String[] {
                    "TIP", "LOG", "WARNING", "ERROR", "DEBUG"
            };
        }

        static <T extends Enum<T>>BConsoleMessage.BMessageLevel toGeneric(T msgLevel) {
            return (BConsoleMessage.BMessageLevel) EnumUtils.convert(msgLevel,
                        BConsoleMessage.BMessageLevel.class,
                        FIELDS,
                        BConsoleMessage.BMessageLevel.names(),
                        "LOG");
        }

        /*
         * If cannot find the specified message level, LOG returning
         * to the default message level
         */
        static Enum toZeus(Context context, BConsoleMessage.BMessageLevel msgLevel) {
            return EnumUtilsZeus.convert(msgLevel,
                    context,
                    ZEUS_CONSOLEMESSAGEZEUS_MESSAGELEVEL_CLASS_NAME,
                    BConsoleMessage.BMessageLevel.names(),
                    FIELDS,
                    BConsoleMessage.BMessageLevel.LOG.toString());
        }
    }

    public ConsoleMessageZeus(Object webKitObj, Context context) {
        mWebKitObj = webKitObj;
        mContext = context;
    }

    public ConsoleMessageZeus(Context context,
            String message,
            String sourceId,
            int lineNumber,
            BMessageLevel msgLevel) {
        // The engine constructor is looked up with the signature (String, String, int, Enum), so
        // the level must be converted to the engine enum first.
        Enum tmpLevel = MessageLevelZeus.toZeus(context, msgLevel);
        mWebKitObj = ReflectUtilsZeus.newInstance(context,
                ZEUS_CONSOLE_MESSAGE_CLASS_NAME,
                new Class[] {String.class, String.class, int.class, Enum.class },
                new Object[] {message, sourceId, lineNumber, tmpLevel });
        mContext = context;
    }

    @Override
    public Object getWebKitObj() {
        return mWebKitObj;
    }

    @Override
    public BMessageLevel messageLevel() {
        // Returns null when no engine object is held; otherwise the engine level fetched
        // reflectively, with the engine LOG value passed as the last argument, is mapped back to
        // BMessageLevel.
        if (mWebKitObj != null) {
              Enum ret = (Enum) ReflectUtils.invokeWithResult(mWebKitObj,
                "messageLevel",
                null,
                null,
                MessageLevelZeus.toZeus(mContext, BMessageLevel.LOG));
            return MessageLevelZeus.toGeneric(ret);
        }
        return null;
    }
}
