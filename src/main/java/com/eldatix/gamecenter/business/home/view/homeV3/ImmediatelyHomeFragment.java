/*
 * Runs a home screen fragment: a header with a user card, a recently played row and a looping
 * today-recommend carousel sits above a three-column grid of game sections, and a top cover image
 * with a video plays when the scroll reaches the top. On first resume the presenter's
 * requestHomeHeaderData is called, and the presenter answers through loadHomeData or loadError.
 * loadHomeData flattens the returned columns via organizeData into AppInfo rows whose showTypeId
 * selects the row layout, span size and item offsets. Paging lives in page and limit: load-more
 * increments page and loadError rolls it back. Feed ads are fetched per adapter position and
 * cached in adMap until onDestroy releases them, while EventBus events and game play-time
 * callbacks refresh download state, user info and daily task progress.
 */
package com.eldatix.gamecenter.business.home.view.homeV3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.impl.AbstractAdLoader;
import com.eldatix.gamecenter.ad.impl.AdFactory;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.impl.auto.AutoRenderFeedLoader;
import com.eldatix.gamecenter.ad.impl.auto.TTAutoRenderFeedImpl;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.adapter.HistoryAdapter;
import com.eldatix.gamecenter.adapter.HomeAdapterV3;
import com.eldatix.gamecenter.adapter.TodayRecommendAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.HomeInfoV3;
import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.bean.PartitionBean;
import com.eldatix.gamecenter.business.detail.view.GameDetailActivityV2;
import com.eldatix.gamecenter.business.history.view.LittleGameListActivity;
import com.eldatix.gamecenter.business.home.presenterV3.HomePresenterV3;
import com.eldatix.gamecenter.business.home.view.more.MoreListActivity;
import com.eldatix.gamecenter.business.mine.personal.view.PostcardActivity;
import com.eldatix.gamecenter.common.GlideApp;
import com.eldatix.gamecenter.common.OpenGamePost;
import com.eldatix.gamecenter.common.TaskHepler;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.event.DownloadEevent;
import com.eldatix.gamecenter.common.event.UpdateUserInfoEvent;
import com.eldatix.gamecenter.common.event.UpdeteAdEevent;
import com.eldatix.gamecenter.common.utils.DateUtil;
import com.eldatix.gamecenter.common.utils.LittleGameStater;
import com.eldatix.gamecenter.common.utils.PartitionLoadMoreView;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.common.utils.shareUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;
import com.eldatix.gamecenter.uicomponent.widget.GeminiView;
import com.eldatix.gamecenter.uicomponent.widget.RecyclerCoverFlow;
import com.eldatix.gamecenter.uicomponent.widget.YbVideoView;
import com.eldatix.yblib.download.impl.DownloadImpl;
import com.eldatix.yblib.utils.store.StoreImpl;
import com.umeng.analytics.MobclickAgent;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

