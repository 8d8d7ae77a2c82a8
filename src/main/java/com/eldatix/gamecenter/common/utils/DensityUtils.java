/*
 * Converts dp to pixels and reads the screen size in pixels.
 */
package com.eldatix.gamecenter.common.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes and dp conversion.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Uses the system display density rather than a context's, and adds 0.5 to round to the
     * nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
