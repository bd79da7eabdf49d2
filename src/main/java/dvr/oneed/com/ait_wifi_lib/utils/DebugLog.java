/*
 * Writes the library's messages to the Android log under one shared tag, at the level chosen by
 * the method called.
 */
package dvr.oneed.com.ait_wifi_lib.utils;

import android.util.Log;

/** The camera library's log: d for replies, log for commands, trace for service life cycles. */
public class DebugLog {
    private static final String TAG = "DvrLib";

    public static void d(String msg) {
        // A null message is logged as the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void trace(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
