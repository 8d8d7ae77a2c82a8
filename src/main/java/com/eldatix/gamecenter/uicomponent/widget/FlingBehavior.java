/*
 * Adjusts app bar flings using the nested scroll that came before them. onNestedPreScroll records
 * whether the latest scroll step had a positive dy. onNestedFling then corrects the velocity sign
 * from that record. For RecyclerView targets with a negative velocity, it sets the consumed flag
 * from how far the list is from its first items before handing the fling to the default behavior.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * True when the latest pre-scroll had a positive dy; false before any scroll.
     */
    public boolean isPositive;
    public static final int TOP_CHILD_FLING_THRESHOLD = 3;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // A velocity whose sign disagrees with the recorded direction is flipped: after a
        // pre-scroll with dy -12, a velocityY of 800 becomes -800; zero is left as is.
        if (velocityY > 0 && !isPositive || velocityY < 0 && isPositive) {
            velocityY = velocityY * -1;
        }
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // With a negative velocity, the flag comes from the adapter position of the first
            // attached child: position 5 gives true, positions 0 to 3 give false.
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Recorded after the parent handles the scroll, for use by the next onNestedFling.
        isPositive = dy > 0;
    }
}
