// Stand-in for iknow4 android utils' BaseUtils (not served): holds the application context.
package iknow.android.utils;

import android.content.Context;

public class BaseUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
