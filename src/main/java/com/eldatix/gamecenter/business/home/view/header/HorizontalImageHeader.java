/*
 * Home-page block that shows apps as a horizontal row of images, with a "more" link at the top
 * right. Tapping an image notifies the click listener and opens that app's detail page. "More"
 * notifies the listener too and opens the list screen with mode 1, where the game grid sends 0. It
 * keeps the default isCanScroll, so the base constructor does not change the inner list's focus or
 * fixed-size settings.
 */
package com.eldatix.gamecenter.business.home.view.header;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.gamecenter.adapter.HorizontalImageAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.detail.view.GameDetailActivityV2;
import com.eldatix.gamecenter.business.home.view.more.MoreListActivity;

public class HorizontalImageHeader extends GameHeaderHolder<AppInfo, HorizontalImageAdapter> {

    public HorizontalImageHeader(LifecycleOwner lifecycleOwner, Context context) {
        super(lifecycleOwner, context, true);
    }

    @Override
    public RecyclerView.LayoutManager generateLayoutManager() {
       return new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
    }
    @Override
    public HorizontalImageAdapter attachAdapter() {
        return new HorizontalImageAdapter();
    }

    @Override
    public void onItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base hook does nothing, so the offsets still start from the zeroes set by the
        // decoration.
        super.onItemOffsets(outRect, view, parent, state);
        int top = outRect.top + SizeUtils.dp2px(10);
        int left = outRect.left;
        int right = outRect.right;
        // This is the position inside this row's own adapter, not in the outer list that holds the
        // block.
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // Only the first image gets a 16dp left inset. At a density of 2, the first item gets left
        // 32px, top 20px, right 12px, and every later item gets left 0, top 20px, right 12px.
        if (childAdapterPosition == 0) {
            left = left + SizeUtils.dp2px(16);
        }
        // Every image, the last one included, gets 6dp of space on its right.
        right = right + SizeUtils.dp2px(6);
        outRect.set(left, top, right, outRect.bottom);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int i) {
        if (getClickListener() != null) {
            getClickListener().onItemClick();
        }
        AppInfo model = getAdapter().getItem(i);
        GameDetailActivityV2.startGameDetailActivity(mContext, model.getId(), model.getDetailType());
    }

    @Override
    public void loadMoreGame() {
        if (getClickListener() != null) {
            getClickListener().onItemClick();
        }
        // Mode 1 tells the list screen the request came from the image row; the grid block sends
        // 0.
        MoreListActivity.startMoreListActivity(mContext, getColumnId(), getColumnName(), 1);
    }
}
