package com.baidu.webkit.sdk;

/**
 * Crash handler an app hands to the engine through BWebSettings.setCrashHandler. Only the zeus
 * engine takes it; the original engine drops it.
 */
public abstract class BCrashHandler {
}
