/*
 * Item decoration that gives grid items equal outer margins and equal gaps between them. For each
 * child it reads the span layout from the GridLayoutManager and sets the view's offsets. The first
 * row (or column) gets a leading edge and every item gets a trailing edge. The cross-axis space is
 * split so every cell gives up the same total width.
 */
package com.eldatix.gamecenter.common.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyDividerItem extends RecyclerView.ItemDecoration {

    /**
     * Horizontal spacing in pixels; topBottom is the vertical spacing.
     */
    public int leftRight;
    public int topBottom;

    public MyDividerItem(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Both casts are unchecked, so this only works on a RecyclerView using a
        // GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        //当前条目的位置
        int itemPosition = parent.getChildAdapterPosition(view);
        //列数
        int spanCount = layoutManager.getSpanCount();

        //grid的方向是横向滚动的还是竖向滚动的
        int orientation = layoutManager.getOrientation();

        //当前条目所在的组（行或列）索引
        int groupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(itemPosition, spanCount);


        //竖向滚动的处理
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the first row gets a top offset. Every other row is spaced by the bottom offset
            // of the row above, so each gap between rows is one topBottom.
            if (groupIndex == 0) {//第一行
                outRect.top = topBottom;
            }

            //底部的间距
            outRect.bottom = topBottom;

            //左右的间距
            if (layoutParams.getSpanSize() == spanCount) {//一行
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {//多列
                // Spreads leftRight*(spanCount+1) over the cells so each cell gets the same total.
                // With spanCount 3 and leftRight 30, index 0 gets left 30 and right 10, index 1
                // gets 20 and 20, and index 2 gets 10 and 30. The outer edges are therefore 30,
                // and each gap is 10+20 = 30.
                outRect.left = (int) (leftRight * ((float) (spanCount - layoutParams.getSpanIndex()) / (float) spanCount));
                outRect.right = (int) ((float) leftRight * (spanCount + 1) / (float) spanCount - outRect.left);
            }
        } else {
            if (groupIndex == 0) {//第一列
                outRect.left = leftRight;
            }
            outRect.right = leftRight;
            if (layoutParams.getSpanSize() == spanCount) {//一列
                outRect.top = topBottom;
                outRect.bottom = topBottom;
            } else {
                // Same split as the vertical case, applied to top and bottom across the rows of a
                // horizontally scrolling grid.
                outRect.top = (int) (topBottom * ((float) (spanCount - layoutParams.getSpanIndex()) / (float) spanCount));
                outRect.bottom = (int) ((float) topBottom * (spanCount + 1) / (float) spanCount - outRect.top);
            }
        }

    }
}
