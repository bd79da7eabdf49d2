/*
 * Rejects repeated commands that come within one second of the last accepted one.
 */
package com.ixretix.vallator.utils;

/**
 * Throttle for camera commands that must not be sent twice in a row.
 */
public class ThrottleUtils {

    private static final long MIN_INTERVAL = 1000;
    /**
     * Shared by every caller, so a click anywhere throttles the next command anywhere. It starts
     * at 0, so the first call passes. Example: calls at t, t+500 and t+1200 give false, true and
     * false.
     */
    private static long lastTime;

    /**
     * True when the previous call was less than a second ago; such calls do not restart the wait.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastTime < MIN_INTERVAL) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
