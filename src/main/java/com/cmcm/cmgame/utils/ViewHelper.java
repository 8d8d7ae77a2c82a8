package com.cmcm.cmgame.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Takes a view out of its parent, so it can be added elsewhere.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
