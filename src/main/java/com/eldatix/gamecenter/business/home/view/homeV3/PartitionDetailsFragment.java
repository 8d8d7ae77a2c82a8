/*
 * Shows the games of one partition as a paged list. initData reads the PartitionBean from the
 * arguments and builds the header and adapter. The first onResume requests page 1 from the
 * presenter. getListSuccess puts the first three games of page 1 into the header slots, and
 * organizeData turns the rest into rows with spacer items. Later pages are appended through
 * load-more, and the shared page counter tells every path which page is being handled. The adapter
 * asks for ads through a callback; their loaders are cached per position in adMap and destroyed in
 * onDestroy.
 */
package com.eldatix.gamecenter.business.home.view.homeV3;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.impl.AbstractAdLoader;
import com.eldatix.gamecenter.ad.impl.AdFactory;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.impl.auto.AutoRenderFeedLoader;
import com.eldatix.gamecenter.ad.impl.auto.TTAutoRenderFeedImpl;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.adapter.PartitionDetailsAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.PartitionBean;
import com.eldatix.gamecenter.business.home.presenterV3.PartitionDetailsPresenter;
import com.eldatix.gamecenter.common.GlideApp;
import com.eldatix.gamecenter.common.utils.LittleGameStater;
import com.eldatix.gamecenter.common.utils.PartitionLoadMoreView;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PartitionDetailsFragment extends BaseFragment<IPartitionDetailsView, PartitionDetailsPresenter> implements IPartitionDetailsView, View.OnClickListener {

    public static final String HOME_INFO_TAG = "HOME_INFO_TAG";
    public PartitionBean partitionBean;
    public RecyclerView recyclerGame;
    public PartitionDetailsAdapter mPartitionDetailsAdapter;
    /**
     * Page size sent with every request. A response with fewer items than this is taken as the
     * last page.
     */
    public int limit = 11;//请求条数
    public TextView errorPromptText;//错误提示语
    public View errorView;//错误view
    /**
     * Makes onResume issue the initial request once only, on the first resume.
     */
    public boolean firstLoad = true;
    /**
     * Current page, starting at 1. The load-more listener increments it before each request and
     * loadError rolls it back after a failed one. getListSuccess and organizeData read it to tell
     * the first page from later ones, so it must still hold the requested page when a response
     * arrives.
     */
    public int page = 1;//请求页数
    public View topViewLayout;
    public ImageView imvFirst, imvSecond, imvThird;
    public TextView tvFirst, tvSecond, tvThird;
    /**
     * Games shown in the three header slots, set only from page 1 and read by onClick. A slot
     * stays null, or keeps older content, when page 1 had fewer games than its rank.
     */
    public AppInfo appInfo1, appInfo2, appInfo3;

    // 广告管理器
    public final Map<Integer, AutoRenderFeedLoader> adMap = new HashMap<>();

    /**
     * The bean goes into the arguments under HOME_INFO_TAG, which is where initData reads it back.
     */
    public static PartitionDetailsFragment newInstance(PartitionBean partitionBean) {
        PartitionDetailsFragment partitionDetailsFragment = new PartitionDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(HOME_INFO_TAG, partitionBean);
        partitionDetailsFragment.setArguments(bundle);
        return partitionDetailsFragment;
    }

    @Override
    public PartitionDetailsPresenter createPresenter() {
        return new PartitionDetailsPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_partition_details;
    }

    @Override
    public void initView(View rootView) {
        recyclerGame = rootView.findViewById(R.id.recyclerGame);
        initErrorView();
    }

    @Override
    public void initData() {
        // Without arguments partitionBean stays null, and onResume and the load-more listener then
        // send no request.
        if (getArguments() != null) {
            partitionBean = getArguments().getParcelable(HOME_INFO_TAG);
        }
        //列表
        initAdapter();
    }

    private void initErrorView() {
        // Built detached and handed to the adapter as its empty view. It is hidden at once so
        // nothing shows before the first response decides between data and an error.
        errorView = View.inflate(mContext, R.layout.common_no_data_view, null);
        errorPromptText = errorView.findViewById(R.id.tv_no_data_message);
        ImageView imageViewNoData = errorView.findViewById(R.id.iv_no_data_image);
        TextView retry = errorView.findViewById(R.id.tv_no_data_retry);
        imageViewNoData.setImageResource(R.mipmap.ic_icon_network_error);
        retry.setOnClickListener(v -> refreshData());
        showAdapterErrorView(false);
    }

    @Override
    public void refreshData() {
        // Resetting to page 1 makes getListSuccess replace the list and refill the header instead
        // of appending.
        page = 1;
        getPresenter().getList(limit, page, String.valueOf(partitionBean.getColumnId()));
        showLoading();
    }

    @Override
    public void getListSuccess(List<AppInfo> appInfos) {
        hideLoadingSpecifyContent();
        PartitionDetailsAdapter adapter = mPartitionDetailsAdapter;
        // An empty first page shows the no-data message, moves the header back out of the empty
        // view and clears the rows. An empty later page skips this and only reaches loadMoreEnd.
        if (appInfos.size() == 0 && page == 1) {
            errorPromptText.setText(getString(R.string.no_data_info));
            showAdapterErrorView(true);
            restoreHeaderView();
            adapter.setNewInstance(null);
            return;
        }

        // organizeData must run while page still holds the value that was requested.
        List<AppInfo> appInfoList = organizeData(appInfos);
        if (page == 1) {
            // Fills at most the three header slots; the break fires at i == 3, so the rest of the
            // list is not walked.
            for (int i = 0; i < appInfos.size(); i++) {
                if (i == 0) {
                    AppInfo appInfo = appInfos.get(i);
                    appInfo1 = appInfo;
                    showRankingGame(imvFirst, tvFirst, appInfo);
                } else if (i == 1) {
                    AppInfo appInfo = appInfos.get(i);
                    appInfo2 = appInfo;
                    showRankingGame(imvSecond, tvSecond, appInfo);
                } else if (i == 2) {
                    AppInfo appInfo = appInfos.get(i);
                    appInfo3 = appInfo;
                    showRankingGame(imvThird, tvThird, appInfo);
                }
                if (i > 2) {
                    break;
                }
            }
            // With 11 games, 8 stay for the list and become 11 rows, so the normal header is kept.
            // With 3 or fewer games no rows remain. The header is then detached from its current
            // parent, since a view can have only one parent, and made the empty view so it still
            // shows over an empty list.
            if (appInfoList.size() > 0) {
                restoreHeaderView();
                adapter.setNewInstance(appInfoList);
            } else {
                ViewGroup parent = (ViewGroup) topViewLayout.getParent();
                if (parent != null) {
                    parent.removeView(topViewLayout);
                }
                adapter.setEmptyView(topViewLayout);
                adapter.setNewInstance(null);
            }

        } else {
            adapter.addData(appInfoList);
        }
        // Example with limit 11: a page of 11 games leaves load-more enabled, while a page of 7
        // ends it.
        if (appInfos.size() < limit) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    /**
     * Puts the header back into the header container and the error view back as the empty view
     * after a short first page moved the header into the empty view.
     */
    private void restoreHeaderView() {
        // When the header is still attached as a header there is nothing to undo. Otherwise it is
        // being used as the empty view, so it is detached before errorView takes that place again.
        PartitionDetailsAdapter adapter = mPartitionDetailsAdapter;
        if (adapter.hasHeaderLayout()) {
            return;
        }
        ViewGroup parent = (ViewGroup) topViewLayout.getParent();
        if (parent != null) {
            parent.removeView(topViewLayout);
        }
        adapter.setEmptyView(errorView);
        adapter.setHeaderView(topViewLayout, 0);
    }

    private void showAdapterErrorView(boolean show) {
        if (errorView != null) {
            errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void initAdapter() {
        // The header is inflated and its three icons are wired here, before the adapter exists.
        // This is why setHeaderView and restoreHeaderView can reuse the same view later.
        topViewLayout = View.inflate(mContext, R.layout.item_partition_details_top, null);

        imvFirst = topViewLayout.findViewById(R.id.iv_icon_game_first);
        imvSecond = topViewLayout.findViewById(R.id.iv_icon_game_second);
        imvThird = topViewLayout.findViewById(R.id.iv_icon_game_third);
        tvFirst = topViewLayout.findViewById(R.id.tv_title_game_first);
        tvSecond = topViewLayout.findViewById(R.id.tv_title_game_second);
        tvThird = topViewLayout.findViewById(R.id.tv_title_game_third);
        imvFirst.setOnClickListener(this);
        imvSecond.setOnClickListener(this);
        imvThird.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerGame.setLayoutManager(linearLayoutManager);
        mPartitionDetailsAdapter = new PartitionDetailsAdapter();

        recyclerGame.setAdapter(mPartitionDetailsAdapter);
        recyclerGame.setItemAnimator(null);
        PartitionLoadMoreView partitionLoadMoreView;
        // The hosting tab list marks the bean of its last tab with isLast. That load-more view
        // gets an extra message string; other partitions get the plain view.
        if (partitionBean != null && partitionBean.isLast()) {
            partitionLoadMoreView = new PartitionLoadMoreView(false, StringUtils.getString(R.string.toast_tip_partitionLast));
        } else {
            partitionLoadMoreView = new PartitionLoadMoreView(false);
        }

        mPartitionDetailsAdapter.getLoadMoreModule().setLoadMoreView(partitionLoadMoreView);
        PartitionDetailsAdapter adapter = mPartitionDetailsAdapter;
        adapter.setEmptyView(errorView);
        adapter.setHeaderView(topViewLayout, 0);
        // Only the start icon inside a row launches a game, and a position with no item does
        // nothing.
        adapter.addChildClickViewIds(R.id.iv_icon_begin_list);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            AppInfo appInfo = mPartitionDetailsAdapter.getItem(position);
            if (appInfo != null) {
                MobclickAgent.onEvent(Utils.getApp(), "immediately_listItem_begin_click");
                SensorsUtils.track("immediately_listItem_begin_click");
                LittleGameStater.startLittleGame(appInfo);
            }
        });
        // page is incremented before the request goes out. If the request fails, loadError
        // decrements it again so the next attempt asks for the same page.
        mPartitionDetailsAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if (partitionBean != null) {
                getPresenter().getList(limit, ++page, String.valueOf(partitionBean.getColumnId()));
            }
        });

        // 设置广告请求监听
        mPartitionDetailsAdapter.setAdCallback((pos, updateRenderFeed) -> {
            loadAutoFeedAd(pos, updateRenderFeed);
        });
    }

    /**
     * 按位置缓存广告，已缓存的直接复用，否则请求新广告
     */
    private void loadAutoFeedAd(int position, PartitionDetailsAdapter.AdListener updateRenderFeed) {
        // On a cache miss a new auto-render feed is requested. The loader comes back through
        // returnAdLoader, and loadAdSuccess is not used for this path.
        AutoRenderFeedLoader loader = adMap.get(position);
        if (loader == null) {
            AdFactory.getInstance().loadAutoRenderFeed(this, mContext, "xhyx_info_home_partition", 77, 77, new AdLoadListener() {
                @Override
                public void loadAdError(String errorCode, String errorMessage) {
                    if (updateRenderFeed != null) {
                        updateRenderFeed.onNoAd();
                    }
                }

                @Override
                public void loadAdSuccess(View view) {
                }

                @Override
                public void returnAdLoader(AbstractAdLoader adLoader) {
                    // Only an AutoRenderFeedLoader can be cached and rendered; any other loader
                    // type is reported to the adapter as no ad.
                    if (adLoader instanceof AutoRenderFeedLoader) {
                        handleAdLoader((AutoRenderFeedLoader) adLoader, position, updateRenderFeed);
                    } else if (updateRenderFeed != null) {
                        updateRenderFeed.onNoAd();
                    }
                }
            });
        } else {
            handleAdLoader(loader, position, updateRenderFeed);
        }
    }

    private void handleAdLoader(AutoRenderFeedLoader adLoader, int position, PartitionDetailsAdapter.AdListener updateRenderFeed) {
        AdInterface adInterface = adLoader.getAdInterface();
        // The loader is cached and delivered only when its interface is a TTAutoRenderFeedImpl.
        // With any other interface the listener is not called at all.
        if (adInterface instanceof TTAutoRenderFeedImpl) {
            // A loader already stored under some position is not stored again, so a reused loader
            // keeps a single entry.
            if (!adMap.containsValue(adLoader)) {
                adMap.put(position, adLoader);
            }
            if (updateRenderFeed != null) {
                updateRenderFeed.onAdLoaded((TTAutoRenderFeedImpl) adInterface);
            }
        }
    }

    /**
     * 销毁广告
     */
    private void releaseAd() {
        // Destroys the ad interface of each cached loader and then empties the map, so no position
        // can reuse a destroyed ad.
        Iterator<AutoRenderFeedLoader> itr = adMap.values().iterator();
        while (itr.hasNext()) {
            AutoRenderFeedLoader loader = itr.next();
            if (loader == null) continue;
            AdInterface adInterface = loader.getAdInterface();
            if (adInterface != null) adInterface.destroy();
        }
        adMap.clear();
    }


    /**
     * Builds the adapter rows, using AppInfo items with id -1 as spacers after every second game
     * but not after the last. On page 1 the first three games go to the header and are dropped
     * here; 3 or fewer yield no rows. Page 1 with 11 games: 8 remain, with spacers after the 2nd,
     * 4th and 6th, giving 11 rows. A later non-empty page starts with a spacer to join the
     * previous page: 11 games give 1 + 11 + 5 = 17 rows.
     */
    private List<AppInfo> organizeData(List<AppInfo> appInfoList) {
        List<AppInfo> organizeDataList = new ArrayList<>();
        if (page != 1 && appInfoList.size() != 0) {
            AppInfo appInfo = new AppInfo();
            appInfo.setId(-1);
            organizeDataList.add(appInfo);
        }
        if (page == 1) {
            if (appInfoList.size() <= 3) {
                return organizeDataList;
            } else {
                appInfoList = appInfoList.subList(3, appInfoList.size());
            }
        }

        for (int i = 0; i < appInfoList.size(); i++) {
            organizeDataList.add(appInfoList.get(i));
            if ((i + 1) % 2 == 0 && (i + 1) != appInfoList.size()) {
                AppInfo appInfo = new AppInfo();
                appInfo.setId(-1);
                organizeDataList.add(appInfo);
            }
        }
        return organizeDataList;
    }

    @Override
    public void loadError(int errorCode, String message) {
        PartitionDetailsAdapter adapter = mPartitionDetailsAdapter;
        // Ends the load-more state first. A failed later page is then rolled back and marked
        // failed so the user can retry it, while a failed first page shows the error view over an
        // empty list.
        adapter.getLoadMoreModule().loadMoreComplete();
        if (page > 1) {
            page--;
            adapter.getLoadMoreModule().loadMoreFail();
        } else {
            errorPromptText.setText(getString(R.string.noData));
            showAdapterErrorView(true);
            restoreHeaderView();
            adapter.setNewInstance(null);
            hideLoadingSpecifyContent();
        }
    }

    @Override
    public void onClick(View view) {
        AppInfo appInfo;
        // Each header icon logs the same two click events plus the partition's top-three event
        // before launching the game stored for its slot. Any other view returns without launching.
        switch (view.getId()) {
            case R.id.iv_icon_game_first:
                MobclickAgent.onEvent(Utils.getApp(), "immediately_listItem_begin_click");
                SensorsUtils.track("immediately_listItem_begin_click");
                SensorsUtils.partitionTopThreeGameClick(partitionBean);
                appInfo = appInfo1;
                break;
            case R.id.iv_icon_game_second:
                MobclickAgent.onEvent(Utils.getApp(), "immediately_listItem_begin_click");
                SensorsUtils.track("immediately_listItem_begin_click");
                SensorsUtils.partitionTopThreeGameClick(partitionBean);
                appInfo = appInfo2;
                break;
            case R.id.iv_icon_game_third:
                MobclickAgent.onEvent(Utils.getApp(), "immediately_listItem_begin_click");
                SensorsUtils.track("immediately_listItem_begin_click");
                SensorsUtils.partitionTopThreeGameClick(partitionBean);
                appInfo = appInfo3;
                break;
            default:
                return;
        }
        LittleGameStater.startLittleGame(appInfo);
    }


    /**
     * The icon loads with a placeholder and 10dp rounded corners. Names longer than 6 characters
     * are cut to 6 plus "...", so "ABCDEFGHI" is shown as "ABCDEF...".
     */
    private void showRankingGame(ImageView imvGame, TextView tvGameName, AppInfo appInfo) {
        GlideApp.with(getContext())
                .load(appInfo.getSmallIcon())
                .apply(RequestOptions.placeholderOf(R.mipmap.default_icon))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
                .into(imvGame);

        String gameName;
        if (appInfo.getGameName().isEmpty() || appInfo.getGameName().length() <= 6) {
            gameName = appInfo.getGameName();
        } else {
            gameName = appInfo.getGameName().substring(0, 6) + "...";
        }

        tvGameName.setText(gameName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first page is requested once, on the first resume; later resumes leave the list as
        // it is.
        if (firstLoad) {
            firstLoad = false;
            if (partitionBean != null) {
                page = 1;
                showLoading();
                getPresenter().getList(limit, page, String.valueOf(partitionBean.getColumnId()));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ads are released when the fragment is destroyed, because the cached loaders outlive each
        // row that displays them.
        releaseAd();
    }
}
