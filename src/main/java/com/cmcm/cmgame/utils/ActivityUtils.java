package com.cmcm.cmgame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Whether an activity can still show views, and starting a screen from any context.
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

    /**
     * Starts the intent's screen; from a context that is no activity, in a new task as Android requires.
     */
    public static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
