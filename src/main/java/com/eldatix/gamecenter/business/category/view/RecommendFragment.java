/*
 * Shows one game category's recommendations as a four-column grid, loading them page by page
 * through RecommendPresenter, which reports back via getListSuccess or loadError. Each response, a
 * list of categories, is flattened into AppInfo rows: a full-width header row, up to eight games,
 * and a full-width footer row. The page field is shared by the initial load, refresh, load-more
 * and error rollback, so the first request, made on the first onResume, always asks for page 1.
 * Download progress arrives on the main thread as EventBus events, and rows are patched in place
 * when a game turns out to be installed.
 */
package com.eldatix.gamecenter.business.category.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.RecommendAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.GameCategoryBean;
import com.eldatix.gamecenter.business.category.presenter.RecommendPresenter;
import com.eldatix.gamecenter.business.detail.view.GameDetailActivityV2;
import com.eldatix.gamecenter.common.download.DownloadCallbackProxy;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.event.DownloadEevent;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;
import com.eldatix.yblib.download.impl.DownloadImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseFragment<IRecommendView, RecommendPresenter> implements IRecommendView {

    /**
     * Bundle key under which newInstance stores the category and initData reads it back; keeping
     * it in the arguments lets it outlive fragment recreation.
     */
    public static final String HOME_INFO_TAG = "HOME_INFO_TAG";

    public RecyclerView recyclerGame;
    public View errorView;
    public NestedScrollView nestedScrollView;
    public ImageView errorIcon;
    public TextView errorText;
    public TextView errorPromptText;

    public RecommendAdapter recommendAdapter;

    /**
     * One-based page number: load-more increments it before requesting, loadError decrements it
     * again on failure, and refresh and the first load reset it to 1.
     */
    public int page = 1;
    /**
     * Requested page size; a response with fewer categories than this (counted before flattening
     * into rows) ends paging.
     */
    public int limit = 10;

    public GameCategoryBean gameCategoryBean;
    public RecyclerView.ItemDecoration itemDecoration;
    /**
     * Makes only the first onResume issue the initial request; later resumes just re-check install
     * state.
     */
    public boolean firstLoad = true;
    /**
     * Set once a short page arrives, so the scroll listener stops re-enabling auto load-more.
     */
    public boolean isLoadFinish = false;

    /**
     * Holds the tapped position followed by every other position holding the same game id; rebuilt
     * on each reservation click.
     */
    public List<Integer> indexList = new ArrayList<>();//下载的列表


    /**
     * 获取一个RecommendFragment
     */
    public static RecommendFragment newInstance(GameCategoryBean bean) {
        RecommendFragment recommendFragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(HOME_INFO_TAG, bean);
        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            gameCategoryBean = getArguments().getParcelable(HOME_INFO_TAG);
        }
        page = 1;
    }

    @Override
    public RecommendPresenter createPresenter() {
        return new RecommendPresenter(this);
    }

    @Override
    public void initView(View view) {
        recyclerGame = view.findViewById(R.id.recycle_game);

        nestedScrollView = view.findViewById(R.id.nsv_game_listContent);
        //error_view
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout,
                (ViewGroup) recyclerGame.getParent(), false);
        // The empty layout is inflated against the recycler's parent only for layout params and is
        // not attached; the adapter shows it as its empty view for both the no-data and the
        // network-error text.
        errorIcon = errorView.findViewById(R.id.error_icon);
        errorText = errorView.findViewById(R.id.button_exit);
        errorPromptText = errorView.findViewById(R.id.error_text);
        errorIcon.setImageResource(R.drawable.error_wifi);
        // The empty view's button reloads from page 1.
        errorText.setOnClickListener(v -> refreshData());
        initAdapter();
        // Registration is wrapped so a NoClassDefFoundError is printed instead of failing
        // initView.
        try {
            nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view1, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // True only when the scroll position equals content height minus viewport height,
                // i.e. the user reached the bottom; since getListSuccess turns auto load-more off
                // after each full page, it is turned back on only here.
                if (scrollY == view1.getChildAt(0).getMeasuredHeight() - view1.getMeasuredHeight()) {
                    if (!isLoadFinish) {
                        recommendAdapter.getLoadMoreModule().setAutoLoadMore(true);
                        recommendAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            });
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run after errorView exists, because setEmptyView uses it.
     */
    private void initAdapter() {
        recommendAdapter = new RecommendAdapter();
        // Four spans per row; calculationSpanSize makes header and footer rows take all four.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return calculationSpanSize(position);
            }
        });
        recyclerGame.setLayoutManager(gridLayoutManager);


        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                onItemOffsets(outRect, view, parent, state);
            }
        };
        recyclerGame.addItemDecoration(itemDecoration);

        recyclerGame.setAdapter(recommendAdapter);
        // Without an item animator, the notifyItemChanged calls made for download state redraw
        // rows without change animations.
        recyclerGame.setItemAnimator(null);
        recommendAdapter.setEmptyView(errorView);


        recommendAdapter.addChildClickViewIds(R.id.tv_jump_to_reservation, R.id.tv_more);
        recommendAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Neither button does anything unless checkPermission returns true.
            if (checkPermission()) {
                AppInfo item = recommendAdapter.getItem(position);
                if (view.getId() == R.id.tv_jump_to_reservation) {
                    indexList.clear();
                    indexList.add(position);
                    // The same game can sit in several categories; for each other row with the
                    // clicked game's id, a callback proxy bound to that row index is registered on
                    // the game's download URL, while downloadStarter handles the clicked row.
                    // Example: id 42 at positions 3 and 15, tap at 3: indexList becomes [3, 15]
                    // and a proxy is registered for 15.
                    for (int i = 0; i < recommendAdapter.getData().size(); i++) {
                        if (recommendAdapter.getData().get(i).getId() == item.getId()) {
                            if (position != i) {
                                indexList.add(i);
                                String downloadUrl = item.getGameDownloadUrl();
                                DownloadImpl.getInstance().registerCallbacks(downloadUrl, new DownloadCallbackProxy<>(recommendAdapter, item, i));
                            }
                        }
                    }
                    GameInfoManager.downloadStarter(recommendAdapter, item, position, "MY_GAME_PAGE");

                } else if (view.getId() == R.id.tv_more) {
                    // Only header rows carry these values: columnName holds the category id as a
                    // string and columnTypeName its name, both set in organizeData.
                    Intent intent = new Intent(getContext(), GameListCategoryActivity.class);
                    intent.putExtra("id", item.getColumnName());
                    intent.putExtra("name", item.getColumnTypeName());
                    startActivity(intent);
                }
            }
        });

        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            AppInfo item = recommendAdapter.getItem(position);
            // Header (-1) and footer (-2) rows are not games, so tapping them opens nothing.
            if (item.getId() != -1 && item.getId() != -2) {
                GameDetailActivityV2.startGameDetailActivity(mContext, item.getId(), item.getDetailType());
            }
        });

        recommendAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if (gameCategoryBean != null) {
                RecommendPresenter presenter = getPresenter();
                // page is pre-incremented; with no category nothing is requested.
                presenter.getList(limit, ++page, String.valueOf(gameCategoryBean.getId()));
            }
        });
    }

    /**
     * 计算spanSize
     */
    private int calculationSpanSize(int position) {
        // A null item, such as a position with no data row, gets one span. Example: a category of
        // 6 games lays out as header row, a row of 4, a row of 2 and a footer row.
        AppInfo appInfo = recommendAdapter.getItem(position);
        //id为-1的是分类标题，id为-2的是分类结尾
        boolean isCategoryAppInfo = appInfo != null && (appInfo.getId() == -1 || appInfo.getId() == -2);
        if (isCategoryAppInfo) {
            //独占一行
            return 4;
        }
        return 1;
    }

    private void onItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);
        int adapterSize = recommendAdapter.getData().size();
        // Only the position equal to the data size, one past the last data row, gets no extra top
        // gap; every other row, headers and footers included, gets 20dp above it.
        if (adapterPosition == adapterSize) {
            outRect.set(outRect.left, outRect.top + SizeUtils.dp2px(0), outRect.right, outRect.bottom);
        } else {
            outRect.set(outRect.left, outRect.top + SizeUtils.dp2px(20), outRect.right, outRect.bottom);
        }
    }

    /**
     * 整理数据
     */
    private List<AppInfo> organizeData(List<GameCategoryBean> list) {
        List<AppInfo> mList = new ArrayList<>();
        // Categories whose game list is null or empty add no rows at all, not even a header.
        for (int i = 0; i < list.size(); i++) {
            List<AppInfo> appInfoList = list.get(i).getGameList();
            if (appInfoList != null && appInfoList.size() != 0) {
                AppInfo categoryAppInfo = new AppInfo();
                categoryAppInfo.setColumnTypeName(list.get(i).getName());
                categoryAppInfo.setId(-1);
                categoryAppInfo.setColumnName(String.valueOf(list.get(i).getId()));
                // More than eight games are cut to the first eight and the header's enable flag
                // records the cut. Example: 11 games give header (enabled) + 8 + footer = 10 rows;
                // 5 games give header (not enabled) + 5 + footer = 7 rows.
                if (appInfoList.size() > 8) {
                    categoryAppInfo.setEnable(true);
                    mList.add(categoryAppInfo);
                    appInfoList = appInfoList.subList(0, 8);
                } else {
                    //说明一共就8个游戏以下
                    categoryAppInfo.setEnable(false);
                    mList.add(categoryAppInfo);
                }
                mList.addAll(appInfoList);
                AppInfo appInfo = new AppInfo();
                appInfo.setId(-2);
                mList.add(appInfo);
            }
        }
        return mList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_recycler_game;
    }

    @Override
    public void getListSuccess(List<GameCategoryBean> list) {
        // An empty first page drops the 20dp decoration and clears the data so the empty view
        // shows the no-card text.
        if (list.size() == 0 && page == 1) {
            recyclerGame.removeItemDecoration(itemDecoration);
            errorPromptText.setText(getString(R.string.no_card));
            recommendAdapter.setNewInstance(null);
            return;
        }
        List<AppInfo> appInfoList = organizeData(list);
        if (page == 1) {
            if (appInfoList.size() == 0) {
                recyclerGame.removeItemDecoration(itemDecoration);
                errorPromptText.setText(getString(R.string.no_card));
                recommendAdapter.setNewInstance(null);
            }
            recommendAdapter.setNewInstance(appInfoList);
        } else {
            // Later pages append; an empty later page appends nothing and, being shorter than
            // limit, ends paging below.
            recommendAdapter.addData(appInfoList);
        }
        // A full page does not load on to the next by itself: auto load-more stays off until the
        // scroll listener sees the bottom.
        if (list.size() < limit) {
            isLoadFinish = true;
            recommendAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            recommendAdapter.getLoadMoreModule().setAutoLoadMore(false);
        }
    }

    @Override
    public void loadError(int code, String msg) {
        // On a later page the counter is rolled back so a retry asks for the same page again.
        if (page > 1) {
            page -= 1;
            recommendAdapter.getLoadMoreModule().loadMoreFail();
        } else {
            // On the first page the list is cleared so the empty view shows the network-error text
            // and its retry button.
            recommendAdapter.getLoadMoreModule().loadMoreComplete();
            errorPromptText.setText(getString(R.string.network_error));
            recommendAdapter.setNewInstance(null);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, not just its view's, so events can arrive
        // while no view exists.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DownloadImpl.getInstance().cancelAllTasks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading indicator is shown only when a request is actually made.
        if (firstLoad) {
            firstLoad = false;
            if (gameCategoryBean != null) {
                showLoading();
                page = 1;
                RecommendPresenter presenter = getPresenter();
                presenter.getList(limit, page, String.valueOf(gameCategoryBean.getId()));
            }
        }
        AppInfo appInfo = GameInfoManager.checkInstall();
        // contains relies on AppInfo equality, while the loop below matches by id, so every row
        // with that game id is replaced by the returned object with download status 6 and
        // refreshed singly.
        if (appInfo != null && recommendAdapter.getData().contains(appInfo)) {
            appInfo.setDownloadStatus(6);
            List<AppInfo> rows = recommendAdapter.getData();
            for (int j = 0; j < rows.size(); j++) {
                if (rows.get(j).getId() == appInfo.getId()) {
                    recommendAdapter.setData(j, appInfo);
                    recommendAdapter.notifyItemChanged(j);//局部刷新
                }
            }
            GameInfoManager.insert(appInfo);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDownloadEvent(DownloadEevent event) {
        // canReceiverEventBus is an inherited flag; when it is false events are dropped.
        if (!canReceiverEventBus) {
            return;
        }
        if (recommendAdapter != null) {
            GameInfoManager.syncStatusFindAppInfoList(event.getUrl(), recommendAdapter);
        }
    }

    @Override
    public void refreshData() {
        // Reads gameCategoryBean without a null check, so it expects the category to be set; the
        // result replaces the list because page is 1.
        page = 1;
        RecommendPresenter presenter = getPresenter();
        presenter.getList(limit, page, String.valueOf(gameCategoryBean.getId()));
        showLoading();
    }

}
