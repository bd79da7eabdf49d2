// Stand-in for AndroidAutoSize's AutoSize (not served): scales the density to a design size in dp.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSize {
    public static void autoConvertDensityBaseOnWidth(Activity activity, float designWidthInDp) {
        autoConvertDensity(activity, designWidthInDp, true);
    }

    public static void autoConvertDensityBaseOnHeight(Activity activity, float designHeightInDp) {
        autoConvertDensity(activity, designHeightInDp, false);
    }

    /** The screen's width (or height) in px then spans sizeInDp dp, in the activity and the application. */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        convert(activity.getResources(), sizeInDp, isBaseOnWidth);
        convert(activity.getApplication().getResources(), sizeInDp, isBaseOnWidth);
    }

    /**
     * Only density, densityDpi and scaledDensity change here; AndroidAutoSize also sets xdpi and
     * the configuration's screen size in dp, which stay as they are in this stub.
     */
    static void convert(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        float density = (isBaseOnWidth ? screen.widthPixels : screen.heightPixels) / sizeInDp;
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * resources.getConfiguration().fontScale;
    }
}
