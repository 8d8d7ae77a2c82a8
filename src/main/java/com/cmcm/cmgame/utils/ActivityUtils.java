package com.cmcm.cmgame.utils;

import android.app.Activity;

/**
 * Whether an activity can still show views.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityUnavailable(Activity activity) {
        return isFinishing(activity);
    }
}
