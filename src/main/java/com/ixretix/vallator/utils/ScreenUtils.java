package com.ixretix.vallator.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen size helpers.
 */
public class ScreenUtils {

    public static int dp2px(Context context, int dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    /**
     * Large and extra-large screen layouts count as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
