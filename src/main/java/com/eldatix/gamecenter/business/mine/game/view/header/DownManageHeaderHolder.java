/*
 * One section of the download manager, shown as a header of the outer list. It builds a vertical,
 * non-scrolling DownManageAdapter and registers the two child buttons whose taps subclasses handle
 * in onItemChildClick. A row tap opens the game's detail page. setData gives allAppInfoList and
 * the adapter separate copies of the games, and subclasses must remove from both at the same
 * index. The two listener interfaces carry removals and state changes to the screen that owns both
 * sections.
 */
package com.eldatix.gamecenter.business.mine.game.view.header;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.DownManageAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.detail.view.GameDetailActivityV2;
import com.eldatix.gamecenter.business.home.view.header.GameHeaderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One section (in progress or finished) of the download manager: a title and a list of games,
 * shown as a header of the manager's outer list.
 */
public abstract class DownManageHeaderHolder extends GameHeaderHolder<AppInfo, DownManageAdapter> {

    /**
     * The section's games, kept at the same indexes as the adapter's items.
     */
    public List<AppInfo> allAppInfoList = new ArrayList<>();
    /**
     * Set through the setter, not the constructor, and passed to each StartDownload this section
     * creates.
     */
    public NotifyAdapterListener notifyAdapterListener;
    public RemoveDownListener removeDownListener;

    public DownManageHeaderHolder(@NonNull LifecycleOwner lifecycleOwner, Context context, RemoveDownListener listener) {
        super(lifecycleOwner, context, false);
        this.removeDownListener = listener;
        // Sections have no "more games" link.
        setMoreGameTextVisible(false);
        // Only these two ids reach onItemChildClick. A new tappable view inside a row must be
        // added here.
        getAdapter().addChildClickViewIds(R.id.get_game, R.id.noselect_item);
    }

    @Override
    public RecyclerView.LayoutManager generateLayoutManager() {
        return new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
    }

    @Override
    public DownManageAdapter attachAdapter() {
        return new DownManageAdapter();
    }

    @Override
    public boolean isCanScroll() {
        // The inner list does not scroll by itself, since it sits inside the outer list's header.
        return false;
    }

    @Override
    public void setData(List<AppInfo> newData) {
        // A new list replaces the old one instead of being cleared in place.
        allAppInfoList = new ArrayList<>();
        if (newData != null) {
            allAppInfoList.addAll(newData);
        }
        // The adapter gets its own copy, so removing a row leaves allAppInfoList and the caller's
        // list untouched. A null input leaves allAppInfoList empty and passes null on.
        super.setData(newData == null ? null : new ArrayList<>(newData));
    }

    public void setTitleTextVisible(boolean visible) {
        if (mTitleText != null) {
            mTitleText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void removeHeaderToAdapter(BaseQuickAdapter adapter) {
        // Nothing happens if the header view was never created.
        if (childView != null) {
            adapter.removeHeaderView(childView);
        }
    }

    public void setNotifyAdapterListener(NotifyAdapterListener notifyAdapterListener) {
        this.notifyAdapterListener = notifyAdapterListener;
    }

    public void setRemoveDownListener(RemoveDownListener removeDownListener) {
        this.removeDownListener = removeDownListener;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        AppInfo appInfo = getAdapter().getItem(position);
        // Opens the detail page by the game's id and detail type.
        GameDetailActivityV2.startGameDetailActivity(mContext, appInfo.getId(), appInfo.getDetailType());
    }

    /**
     * Told when a game of the list changed state, so the lists are loaded again.
     */
    public interface NotifyAdapterListener {
        void notifyAdapter(AppInfo appInfo);
    }

    /**
     * Told when games are removed from the lists.
     */
    public interface RemoveDownListener {
        void removeDownComplete();

        void removeDowning();

        void clearItemDowning(AppInfo appInfo, int adapterPosition);
    }
}
