/*
 * Horizontal RecyclerView whose own layout manager arranges items as a cover flow. A single scroll
 * offset in pixels decides which item is centred; the item at index i sits i times interval from
 * it and is scaled down by distance. The setters change the manager's fields and request a new
 * layout, scrolling moves the offset and refills the visible items, and when scrolling goes idle
 * the manager smooth-scrolls to the nearest whole item. In loop mode indices are wrapped modulo
 * the item count, so the offset is never clamped and positions repeat.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 画廊效果的横向列表：当前项居中放大，两侧的项按距离缩小并叠在其后。
 * 停止滑动时自动对齐到最近的一项；setLoop() 后可无限循环滑动。
 */
public class RecyclerCoverFlow extends RecyclerView {

    /**
     * The only layout manager of this view; the constructors install it and the setters write its
     * fields directly.
     */
    private final CoverFlowLayoutManager layoutManager = new CoverFlowLayoutManager();

    public RecyclerCoverFlow(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerCoverFlow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerCoverFlow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(layoutManager);
    }

    /**
     * 设置相邻两项中心的间距，按项宽度的比例计算。
     *
     * @param intervalRatio 间距/项宽度，小于 1 时两侧的项相互重叠
     */
    public void setIntervalRatio(float intervalRatio) {
        layoutManager.intervalRatio = intervalRatio;
        layoutManager.requestLayout();
    }

    /**
     * 开启循环：第一项的左边接着最后一项。
     */
    public void setLoop() {
        layoutManager.loop = true;
        layoutManager.requestLayout();
    }

    /**
     * 当前居中项在数据中的位置
     */
    public int getSelectedPos() {
        return layoutManager.getCenterPosition();
    }

    /**
     * Only position 0 is measured, and its size is used for every item's frame and spacing.
     */
    static class CoverFlowLayoutManager extends RecyclerView.LayoutManager {
        /** 两侧每隔一项缩小的比例 */
        private static final float SCALE_STEP = 0.15f;

        /**
         * Distance between neighbouring item centres, as a fraction of the item width.
         */
        float intervalRatio = 0.5f;
        boolean loop;
        /** 滑动偏移，单位像素；0 表示第 0 项居中 */
        private float offset;
        /**
         * Stays 0 until the first real layout pass; scrolling and snapping do nothing while it is
         * 0.
         */
        private int itemWidth;
        private int itemHeight;
        /**
         * Kept from attach to detach so that onScrollStateChanged can call smoothScrollBy.
         */
        private RecyclerView recyclerView;

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onAttachedToWindow(RecyclerView view) {
            super.onAttachedToWindow(view);
            recyclerView = view;
        }

        @Override
        public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
            super.onDetachedFromWindow(view, recycler);
            recyclerView = null;
        }

        @Override
        public boolean canScrollHorizontally() {
            return true;
        }

        private float interval() {
            // At least 1 px, so offset / interval never divides by zero, even before the width is
            // known. A width of 300 with ratio 0.5 gives 150.
            return Math.max(1f, itemWidth * intervalRatio);
        }

        private float maxOffset() {
            return (getItemCount() - 1) * interval();
        }

        int getCenterPosition() {
            int count = getItemCount();
            if (count == 0 || itemWidth == 0) return 0;
            // Offset 400 and interval 150 give round(2.67) = 3. In loop mode index can be
            // negative, and the double modulo maps -1 with count 5 to 4.
            int index = Math.round(offset / interval());
            return ((index % count) + count) % count;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            if (state.getItemCount() == 0) {
                removeAndRecycleAllViews(recycler);
                offset = 0;
                return;
            }
            // The pre-layout pass is skipped; items are placed only in the real pass.
            if (state.isPreLayout()) return;
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            itemHeight = getDecoratedMeasuredHeight(first);
            // The measured view goes back to the recycler; fill fetches views again by position.
            recycler.recycleView(first);
            // Clamped again because the item count or item width may have changed since the last
            // scroll.
            if (!loop) offset = Math.max(0, Math.min(offset, maxOffset()));
            fill(recycler, state);
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            if (getItemCount() == 0 || itemWidth == 0) return 0;
            float target = offset + dx;
            if (!loop) target = Math.max(0, Math.min(target, maxOffset()));
            // Returns the pixels actually moved; at a clamped end this is less than dx, which
            // tells RecyclerView that the end was reached.
            int consumed = Math.round(target - offset);
            offset += consumed;
            fill(recycler, state);
            return consumed;
        }

