// Stand-in for TwinklingRefreshLayout's DensityUtil (not served; the app's copy has sp2px beside dp2px).
package com.lcodecore.tkrefreshlayout.utils;

import android.content.Context;

public class DensityUtil {
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
