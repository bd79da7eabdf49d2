// Stand-in for iknow4 android utils' BaseUtils (not served): no util used here needs the context it is given.
package iknow.android.utils;

import android.content.Context;

public class BaseUtils {
    public static void init(Context context) {
    }
}
