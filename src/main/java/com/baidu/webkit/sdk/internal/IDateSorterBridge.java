package com.baidu.webkit.sdk.internal;

/**
 * An engine's date sorter, which sorts dates into the bins "Today", "Yesterday", "Last 7 days",
 * "Last month" and "Older".
 */
public interface IDateSorterBridge {

    /**
     * Returns the index of the bin the given time falls in.
     */
    int getIndex(long time);

    /**
     * Returns the localised label of the given bin.
     */
    String getLabel(int index);

    /**
     * Returns the start time (in milliseconds) of the given bin.
     */
    long getBoundary(int index);
}
