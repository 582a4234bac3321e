package com.baidu.webkit.sdk;

/**
 * One console message from page JavaScript, carrying its text, source URL, line number and level.
 */
public abstract class BConsoleMessage {

    /**
     * Severity of a console message; TIP and DEBUG exist alongside the log, warning and error
     * levels.
     */
    public enum BMessageLevel {

        /**
         * Indicates a message issued for tip.
         */
        TIP,

        /**
         * Indicates the message is text/information only.
         */
        LOG,

        /**
         * Indicates the message is warning.
         */
        WARNING,

        /**
         * Indicates an error message.
         */
        ERROR,

        /**
         * Indicates debug log output.
         */
        DEBUG
    }

    /**
     * Returns the message text.
     */
    public abstract String message();

    /**
     * Returns the URL of the JavaScript file where the message was issued.
     */
    public abstract String sourceId();

    /**
     * Returns the line number of the JavaScript file where the message was
     * issued.
     */
    public abstract int lineNumber();


    /**
     * Returns the message level.
     */
    public abstract BMessageLevel messageLevel();

}
