/*
 * Writes SDK log lines to logcat under the tag TdrSdk: log at debug level and print at info level.
 */
package com.vallator.tdraccount.sdk.log;

import android.util.Log;

/**
 * The SDK's log: log for request traces, print for replies.
 */
public class SdkLogger {
    private static final String TAG = "TdrSdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void print(String msg) {
        Log.i(TAG, msg);
    }
}
