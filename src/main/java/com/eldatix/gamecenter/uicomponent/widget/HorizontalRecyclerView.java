/*
 * A RecyclerView that takes the gesture away from its parent on touch down, then hands it back
 * when a move turns vertical. On ACTION_MOVE, the change since the previous event is compared. If
 * vertical travel exceeds horizontal (for example dx 2, dy 8), the parent may intercept again,
 * while a tie keeps it blocked. The last coordinates are stored after every event, so each move is
 * compared only with the event just before it.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView {

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float mLastXIntercept = 0;
    public float mLastYIntercept = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float xDistance = x - mLastXIntercept;
                float yDistance = y - mLastYIntercept;

                if (Math.abs(xDistance) < Math.abs(yDistance)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        mLastXIntercept = x;
        mLastYIntercept = y;
        return super.dispatchTouchEvent(event);
    }
}
