/*
 * Builds the home tab: a scrolling list whose headers are a top view (banner plus four entry
 * buttons) and a server-defined set of game columns, whose body is paged game rows, and a floating
 * game icon that hides while the list scrolls. Data comes from a stored copy of the last full load
 * or from the presenter, and always returns through loadHomeData. That method sends a full load to
 * the header rebuild and a paged load to the list append. A full load clears the list, rebuilds
 * every header, then requests page one itself, so the body is always built after the headers.
 * Banners, little-game videos and the delayed floating-icon task follow the fragment's visibility
 * and are released in onDestroy.
 */
package com.eldatix.gamecenter.business.home.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.impl.AdFactory;
import com.eldatix.gamecenter.adapter.HomeAdapterV2;
import com.eldatix.gamecenter.adapter.HomeBannerAdapter;
import com.eldatix.gamecenter.adapter.RecommendGameAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.HomeInfo;
import com.eldatix.gamecenter.business.callback.HomeActionBarCallback;
import com.eldatix.gamecenter.business.callback.MainBottomTabListener;
import com.eldatix.gamecenter.business.detail.view.GameDetailActivityV2;
import com.eldatix.gamecenter.business.home.presenter.HomePresenterV2;
import com.eldatix.gamecenter.business.home.view.header.GameHeaderHolder;
import com.eldatix.gamecenter.business.home.view.header.HorizontalGameHeader;
import com.eldatix.gamecenter.business.home.view.header.HorizontalImageHeader;
import com.eldatix.gamecenter.business.home.view.header.VerticalGameHeader;
import com.eldatix.gamecenter.business.home.view.more.MoreListActivity;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.mine.task.view.TaskCenterActivity;
import com.eldatix.gamecenter.business.mine.turntable.view.TurntableLotteryActivity;
import com.eldatix.gamecenter.common.GlideApp;
import com.eldatix.gamecenter.common.LittleGameGenerator;
import com.eldatix.gamecenter.common.TaskHepler;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.event.DownloadEevent;
import com.eldatix.gamecenter.common.event.UpdeteAdEevent;
import com.eldatix.gamecenter.common.utils.RandomUtils;
import com.eldatix.gamecenter.common.utils.shareUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;
import com.eldatix.gamecenter.uicomponent.widget.BannerIndicator;
import com.eldatix.gamecenter.uicomponent.widget.HomeSmartRefreshLayout;
import com.eldatix.gamecenter.uicomponent.widget.ScaleTransformer;
import com.eldatix.gamecenter.uicomponent.widget.SlidingAroundFrameLayout;
import com.eldatix.gamecenter.uicomponent.widget.XhBanner;
import com.eldatix.gamecenter.uicomponent.widget.YbVideoView;
import com.eldatix.yblib.download.impl.DownloadImpl;
import com.eldatix.yblib.utils.store.StoreImpl;
import com.umeng.analytics.MobclickAgent;

