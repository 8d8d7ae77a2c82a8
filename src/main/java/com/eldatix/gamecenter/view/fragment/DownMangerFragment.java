/*
 * Runs the download manager screen, which has three lists: games still downloading, games that
 * finished, and more games to try. Each list is filled by a DownloadListListener callback. Two
 * local broadcast receivers are registered in initialize and removed in onDestroy, and both ask
 * listRefresher to refresh; listRefresher is built with this fragment as its listener. The
 * downloading and finished lists show their first two entries until expanded, and the full lists
 * are kept in fields so a collapse can cut them back. The bulk clear and pause actions do their
 * database work on ThreadPool, and tapping an entry opens GameDetailFragment by game id.
 */
package com.eldatix.gamecenter.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.AppContentAdapter;
import com.eldatix.gamecenter.adapter.MoreGameAdapter;
import com.eldatix.gamecenter.db.DownloadDao;
import com.eldatix.gamecenter.download.DownloadManager2;
import com.eldatix.gamecenter.presenter.DownloadListLoader;
import com.eldatix.gamecenter.presenter.DownloadListRefresher;
import com.eldatix.gamecenter.network.request.AppContent;
import com.eldatix.gamecenter.network.request.HomeBean;
import com.eldatix.gamecenter.utils.ContextHolder;
import com.eldatix.gamecenter.utils.LogUtil;
import com.eldatix.gamecenter.utils.ThreadPool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the DownloadListLoader listener, so the three list callbacks below arrive here.
 */
public class DownMangerFragment extends BaseFragment implements DownloadListLoader.DownloadListListener {
    private static final String TAG = DownMangerFragment.class.getSimpleName();
    private RecyclerView downloadRecycler;
    private TextView downloadTv;
    private AppContentAdapter downloadAdapter;

    private TextView finishTv;
    private RecyclerView finishRecycler;
    private AppContentAdapter finishAdapter;
    private LinearLayout noDownloadContent;
    private LinearLayout downloadContent;
    private LinearLayout finishContent;
    private RecyclerView moreGameRecycler;
    private MoreGameAdapter moreGameAdapter;
    private TextView clearAll;
    private TextView stopAll;
    private TextView finishMoreRecord;
    private LinearLayout finishHideLy;
    private View line1;
    private View line2;
    /**
     * Built with this fragment as its listener; both broadcast receivers call its refresh method.
     */
    private DownloadListRefresher listRefresher;


    private DownloadManager2 downloadManager;
    private DownloadChangeReceiver downloadReceiver;
    private TextView downloadMoreRecord;
    private LinearLayout downloadHideLy;
    private FinishReceiver finishReceiver;
    /**
     * These two hold the full lists from the last callbacks, not the two-item prefix the adapters
     * show. They start empty, so expanding before any callback shows nothing.
     */
    private List<AppContent> finishedApps = new ArrayList<>();
    private List<AppContent> downloadingApps = new ArrayList<>();


