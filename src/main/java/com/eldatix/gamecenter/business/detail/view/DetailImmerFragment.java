/*
 * Shows a game's detail page with a dimmed cover, an icon, text, a horizontal screenshot strip and
 * a download button that is themed from colours sent by the server. Arguments carry the game id,
 * loadData asks the presenter for details, and loadGameDetail fills every view and sets the button
 * label from the stored download status. Button taps go to downloadStater, which launches,
 * installs, pauses or starts a download depending on that status. DetailImmerDownloadCallback
 * persists each download update through GameInfoManager and relabels the button on the UI thread
 * while the fragment is still reachable; onResume re-checks the status after the user returns.
 */
package com.eldatix.gamecenter.business.detail.view;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.DetailSecondAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.detail.presenter.GameDetailPresenter;
import com.eldatix.gamecenter.common.TaskHepler;
import com.eldatix.gamecenter.common.UMAutoTracker;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.utils.FlowUtil;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;
import com.eldatix.gamecenter.uicomponent.widget.CollapsibleTextView;
import com.eldatix.gamecenter.uicomponent.widget.DownloadView;
import com.eldatix.gamecenter.uicomponent.widget.HorizontalRecyclerView;
import com.eldatix.yblib.download.callback.DownloadCallback;
import com.eldatix.yblib.download.impl.DownloadImpl;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DetailImmerFragment extends BaseFragment<IGameDetailView, GameDetailPresenter>
    implements IGameDetailView {
  public static final String TAG = DetailImmerFragment.class.getSimpleName();
  /**
   * Corner radius handed to the download button's setRoundSize.
   */
  public static final int DOWNLOAD_OPT_ROUND = 22;

  /**
   * Null until loadGameDetail succeeds; onResume, downloadStater and onDestroy all check it before
   * use.
   */
  public AppInfo mGameInfoDetail;
  public NestedScrollView mScrollView_immersion_detail;
  public ImageView immerTopBg;
  public View immerBottomBg;
  public ImageView gameIcon;
  public TextView gameTitleText;
  public TextView gameSizeText;
  public TextView gameInstallNumberText;
  public CollapsibleTextView collapsibleTextView;
  public DownloadView downloadView;
  public RelativeLayout rl_gd_bottom;


  public DetailSecondAdapter detailSecondAdapter;
  /**
   * Raw colour string from the last loaded game; the scroll listener only fades the background
   * once it is non-empty.
   */
  public String backgroundColor;
  /**
   * Set when the user starts an install, so onResume records the game as installed only after an
   * install this fragment began.
   */
  public boolean isClickInstall = false;

  public DetailImmerFragment() {

  }

  /**
   * The id is stored under "game_id", the key loadData reads back.
   */
  public static DetailImmerFragment newInstance(int gid) {
    DetailImmerFragment detailImmerFragment = new DetailImmerFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("game_id", gid);
    detailImmerFragment.setArguments(bundle);
    return detailImmerFragment;
  }

  @Override
  public GameDetailPresenter createPresenter() {
    return new GameDetailPresenter(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_detail_immersion;
  }

  @Override
  public void initData() {
    loadData();
  }

  /**
   * RequiresApi covers the scroll-change listener API, which the try block below also guards.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  @Override
  public void initView(View root) {
    mScrollView_immersion_detail = root.findViewById(R.id.sv_immersion_detail);
    immerTopBg = root.findViewById(R.id.iv_immerTopBg);
    immerBottomBg = root.findViewById(R.id.immer_bg_bottom);
    gameIcon = root.findViewById(R.id.iv_immerGameIcon);
    gameTitleText = root.findViewById(R.id.tv_immerTitle);
    gameSizeText = root.findViewById(R.id.tv_immerSize);
    gameInstallNumberText = root.findViewById(R.id.tv_immerNumber);
    collapsibleTextView = root.findViewById(R.id.ctv_immerInfo);
    rl_gd_bottom = root.findViewById(R.id.rl_gd_bottom);
    downloadView = root.findViewById(R.id.dv_download);
    downloadView.setRoundSize(DOWNLOAD_OPT_ROUND);
    HorizontalRecyclerView recyclerView = root.findViewById(R.id.rvGameDetail);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
    // Padding example: the first screenshot gets 16dp on the left and every later one 5dp; only
    // the last gets 16dp on the right; all get 80dp extra at the bottom. With three items, item 2
    // gets 5dp left and 16dp right.
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
          @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //得到view的在列表中的位置
        int itemPosition = parent.getChildAdapterPosition(view);
        int left = outRect.left;
        int right = outRect.right;
        int bottom = outRect.bottom + SizeUtils.dp2px(80);
        //第一个左边添加一点
        left += itemPosition == 0 ? SizeUtils.dp2px(16) : SizeUtils.dp2px(5);
        //最后一个也添加一点
        right += itemPosition == detailSecondAdapter.getData().size() - 1 ? SizeUtils.dp2px(16) : 0;
        //设置一下偏移
        outRect.set(left, outRect.top, right, bottom);
      }
    });
    recyclerView.setAdapter(detailSecondAdapter = new DetailSecondAdapter());
    // Copies the adapter's URLs into a new ArrayList and opens the photo viewer at the tapped
    // position.
    detailSecondAdapter.setOnItemClickListener((adapter, view, position) -> {
      if (detailSecondAdapter != null && detailSecondAdapter.getData().size() > 0) {
        List<String> data = detailSecondAdapter.getData();
        ArrayList<String> objectPhotoInfos = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
          objectPhotoInfos.add(data.get(i));
        }
        PhotoViewActivity.newInstance(mContext, objectPhotoInfos, position);
      }
    });

    downloadView.setOnClickListener(v -> {
      downloadStater();
    });

    // On runtimes where the scroll-change listener type is missing, the error is caught and
    // printed so the rest of initView still completes.
    try {
      mScrollView_immersion_detail.setOnScrollChangeListener(new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
          if (!TextUtils.isEmpty(backgroundColor)) {
            // The background fades in as the page scrolls: alpha is scrollY/3, so scrollY 300
            // gives 100, and 749 gives at most 249. From 750 on it is fully opaque at 255.
            if (scrollY < 750) {
              mScrollView_immersion_detail.getBackground().setAlpha(scrollY / 3);
            } else {
              mScrollView_immersion_detail.getBackground().setAlpha(255);
            }
          }
        }
      });
    } catch (NoClassDefFoundError e) {
      e.printStackTrace();
    }

  }

  @Override
  public void loadError(int loadType, String desc) {
    // Every load failure shows the same empty-data prompt, whatever loadType and desc are.
    showErrorView(getString(R.string.no_data_prompt), R.mipmap.ic_launcher);
  }

  @Override
  public void loadGameDetail(AppInfo data) {
    if (data == null) {
      showErrorView(getString(R.string.no_data_prompt), R.mipmap.ic_launcher);
      return;
    }

    this.mGameInfoDetail = data;

    backgroundColor = data.getBackgroundColor();

    // The icon is resized to 85dp with 10dp rounded corners and skips the memory cache.
    Glide.with(this).load(data.getGameIcon()).skipMemoryCache(true).apply(RequestOptions.placeholderOf(R.mipmap.def_question))
        .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10)))).override(SizeUtils.dp2px(85)).into(gameIcon);



    // Limits the decoded cover to 80% of the screen width and 80% of 533dp, decoded as RGB_565. On
    // a 1080px wide screen this gives 864px.
    int bannerWidth = (int) (0.8 * ScreenUtils.getScreenWidth());
    int bannerHeight = (int) (0.8 * SizeUtils.dp2px(533));

    Glide.with(this).load(data.getBackgroundUrl()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
        .format(DecodeFormat.PREFER_RGB_565).apply(RequestOptions.placeholderOf(R.mipmap.isolation_center))
        .override(bannerWidth, bannerHeight).into(immerTopBg);

    gameTitleText.setText(data.getGameName());
    gameSizeText.setText(data.getGamePackageSize());
    gameInstallNumberText.setText(getString(R.string.installNumber, data.getDownloadNumber()));

    // Any parse failure of the server colour, such as an empty or malformed string, falls back to
    // black.
    int bgColor;
    try {
      bgColor = Color.parseColor(backgroundColor);
    } catch (Exception e) {
      bgColor = Color.BLACK;
    }
    immerBottomBg.setBackgroundColor(bgColor);
    detailSecondAdapter.setNewInstance(data.getGameUrls());
    collapsibleTextView.setDesc(data.getGameSummary(), TextView.BufferType.NORMAL, false, "#FFFFFF");
    // The scroll view takes the same colour but starts fully transparent; the scroll listener
    // raises its alpha later.
    mScrollView_immersion_detail.setBackgroundColor(bgColor);
    mScrollView_immersion_detail.getBackground().setAlpha(0);
    // Fades from the page colour at the bottom to transparent at the top behind the bottom bar.
    GradientDrawable gradientDrawable =
        new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[] { bgColor, Color.parseColor("#00000000") });
    rl_gd_bottom.setBackground(gradientDrawable);

    // The button and the "more" link of the summary share one colour, falling back to the
    // color_1fc522 resource when parsing fails.
    int color = 0;
    try {
      color = Color.parseColor(data.getButtonColor());
    } catch (Exception e) {
      color = ColorUtils.getColor(R.color.color_1fc522);
    }
    downloadView.setDefaultBackgroundAndBoundColor(color, color);
    downloadView.setOptionTextColor(Color.WHITE);
    downloadView.setPercentTextColor(Color.WHITE);
    downloadView.setOptionTextSize(18);
    downloadView.setPercentTextSize(18);
    collapsibleTextView.setDescOpColor(color);

    // Maps the stored status to the button label: 6 installed, 4 downloaded, 2 downloading, 3
    // paused, 1 waiting, and anything else shows the download prompt.
    GameInfoManager.validateStatus(data, status -> {
      int resId;
      if (status == 6) {//已安装
        resId = R.string.status_open;
      } else if (status == 4) {//下载完成
        resId = R.string.status_install;
      } else if (status == 2) {//下载中
        //注册下载回调
        DownloadImpl.getInstance().registerCallbacks(data.getGameDownloadUrl(),
            new DetailImmerDownloadCallback(TAG, data, this));
        resId = R.string.status_downloading;
      } else if (status == 3) {//暂停
        resId = R.string.status_resume;
      } else if (status == 1) {//等待
        resId = R.string.status_waiting;
      } else {//未知错误或者未下载
        resId = R.string.downloadVideo;
      }

      downloadView.setOptionText(StringUtils.getString(resId));
    });

    hideLoading();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes callbacks registered under TAG for this game's URL so that the download manager
    // stops notifying this page.
    if (mGameInfoDetail != null) {
      DownloadImpl.getInstance().removeCallbackByTag(mGameInfoDetail.getGameDownloadUrl(), TAG);
    }
  }

  private void loadData() {
    if (getArguments() == null) {
      return;
    }
    // A missing id defaults to -1 and is still sent to the presenter as "-1".
    int gameId = getArguments().getInt("game_id", -1);
    getPresenter().requestGameDetail(String.valueOf(gameId));
  }

  @Override
  public void refreshData() {
    loadData();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mGameInfoDetail != null) {
      // An installed package wins over any stored status: the info is marked 6 and the button says
      // open. It is persisted only if the install started from this page.
      if (AppUtils.isAppInstalled(mGameInfoDetail.getGamePackageName())) {
        mGameInfoDetail.setDownloadStatus(6);
        downloadView.setOptionText(StringUtils.getString(R.string.status_open));
        if (isClickInstall) {
          GameInfoManager.insert(mGameInfoDetail);
        }
      } else {
        GameInfoManager.validateStatus(mGameInfoDetail, status -> {
          if (status == 4) {//下载完成
            downloadView.setOptionText(StringUtils.getString(R.string.status_install));
          } else if (status == 3) {//暂停
            downloadView.setOptionText(StringUtils.getString(R.string.status_resume));
          } else if (status == 1) {//等待
            downloadView.setOptionText(StringUtils.getString(R.string.status_waiting));
          } else if (status != 2) {
            mGameInfoDetail.setDownloadStatus(0);
            downloadView.setOptionText(StringUtils.getString(R.string.downloadVideo));
          }
        });
      }
    }

  }

  /**
   * Does nothing without permission or before details have loaded, and otherwise acts on the
   * current status.
   */
  private void downloadStater() {
    if (!checkPermission()) {
      return;
    }
    if (mGameInfoDetail == null) {
      return;
    }
    GameInfoManager.validateStatus(mGameInfoDetail, status -> {
      if (status == 6) {//已安装
        AppUtils.launchApp(mGameInfoDetail.getGamePackageName());
        TaskHepler.postPerDayTaskDownload(mGameInfoDetail);
      } else if (status == 4) {//下载完成
        // Starts the package installer and flags isClickInstall so that onResume can persist the
        // installed state.
        AppUtils.installApp(mGameInfoDetail.getFilePath());
        isClickInstall = true;
        MobclickAgent.onEvent(Utils.getApp(), "details_Installs");
        SensorsUtils.track("details_Installs");
      } else if (status == 2) {//下载中
        DownloadImpl.getInstance().pauseDownload(mGameInfoDetail.getGameDownloadUrl());
      } else {
        // Every other status, including not downloaded, error and paused, starts or resumes the
        // download with a new callback tied to this page.
        GameInfoManager.sendDownloadEvent(mGameInfoDetail.getGameDownloadUrl());
        DownloadImpl.getInstance()
            .startDownload(mGameInfoDetail.getGameDownloadUrl(), mGameInfoDetail.getFileTotalSize(),
                new DetailImmerDownloadCallback(TAG, mGameInfoDetail, this));
      }

      // Reports the status as it was before the tap, since it runs after the branch but with the
      // same value.
      UMAutoTracker.downloadClickAction(status, "MY_GAME_PAGE");
    });
  }

  /**
   * Static with a weak reference so that a running download does not keep the fragment alive. Each
   * method updates the shared AppInfo first and then touches the UI only if the fragment still
   * exists.
   */
  public static class DetailImmerDownloadCallback extends DownloadCallback {

    public AppInfo downloadAppInfo;
    public WeakReference<DetailImmerFragment> weakReference;
    /**
     * Called by FlowUtil's data-usage warning to restart the same download with this same
     * callback.
     */
    public FlowUtil.CallBack flowCallBack = () -> retryDownload(downloadAppInfo);

    public DetailImmerDownloadCallback(@NonNull String tag, AppInfo gameInfo,
        DetailImmerFragment detailImmerFragment) {
      super(tag);
      downloadAppInfo = gameInfo;
      weakReference = new WeakReference<>(detailImmerFragment);
    }

    private void checkFlowWarn(AppInfo gameInfo, long speed) {
      FlowUtil.flowWarnRemind(gameInfo, speed, flowCallBack);
    }

    /**
     * Persists status 4 and the file path before the UI is updated, so a later validateStatus sees
     * the finished download even if the page is gone.
     */
    @Override
    public void complete(String path) {
      TaskHepler.recordPerDayTaskDownloadTime(downloadAppInfo);
      downloadAppInfo.setDownloadStatus(4);
      downloadAppInfo.setFilePath(path);
      GameInfoManager.insert(downloadAppInfo);
      ThreadUtils.runOnUiThread(() -> {
        if (weakReference.get() != null) {
          weakReference.get().downloadView.setOptionText(StringUtils.getString(R.string.status_install));
        }
      });
    }

    /**
     * Restarts the download only while the fragment exists and the permission check passes.
     */
    public void retryDownload(AppInfo data) {
      if (weakReference.get() == null) {
        return;
      }
      if (!weakReference.get().checkPermission()) {
        return;
      }
      GameInfoManager.sendDownloadEvent(data.getGameDownloadUrl());
      DownloadImpl.getInstance().startDownload(data.getGameDownloadUrl(), data.getFileTotalSize(), this);
    }

    @Override
    public void error(int code, String msg) {
      // Stores status 5, which validateStatus-based labels then treat as the fallback download
      // prompt.
      downloadAppInfo.setDownloadStatus(5);
      GameInfoManager.insert(downloadAppInfo);
      ThreadUtils.runOnUiThread(() -> {
        if (weakReference.get() != null) {
          weakReference.get().downloadView.setOptionText(StringUtils.getString(R.string.status_error));
        }
      });
    }

    @Override
    public void loading(int percent, long current, long total, long speed) {
      downloadAppInfo.setDownloadedLen(current);
      downloadAppInfo.setDownloadStatus(2);
      downloadAppInfo.setFileTotalSize(total);
      downloadAppInfo.setDownloadedLen(current);
      downloadAppInfo.setPercent(percent);
      downloadAppInfo.setSpeed(speed);
      GameInfoManager.insert(downloadAppInfo);
      ThreadUtils.runOnUiThread(() -> {
        if (weakReference.get() != null) {
          weakReference.get().downloadView
              .showPercent(StringUtils.getString(R.string.status_downloading_with_info, percent));
        }
        // Runs on the UI thread even when the fragment is gone, because it needs only the AppInfo.
        checkFlowWarn(downloadAppInfo, speed);
      });
    }

    @Override
    public void pause() {
      downloadAppInfo.setDownloadStatus(3);
      GameInfoManager.insert(downloadAppInfo);
      ThreadUtils.runOnUiThread(() -> {
        if (weakReference.get() != null) {
          weakReference.get().downloadView.setOptionText(StringUtils.getString(R.string.status_resume));
        }
      });
    }

    @Override
    public void prepare() {
      if (weakReference.get() != null) {
        downloadAppInfo.setDownloadStatus(1);
        weakReference.get().downloadView.setOptionText(StringUtils.getString(R.string.status_waiting));
      }
    }
  }
}
