/*
 * Converts dp to pixels and reads the screen size from the context's display metrics.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive input: 10dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidthInDp(Context context) {
        // Truncates toward zero: 1080px at density 2.75 gives 392dp.
        return (int) (getWidthInPx(context) / context.getResources().getDisplayMetrics().density);
    }
}