    @Override
    public void initialize() {
        // The analytics event is sent each time the view is initialized, before any view is bound.
        MobclickAgent.onEvent(ContextHolder.getContext(), "download_management_into");
        // Receivers start listening before the views and listRefresher below are set up.
        registerReceivers();
        downloadManager = DownloadManager2.getInstance(ContextHolder.getContext());
        downloadRecycler = mView.findViewById(R.id.download_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mView.getContext());
        downloadRecycler.setLayoutManager(linearLayoutManager);
        downloadTv = mView.findViewById(R.id.download_tv);
        FrameLayout backFl = mView.findViewById(R.id.back_fl);
        downloadContent = mView.findViewById(R.id.download_content);
        noDownloadContent = mView.findViewById(R.id.no_download_content);
        downloadAdapter = new AppContentAdapter(downloadRecycler);
        downloadRecycler.setAdapter(downloadAdapter);
        finishMoreRecord = mView.findViewById(R.id.finish_more_record);
        finishHideLy = mView.findViewById(R.id.finish_hide_ly);
        downloadMoreRecord = mView.findViewById(R.id.download_more_record);
        downloadHideLy = mView.findViewById(R.id.download_hide_ly);
        line1 = mView.findViewById(R.id.line1);
        line2 = mView.findViewById(R.id.line2);

        // Each list has a "more" link that expands it and a hide row that collapses it. Only one
        // of the pair is visible at a time.
        finishMoreRecord.setOnClickListener(view -> showAllFinished(view));
        finishHideLy.setOnClickListener(view -> collapseFinished(view));
        initFinishedList();
        initMoreGames();
        backFl.setOnClickListener(v -> onBackClick(v));
        listRefresher = new DownloadListRefresher(this);
        downloadMoreRecord.setOnClickListener(view -> showAllDownloads(view));
        downloadHideLy.setOnClickListener(view -> collapseDownloads(view));
        clearAll = mView.findViewById(R.id.clear_all);
        stopAll = mView.findViewById(R.id.stop_all);
        clearAll.setOnClickListener(view -> clearFinished(view));
        stopAll.setOnClickListener(view -> stopAllDownloads(view));

    }

    /**
     * Puts the whole finished list into the adapter and swaps the "more" link for the hide row.
     */
    private void showAllFinished(View view) {
        finishAdapter.setData(finishedApps);
        finishAdapter.notifyDataSetChanged();
        finishMoreRecord.setVisibility(View.GONE);
        finishHideLy.setVisibility(View.VISIBLE);
    }

    /**
     * The hide row is made visible only in showAllFinished. That is reachable only through the
     * "more" link, which onFinishedList shows only for lists longer than two, so subList(0, 2) has
     * enough entries here.
     */
    private void collapseFinished(View view) {
        finishAdapter.setData(finishedApps.subList(0, 2));
        finishAdapter.notifyDataSetChanged();
        finishMoreRecord.setVisibility(View.VISIBLE);
        finishHideLy.setVisibility(View.GONE);
    }

    private void onBackClick(View v) {
        getFragmentManager().popBackStack();
    }

    /**
     * Works the same way as showAllFinished, but for the in-progress list.
     */
    private void showAllDownloads(View view) {
        downloadAdapter.setData(downloadingApps);
        downloadAdapter.notifyDataSetChanged();
        downloadMoreRecord.setVisibility(View.GONE);
        downloadHideLy.setVisibility(View.VISIBLE);
    }

    /**
     * Trims back to the first two entries. As with the finished list, the hide row only appears
     * after the list was expanded from more than two entries.
     */
    private void collapseDownloads(View view) {
        downloadAdapter.setData(downloadingApps.subList(0, 2));
        downloadAdapter.notifyDataSetChanged();
        downloadHideLy.setVisibility(View.GONE);
        downloadMoreRecord.setVisibility(View.VISIBLE);
    }

