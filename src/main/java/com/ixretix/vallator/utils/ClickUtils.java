/*
 * Keeps the last tap time per view id in one static SparseArray. The no-argument form uses id 0,
 * so all its callers share one slot with any call for view id 0.
 */
package com.ixretix.vallator.utils;

import android.util.SparseArray;

/**
 * Tells a repeated tap from a new one.
 */
public class ClickUtils {

    private static final long MIN_CLICK_INTERVAL = 500;
    private static final SparseArray<Long> lastClickById = new SparseArray<>();

    /**
     * True when the previous tap on any button was less than 500 ms ago.
     */
    public static boolean isFastClick() {
        return isFastClick(0, MIN_CLICK_INTERVAL);
    }

    /**
     * True when the previous tap on this view id was less than interval ms ago.
     */
    public static boolean isFastClick(int viewId, long interval) {
        long now = System.currentTimeMillis();
        Long last = lastClickById.get(viewId);
        // The new time is stored even for a fast tap: taps at 0, 300 and 900 ms give false, true
        // and false, since the third tap is compared with 300.
        lastClickById.put(viewId, now);
        return last != null && now - last < interval;
    }
}
