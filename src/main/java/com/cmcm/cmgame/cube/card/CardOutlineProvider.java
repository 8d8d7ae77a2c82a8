/*
 * Gives a half card's view a rounded-rectangle outline that covers its whole current size, with
 * the corner radius in pixels as Outline takes it.
 */
package com.cmcm.cmgame.cube.card;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded-rectangle outline of a half card, with the given corner radius.
 */
public class CardOutlineProvider extends ViewOutlineProvider {

    public final HalfCardAdapter.HalfCardViewHolder holder;
    public final int radius;

    public CardOutlineProvider(HalfCardAdapter.HalfCardViewHolder holder, int radius) {
        this.holder = holder;
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The view's size is read on every call, so the outline follows the view through layout
        // and resizing.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