    /**
     * Deletes every FINISHED row from DownloadDao on a worker thread. The sections below are
     * hidden at once on the UI thread without waiting for the deletes.
     */
    private void clearFinished(View view) {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                List<AppContent> apps = DownloadDao.getInstance(ContextHolder.getContext()).getAll();
                for (AppContent app : apps) {
                    if (app.getStatus() == AppContent.Status.FINISHED) {
                        DownloadDao.getInstance(ContextHolder.getContext()).deleteByUrl(app.getUrl());
                    }
                }
            }
        });
        // If the downloading section is still shown, only the finished section and its divider
        // line1 go away. Otherwise nothing would be left on screen, so the empty-state layout is
        // shown instead.
        if (downloadContent.getVisibility() != View.GONE) {
            finishContent.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        } else {
            finishContent.setVisibility(View.GONE);
            noDownloadContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pauses every DOWNLOADING or WAITING task through DownloadManager2 and saves its new state,
     * all on a worker thread. This method makes no view changes itself.
     */
    private void stopAllDownloads(View view) {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                List<AppContent> list = DownloadDao.getInstance(ContextHolder.getContext()).getAll();
                for (AppContent content : list) {
                    if (content.getStatus() == AppContent.Status.DOWNLOADING || content.getStatus() == AppContent.Status.WAITING) {
                        downloadManager.pause(content);
                        DownloadDao.getInstance(ContextHolder.getContext()).save(content);
                    }
                }
            }
        });
    }

    /**
     * Looks up the finished section's views and gives its RecyclerView a vertical layout and its
     * own AppContentAdapter.
     */
    private void initFinishedList() {
        finishContent = mView.findViewById(R.id.finish_content);
        finishTv = mView.findViewById(R.id.finish_tv);
        finishRecycler = mView.findViewById(R.id.download_finish_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mView.getContext());
        finishRecycler.setLayoutManager(linearLayoutManager);
        finishAdapter = new AppContentAdapter(finishRecycler);
        finishRecycler.setAdapter(finishAdapter);
    }

    private void initMoreGames() {
        moreGameRecycler = mView.findViewById(R.id.more_game_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mView.getContext());
        moreGameRecycler.setLayoutManager(linearLayoutManager);
        // The adapter is attached to moreGameRecycler only when onMoreGames supplies data.
        moreGameAdapter = new MoreGameAdapter(this);
    }

    /**
     * Registers two receivers on the app-local LocalBroadcastManager, one for each action string.
     * Either action leads to the same refresh.
     */
    public void registerReceivers() {
        downloadReceiver = new DownloadChangeReceiver();
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("com.eldatix.gamecenter.DownMangerFragment");
        LocalBroadcastManager downloadLbm = LocalBroadcastManager.getInstance(ContextHolder.getContext());
        downloadLbm.registerReceiver(downloadReceiver, downloadFilter);
        finishReceiver = new FinishReceiver();
        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("com.eldatix.gamecenter.DownMangerFragment.finish");
        LocalBroadcastManager finishLbm = LocalBroadcastManager.getInstance(ContextHolder.getContext());
        finishLbm.registerReceiver(finishReceiver, finishFilter);
    }


    @Override
    public void onDownloadingList(List<AppContent> downloadList) {
        // An absent or empty list shows the empty-state layout and hides the downloading section.
        // In that case downloadingApps keeps its previous value.
        if (downloadList == null || downloadList.size() == 0) {
            noDownloadContent.setVisibility(View.VISIBLE);
            downloadContent.setVisibility(View.GONE);
        } else {
            noDownloadContent.setVisibility(View.GONE);
            downloadContent.setVisibility(View.VISIBLE);
            // Divider line1 is hidden by default here. It is turned back on below when the "more"
            // link shows, and onFinishedList turns it on whenever finished items exist.
            line1.setVisibility(View.GONE);
            // Stores the list passed in, not a copy, so a later expand shows exactly what this
            // call received.
            downloadingApps = downloadList;
            // With five items, for example, the adapter gets items 0 and 1, the "more" link and
            // line1 appear, and the header below still reads 5.
            if (downloadList.size() > 2) {
                downloadAdapter.setData(downloadList.subList(0, 2));
                //设置下载更多的可见性为可见
                downloadMoreRecord.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                downloadHideLy.setVisibility(View.GONE);
            } else {
                downloadAdapter.setData(downloadList);
                downloadMoreRecord.setVisibility(View.GONE);
                downloadHideLy.setVisibility(View.GONE);
            }
            downloadAdapter.notifyDataSetChanged();
            // The header count is the full list size, not the number of rows on screen.
            downloadTv.setText("正在下载(" + downloadList.size() + ")");
            downloadAdapter.setEditMode(false);
            // The listener captures this call's full list. Adapter positions over the two-item
            // prefix are the same indexes into the full list, so they line up.
            downloadAdapter.setOnItemClickListener((position) -> {
                openDownloadDetail(downloadList, position);
            });
        }
    }

    private void openDownloadDetail(List downloadList, int position) {
        //点击某个游戏进行进入详情
        GameDetailFragment detailFragment = GameDetailFragment.newInstance();
        Bundle bundle = new Bundle();
        // GameDetailFragment.initialize reads the "gameid" key and loads the details when it is
        // nonzero.
        bundle.putInt("gameid", ((AppContent) downloadList.get(position)).getId());
        detailFragment.setArguments(bundle);
        replaceFragment(detailFragment);
    }

    @Override
    public void onFinishedList(List<AppContent> finishList) {
        // With no finished items, the finished section is hidden. noDownloadContent is forced
        // hidden only while the downloading section is visible; otherwise it keeps whatever
        // onDownloadingList set.
        if (finishList == null || finishList.size() == 0) {
            if (downloadContent.getVisibility() == View.VISIBLE) {
                finishContent.setVisibility(View.GONE);
                noDownloadContent.setVisibility(View.GONE);
            }
            if (downloadContent.getVisibility() == View.GONE) {
                finishContent.setVisibility(View.GONE);
            }
        } else {
            // Line1 separates the downloading and finished sections once finished items exist.
            line1.setVisibility(View.VISIBLE);
            finishContent.setVisibility(View.VISIBLE);
            noDownloadContent.setVisibility(View.GONE);
            // Keeps the full list for showAllFinished and collapseFinished. Line2 follows the
            // "more" link's visibility, just as line1 does in onDownloadingList.
            finishedApps = finishList;
            if (finishList.size() > 2) {
                finishAdapter.setData(finishList.subList(0, 2));
                finishMoreRecord.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                finishHideLy.setVisibility(View.GONE);
            } else {
                finishMoreRecord.setVisibility(View.GONE);
                finishHideLy.setVisibility(View.GONE);
                finishAdapter.setData(finishList);
                line2.setVisibility(View.GONE);
            }
            finishAdapter.notifyDataSetChanged();
            finishAdapter.setEditMode(false);
            finishTv.setText("下载完成(" + finishList.size() + ")");
            // The captured finishList is indexed by adapter position, which matches because only a
            // prefix of the list is displayed.
            finishAdapter.setOnItemClickListener((position) -> {
                openFinishedDetail(finishList, position);
            });
        }
    }

    private void openFinishedDetail(List finishList, int position) {
        GameDetailFragment detailFragment = GameDetailFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", ((AppContent) finishList.get(position)).getId());
        detailFragment.setArguments(bundle);
        replaceFragment(detailFragment);
    }

    @Override
    public void onMoreGames(List<HomeBean.OrderColumnsBean> moreGames) {
        // The adapter is attached here rather than in initMoreGames, so the list stays empty until
        // this callback arrives.
        moreGameAdapter.setData(moreGames);
        moreGameRecycler.setAdapter(moreGameAdapter);
        moreGameAdapter.notifyDataSetChanged();
    }

    //记得销毁广播
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG + ",onDestroy");
        // Removes both receivers so later broadcasts no longer reach this destroyed fragment.
        LocalBroadcastManager downloadLbm = LocalBroadcastManager.getInstance(ContextHolder.getContext());
        downloadLbm.unregisterReceiver(downloadReceiver);
        LocalBroadcastManager finishLbm = LocalBroadcastManager.getInstance(ContextHolder.getContext());
        finishLbm.unregisterReceiver(finishReceiver);
    }

    @Override
    public int getlayout() {
        return R.layout.down_manger_view;
    }

    /**
     * Reacts to the general download-change action.
     */
    class DownloadChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter's action check before refreshing all lists.
            if (intent.getAction().equals("com.eldatix.gamecenter.DownMangerFragment")) {
                listRefresher.refresh();
            }
        }
    }

    /**
     * Reacts to the finish action and triggers the same full refresh as DownloadChangeReceiver.
     */
    class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.eldatix.gamecenter.DownMangerFragment.finish")) {
                listRefresher.refresh();
            }
        }
    }
}
