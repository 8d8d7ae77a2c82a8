/*
 * Shows the download management screen: an in-progress section and a completed section stacked as
 * headers in one list, plus recommendation columns in a second list. The presenter reloads both
 * lists on resume and after most user actions. Each reload rebuilds the section holders and
 * re-registers download progress callbacks, keyed by url and by a tag made from the in-progress
 * adapter's class name and hash code. EventBus delivers new downloads, status changes and
 * idle-queue updates on the main thread. Registration happens in onCreate and is undone in
 * onDestroy together with the callbacks.
 */
package com.eldatix.gamecenter.business.mine.game.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.DownManageAdapter;
import com.eldatix.gamecenter.adapter.SearchRecommendAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.HomeInfo;
import com.eldatix.gamecenter.business.home.view.header.GameHeaderHolder;
import com.eldatix.gamecenter.business.home.view.header.HorizontalGameHeader;
import com.eldatix.gamecenter.business.home.view.header.HorizontalImageHeader;
import com.eldatix.gamecenter.business.home.view.header.VerticalGameHeader;
import com.eldatix.gamecenter.business.mine.game.presenter.DownManagePresenter;
import com.eldatix.gamecenter.business.mine.game.view.header.CompleteDownManageHeader;
import com.eldatix.gamecenter.business.mine.game.view.header.DownManageHeader;
import com.eldatix.gamecenter.business.mine.game.view.header.DownManageHeaderHolder;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.event.DownManageEvent;
import com.eldatix.gamecenter.common.event.DownloadEevent;
import com.eldatix.gamecenter.common.event.UpdateDownloadManagerEvent;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.yblib.download.impl.DownloadFileUtils;
import com.eldatix.yblib.download.impl.DownloadImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载管理
 */