import e.b.a.k.k.h_2;
import e.b.a.k.m.d.k;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragmentV2 extends BaseFragment<IHomeView, HomePresenterV2> implements IHomeView, View.OnClickListener, IGamePlayTimeCallback, IAppCallback {

    public static final String TAG = HomeFragmentV2.class.getName();

    /**
     * Static, so it is shared by every instance of this fragment. The only task posted to it is
     * flotingIconRunnable, which is removed when a scroll starts and again in onDestroy.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public HomeActionBarCallback homeActionBarCallback;

    public XhBanner banner;
    public LinearLayout newGameLayout;
    public LinearLayout luckyGameLayout;
    public LinearLayout littleGameLayout;
    public LinearLayout taskLayout;
    public View mRecommendHeader;
    public XhBanner recommendBanner;
    public SlidingAroundFrameLayout mGameFloating;
    public HomeSmartRefreshLayout refreshLayout;
    public RecyclerView homeRecyclerView;

    public HomeInfo.NewGameColumn mNewGameColumn;
    /**
     * -1 means no floating entry has been chosen yet. jumpGameDetailByFloating does nothing while
     * it is -1.
     */
    public int currentFloatingIndex = -1;

    public MainBottomTabListener mainBottomTabListener;
    public HomeBannerAdapter homeBannerAdapter;
    public RecommendGameAdapter recommendGameAdapter;

    public HomeAdapterV2 homeAdapterV2;
    /**
     * Holds the headers of every column type except image columns. receiveDownloadEvent walks this
     * list to push download status into each header's own adapter.
     */
    public List<GameHeaderHolder> gameHeaderHolders = new ArrayList<>();

    /**
     * Little-game item views kept across rebuilds, so they can be reused and their videos paused,
     * played, stopped or destroyed together.
     */
    public List<View> littleGameItemViews = new ArrayList<>();
    /**
     * Games picked for little-game columns, keyed by header index. It is cleared at the start of
     * each column rebuild. Its values are passed to randomGameInfo for each new pick.
     */
    public HashMap<Integer, GameInfo> littleGames = new HashMap<>();

    /**
     * Counts bottom-list pages: 0 before any page has loaded. perLoadCount is both the requested
     * page size and the length below which a page is treated as the last one.
     */
    public int pageNumber = 0;
    public int perLoadCount = 12;

    public View homeTopViewLayout;
    public List<HomeInfo.BannerInfo> bannerInfos;
    public List<AppInfo> recommendList;
    public List<AppInfo> floatRoundData;

    /**
     * Position of the row whose download button was tapped last. It is set only after
     * checkPermission returns true.
     */
    public int index;

    /**
     * Posted 3 seconds after a scroll stops, to slide the floating icon back in with a freshly
     * picked game.
     */
    public Runnable flotingIconRunnable = () -> stopScrollPage();


    @Override
    public HomePresenterV2 createPresenter() {
        return new HomePresenterV2(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_v2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the two @Subscribe methods below. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Both casts assume the host activity implements these interfaces; any other host throws
        // ClassCastException here.
        homeActionBarCallback = (HomeActionBarCallback) getActivity();
        mainBottomTabListener = (MainBottomTabListener) getActivity();
        // The callbacks are set on the SDK globally and removed in onDestroy, so game clicks and
        // play time reach this fragment only while it exists.
        CmGameSdk.setGameClickCallback(this);
        CmGameSdk.setGamePlayTimeCallback(this);

    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.layout_home_refresh);
        mGameFloating = view.findViewById(R.id.imgv_float_ad);
        mGameFloating.setOnClickListener(this);
        homeRecyclerView = view.findViewById(R.id.rcv_home);
        // The top view is inflated without a parent because loadHomeTopData later adds it to the
        // adapter as header 0.
        homeTopViewLayout = View.inflate(mContext, R.layout.home_top_view_layout, null);
        banner = homeTopViewLayout.findViewById(R.id.xh_banner_home);
        newGameLayout = homeTopViewLayout.findViewById(R.id.ll_new_game);
        luckyGameLayout = homeTopViewLayout.findViewById(R.id.ll_lucky_game);
        littleGameLayout = homeTopViewLayout.findViewById(R.id.ll_little_game);
        taskLayout = homeTopViewLayout.findViewById(R.id.ll_task);
        mRecommendHeader = View.inflate(mContext, R.layout.layout_home_recommend, null);
        recommendBanner = mRecommendHeader.findViewById(R.id.xhBanner_home_recommend);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        homeRecyclerView.setLayoutManager(linearLayoutManager);
        homeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 12dp gap above every item except adapter position 0. The top header
                // therefore sits flush, while each following column and row is spaced apart.
                int itemPosition = parent.getChildAdapterPosition(view);
                int topMargin = outRect.top;
                if (itemPosition != 0) {
                    topMargin += SizeUtils.dp2px(12);
                }
                outRect.set(outRect.left, topMargin, outRect.right, outRect.bottom);
            }
        });

        homeAdapterV2 = new HomeAdapterV2();
        homeRecyclerView.setAdapter(homeAdapterV2);
        // With no item animator, in-place updates such as download-status rows are redrawn
        // directly, with no change animation.
        homeRecyclerView.setItemAnimator(null);

        initBanner();

        addListener();
    }

    private void initBanner() {
        homeBannerAdapter = new HomeBannerAdapter(null, mContext);
        // Both banners follow this fragment's lifecycle, advance every 5 seconds and animate each
        // page turn for 700 ms.
        banner.addBannerLifecycleObserver(this)
                .setAdapter(homeBannerAdapter)
                .setIndicator(new BannerIndicator(mContext))
                .setLoopTime(5 * 1000)
                .setScrollTime(700);
        banner.setPageTransformer(new ScaleTransformer());

        recommendGameAdapter = new RecommendGameAdapter(null, mContext);
        recommendBanner.addBannerLifecycleObserver(this)
                .setAdapter(recommendGameAdapter)
                .setIndicator(new BannerIndicator(mContext))
                .setLoopTime(5 * 1000)
                .setScrollTime(700);
    }

    private void addListener() {
        littleGameLayout.setOnClickListener(this);
        newGameLayout.setOnClickListener(this);
        luckyGameLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);

        // The position indexes bannerInfos, which loadHomeTopData sets to the same list it gives
        // the banner. The guard stops clicks when the latest load had no banners.
        banner.setOnBannerListener((data, position) -> {
            if (bannerInfos != null && bannerInfos.size() > 0) {
                HomeInfo.BannerInfo bannerInfo = bannerInfos.get(position);
                GameDetailActivityV2.startGameDetailActivity(mContext, bannerInfo.getId(), bannerInfo.getDetailType());
            }
        });

        recommendBanner.setOnBannerListener((data, position) -> {
            if (recommendList != null && recommendList.size() > 0) {
                AppInfo info = recommendList.get(position);
                GameDetailActivityV2.startGameDetailActivity(mContext, info.getId(), info.getDetailType());
            }
        });

        // A refresh stops both banners and the action-bar text loop, resets paging to 0, empties
        // the rows, and requests a full load with no page arguments. The answer comes back through
        // loadHomeData with isLoadMore false.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            banner.stop();
            recommendBanner.stop();
            if (homeActionBarCallback != null) {
                homeActionBarCallback.stopSwitchTextLoop();
            }
            pageNumber = 0;
            homeAdapterV2.setNewInstance(null);
            getPresenter().requestHomeHeaderData(false, null, null);
        });

        HomeAdapterV2 adapter = homeAdapterV2;
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // Pre-increment, so a first load-more after page one asks for page 2. loadError takes
            // the number back when the request fails.
            getPresenter().requestHomeHeaderData(true, ++pageNumber, perLoadCount);
        });
        adapter.addChildClickViewIds(R.id.tv_home_recycler_item_download);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // The download starts only when checkPermission returns true. The tapped row's item
            // and position are passed along with the HOME_PAGE source tag.
            if (checkPermission()) {
                index = position;
                GameInfoManager.downloadStarter(adapter, adapter.getItem(position), position, "HOME_PAGE");
            }
        });
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            AppInfo appInfo = adapter.getItem(position);
            GameDetailActivityV2.startGameDetailActivity(mContext, appInfo.getId(), appInfo.getDetailType());
        });
        homeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (refreshLayout != null) {
                    // Pull-to-refresh is enabled only when the list's vertical scroll offset is
                    // exactly 0. At any other offset, a downward drag scrolls the list instead of
                    // refreshing it.
                    boolean enable = recyclerView.computeVerticalScrollOffset() == 0;
                    refreshLayout.setEnableRefresh(enable);
                }
            }
        });
        refreshLayout.setOnHomeSmartRefreshLayout(new HomeSmartRefreshLayout.OnHomeSmartRefreshLayout() {
            @Override
            public void onStartScroll() {
                // Cancels a pending return of the icon so it cannot reappear mid-scroll. The icon
                // then slides out to the right unless it is already hidden.
                mainHandler.removeCallbacks(flotingIconRunnable);
                if (mGameFloating != null) {
                    if (!mGameFloating.isHide()) {
                        mGameFloating.setTranslateAnimation(SlidingAroundFrameLayout.TypeEnum.RIGHT);
                    }
                }
            }

            @Override
            public void onStopScroll() {
                // If another scroll starts within these 3 seconds, onStartScroll removes the task
                // and the icon stays hidden.
                mainHandler.postDelayed(flotingIconRunnable, 3 * 1000);
            }
        });
    }

    private void loadHomeTopData(HomeInfo homeInfo, HomeAdapterV2 adapterV2) {
        if (homeActionBarCallback != null) {
            homeActionBarCallback.showUnreadMessagePrompt(homeInfo.getUnreadCount() > 0);
        }
        if (homeActionBarCallback != null && homeInfo.getRotation() != null) {
            // The rotation strings are passed to the action bar as an array for its switching
            // text.
            homeActionBarCallback.switchTextLoop(homeInfo.getRotation().toArray(new String[0]));
        }
        // Rows and all headers are cleared before the rebuild. The top view then goes back at
        // header 0 and the columns at 1 and up.
        adapterV2.setNewInstance(null);
        adapterV2.removeAllHeaderView();
        bannerInfos = homeInfo.getBanners();
        // An empty or missing banner list leaves the banner's old pages in place, but bannerInfos
        // is still replaced, so the click guard blocks taps.
        if (bannerInfos != null && bannerInfos.size() > 0) {
            banner.setDatas(bannerInfos);
        }

        mNewGameColumn = homeInfo.getNewGameColumn();

        //新游、幸运转盘入口显示
        boolean giftVisible = mNewGameColumn != null && mNewGameColumn.isNewGameButton() == 1;
        boolean rouletteVisible = homeInfo.isActivityButton() == 1;
        newGameLayout.setVisibility(giftVisible ? View.VISIBLE : View.GONE);
        luckyGameLayout.setVisibility(rouletteVisible ? View.VISIBLE : View.GONE);
        adapterV2.setHeaderView(homeTopViewLayout, 0);

        refreshGameColumns(homeInfo, adapterV2);

        //刷新悬浮ICON
        floatRoundData = homeInfo.getFloatingWindows();
        // The first floating entry is shown, and currentFloatingIndex is set to 0 so a tap opens
        // that same game.
        if (floatRoundData != null && floatRoundData.size() > 0) {
            GlideApp.with(this)
                    .load(floatRoundData.get(0).getGameIcon())
                    .apply(RequestOptions.bitmapTransform(new k()))
                    .into(mGameFloating);
            mGameFloating.setVisibility(View.VISIBLE);
            currentFloatingIndex = 0;
            MobclickAgent.onEvent(mContext, "Suspended_window");
        } else {
            mGameFloating.setVisibility(View.GONE);
        }

        // Page one is requested as soon as the header is built. After a refresh or a first launch,
        // pageNumber moves from 0 to 1.
        getPresenter().requestHomeHeaderData(true, ++pageNumber, perLoadCount);
    }

    private void loadPaginationData(HomeInfo homeInfo, HomeAdapterV2 adapterV2) {
        if (adapterV2 == null) {
            return;
        }
        List<AppInfo> moreColumnAppInfos = homeInfo.getButtomColumn();
        // A null or empty page ends loading. A page shorter than perLoadCount is still appended
        // but also ends loading. For example, 7 items with a page size of 12 are added and no
        // further page is requested.
        if (moreColumnAppInfos == null || moreColumnAppInfos.size() == 0) {
            homeAdapterV2.getLoadMoreModule().loadMoreEnd();
        } else {
            if (moreColumnAppInfos.size() < perLoadCount){
                homeAdapterV2.getLoadMoreModule().loadMoreEnd();
            }
            adapterV2.addData(homeInfo.getButtomColumn());
        }
    }

    private void refreshGameColumns(HomeInfo homeInfo, HomeAdapterV2 adapter) {
        if (adapter == null) {
            return;
        }
        // With no columns, only the top view is left as a header.
        List<HomeInfo.OrderColumn> orderColumns = homeInfo.getOrderColumns();
        if (orderColumns == null || orderColumns.size() == 0) {
            adapter.removeAllHeaderView();
            adapter.setHeaderView(homeTopViewLayout, 0);
            return;
        }
        // Holders and picked games are cleared, and videos in the kept little-game views are
        // stopped, before any column reuses those views.
        gameHeaderHolders.clear();
        littleGames.clear();
        stopVideo();
        for (int i = 0; i < orderColumns.size(); i++) {
            HomeInfo.OrderColumn orderColumn = orderColumns.get(i);
            GameHeaderHolder gameHeaderHolder = null;
            // Header 0 is the top view, so column i goes to header i + 1; for example, the third
            // column (i = 2) is header 3. A column with a null or empty type name, or an unknown
            // type, adds no header but still takes its number.
            int columnIndex = i + 1;
            if (orderColumn != null && !TextUtils.isEmpty(orderColumn.getColumnTypeName())) {
                switch (orderColumn.getColumnTypeName()) {
                    case "STRIPES":
                        gameHeaderHolder = new VerticalGameHeader(this, mContext, "HOME_PAGE");
                        break;
                    case "PROPAGANDA":
                        gameHeaderHolder = new HorizontalImageHeader(this, mContext);
                        gameHeaderHolder.setRightMoreIcon(orderColumn.isMoreButton() == 1);
                        break;
                    case "SMALL_BANNER":
                        // recommendList is replaced even when empty, which also disables
                        // recommend-banner clicks. The shared recommend header is added only when
                        // the list has games.
                        recommendList = orderColumn.getGameAppInfos();
                        if (recommendList != null && recommendList.size() > 0) {
                            adapter.setHeaderView(mRecommendHeader, columnIndex);
                            recommendBanner.setDatas(recommendList);
                        }
                        break;
                    case "SMALL_GAME":
                        generateLittleGameItem(orderColumn, columnIndex);
                        break;
                    case "ICON":
                        gameHeaderHolder = new HorizontalGameHeader(this, mContext, "HOME_PAGE");
                        gameHeaderHolder.setRightMoreIcon(orderColumn.isMoreButton() == 1);
                        break;
                    default:
                        break;
                }

                if (gameHeaderHolder != null) {
                    gameHeaderHolder.setTitleText(orderColumn.getColumnName());
                    gameHeaderHolder.setColumnId(orderColumn.getColumnId());
                    gameHeaderHolder.setData(orderColumn.getGameAppInfos());
                    gameHeaderHolder.addHeaderToAdapter(columnIndex, adapter);
                    // Image headers get no download sync and no permission check. Every header,
                    // including image ones, marks a jump to a second page when one of its items is
                    // tapped.
                    if (!(gameHeaderHolder instanceof HorizontalImageHeader)) {
                        gameHeaderHolders.add(gameHeaderHolder);
                        gameHeaderHolder.setOnCheckFilePermissionListener(() -> checkPermission());
                    }
                    // The flag is set on MainActivityV2 whenever an item inside any column header
                    // is tapped.
                    gameHeaderHolder.setOnItemClickListener(() -> MainActivityV2.jumpSecondPage = true);
                }
            }
        }
    }

    private void generateLittleGameItem(HomeInfo.OrderColumn orderColumn, int columnIndex) {
        // If no game is returned, the column gets no header at all.
        GameInfo gameInfo = LittleGameGenerator.get().randomGameInfo(littleGames.values());
        if (gameInfo == null) {
            return;
        }
        littleGames.put(columnIndex, gameInfo);
        View litteGameItemView = null;
        // The first kept view is reused only if it has no parent, meaning the adapter has already
        // detached it. Otherwise a new view is inflated.
        if (littleGameItemViews.size() > 0) {
            View tempView = littleGameItemViews.get(0);
            if (tempView.getParent() == null) {
                litteGameItemView = littleGameItemViews.get(0);
                littleGameItemViews.remove(litteGameItemView);
            }
        }
        if (litteGameItemView == null) {
            litteGameItemView = View.inflate(mContext, R.layout.item_little_game, null);
        }
        TextView topView = litteGameItemView.findViewById(R.id.tv_little_game_top);
        TextView bottomView = litteGameItemView.findViewById(R.id.tv_little_game_bottom);
        TextView middleView = litteGameItemView.findViewById(R.id.tv_little_game_middle);
        ImageView littleGameIcon = litteGameItemView.findViewById(R.id.game_icon_little_game);
        YbVideoView littleGameVideo = litteGameItemView.findViewById(R.id.video_little_game);
        // The view is attached as the column's header before its text, icon and video are filled
        // in.
        homeAdapterV2.setHeaderView(litteGameItemView, columnIndex);
        // The icon skips the memory cache and is requested at 96 by 140 dp.
        GlideApp.with(mContext)
                .load(gameInfo.getIconUrl())
                .skipMemoryCache(true)
                .diskCacheStrategy(h_2.a)
                .override(SizeUtils.dp2px(96), SizeUtils.dp2px(140))
                .into(littleGameIcon);
        bottomView.setText(gameInfo.getName());
        // The middle text is a formatted string filled with a value from RandomUtils.getGuid, so
        // it differs on each rebuild.
        middleView.setText(getString(R.string.little_game_middle_text, RandomUtils.getGuid()));
        topView.setText(orderColumn.getColumnName());
        littleGameVideo.setVideoUrl(orderColumn.getVideoUrl());

        // Tapping either the icon or the video starts the same game by its id.
        littleGameIcon.setOnClickListener(v -> CmGameSdk.startH5Game(gameInfo.getGameId()));
        littleGameVideo.setOnClickListener(v -> CmGameSdk.startH5Game(gameInfo.getGameId()));

        // A reused view was removed from the list above, so this adds it back at the end. A newly
        // inflated view is added here for the first time.
        if (!littleGameItemViews.contains(litteGameItemView)) {
            littleGameItemViews.add(litteGameItemView);
        }
    }

    private void jumpGameDetailByFloating() {
        // The index is checked against the current list because a later load may have replaced the
        // list with a shorter one.
        if (currentFloatingIndex != -1 && floatRoundData != null && currentFloatingIndex < floatRoundData.size()) {
            AppInfo appInfo = floatRoundData.get(currentFloatingIndex);
            GameDetailActivityV2.startGameDetailActivity(mContext, appInfo.getId(), appInfo.getDetailType());
        }
    }

    @Override
    public void initData() {
        // The last full load, saved under this key by loadHomeData, is shown at once when present.
        // Otherwise the presenter is asked for a fresh full load.
        HomeInfo homeInfo = StoreImpl.getInstance().getParcelable("PRELOAD_HOME_DATA_TAG", HomeInfo.class);
        //预拉取数据
        if (homeInfo != null) {
            loadHomeData(homeInfo, false);
        } else {
            getPresenter().requestHomeHeaderData(false, null, null);
        }
        // Returning false removes the idle handler after one run, so the ad preload happens once,
        // when the main queue first goes idle.
        Looper.myQueue().addIdleHandler(() -> {
            loadNewGameFeedAd();
            return false;
        });
    }

    private void loadNewGameFeedAd() {
        // The screen width in dp is passed as the ad width, with 0 as the height argument.
        int dpWidth = SizeUtils.px2dp(ScreenUtils.getScreenWidth());
        AdFactory.getInstance().preloadTemplateFeedAd(mContext, this, "xhyx_info_new_game_one", dpWidth, 0);
        AdFactory.getInstance().preloadTemplateFeedAd(mContext, this, "xhyx_info_new_game_two", dpWidth, 0);
    }

    @Override
    public void loadHomeData(HomeInfo homeInfo, boolean isLoadMore) {
        // Called on both paths, so a pending load-more state always ends before the result is
        // applied.
        homeAdapterV2.getLoadMoreModule().loadMoreComplete();
        if (isLoadMore) {
            loadPaginationData(homeInfo, homeAdapterV2);
        } else {
            refreshLayout.finishRefresh(true);
            loadHomeTopData(homeInfo, homeAdapterV2);
            // Only full loads are stored, so the next initData starts from the header data without
            // any paged rows.
            StoreImpl.getInstance().putParcelable("PRELOAD_HOME_DATA_TAG", homeInfo);
        }
    }

    @Override
    public void loadError(int code, String errorMsg) {
        // pageNumber counts bottom-list pages. A refresh resets it to 0, a successful top load
        // moves it to 1 for the first page, and each load-more adds one. Above 0, the failure came
        // from paging, so the counter is rolled back and the next load-more asks for the same page
        // again. For example, if page 1 fails, pageNumber drops back to 0 and the retry requests
        // page 1. At 0, the top load failed, so the pull-to-refresh ends as unsuccessful.
        if (pageNumber > 0) {
            homeAdapterV2.getLoadMoreModule().loadMoreFail();
            pageNumber--;
        } else {
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case handles one of the views this fragment registered as the click listener.
        switch (view.getId()) {
            case R.id.ll_new_game:
                if (mNewGameColumn != null) {
                    // This opens the more-list screen for the new-game column id under the
                    // new-game title, and logs an analytics event.
                    MoreListActivity.startMoreListActivity(mContext, mNewGameColumn.getColumnId(), getString(R.string.new_game_title), 0);
                    MobclickAgent.onEvent(getContext(), "new_game_bt");
                }
                break;
            case R.id.ll_lucky_game:
                MainActivityV2.jumpSecondPage = true;
                startActivity(new Intent(mContext, TurntableLotteryActivity.class));
                MobclickAgent.onEvent(mContext, "home_turntable_lottery_bt");
                break;
            case R.id.ll_little_game:
                // The tab listener is told to switch main tabs, passing false.
                if (mainBottomTabListener != null) {
                    mainBottomTabListener.onChangeMainTab(false);
                }
                break;
            case R.id.ll_task:
                MainActivityV2.jumpSecondPage = true;
                startActivity(new Intent(mContext, TaskCenterActivity.class));
                break;
            case R.id.imgv_float_ad:
                jumpGameDetailByFloating();
                MobclickAgent.onEvent(mContext, "Suspended_window_click");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppInfo appInfo = GameInfoManager.checkInstall();
        // Only an app already in the list is updated. The row written is the one that holds
        // that app.
        if (appInfo != null && homeAdapterV2.getData().contains(appInfo)) {
            int position = homeAdapterV2.getData().indexOf(appInfo);
            appInfo.setDownloadStatus(6);
            homeAdapterV2.setData(position, appInfo);
            homeAdapterV2.notifyItemChanged(position);
            GameInfoManager.insert(appInfo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Banners and videos are released, the floating task and SDK callbacks are removed, and
        // the fragment stops receiving events. All download tasks are then cancelled.
        releaseBanner();
        releaseVideoViews();
        gameHeaderHolders.clear();
        mainHandler.removeCallbacks(flotingIconRunnable);
        CmGameSdk.removeGameClickCallback();
        CmGameSdk.removeGamePlayTimeCallback();
        EventBus.getDefault().unregister(this);
        DownloadImpl.getInstance().cancelAllTasks();
    }

    private void releaseVideoViews() {
        // The list is cleared after the videos are destroyed, so any later pause, play or stop
        // loop finds no views.
        for (View view : littleGameItemViews) {
            YbVideoView lgVideo = view.findViewById(R.id.video_little_game);
            if (lgVideo != null) {
                lgVideo.destroyed();
            }
        }
        littleGameItemViews.clear();
    }

    private void releaseBanner() {
        if (banner != null) {
            banner.destroy();
        }
        if (recommendBanner != null) {
            recommendBanner.destroy();
        }
        if (homeBannerAdapter != null) {
            homeBannerAdapter.release();
        }
        if (recommendGameAdapter != null) {
            recommendGameAdapter.release();
        }
    }

    private void startBanner() {
        if (banner != null) {
            banner.start();
        }

        if (recommendBanner != null) {
            recommendBanner.start();
        }
    }

    private void stopBanner() {
        if (banner != null) {
            banner.stop();
        }
        if (recommendBanner != null) {
            recommendBanner.stop();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // A hidden fragment stops its banners and pauses the little-game videos; showing it again
        // restarts both.
        if (hidden) {
            stopBanner();
            pauseVideo();
        } else {
            startBanner();
            playVideo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopBanner();
        // Ends any refresh indicator that is still running when the fragment stops.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDownloadEvent(DownloadEevent event) {
        // canReceiverEventBus comes from the base fragment; while it is false, download events are
        // dropped.
        if (!canReceiverEventBus) {
            return;
        }
        String url = event.getUrl();
        // The event's url is matched against every column adapter and then against the main list,
        // so a game shown in several places updates everywhere.
        for (int i = 0; i < gameHeaderHolders.size(); i++) {
            GameHeaderHolder holder = gameHeaderHolders.get(i);
            if (holder.getAdapter() != null) {
                GameInfoManager.syncStatusFindAppInfoList(url, holder.getAdapter());
            }
        }
        if (homeAdapterV2 != null) {
            GameInfoManager.syncStatusFindAppInfoList(url, homeAdapterV2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDownloadEvent(UpdeteAdEevent event) {
        // The new-game feed ads are preloaded again whenever this event arrives.
        loadNewGameFeedAd();
    }

    @Override
    public void gameClickCallback(String gameId, String gameName) {
        // Once today's open-one-game task is marked complete, game clicks post nothing. Until
        // then, each click posts the task with its stored id, type and type id.
        boolean progressTaskComplete = shareUtils.getBooleanDataOnDay(shareUtils.TASK_DAY_OPEN_ONE_GAME_COMPLETE, false);
        if (progressTaskComplete) {
            return;
        }
        TaskHepler.PostTaskFinished(1,
                shareUtils.getIntData(shareUtils.TASK_DAY_OPEN_ONE_GAME, 0),
                shareUtils.getIntData(shareUtils.TASK_TYPE_DAY, 0),
                shareUtils.getStringData(shareUtils.TASK_DAY_OPEN_ONE_GAME_TYPE_ID, ""),
                "");
    }

    @Override
    public void gamePlayTimeCallback(String gameId, int seconds) {
        long durationTimeTotal = shareUtils.getLongDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_TIME_TOTAL, 0);
        // Seconds are converted to milliseconds before being added to the stored day total. The
        // total starts at 0 when nothing has been saved for the day.
        durationTimeTotal += 1000 * seconds;
        shareUtils.saveLongDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_TIME_TOTAL, durationTimeTotal);
        // Fires once the day total goes above 1200 seconds (20 minutes) and today's flag is still
        // false. For example, 1,150,000 ms stored plus 60 seconds gives 1,210,000 ms, which is
        // 1210 seconds, so the task is posted.
        if (durationTimeTotal / 1000 > 20 * 60 && !shareUtils.getBooleanDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_COMPLETE, false)) {
            TaskHepler.PostTaskFinished(1,
                    shareUtils.getIntData(shareUtils.TASK_DAY_ONLINE_GAME, 0),
                    shareUtils.getIntData(shareUtils.TASK_TYPE_DAY, 0),
                    shareUtils.getStringData(shareUtils.TASK_DAY_ONLINE_GAME_TYPE_ID, ""),
                    "");
        }
    }

    /**
     * Pauses the video in every kept little-game view; views without a video view are skipped.
     */
    private void pauseVideo() {
        for (View view : littleGameItemViews) {
            YbVideoView lgVideo = view.findViewById(R.id.video_little_game);
            if (lgVideo != null) {
                lgVideo.pause();
            }
        }
    }

    /**
     * Resumes the video in every kept little-game view.
     */
    private void playVideo() {
        for (View view : littleGameItemViews) {
            YbVideoView lgVideo = view.findViewById(R.id.video_little_game);
            if (lgVideo != null) {
                lgVideo.play();
            }
        }
    }

    /**
     * Stops every kept video. refreshGameColumns calls this before reusing the views.
     */
    private void stopVideo() {
        for (View view : littleGameItemViews) {
            YbVideoView lgVideo = view.findViewById(R.id.video_little_game);
            if (lgVideo != null) {
                lgVideo.stop();
            }
        }
    }


    /**
     * Brings the floating icon back after scrolling. With no floating data, it hides the icon.
     */
    private void stopScrollPage() {
        if (mGameFloating == null) {
            return;
        }
        if (floatRoundData != null && floatRoundData.size() > 0) {
            mGameFloating.setVisibility(View.VISIBLE);
            int size = floatRoundData.size();
            // A random entry is picked and may be the same one as before. currentFloatingIndex
            // follows it, so a tap opens the game that is shown, and the icon then slides in from
            // the left.
            int index = new Random().nextInt(size);
            currentFloatingIndex = index;
            GlideApp.with(this)
                    .load(floatRoundData.get(index).getGameIcon())
                    .apply(RequestOptions.bitmapTransform(new k()))
                    .into(mGameFloating);
            mGameFloating.setTranslateAnimation(SlidingAroundFrameLayout.TypeEnum.LEFT);
        } else {
            mGameFloating.setVisibility(View.GONE);
        }
    }

}
