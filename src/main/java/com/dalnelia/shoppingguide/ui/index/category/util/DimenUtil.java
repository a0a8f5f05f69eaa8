/*
 * Converts dp to pixels using the system display density.
 */
package com.dalnelia.shoppingguide.ui.index.category.util;

import android.content.res.Resources;

/**
 * dp转px（按系统屏幕密度）
 */
public class DimenUtil {

    public static int dpToPx(float dp) {
        // Adds 0.5 before truncating so the result rounds: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
