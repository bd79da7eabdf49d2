// Stand-in for AndroidAutoSize's AutoSizeCompat (not served): density scaling on a Resources object.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    /** Applies the global design size; the app's manifest declares none (design_width_in_dp), so this keeps the density. */
    public static void autoConvertDensityOfGlobal(Resources resources) {
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        AutoSize.convert(resources, sizeInDp, isBaseOnWidth);
    }
}
