package com.baidu.webkit.sdk.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-way table between generic (SDK) integer codes and webkit (platform) codes.
 *
 * addMapping(generic, webkit) records the pair in both directions. A code that is already mapped
 * in one direction keeps its first mapping there, so several webkit codes may share one generic
 * code (and the other way round) without overwriting the earlier pairs.
 */
public class IntegerMappingDatas {

    private final Map<Integer, Integer> mGenericToWebkit = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> mWebkitToGeneric = new HashMap<Integer, Integer>();

    public synchronized void addMapping(int genericData, int webkitData) {
        if (!mGenericToWebkit.containsKey(genericData)) {
            mGenericToWebkit.put(genericData, webkitData);
        }
        if (!mWebkitToGeneric.containsKey(webkitData)) {
            mWebkitToGeneric.put(webkitData, genericData);
        }
    }

    /**
     * Webkit code to generic code; defaultValue if the code has no mapping.
     */
    public synchronized int convertToGenericData(int webkitData, int defaultValue) {
        Integer genericData = mWebkitToGeneric.get(webkitData);
        return genericData != null ? genericData : defaultValue;
    }

    /**
     * Generic code to webkit code; defaultValue if the code has no mapping.
     */
    public synchronized int convertToWebkitData(int genericData, int defaultValue) {
        Integer webkitData = mGenericToWebkit.get(genericData);
        return webkitData != null ? webkitData : defaultValue;
    }
}
