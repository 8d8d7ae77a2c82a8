/*
 * Load-more footer whose end state becomes a tappable "see more" link. One inflated layout holds
 * all four state views, and each getter returns one of them by id. Every bind sets the label and a
 * click handler. Tapping the end view posts an EventBus event to switch to either the home
 * fragment or the partition fragment, chosen by isImmediatelyHome.
 */
package com.eldatix.gamecenter.common.utils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.common.event.SwitchHomeFragmentEvent;
import com.eldatix.gamecenter.common.event.SwitchPartitionFragmentEvent;
import com.eldatix.yblib.R;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class PartitionLoadMoreView extends BaseLoadMoreView {
    /**
     * 点击后是否切换到首页（否则切换到分区页）
     */
    public final boolean isImmediatelyHome;
    /**
     * Label for the end view; when it is null or empty, the look_more string resource is shown
     * instead. The one-argument constructor leaves it null.
     */
    public String noMoreText;

    public PartitionLoadMoreView(boolean isImmediatelyHome) {
        this.isImmediatelyHome = isImmediatelyHome;
    }

    public PartitionLoadMoreView(boolean isImmediatelyHome, String noMoreText) {
        this.isImmediatelyHome = isImmediatelyHome;
        this.noMoreText = noMoreText;
    }

    @NotNull
    @Override
    public View getRootView(@NotNull ViewGroup parent) {
        // This single layout must contain every id looked up by the getters below.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.partition_load_more_arrow, parent, false);
    }

    @NotNull
    @Override
    public View getLoadingView(@NotNull BaseViewHolder holder) {
        return holder.findView(R.id.load_more_loading_view);
    }

    @NotNull
    @Override
    public View getLoadComplete(@NotNull BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_complete_view);
    }

    @NotNull
    @Override
    public View getLoadEndView(@NotNull BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_end_view);
    }

    @NotNull
    @Override
    public View getLoadFailView(@NotNull BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_fail_view);
    }

    @Override
    public void convert(@NotNull final BaseViewHolder holder, int position, @NotNull LoadMoreStatus loadMoreStatus) {
        // The base handling of loadMoreStatus runs first, then the label and the click handler are
        // applied.
        super.convert(holder, position, loadMoreStatus);
        holder.setText(R.id.tv_more, TextUtils.isEmpty(noMoreText) ? StringUtils.getString(R.string.look_more) : noMoreText);
        ConstraintLayout loadMoreView=holder.getView(R.id.load_more_load_end_view);
        // The listener is set on every bind whatever the status, but it only matters when the end
        // view is shown.
        loadMoreView.setOnClickListener(v -> {
            if (this.isImmediatelyHome) {
                EventBus.getDefault().post(new SwitchHomeFragmentEvent());
            } else {
                EventBus.getDefault().post(new SwitchPartitionFragmentEvent());
            }
        });
    }
}
