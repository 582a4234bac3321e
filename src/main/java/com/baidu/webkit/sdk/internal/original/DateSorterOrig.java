package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.webkit.DateSorter;

import com.baidu.webkit.sdk.internal.IDateSorterBridge;

/**
 * This object is itself the platform DateSorter, so getIndex, getLabel and getBoundary come
 * straight from it.
 */
public class DateSorterOrig extends DateSorter implements IDateSorterBridge {

    public DateSorterOrig(Context context) {
        super(context);
    }

}
