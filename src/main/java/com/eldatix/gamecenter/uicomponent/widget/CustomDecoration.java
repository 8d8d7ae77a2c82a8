/*
 * Draws a divider after each laid-out child of a linear RecyclerView and reserves the same amount
 * of room for it. getItemOffsets adds the drawable's intrinsic height below each item in a
 * vertical list, or its intrinsic width to the right of each item in a horizontal one. onDraw then
 * paints the divider into that reserved strip, inset by mInset at both ends. When the drawable
 * cannot be loaded, both steps do nothing, so items get no gap.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider drawable between the items of a linear list. The inset moves the divider in from
 * both ends (from left and right in a vertical list, from top and bottom in a horizontal one).
 */
public class CustomDecoration extends RecyclerView.ItemDecoration {

    /**
     * Null when the resource could not be loaded; both overrides check this before any use.
     */
    private final Drawable mDivider;
    /**
     * Compared with LinearLayoutManager.VERTICAL; every other value is drawn as horizontal.
     */
    private final int mOrientation;
    private final int mInset;

    public CustomDecoration(Context context, int orientation, int drawableId, int inset) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mOrientation = orientation;
        mInset = inset;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        Rect bounds = new Rect();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // These bounds include decorations and margins, so their bottom or right edge already
            // lies past the space added in getItemOffsets, and the divider is drawn ending at that
            // edge.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Adding the translation keeps the divider attached to an animating child:
                // bounds.bottom 200, translationY 10.4 and intrinsic height 2 give a divider from
                // 208 to 210.
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft() + mInset, bottom - mDivider.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight() - mInset, bottom);
            } else {
                int right = bounds.right + Math.round(child.getTranslationX());
                mDivider.setBounds(right - mDivider.getIntrinsicWidth(), parent.getPaddingTop() + mInset,
                        right, parent.getHeight() - parent.getPaddingBottom() - mInset);
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            // A missing drawable reserves no space, matching onDraw drawing nothing.
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