public class ImmediatelyHomeFragment extends BaseFragment<IHomeView3, HomePresenterV3> implements IHomeView3,
    View.OnClickListener, IGamePlayTimeCallback {
  /**
   * Store key holding the last day, as returned by DateUtil.getCurrentDay, on which
   * isShowDownPoint reported true.
   */
  public static final String SlideDownward_KEY = "slideDownward_key";
  public ImageView imvTopHeaderMinus;
  public ConstraintLayout layoutTodayRecommend;
  public ConstraintLayout layoutHistory;
  public ImageView viewTopHeaderGame;
  public ImageView imvHomeTopHeaderPerson;
  public TextView tvHomeTopHeaderPersonName;
  public TextView tvHomeTopHeaderPersonId;
  public RecyclerCoverFlow rcTodayRecommend;
  public TextView todayRecommendTitle;
  public TodayRecommendAdapter todayRecommendAdapter;
  public HomeAdapterV3 homeAdapterV3;
  public RecyclerView homeRecyclerView;
  public YbVideoView littleGameVideo;
  public ImageView imvGradeIcon;
  /**
   * Last non-null response passed to loadHomeData; clickTopScreen reads its getNegativeOneScreen
   * partition and does nothing while this is still null.
   */
  public HomeInfoV3 homeInfoV3;
  /**
   * Built only by initAnimation, so it stays null on days when the hint is hidden; loadHomeData
   * starts it, reaching the bottom or onDestroy cancels it, and onDestroy nulls it so later null
   * checks skip it.
   */
  public AnimatorSet animationSet;
  /**
   * Extra horizontal insets for showTypeId 2 cells in setupPageItemOffsets: 16dp on the outer side
   * of the left and right cells, and 8dp on both sides of the middle cell.
   */
  public final int littleGameMarginMax = SizeUtils.dp2px(16);
  public final int littleGameMarginMin = SizeUtils.dp2px(8);
  /**
   * page is 1-based and drives every branch in loadHomeData and loadError; limit is both the
   * request size and the threshold below which a page counts as the last one.
   */
  public int page = 1;
  public int limit = 6;
  /**
   * True until the first onResume, which makes the initial request; later resumes only refresh
   * install status and the recently played row.
   */
  public boolean firstLoad = true;
  public HistoryAdapter historyAdapter;
  /**
   * Keyed by adapter position as passed from the adapter's ad loader, so asking again for the same
   * position reuses the loader instead of requesting a new ad.
   */
  public final Map<Integer, AutoRenderFeedLoader> adMap = new HashMap<>();

  private void initAnimation() {
    // Moves the hint from -10 to 25 pixels on the Y axis while fading it from 0 to 1; both repeat
    // without end, and nothing runs until animationSet.start is called in loadHomeData.
    ObjectAnimator translationAnimator =
        ObjectAnimator.ofFloat(viewTopHeaderGame, "translationY", -10, 25);
    translationAnimator.setRepeatCount(ObjectAnimator.INFINITE);

    ObjectAnimator alphaAnimator =
        ObjectAnimator.ofFloat(viewTopHeaderGame, "alpha", 0, 1);
    alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);

    animationSet = new AnimatorSet();
    animationSet.play(translationAnimator).with(alphaAnimator);
    // Duration set on the AnimatorSet is applied to both child animators, so each cycle lasts 1300
    // ms.
    animationSet.setDuration(1300);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_home3;
  }

  @Override
  public void initData() {
    updateUserInfo();
    // Ad preloading is deferred until the main thread's message queue goes idle; returning false
    // removes the handler, so it runs once.
    Looper.myQueue().addIdleHandler(() -> {
      loadNewGameFeedAd();
      return false;
    });
  }

  @Override
  public void initView(View view) {
    // The status bar is reset before being given the page background color and dark icons; init
    // applies the settings.
    ImmersionBar statusBar = ImmersionBar.with(this);
    statusBar.reset();
    statusBar.statusBarColor(R.color.homepage4_bgColor);
    statusBar.statusBarDarkFont(true);
    statusBar.init();
    GeminiView geminiView = view.findViewById(R.id.nest_home);
    homeRecyclerView = view.findViewById(R.id.rv_adapter);
    imvTopHeaderMinus = view.findViewById(R.id.imv_top_header_minus);
    littleGameVideo = view.findViewById(R.id.yb_video_view);

    imvTopHeaderMinus.setOnClickListener(this);
    littleGameVideo.setOnClickListener(this);

    geminiView.setupRecyclerView(homeRecyclerView);
    // This order matters: setupRecyclerView creates homeAdapterV3, which setupAdapter then uses,
    // and setupAdapter assigns viewTopHeaderGame from the header, which the hint visibility code
    // below reads.
    setupRecyclerView();
    setupAdapter();

    // 更新下滑按钮的小红点效果
    if (isShowDownPoint()) {
      // 如果要显示，就显示，并且初始化动画
      viewTopHeaderGame.setVisibility(View.VISIBLE);
      initAnimation();
    } else {
      viewTopHeaderGame.setVisibility(View.GONE);
    }

    geminiView.setOnGeminiViewScrollChangeListener(
        new GeminiView.onGeminiViewScrollChangeListener() {
          @Override
          public void onScrollEnd(boolean isTop, boolean isBottom) {
            // Reaching the bottom cancels the hint animation for the life of this view; it is only
            // restarted by a later loadHomeData.
            if (isBottom) {
              // 到底了
              if (animationSet != null) {
                animationSet.cancel();
              }
              viewTopHeaderGame.clearAnimation();
              viewTopHeaderGame.setVisibility(View.GONE);
            }
            if (isTop) {
              // 到顶了
              // 隐藏下滑的按钮
              viewTopHeaderGame.setVisibility(View.GONE);
              // 启动推荐游戏视频播放（有延迟操作）
              ThreadUtils.getMainHandler().postDelayed(topPlayRunnable, 2000);
              MobclickAgent.onEvent(Utils.getApp(), "home_minus_show");
              SensorsUtils.track("home_minus_show");
            } else {
              // 滚动后
              ThreadUtils.getMainHandler()
                  .removeCallbacks(topPlayRunnable);
              littleGameVideo.pause();
              imvTopHeaderMinus.setVisibility(View.VISIBLE);
            }
          }

          @Override
          public void onScrolled(boolean isTop, int dx, int dy) {

          }
        });
  }

  /**
   * 更新下滑按钮的小红点效果是否显示（每天首次返回 true）
   */
  private boolean isShowDownPoint() {
    // The "-1" default cannot equal a day string, so the first check ever returns true; the write
    // happens during the check itself, so two calls on the same day give true and then false.
    String lastDay = StoreImpl.getInstance().getString(SlideDownward_KEY, "-1");
    String today = DateUtil.getCurrentDay();
    if (!Objects.equals(lastDay, today)) {
      StoreImpl.getInstance().putString(SlideDownward_KEY, today);
      return true;
    }
    return false;
  }

  public void setVideoUrl(String videoUrl) {
    // Ignores a missing view or an empty URL, leaving any earlier URL in place.
    if (littleGameVideo != null && !TextUtils.isEmpty(videoUrl)) {
      littleGameVideo.setVideoUrl(videoUrl);
    }
  }

  private void setupRecyclerView() {
    // Three spans per row: calculationSpanSize gives full-width rows 3 spans and small-game cells
    // 1 span each.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        return calculationSpanSize(position);
      }
    });

    homeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(
          @NonNull Rect outRect,
          @NonNull View view,
          @NonNull RecyclerView recyclerView,
          @NonNull RecyclerView.State state
      ) {
        super.getItemOffsets(outRect, view, recyclerView, state);
        setupPageItemOffsets(outRect, view, recyclerView);
      }
    });
    homeRecyclerView.setLayoutManager(gridLayoutManager);
    homeRecyclerView.setAdapter(homeAdapterV3 = new HomeAdapterV3());
    // No item animator, so the notifyItemChanged calls from onResume and download syncing redraw
    // rows without change animations.
    homeRecyclerView.setItemAnimator(null);
    PartitionLoadMoreView loadMoreView = new PartitionLoadMoreView(true);
    homeAdapterV3.getLoadMoreModule().setLoadMoreView(loadMoreView);
  }

  private void setupAdapter() {
    HomeAdapterV3 adapter = homeAdapterV3;

    // Inflated without a parent; the views kept in fields here are later filled by updateUserInfo,
    // loadHomeData, organizeData and LoadOftenPlayLittleGame.
    View header = View.inflate(mContext, R.layout.layout_home_header2, null);
    viewTopHeaderGame = header.findViewById(R.id.view_game_top_header);
    imvHomeTopHeaderPerson = header.findViewById(R.id.imv_home_top_header_person);
    tvHomeTopHeaderPersonName = header.findViewById(R.id.tv_home_top_header_person_name);
    tvHomeTopHeaderPersonId = header.findViewById(R.id.tv_home_top_header_person_id);
    imvGradeIcon = header.findViewById(R.id.imv_grade_icon);
    layoutTodayRecommend = header.findViewById(R.id.layout_today_recommend);
    rcTodayRecommend = header.findViewById(R.id.rc_today_recommend);
    todayRecommendTitle = header.findViewById(R.id.today_recommend_title);
    todayRecommendAdapter = new TodayRecommendAdapter();
    rcTodayRecommend.setAdapter(todayRecommendAdapter);
    // Configures the carousel's item spacing ratio and makes it loop; organizeData fills its
    // adapter from the TODAY_RECOMMEND column.
    rcTodayRecommend.setIntervalRatio(0.57f);
    rcTodayRecommend.setLoop();
    rcTodayRecommend.setItemAnimator(null);
    // Launches the game at the tapped position of the carousel data, which may be the rotated list
    // built in organizeData.
    todayRecommendAdapter.setOnItemClickListener(
        (adapter1, view1, position) -> {
          SensorsUtils.track("today_recommend");
          LittleGameStater.startLittleGame(
              (AppInfo) todayRecommendAdapter.getData()
                  .get(position));
        });

    layoutHistory = header.findViewById(R.id.layout_history);
    RecyclerView rvHistory = header.findViewById(R.id.rv_history);
    LinearLayout layoutOftenPlay = header.findViewById(R.id.layout_often_play);
    ConstraintLayout layoutUserCard = header.findViewById(R.id.layout_user_card);
    // Hidden until LoadOftenPlayLittleGame receives a non-empty list.
    layoutHistory.setVisibility(View.GONE);
    layoutUserCard.setOnClickListener(this);
    layoutOftenPlay.setOnClickListener(this);
    rvHistory.setLayoutManager(new GridLayoutManager(mContext, 4));
    rvHistory.setAdapter(historyAdapter = new HistoryAdapter());
    historyAdapter.setOnItemClickListener((adapter1, view1, position) -> {
      LittleGameStater.startLittleGame(historyAdapter.getData().get(position));
    });

    // The header sits at adapter index 0, which is why the span and offset code subtracts
    // getHeaderLayoutCount before reading data.
    adapter.setHeaderView(header, 0);

    adapter.addChildClickViewIds(R.id.btn_down, R.id.tv_little_game_title, R.id.btn_down_card,
        R.id.tv_more_game);

    adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
      // Taps on child views do nothing when checkPermission returns false.
      if (!checkPermission()) {
        return;
      }
      AppInfo mAppInfo = adapter.getItem(position);
      if (view1.getId() == R.id.btn_down || view1.getId() == R.id.tv_little_game_title) {
        MobclickAgent.onEvent(Utils.getApp(), "little_game_video_click");
        SensorsUtils.track("little_game_video_click");
        LittleGameStater.startLittleGame(mAppInfo);
      } else if (view1.getId() == R.id.btn_down_card) {
        GameInfoManager.downloadStarter(adapter, mAppInfo, position, "HOME_PAGE");
      } else if (view1.getId() == R.id.tv_more_game) {
        // Section rows built by organizeData store the column id as a string in smallGameId, and
        // parseInt turns it back into the id that MoreListActivity receives.
        MoreListActivity.startMoreListActivity(mContext,
            Integer.parseInt(mAppInfo.getSmallGameId()),
            mAppInfo.getColumnName(), 0);
      }
    });

    adapter.setOnItemClickListener((adapter1, view1, position) -> {
      if (!checkPermission()) {
        return;
      }
      AppInfo mAppInfo = adapter.getItem(position);
      // gameType 1 opens the detail page and 2 launches the small game directly; any other value
      // ignores the tap.
      if (mAppInfo.getGameType() == 1) {
        GameDetailActivityV2.startGameDetailActivity(mContext, mAppInfo.getId(),
            mAppInfo.getDetailType());
      } else if (mAppInfo.getGameType() == 2) {
        MobclickAgent.onEvent(Utils.getApp(), "little_game_video_click");
        SensorsUtils.track("little_game_video_click");

        LittleGameStater.startLittleGame(mAppInfo);
      }
    });

    // Pre-increments page before the request; loadError decrements it on failure so that a retry
    // asks for the same page again.
    adapter.getLoadMoreModule().setOnLoadMoreListener(
        () -> getPresenter().requestHomeHeaderData(++page, limit));

    // The adapter calls loadAutoFeedAd with a position and render callback whenever an ad row
    // needs content.
    adapter.setAdLoader(this::loadAutoFeedAd);
  }

  private void loadAutoFeedAd(int position, HomeAdapterV3.AdRenderCallback renderCallback) {
    // A cached loader for this position is rendered again at once; otherwise a new ad is requested
    // at screen width in dp minus 10 and height 141, e.g. 1080 px at density 3 gives 360 dp and a
    // width of 350.
    AutoRenderFeedLoader adLoader = adMap.get(position);
    if (adLoader != null) {
      handleAdLoader(adLoader, position, renderCallback);
    } else {
      int width = ScreenUtils.getScreenWidth();
      float dpWidth = SizeUtils.px2dp(width) - 10;
      AdFactory.getInstance()
          .loadAutoRenderFeed(this, mContext, "xhyx_info_home_immediately",
              (int) dpWidth, 141,
              new AdLoadListener() {
                @Override
                public void returnAdLoader(AbstractAdLoader loader) {
                  // Only AutoRenderFeedLoader results go on to handleAdLoader; any other loader
                  // type hides the ad row, as a load error does.
                  if (loader instanceof AutoRenderFeedLoader) {
                    handleAdLoader((AutoRenderFeedLoader) loader, position, renderCallback);
                  } else {
                    if (renderCallback != null) {
                      renderCallback.hideAd();
                    }
                  }
                }

                @Override
                public void loadAdSuccess(View view) {
                }

                @Override
                public void loadAdError(String adError, String msg) {
                  if (renderCallback != null) {
                    renderCallback.hideAd();
                  }
                }
              });
    }
  }

  private void handleAdLoader(AutoRenderFeedLoader autoRenderFeedLoader, int position,
      HomeAdapterV3.AdRenderCallback renderCallback) {
    AdInterface adInterface = autoRenderFeedLoader.getAdInterface();
    // Only TTAutoRenderFeedImpl interfaces are cached and rendered; for other types neither showAd
    // nor hideAd is called.
    if (adInterface instanceof TTAutoRenderFeedImpl) {
      // A loader already stored under some position is not stored again under a second key.
      if (!adMap.containsValue(autoRenderFeedLoader)) {
        adMap.put(position, autoRenderFeedLoader);
      }
      if (renderCallback != null) {
        renderCallback.showAd((TTAutoRenderFeedImpl) adInterface);
      }
    }
  }

  private void loadNewGameFeedAd() {
    int width = ScreenUtils.getScreenWidth();
    float dpWidth = SizeUtils.px2dp(width);
    // Preloads two template feed ads at the full screen width in dp with height 0; nothing is kept
    // here, and the same preload runs again on each UpdeteAdEevent.
    AdFactory.getInstance()
        .preloadTemplateFeedAd(mContext, this, "xhyx_info_new_game_one", (int) dpWidth,
            0);
    AdFactory.getInstance()
        .preloadTemplateFeedAd(mContext, this, "xhyx_info_new_game_two", (int) dpWidth,
            0);
  }

  /**
   * 小游戏格子占一列，其余占满整行
   */
  private int calculationSpanSize(int i) {
    BaseQuickAdapter adapter = homeAdapterV3;
    if (adapter == null) {
      return 1;
    }
    // Converts the adapter position to a data index, e.g. with one header, position 4 reads data
    // index 3. Positions outside the data get 1 span; data rows other than showTypeId 2 take the
    // full row of 3.
    int position = i - adapter.getHeaderLayoutCount();
    if ((position >= 0 && position < adapter.getData().size())
        && ((AppInfo) adapter.getItem(position)).getShowTypeId() != 2) {
      return 3;
    }
    return 1;
  }

  /**
   * 设置小游戏间的间隔
   */
  private void setupPageItemOffsets(Rect outRect, View view, RecyclerView recyclerView) {
    // Starts from the existing offsets and widens only showTypeId 2 cells by the gravity that
    // organizeData set; header, footer and out-of-range positions keep their offsets.
    int position = recyclerView.getChildAdapterPosition(view);
    int left = outRect.left;
    int right = outRect.right;
    BaseQuickAdapter adapter = homeAdapterV3;
    if (adapter != null) {
      position -= adapter.getHeaderLayoutCount();
      if (position < 0 || position >= adapter.getData().size()) {
        outRect.set(left, outRect.top, right, outRect.bottom);
        return;
      }
      AppInfo bean = (AppInfo) adapter.getItem(position);
      if (bean.getShowTypeId() == 2) {
        // Gravity follows the column index mod 3: 0 is the left cell with 16dp on its left, 1 is
        // the middle with 8dp per side, and 2 is the right cell with 16dp on its right.
        if (bean.getGravity() == 0) {
          left = left + littleGameMarginMax;
        } else if (bean.getGravity() == 1) {
          left = left + littleGameMarginMin;
          right = right + littleGameMarginMin;
        } else if (bean.getGravity() == 2) {
          right = right + littleGameMarginMax;
        }
      }
    }
    outRect.set(left, outRect.top, right, outRect.bottom);
  }

  private void updateUserInfo() {
    // Skipped when the fragment has no activity or is detached, or when no user info is stored.
    if (getActivity() == null || isDetached()) {
      return;
    }
    int avatarSize = SizeUtils.dp2px(47);

    LoginBean userInfo = UserInfoManger.get().getUserInfo();
    if (userInfo == null) {
      return;
    }
    String nickname = userInfo.getNickname();
    // Names longer than 6 characters become their first 5 plus "...", e.g. "abcdefgh" shows as
    // "abcde..."; a name of exactly 6 characters is kept whole.
    if (!TextUtils.isEmpty(nickname) && nickname.length() > 6) {
      nickname = nickname.substring(0, 5) + "...";
    }
    tvHomeTopHeaderPersonName.setText(TextUtils.isEmpty(nickname) ? getString(
        R.string.home_top_placeholder_nickname) : nickname);
    tvHomeTopHeaderPersonId.setText(getString(R.string.home_top_personid, userInfo.getId()));

    String avatarUrl = userInfo.getAvatarUrl();
    // 默认头像直接使用本地图片
    if (!TextUtils.isEmpty(avatarUrl)
        && avatarUrl.endsWith("2020082345a27ebd4d07b45c389624853d6e8220e.png")) {
      imvHomeTopHeaderPerson.setImageResource(R.drawable.home4_bg_header);
    } else {
      GlideApp.with(mContext).load(userInfo.getAvatarUrl())
          .placeholder(R.drawable.home4_bg_header)
          .error(R.drawable.home4_bg_header)
          .fallback(R.drawable.home4_bg_header)
          .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
          .override(avatarSize).into(imvHomeTopHeaderPerson);
    }
    // The rank icon appears only when the stored game time is non-zero.
    if (userInfo.getGameTime() != 0) {
      GlideApp.with(this)
          .load(userInfo.getRankPicture())
          .skipMemoryCache(true)
          .format(DecodeFormat.PREFER_RGB_565)
          .into(imvGradeIcon);
      imvGradeIcon.setVisibility(View.VISIBLE);
    } else {
      imvGradeIcon.setVisibility(View.GONE);
    }
  }

  @Override
  public HomePresenterV3 createPresenter() {
    return new HomePresenterV3(this);
  }

  @Override
  public void loadHomeData(HomeInfoV3 homeDataBean) {
    // The loading view is hidden on every response, and load-more is completed before any branch,
    // so a null result also ends the pending load-more state.
    hideLoading();
    BaseQuickAdapter adapter = homeAdapterV3;
    if (adapter == null) {
      return;
    }
    adapter.getLoadMoreModule().loadMoreComplete();
    if (homeDataBean == null) {
      showNoDataView(getString(R.string.home_local), R.drawable.no_data_image);
      return;
    }
    homeInfoV3 = homeDataBean;
    PartitionBean partitionBean = homeDataBean.getNegativeOneScreen();
    // A top partition starts the hint animation, sets the video URL and loads the cover at screen
    // width minus 32dp, with height capped at 400dp.
    if (partitionBean != null) {
      if (animationSet != null) {
        animationSet.start();
      }
      setVideoUrl(partitionBean.getVideoUrl());
      int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
      GlideApp.with(mContext)
          .load(partitionBean.getColumnIcon())
          .skipMemoryCache(true)
          .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(7))))
          .override(width, SizeUtils.dp2px(400))
          .into(imvTopHeaderMinus);
    }
    List<PartitionBean> partitionBeanList = homeDataBean.getColumnList();
    // An empty column list means no data on page 1 but simply no more pages later.
    if (partitionBeanList == null || partitionBeanList.size() == 0) {
      if (page == 1) {
        showErrorView(getString(R.string.home_local), R.drawable.no_data_image);
      } else {
        adapter.getLoadMoreModule().loadMoreEnd();
      }
      return;
    }
    // A short page still adds its rows; e.g. with limit 6, a page of 4 columns ends load-more and
    // is then appended.
    if (partitionBeanList.size() < limit) {
      adapter.getLoadMoreModule().loadMoreEnd();
    }
    List<AppInfo> mList = organizeData(partitionBeanList, page != 1);
    // Page 1 replaces the grid contents, and an empty page 1 also shows the error view; later
    // pages append.
    if (page == 1) {
      if (mList.size() == 0) {
        showErrorView(getString(R.string.home_local), R.drawable.no_data_image);
        adapter.setNewInstance(null);
      }
      adapter.setNewInstance(mList);
    } else {
      adapter.addData(mList);
    }
  }

  /**
   * Mutates the AppInfo objects from the response in place: it sets showTypeId and gravity on them
   * and fills the carousel and its title as a side effect.
   */
  private List<AppInfo> organizeData(List<PartitionBean> list, boolean isLoadMore) {
    List<AppInfo> mData = new ArrayList<>();
    if (list.size() == 0) {
      return mData;
    }
    int count = list.size();
    for (int i = 0; i < count; i++) {
      PartitionBean positionBean = list.get(i);
      // Columns that are null, have an empty type name or have no games produce no rows.
      if (positionBean == null) {
        continue;
      }
      if (TextUtils.isEmpty(positionBean.getColumnTypeName())) {
        continue;
      }
      List<AppInfo> appInfos = positionBean.getGameAppInfos();
      if (appInfos == null || appInfos.size() == 0) {
        continue;
      }
      // Every column except TODAY_RECOMMEND gets a section row (showTypeId 1) first, including
      // types the switch below does not handle, which then add no game rows.
      if (!Objects.equals("TODAY_RECOMMEND", positionBean.getColumnTypeName())) {
        AppInfo sectionAppInfo = new AppInfo();
        sectionAppInfo.setColumnName(positionBean.getColumnName());
        sectionAppInfo.setShowTypeId(1);
        sectionAppInfo.setSmallGameId(String.valueOf(positionBean.getColumnId()));
        mData.add(sectionAppInfo);
      }
      switch (positionBean.getColumnTypeName()) {
        case "TODAY_RECOMMEND": // 今日推荐
          // Exactly five items are rotated left by two, e.g. [a,b,c,d,e] becomes [c,d,e,a,b]; any
          // other count is used as given.
          if (appInfos.size() == 5) {
            List<AppInfo> tempList = new ArrayList<>();
            tempList.addAll(appInfos.subList(2, 5));
            tempList.addAll(appInfos.subList(0, 2));
            todayRecommendAdapter.setNewInstance(tempList);
          } else {
            todayRecommendAdapter.setNewInstance(appInfos);
          }
          todayRecommendTitle.setText(positionBean.getColumnName());
          layoutTodayRecommend.setVisibility(View.VISIBLE);
          break;
        case "STRIPES":
          for (int i1 = 0; i1 < appInfos.size(); i1++) {
            AppInfo bean = appInfos.get(i1);
            bean.setShowTypeId(4);
            mData.add(bean);
          }
          break;
        case "VIDEO_SMALL_GAME":
          // Only the first game of a video column is used; it takes the column's video URL and MD5
          // and is followed by a blank showTypeId 5 row that holds the feed ad slot.
          AppInfo info = appInfos.get(0);
          if (info != null) {
            info.setShowTypeId(3);
            info.setVideoUrl(positionBean.getVideoUrl());
            info.setMd5(positionBean.getMd5());
            mData.add(info);
            AppInfo feedAdInfo = new AppInfo();
            feedAdInfo.setShowTypeId(5);
            mData.add(feedAdInfo);
          }
          break;
        case "NEW_SMALL_GAME":
          for (int j = 0; j < appInfos.size(); j++) {
            AppInfo bean = appInfos.get(j);
            bean.setShowTypeId(2);
            // Gravity cycles by index, so index 4 gets 1 (middle) and index 5 gets 2 (right),
            // matching the three single-span cells per row.
            if (j % 3 == 0) {
              bean.setGravity(0);
            } else if (j % 3 == 1) {
              bean.setGravity(1);
            } else {
              bean.setGravity(2);
            }
            mData.add(bean);
          }
          break;
      }
    }
    return mData;
  }

  @Override
  public void loadError(int code, String message) {
    BaseQuickAdapter adapter = homeAdapterV3;
    // A failed load-more rolls page back and is marked failed so it can be retried, e.g. a failure
    // on page 3 leaves page at 2 and the next request asks for 3 again; a failure on page 1 shows
    // the network error view.
    adapter.getLoadMoreModule().loadMoreComplete();
    if (page > 1) {
      page -= 1;
      adapter.getLoadMoreModule().loadMoreFail();
    } else {
      showErrorView(getString(R.string.net_error), R.drawable.no_data_image);
    }
  }

  @Override
  public void refreshData() {
    super.refreshData();
    // Resets to page 1 so that the response replaces the grid instead of appending to it.
    page = 1;
    showLoading();
    getPresenter().requestHomeHeaderData(page, limit);
  }

  @Override
  public void onResume() {
    super.onResume();
    // On later resumes, stripe rows (showTypeId 4) whose package is now installed get download
    // status 6, and each is redrawn at its data index shifted by the header count.
    if (homeAdapterV3 != null && !firstLoad) {
      for (int i = 0; i < homeAdapterV3.getData().size(); i++) {
        AppInfo bean = homeAdapterV3.getData().get(i);
        if (bean.getShowTypeId() == 4 && AppUtils.isAppInstalled(bean.getGamePackageName())) {
          homeAdapterV3.getData().get(i).setDownloadStatus(6);
          homeAdapterV3.notifyItemChanged(i + homeAdapterV3.getHeaderLayoutCount());
        }
      }
    }
    if (firstLoad) {
      firstLoad = false;
      showLoading();
      page = 1;
      getPresenter().requestHomeHeaderData(page, limit);
    }
    // The recently played row is requested on every resume, including the first.
    getPresenter().getOftenPlayLittleGame();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(null);
    // Registers for EventBus events and game play-time callbacks; onDestroy undoes both.
    EventBus.getDefault().register(this);
    CmGameSdk.setGamePlayTimeCallback(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    CmGameSdk.removeGamePlayTimeCallback();
    destroyedVideoView();
    EventBus.getDefault().unregister(this);
    // Cancels every task held by the DownloadImpl singleton, then destroys cached ads and removes
    // the pending delayed video play.
    DownloadImpl.getInstance().cancelAllTasks();
    releaseAd();
    ThreadUtils.getMainHandler().removeCallbacks(topPlayRunnable);
    if (animationSet != null) {
      animationSet.cancel();
      animationSet =null;
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      // Pauses or resumes the top video only while its view is visible.
      if (littleGameVideo != null && littleGameVideo.getVisibility() == View.VISIBLE) {
        if (littleGameVideo != null) {
          littleGameVideo.pause();
        }
      }
    } else {
      if (littleGameVideo != null && littleGameVideo.getVisibility() == View.VISIBLE) {
        littleGameVideo.play();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receiveDownloadEvent(DownloadEevent eevent) {
    // Events are dropped while the base class flag canReceiverEventBus is false; otherwise the
    // rows matching the download URL are synced in the adapter.
    if (!canReceiverEventBus) {
      return;
    }
    String url = eevent.getUrl();
    if (homeAdapterV3 != null) {
      GameInfoManager.syncStatusFindAppInfoList(url, homeAdapterV3);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receiveDownloadEvent(UpdeteAdEevent eevent) {
    // Preloads the two template feed ads again.
    loadNewGameFeedAd();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receiveUpdateUserInfo(UpdateUserInfoEvent event) {
    updateUserInfo();
  }

  @Override
  @SuppressLint("NonConstantResourceId")
  public void onClick(View v) {
    switch (v.getId()) {
      // The cover image and the video both route to clickTopScreen.
      case R.id.imv_top_header_minus:
      case R.id.yb_video_view:
        clickTopScreen();
        break;
      case R.id.layout_user_card:
        MobclickAgent.onEvent(Utils.getApp(), "home_user_card_click");
        SensorsUtils.track("home_user_card_click");
        startActivity(new Intent(getContext(), PostcardActivity.class));
        break;
      case R.id.layout_often_play:
        SensorsUtils.track("lately_often_play");
        LittleGameListActivity.startLittleGamePage(getContext(), true);
        break;
    }
  }

  private void clickTopScreen() {
    // Does nothing until data has loaded with a top partition; the click is tracked only when a
    // small game is actually launched.
    if (homeInfoV3 == null) {
      return;
    }
    PartitionBean partitionBean = homeInfoV3.getNegativeOneScreen();
    if (partitionBean == null) {
      return;
    }
    if (partitionBean.getSmallGame() != null) {
      LittleGameStater.startLittleGame(partitionBean.getSmallGame());
      MobclickAgent.onEvent(Utils.getApp(), "home_minus_button_click");
      SensorsUtils.track("home_minus_button_click");
    }
  }

  /**
   * Posted 2 seconds after the scroll reaches the top and removed when scrolling away or in
   * onDestroy; it plays the video and hides the cover that was over it.
   */
  public final Runnable topPlayRunnable = () -> {
    littleGameVideo.play();
    imvTopHeaderMinus.setVisibility(View.GONE);
  };

  @Override
  public void gamePlayTimeCallback(String gameId, int time) {
    // Reports the open-a-game task on every callback while its per-day completion flag is false;
    // this method reads that flag but never sets it.
    if (!shareUtils.getBooleanDataOnDay(shareUtils.TASK_DAY_OPEN_ONE_GAME_COMPLETE, false)) {
      TaskHepler.PostTaskFinished(1,
          shareUtils.getIntData(shareUtils.TASK_DAY_OPEN_ONE_GAME, 0),
          shareUtils.getIntData(shareUtils.TASK_TYPE_DAY, 0),
          shareUtils.getStringData(shareUtils.TASK_DAY_OPEN_ONE_GAME_TYPE_ID, ""),
          "");
    }
    // time is counted in seconds and the day's total is stored in milliseconds, e.g. a stored
    // 1,150,000 plus 60 seconds gives 1,210,000, which is 1210 s, above the 1200 s threshold.
    long totalTime = shareUtils.getLongDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_TIME_TOTAL, 0)
        + time * 1000;
    shareUtils.saveLongDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_TIME_TOTAL, totalTime);
    if (totalTime / 1000 > 20 * 60 && !shareUtils.getBooleanDataOnDay(
        shareUtils.TASK_DAY_ONLINE_GAME_COMPLETE, false)) {
      TaskHepler.PostTaskFinished(1,
          shareUtils.getIntData(shareUtils.TASK_DAY_ONLINE_GAME, 0),
          shareUtils.getIntData(shareUtils.TASK_TYPE_DAY, 0),
          shareUtils.getStringData(shareUtils.TASK_DAY_ONLINE_GAME_TYPE_ID, ""),
          "");
    }
    OpenGamePost.PostPlayLittleGame(time);
    SensorsUtils.openLittleGame(gameId, time);
  }

  public void destroyedVideoView() {
    // Called from onDestroy to tear down the video view.
    if (littleGameVideo != null) {
      littleGameVideo.destroyed();
    }
  }

  public static ImmediatelyHomeFragment newInstance() {
    ImmediatelyHomeFragment fragment = new ImmediatelyHomeFragment();
    return fragment;
  }

  private void releaseAd() {
    // Destroys every cached ad interface and then empties adMap, so no position keeps a stale
    // loader.
    for (AutoRenderFeedLoader loader : adMap.values()) {
      if (loader == null) {
        continue;
      }
      AdInterface adInterface = loader.getAdInterface();
      if (adInterface != null) {
        adInterface.destroy();
      }
    }
    adMap.clear();
  }

  /**
   * 加载曾经玩过的小游戏
   */
  @Override
  public void LoadOftenPlayLittleGame(List<LittleGameRecord> littleGameList) {
    // Shows at most the first 4 records, one row of the 4-column grid, as a subList view of the
    // given list; an empty list hides the section.
    if (littleGameList.size() > 0) {
      layoutHistory.setVisibility(View.VISIBLE);
      List<LittleGameRecord> gameList;
      if (littleGameList.size() > 4) {
        gameList = littleGameList.subList(0, 4);
      } else {
        gameList = littleGameList;
      }
      historyAdapter.setNewInstance(gameList);
    } else {
      layoutHistory.setVisibility(View.GONE);
    }
  }
}
