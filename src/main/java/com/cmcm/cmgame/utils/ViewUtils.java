package com.cmcm.cmgame.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * How much of a view is on screen.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * True when the view is shown and at least the given share (0..1) of its area is on screen.
     */
    public static boolean isViewVisible(View view, float ratio) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long shown = (long) rect.width() * rect.height();
        long all = (long) view.getWidth() * view.getHeight();
        return shown > 0 && shown >= ratio * all;
    }

    /**
     * True when any part of the view is on screen.
     */
    public static boolean isViewVisible(View view) {
        return isViewVisible(view, 0f);
    }

    public static boolean isVisible(View view, float ratio) {
        return isViewVisible(view, ratio);
    }

    public static boolean isVisibleRatio(View view, float ratio) {
        return isViewVisible(view, ratio);
    }

    /**
     * True when the view is there and some of it is on screen.
     */
    public static boolean isNullView(View view) {
        return isViewVisible(view);
    }
}
