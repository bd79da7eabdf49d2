/*
 * Converts dp and sp to pixels from the current display metrics, and reads the screen size, a
 * view's height and the screen size class. All methods are static and read the given context's
 * resources.
 */
package com.ixretix.vallator.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;

/**
 * Unit conversions, screen and view measurements.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, int dp) {
        // The cast truncates: 10 dp at density 2.625 is 26.25 px, returned as 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, int sp) {
        // Unlike dp, sp also follows the user's font scale.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The laid-out height, or, before the first layout, the height the view wants at the screen
     * width.
     */
    public static int getViewHeight(Context context, View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        // An exact screen width with an unspecified height lets the view choose its full height,
        // which fits views that span the screen width.
        view.measure(View.MeasureSpec.makeMeasureSpec(getScreenWidth(context), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Large and extra-large screen layouts count as tablets.
     */
    public static boolean isTablet(Context context) {
        // screenLayout packs several fields; the mask keeps only the size class before the
        // comparison.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
