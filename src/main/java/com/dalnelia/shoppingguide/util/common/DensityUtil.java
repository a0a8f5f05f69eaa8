/*
 * Converts between dp and px with the screen density, rounding to the nearest int by adding 0.5
 * before the cast truncates.
 */
package com.dalnelia.shoppingguide.util.common;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtil {

    public static int dip2px(Context context, double dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