        /**
         * 按当前偏移摆放可见的项：离中心越远越小、越靠下层，所以由远及近地添加。
         */
        private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Every child is detached to scrap and re-added on each pass, so the child order
            // always follows the far-to-near drawing order.
            detachAndScrapAttachedViews(recycler);
            int count = state.getItemCount();
            if (count == 0) return;
            float interval = interval();
            int centerX = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
            int centerIndex = Math.round(offset / interval);
            // 每侧最多显示到屏幕边缘为止；循环时同一数据项只放一次。
            int side = (int) Math.ceil((centerX + itemWidth / 2f) / interval);
            // With loop and count 5, at most 2 items go on each side, so the 5 indices shown map
            // to 5 different positions.
            if (loop) side = Math.min(side, (count - 1) / 2);
            int from = centerIndex - side;
            int to = centerIndex + side;
            // With an even count such as 4, side is 1 and only 3 items would show; one more index
            // on the right shows all 4 positions once.
            if (loop && count % 2 == 0 && count > 1 && side == (count - 1) / 2) {
                to++;
            }
            // Starts at side + 1 and steps inward; addAt drops indices outside from..to, and the
            // centre item, added last, draws on top.
            for (int distance = side + 1; distance >= 0; distance--) {
                addAt(recycler, centerIndex - distance, from, to, count, interval, centerX, top);
                if (distance != 0) {
                    addAt(recycler, centerIndex + distance, from, to, count, interval, centerX, top);
                }
            }
            // The scrap list is copied because recycleView changes it; views not reused in this
            // pass are recycled.
            for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
                recycler.recycleView(holder.itemView);
            }
        }

        private void addAt(RecyclerView.Recycler recycler, int index, int from, int to, int count,
                           float interval, int centerX, int top) {
            if (index < from || index > to) return;
            // Without loop, the index is used as the position, and out-of-range ones are dropped
            // on the next line.
            int position = loop ? ((index % count) + count) % count : index;
            if (position < 0 || position >= count) return;
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            // Signed distance from the centre in pixels; items left of centre are negative.
            float dx = index * interval - offset;
            int left = Math.round(centerX + dx - itemWidth / 2f);
            layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + itemHeight);
            // dx 300 with interval 150 gives 1 - 0.15 * 2 = 0.7; the 0.3 floor applies from about
            // 4.67 intervals away.
            float scale = Math.max(0.3f, 1f - SCALE_STEP * Math.abs(dx) / interval);
            child.setPivotX(itemWidth / 2f);
            child.setPivotY(itemHeight / 2f);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }

        @Override
        public void onScrollStateChanged(int state) {
            super.onScrollStateChanged(state);
            // 停下时对齐到最近的一项
            if (state == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null && itemWidth != 0) {
                float interval = interval();
                // Offset 400 with interval 150 snaps to 450, so dx is 50; that scroll runs through
                // scrollHorizontallyBy and ends idle again with dx 0.
                int dx = Math.round(Math.round(offset / interval) * interval - offset);
                if (dx != 0) recyclerView.smoothScrollBy(dx, 0);
            }
        }

        @Override
        public void scrollToPosition(int position) {
            if (position < 0 || position >= getItemCount()) return;
            // Sets the offset directly with no animation; the resulting layout pass clamps it when
            // loop is off.
            offset = position * interval();
            requestLayout();
        }
    }
}
