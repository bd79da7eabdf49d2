/*
 * Reads and writes string settings in one private preferences file and remembers the last context
 * it saw, so later calls may pass null. Until some context has been seen, reads return the
 * caller's default and writes are dropped.
 */
package dvr.oneed.com.ait_wifi_lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The camera library's settings (camera mode, Wi-Fi, addresses) in one SharedPreferences file. */
public class DvrPreferences {
    private static final String NAME = "dvr_preferences";
    private static Context appContext;

    /** A null context falls back to the last one seen; with none yet, reads give the default. */
    private static SharedPreferences prefs(Context context) {
        if (context != null) {
            // The application context is preferred over the caller's, so a passed activity is
            // normally not the object held in the static field.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return appContext == null ? null : appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences prefs = prefs(context);
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = prefs(context);
        if (prefs != null) {
            // commit writes synchronously, so the value is on disk when putString returns.
            prefs.edit().putString(key, value).commit();
        }
    }
}
