/*
 * Sends app log lines to logcat under the tag Vallator: d and debug at debug level, info and log
 * at info level, print at warning level, and verbose at verbose level.
 */
package com.ixretix.vallator.utils;

import android.util.Log;

/**
 * App log helper: each level goes to logcat under one tag.
 */
public class LogUtils {

    private static final String TAG = "Vallator";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void print(String msg) {
        Log.w(TAG, msg);
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }
}