public class DownManageActivity extends BaseActivity<IDownManageView, DownManagePresenter>
        implements IDownManageView, DownManageHeaderHolder.NotifyAdapterListener, DownManageHeaderHolder.RemoveDownListener {

    public static final String TAG = "DownManageActivity";
    /**
     * Hosts the two download sections as headers; the recommendation columns go to
     * mRecycler_down_recommend.
     */
    public RecyclerView mRecycler_down_manage;
    public RecyclerView mRecycler_down_recommend;

    public SearchRecommendAdapter mDownManageAdapter;
    public SearchRecommendAdapter mRecommendAdapter;

    /**
     * Activity-owned lists filled from the presenter's result. The same instances are handed to
     * the section holders by setData and are cleared and refilled on each reload.
     */
    public List<AppInfo> down_data;
    public List<AppInfo> complete_data;

    /**
     * Holder of the in-progress section, at header index 0. Its adapter's class name and hash code
     * form the tag used to check for and remove this screen's progress callbacks.
     */
    public DownManageHeaderHolder headerHolder;
    /**
     * Holder of the completed section, at header index 1.
     */
    public DownManageHeaderHolder headerHolder1;

    /**
     * Inflated once in initView and reused as the only header when both download lists are empty.
     */
    public View noDownView;

    public View mView_line;
    /**
     * Recommendation column holders that receive download status syncing; image columns are left
     * out.
     */
    public List<GameHeaderHolder> gameHeaderHolders = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_manage;
    }

    @Override
    public void initView() {
        MobclickAgent.onEvent(this, "download_management_into");
        SensorsUtils.track("download_management_into");

        getXhActionBar().setStyle(6).setLeftIcon(R.mipmap.back_white).addClickListener(2, v -> finish()).setCenterText(getString(R.string.rank_download_manage)).setCenterTextColor(0xFF000000).build();

        mRecycler_down_manage = findViewById(R.id.rv_list_down);
        mRecycler_down_recommend = findViewById(R.id.rv_list_hot);
        mView_line = findViewById(R.id.view_line);
        // The divider stays hidden until refreshGameColumns receives at least one column.
        mView_line.setVisibility(View.GONE);

        noDownView = View.inflate(this, R.layout.layout_traffic_setting_no_network, null);

        down_data = new ArrayList<>();
        complete_data = new ArrayList<>();

        LinearLayoutManager downManageLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler_down_manage.setLayoutManager(downManageLayoutManager);
        mDownManageAdapter = new SearchRecommendAdapter();
        mRecycler_down_manage.setAdapter(mDownManageAdapter);

        LinearLayoutManager recommendlayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler_down_recommend.setLayoutManager(recommendlayoutManager);
        mRecommendAdapter = new SearchRecommendAdapter();
        mRecycler_down_recommend.setAdapter(mRecommendAdapter);
    }

    @Override
    public void initData() {
        // Only the download lists are loaded here; recommendation columns are requested from
        // onResume.
        getPresenter().getDownLoadData(this);
    }

    @Override
    public DownManagePresenter createPresenter() {
        return new DownManagePresenter(this);
    }

    @Override
    public void loadGameRecommendColumn(HomeInfo result) {
        // A null response leaves the current columns untouched, whereas an empty column list
        // clears them in refreshGameColumns.
        if (result == null) {
            return;
        }

        refreshGameColumns(result.getOrderColumns());
    }

    private void refreshGameColumns(List<HomeInfo.OrderColumn> mColumnInfoList) {
        mView_line.setVisibility(View.GONE);
        if (mRecommendAdapter == null) {
            return;
        }
        if (mColumnInfoList == null || mColumnInfoList.size() == 0) {
            mRecommendAdapter.removeAllHeaderView();
            return;
        }
        mView_line.setVisibility(View.VISIBLE);
        // Old holders are dropped before the rebuild so that download events only sync the current
        // columns.
        gameHeaderHolders.clear();
        for (int i = 0; i < mColumnInfoList.size(); i++) {
            HomeInfo.OrderColumn column = mColumnInfoList.get(i);
            GameHeaderHolder headerHolder = null;
            // An unrecognised column type leaves headerHolder null and is skipped, but the header
            // index is still the column's position i. For columns [ICON, other, STRIPES], the
            // holders are added at indexes 0 and 2.
            switch (column.getColumnTypeName()) {
                case "ICON":
                    headerHolder = new HorizontalGameHeader(this, this, "MANAGER_PAGE");
                    // The more icon is shown only when isMoreButton() returns exactly 1.
                    headerHolder.setRightMoreIcon(column.isMoreButton() == 1);
                    break;
                case "STRIPES":
                    headerHolder = new VerticalGameHeader(this, this, "MANAGER_PAGE");
                    break;
                case "PROPAGANDA":
                    headerHolder = new HorizontalImageHeader(this, this);
                    headerHolder.setRightMoreIcon(column.isMoreButton() == 1);
                    break;

            }
            if (headerHolder != null) {
                headerHolder.addHeaderToAdapter(i, mRecommendAdapter);
                headerHolder.setTitleText(column.getColumnName());
                headerHolder.setData(column.getGameAppInfos());
                headerHolder.setColumnId(column.getColumnId());
                // Image columns get neither download event syncing nor the file permission check.
                if (!(headerHolder instanceof HorizontalImageHeader)) {
                    gameHeaderHolders.add(headerHolder);
                    headerHolder.setOnCheckFilePermissionListener(this::checkPermission);
                }
            }
        }
    }

    @Override
    public void getDownLoadDataSuccess(List<AppInfo> down_list, List<AppInfo> complete_list) {
        refreshDownLoadGame(down_list, complete_list);
    }

    private void refreshDownLoadGame(List<AppInfo> down_list, List<AppInfo> complete_list) {

        if (mDownManageAdapter == null) {
            return;
        }
        // This must run before headerHolder is replaced below, because it reads the previous
        // holder's adapter to compute the tag of the callbacks to remove.
        removeDownCallbacks();
        down_data.clear();
        complete_data.clear();
        down_data.addAll(down_list);
        complete_data.addAll(complete_list);
        if (down_data.size() == 0 && complete_data.size() == 0) {
            // In this branch headerHolder and headerHolder1 keep their previous holders, so later
            // events and callback removal still use them.
            mDownManageAdapter.setHeaderView(noDownView, 0);
        } else {

            // Both section holders are rebuilt on every non-empty reload. The title shows the
            // count: 3 in-progress items give the rank_downing string followed by (3), and an
            // empty section hides its title.
            headerHolder = new DownManageHeader(this, this, this);
            headerHolder.addHeaderToAdapter(0, mDownManageAdapter);
            headerHolder.setTitleText(getString(R.string.rank_downing) + "(" + down_data.size() + ")");
            headerHolder.setTitleTextVisible(down_data.size() > 0);
            headerHolder.setData(down_data);
            headerHolder.setNotifyAdapterListener(this);

            headerHolder1 = new CompleteDownManageHeader(this, this, this);
            headerHolder1.addHeaderToAdapter(1, mDownManageAdapter);
            headerHolder1.setTitleText(getString(R.string.rank_down_complete) + "(" + complete_data.size() + ")");
            headerHolder1.setTitleTextVisible(complete_data.size() > 0);
            headerHolder1.setData(complete_data);
            headerHolder1.setRemoveDownListener(this);

            // Progress callbacks are registered only for status 2 items, and only when none exists
            // yet for this url and adapter tag. i is the item's index in down_data, the list given
            // to setData.
            for (int i = 0; i < down_data.size(); i++) {
                if (down_data.get(i).getDownloadStatus() == 2) {
                    String tag = headerHolder.getAdapter().getClass().getName() + headerHolder.getAdapter().hashCode();
                    if (!DownloadImpl.getInstance().hasRegisterCallback(down_data.get(i).getGameDownloadUrl(), tag)) {
                        DownloadImpl.getInstance().registerCallbacks(down_data.get(i).getGameDownloadUrl(),
                                new DownManageHeader.StartDownload((DownManageAdapter) headerHolder.getAdapter(), down_data.get(i), i, this));
                    }
                }
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().requestRecommendColumn();
        getPresenter().getDownLoadData(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDownloadEvent(DownloadEevent event) {
        // Both the in-progress adapter and every recommendation column adapter are searched for
        // items with this url.
        String url = event.getUrl();

        if (headerHolder != null && headerHolder.getAdapter() != null) {
            syncStatusFindAppInfoList(url, (DownManageAdapter) headerHolder.getAdapter());
        }

        for (int i = 0; i < gameHeaderHolders.size(); i++) {
            GameHeaderHolder holder = gameHeaderHolders.get(i);
            if (holder.getAdapter() != null) {
                GameInfoManager.syncStatusFindAppInfoList(url, holder.getAdapter());
            }
        }
    }

    private void syncStatusFindAppInfoList(String url, @NonNull DownManageAdapter adapter) {
        List<AppInfo> appList = adapter.getData();
        if (TextUtils.isEmpty(url) || appList.size() == 0) {
            return;
        }

        // Each item with a matching url gets a StartDownload callback at its adapter position,
        // unless one is already registered under this adapter's tag. This keeps repeated events
        // for the same url from stacking callbacks.
        for (int i = 0, size = appList.size(); i < size; i++) {
            AppInfo info = appList.get(i);
            if (Objects.equals(url, info.getGameDownloadUrl())) {
                String tag = adapter.getClass().getName() + adapter.hashCode();
                if (!DownloadImpl.getInstance().hasRegisterCallback(url, tag)) {
                    DownloadImpl.getInstance().registerCallbacks(url, new DownManageHeader.StartDownload(adapter, info, i, this));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        removeDownCallbacks();
        gameHeaderHolders.clear();
    }

    /**
     * Removes the download callbacks registered for the current in-progress adapter's items.
     */
    private void removeDownCallbacks() {
        // There is nothing to remove before the first non-empty reload has created headerHolder.
        // The loop covers every item whatever its status, unlike notifyAdapter, which removes only
        // status 2 items.
        if (headerHolder == null || headerHolder.getAdapter() == null || headerHolder.getAdapter().getData() == null) {
            return;
        }
        String tag = headerHolder.getAdapter().getClass().getName() + headerHolder.getAdapter().hashCode();
        List list = headerHolder.getAdapter().getData();
        for (int j = 0; j < list.size(); j++) {
            DownloadImpl.getInstance().removeCallbackByTag(((AppInfo) list.get(j)).getGameDownloadUrl(), tag);
        }
    }

    /**
     * 状态改变，更改正在下载列表
     */
    @Override
    public void notifyAdapter(AppInfo appInfo) {

        // Assumes headerHolder has been created. Callbacks of status 2 items are removed under the
        // current adapter's tag, and the presenter reload then rebuilds the sections and registers
        // fresh ones.
        List list = headerHolder.getAdapter().getData();
        for (int j = 0; j < list.size(); j++) {
            if (((AppInfo) list.get(j)).getDownloadStatus() == 2) {
                String tag = headerHolder.getAdapter().getClass().getName() + headerHolder.getAdapter().hashCode();
                DownloadImpl.getInstance().removeCallbackByTag(((AppInfo) list.get(j)).getGameDownloadUrl(), tag);
            }
        }
        getPresenter().getDownLoadData(this);
    }


    /**
     * 状态改变，更改正在已经完成列表
     */
    @Override
    public void removeDownComplete() {
        // Assumes headerHolder1 exists. The completed header is dropped as soon as its adapter
        // runs empty, before the reload rebuilds the sections.
        if (headerHolder1.getAdapter().getData().size() == 0) {
            headerHolder1.removeHeaderToAdapter(mDownManageAdapter);
        }
        getPresenter().getDownLoadData(this);
        getPresenter().requestRecommendColumn();
    }

    /**
     * Same reload as removeDownComplete, without touching the completed header.
     */
    @Override
    public void removeDowning() {
        getPresenter().getDownLoadData(this);
        getPresenter().requestRecommendColumn();
    }

    /**
     * 状态改变，更改正在下载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(DownManageEvent event) {
        // Adds the event's app to the in-progress section without a full reload. With an existing
        // holder, an app whose id is already listed is ignored. Otherwise, if the section's data
        // is null or empty, its header is re-added at index 0 first.
        if (headerHolder != null) {
            if (headerHolder.getAdapter().getData() == null) {
                headerHolder.addHeaderToAdapter(0, mDownManageAdapter);
            } else {
                if (headerHolder.getAdapter().getData().size() == 0) {
                    headerHolder.addHeaderToAdapter(0, mDownManageAdapter);
                }
                List list = headerHolder.getAdapter().getData();
                for (int j = 0; j < list.size(); j++) {
                    if (((AppInfo) list.get(j)).getId() == event.getAppInfo().getId()) {
                        return;
                    }
                }
            }
            headerHolder.setTitleTextVisible(true);

            // downSize counts the status 2 entries in allAppInfoList. With two or more, the new
            // app is set to status 1, its download file is created, it is stored through
            // GameInfoManager, and it gets a callback at the position it is about to take. With 4
            // items already listed, that position is 4.
            int downSize = 0;
            for (int k = 0; k < headerHolder.allAppInfoList.size(); k++) {
                if (headerHolder.allAppInfoList.get(k).getDownloadStatus() == 2) {
                    downSize++;
                }
            }
            if (downSize > 1) {
                event.getAppInfo().setDownloadStatus(1);
                DownloadFileUtils.createDownloadFile(event.getAppInfo().getGameDownloadUrl());
                GameInfoManager.insert(event.getAppInfo());

                DownloadImpl.getInstance().registerCallbacks(event.getAppInfo().getGameDownloadUrl(),
                        new DownManageHeader.StartDownload((DownManageAdapter) headerHolder.getAdapter(), event.getAppInfo(),
                                headerHolder.getAdapter().getData().size(), this));
            }
            // allAppInfoList and the adapter data are appended together so their indexes stay
            // aligned, which clearItemDowning relies on. The title count comes from the adapter
            // size after the append.
            headerHolder.allAppInfoList.add(event.getAppInfo());
            headerHolder.getAdapter().addData(event.getAppInfo());
            headerHolder.setTitleText(getString(R.string.rank_downing) + "(" + headerHolder.getAdapter().getData().size() + ")");
        } else {
            // With no holder yet, a fresh section is created holding only this app, with a count
            // of 1 and no callback registration or status change.
            headerHolder = new DownManageHeader(this, this, this);
            headerHolder.addHeaderToAdapter(0, mDownManageAdapter);
            headerHolder.setTitleText(getString(R.string.rank_downing) + "(" + 1 + ")");
            headerHolder.setTitleTextVisible(true);
            headerHolder.setNotifyAdapterListener(this);

            List<AppInfo> down_data = new ArrayList<>();
            down_data.add(event.getAppInfo());
            headerHolder.setData(down_data);
        }
        // Runs in both branches, but not when a duplicate id caused the early return.
        GameInfoManager.sendDownloadEvent(event.getAppInfo().getGameDownloadUrl());
    }

    @Override
    public void clearItemDowning(AppInfo appInfo, int adapterPosition) {
        // Only a position equal to the list size is rejected. Removal then happens at the same
        // index in the adapter and in allAppInfoList, before both lists are reloaded.
        if (headerHolder.allAppInfoList.size() == adapterPosition) {
            return;
        }
        headerHolder.getAdapter().remove(adapterPosition);
        headerHolder.allAppInfoList.remove(adapterPosition);
        getPresenter().getDownLoadData(this);
        getPresenter().requestRecommendColumn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFromIdleQueue(UpdateDownloadManagerEvent event) {
        // This is the only event handler that checks isDestroyed before using the presenter.
        if (isDestroyed() || getPresenter() == null) {
            return;
        }
        getPresenter().getDownLoadData(this);
    }
}
