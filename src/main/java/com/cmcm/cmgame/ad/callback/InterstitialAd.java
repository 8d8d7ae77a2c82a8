/*
 * Runs a native interstitial ad inside a given layout. The constructor finds and sizes the ad
 * views. init stores the position and game ids and requests ads. loadedAds holds ads waiting to be
 * shown. showNextAd binds and registers the first waiting ad, or requests again when none is
 * waiting. show only switches rootView by adReady, and hideAd hides it and prepares the next ad.
 * The static helpers let the listener classes read and change this state.
 */
package com.cmcm.cmgame.ad.callback;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.DensityUtil;
import com.cmcm.cmgame.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {
  /**
   * Replaced with a new instance on each loadAd, and reused by showNextAd for repeat requests.
   */
  public TTAdNative.NativeAdListener nativeAdListener;
  public String posId;
  public String gameName;
  public String gameId;
  public ViewGroup rootView;
  public ImageView imageView;
  public ImageView iconView;
  public TextView titleView;
  public TextView descriptionView;
  public Button downloadButton;
  public Button detailButton;
  public ImageView logoView;

  public TTAdNative adNative;
  /**
   * A null slot makes the next loadAd rebuild both SDK objects for the current posId.
   */
  public AdSlot adSlot;
  /**
   * Decides whether show makes rootView visible. It is set by showNextAd and, from outside,
   * through setAdReady.
   */
  public boolean adReady = false;
  /**
   * initAdPriority puts in one default entry. show returns false whenever this list is empty.
   */
  public List<String> adPriorities = new ArrayList();
  /**
   * Set back to 0 after each request. The listener side changes it through incrementRetryCount and
   * setRetryCount.
   */
  public int retryCount = 0;
  /**
   * Set by NativeInteractionListener after its first show report for the current ad.
   */
  public boolean reported = false;
  public List<TTNativeAd> loadedAds = new ArrayList();

  public InterstitialAd(ViewGroup viewGroup) {
    this.rootView = viewGroup;
    Logger2.info("gamesdk_InterAD", "mGameName - " + gameName);
    initAdPriority();
    bindViews();
  }

  private boolean hasAdPriorities() {
    return adPriorities != null && !adPriorities.isEmpty();
  }

  private void bindViews() {
    imageView = rootView.findViewById(R.id.cmgame_sdk_image_view_ad);
    iconView = rootView.findViewById(R.id.cmgame_sdk_icon_ad);
    titleView = rootView.findViewById(R.id.cmgame_sdk_ad_title);
    descriptionView = rootView.findViewById(R.id.cmgame_sdk_text_ad);
    downloadButton = rootView.findViewById(R.id.cmgame_sdk_button_ad_download);
    detailButton = rootView.findViewById(R.id.cmgame_sdk_button_ad_detail);
    logoView = rootView.findViewById(R.id.cmgame_sdk_old_interaction_ad_logo);
    RelativeLayout areaView = rootView.findViewById(R.id.cmgame_sdk_close_button_area);
    areaView.setOnClickListener(new CloseClickListener(this));
    adjustLayout();
  }

  /**
   * Makes the image height 52.7% of the screen width and sets the logo's top margin to that height
   * minus 30dp. For example, a 1080px-wide screen at density 3 gives a height of 569 and a margin
   * of 569 - 90 = 479.
   */
  private void adjustLayout() {
    int maxWidth = DeviceUtils.getWidth(AppUtils2.getContext());
    int width = (int) (maxWidth * 0.527);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
    layoutParams.height = width;
    imageView.setLayoutParams(layoutParams);

    int margin = width - DensityUtil.dip2px(AppUtils2.getContext(), 30.0F);
    RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
    rightLayoutParams.topMargin = margin;
    logoView.setLayoutParams(rightLayoutParams);
  }

  /**
   * Adds the default only to an empty list, so repeated calls never add a second entry.
   */
  private void initAdPriority() {
    if (adPriorities.isEmpty()) {
      adPriorities.add("key_ad_tt");
      Logger2.info("gamesdk_InterAD", "initAdPriority default ad：key_ad_tt");
    }
  }

  /**
   * Requests one native ad for posId, building adNative and adSlot first when either is missing.
   * Requires init to have set posId, since a null posId fails on isEmpty. An empty posId returns
   * without a request.
   */
  private void loadAd() {
    String posId = this.posId;
    if (posId.isEmpty()) {
      return;
    }
    if (adNative == null || adSlot == null) {
      // A creation failure is reported and swallowed. adNative then stays null, so the guarded
      // request below is skipped, even though adSlot is still built.
      try {
        adNative = TTAdSdk.getAdManager().createAdNative(AppUtils2.getContext());
      } catch (Exception e) {
        ErrorReporter.report("createAdNative-游戏内插屏", 0, e.getMessage());
      }
      adSlot = new AdSlot.Builder().setCodeId(posId)
        .setSupportDeepLink(true)
        .setNativeAdType(2)
        .setImageAcceptedSize(720, 380)
        .setRewardName("金币")
        .setRewardAmount(3)
        .setAdCount(1)
        .setUserID("user123")
        .build();
      Logger2.info("gamesdk_InterAD", "initAd mTTPosId: " + posId);
    }
    nativeAdListener = new NativeInterstitialAdListener(this);
    if(adNative != null) adNative.loadNativeAd(adSlot, nativeAdListener);
    retryCount = 0;
  }

  /**
   * Fills the views from the ad. The icon and first image load only when their URLs are non-empty.
   * The text and logo are set directly. The download button or the detail button is shown
   * depending on the interaction type. Any exception is swallowed, which can leave the views only
   * partly filled.
   */
  private void bindAdData(TTNativeAd mTTAd) {
    if (mTTAd == null) {
      return;
    }
    try {
      Logger2.info("gamesdk_InterAD", "bindTouTiaoAd mTTPosId: " + posId);
      if (mTTAd.getIcon() != null && !TextUtils.isEmpty(mTTAd.getIcon().getImageUrl())) {
        ImageLoader.loadImage(AppUtils2.getContext(),
          mTTAd.getIcon().getImageUrl(), iconView);
      }
      if (mTTAd.getImageList() != null && mTTAd.getImageList().size() > 0
        && !TextUtils.isEmpty(mTTAd.getImageList().get(0).getImageUrl())) {
        ImageLoader.loadImage(AppUtils2.getContext(), mTTAd.getImageList().get(0).getImageUrl(), imageView);
      }
      descriptionView.setText(mTTAd.getDescription());
      titleView.setText(mTTAd.getTitle());
      logoView.setImageBitmap(mTTAd.getAdLogo());
      if (mTTAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
        downloadButton.setVisibility(View.VISIBLE);
        detailButton.setVisibility(View.GONE);
      } else {
        downloadButton.setVisibility(View.GONE);
        detailButton.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Makes rootView visible only when adReady is true. Otherwise it hides rootView with GONE and
   * reports action 4. Either way it returns adReady.
   */
  private boolean applyVisibility(Activity activity) {
    rootView.setVisibility(adReady ? View.VISIBLE : View.GONE);
    if (!adReady) {
      // 无填充
      reportEvent((byte) 4);
    }
    return adReady;
  }

  /**
   * Drops the waiting ads and the slot, so loadAd rebuilds the slot with the posId just stored by
   * init. An existing adNative is kept.
   */
  private void clearAds() {
    loadedAds.clear();
    adSlot = null;
    loadAd();
  }

  private void reportEvent(byte action) {
    reportEventWithMsg(action, "");
  }

  /**
   * Each report carries the game name in two fields, the position id and fixed labels for this ad
   * type. msg is the ad title from NativeInteractionListener, or empty.
   */
  private void reportEventWithMsg(byte action, String msg) {
    new gamemoneysdk_sdk_ad_action().doReportEx(
      gameName,
      posId,
      msg,
      action,
      "游戏内插屏",
      gameName,
      "插屏",
      "穿山甲"
    );
  }

  /**
   * With a waiting ad, binds and registers the first one and then drops it from the queue. With
   * none, marks adReady false and re-requests, using loadAd when an SDK object or the listener is
   * missing. Exceptions are swallowed.
   */
  private void showNextAd() {
    try {
      if (loadedAds != null && loadedAds.size() > 0) {
        adReady = true;
        TTNativeAd mTTAd = loadedAds.get(0);
        bindAdData(mTTAd);
        registerAdView(mTTAd);
        loadedAds.remove(mTTAd);
        retryCount = 0;
      } else {
        adReady = false;
        if (adNative != null && adSlot != null && nativeAdListener != null) {
          // 没有可用广告，重新请求
          adNative.loadNativeAd(adSlot, nativeAdListener);
          retryCount = 0;
        } else {
          // 尚未初始化，重新初始化并加载
          loadAd();
        }
      }
    } catch (Exception ignore) {
    }
  }

  private void registerAdView(TTNativeAd mTTAd) {
    // Cleared for each newly registered ad, so every ad gets exactly one show report.
    reported = false;
    List<View> clickableViews = new ArrayList<View>();
    clickableViews.add(imageView);
    clickableViews.add(downloadButton);
    clickableViews.add(detailButton);
    clickableViews.add(iconView);
    clickableViews.add(titleView);
    clickableViews.add(descriptionView);
    // The same six views are passed as both the clickable views and the creative views.
    mTTAd.registerViewForInteraction(rootView, clickableViews, clickableViews, new NativeInteractionListener(this));
  }

  /**
   * Must run before any ad can appear. It stores the ids, then clearAds discards queued ads and
   * requests fresh ones for the new posId.
   */
  public void init(String posId, String gameName, String gameId) {
    this.posId = posId;
    this.gameName = gameName;
    this.gameId = gameId;
    clearAds();
  }

  /**
   * After this, showNextAd with an empty queue goes through loadAd, which rebuilds these objects.
   */
  public void release() {
    this.adSlot = null;
    this.adNative = null;
    this.nativeAdListener = null;
  }

  /**
   * Returns true only when rootView was visible. It becomes INVISIBLE rather than GONE, and the
   * next ad is bound at once so a later show can display it.
   */
  public boolean hideAd() {
    if (rootView == null) {
      return false;
    }
    if (rootView.getVisibility() == View.VISIBLE) {
      rootView.setVisibility(View.INVISIBLE);
      showNextAd();
      return true;
    } else {
      return false;
    }
  }

  /**
   * With an empty priority list, returns false and leaves rootView untouched.
   */
  public boolean show(Activity activity) {
    if (hasAdPriorities()) {
      return applyVisibility(activity);
    }
    return false;
  }

  public static TTAdNative getAdNative(InterstitialAd ref) {
    return ref.adNative;
  }

  public static AdSlot getAdSlot(InterstitialAd ref) {
    return ref.adSlot;
  }

  public static TTAdNative.NativeAdListener getNativeAdListener(InterstitialAd ref) {
    return ref.nativeAdListener;
  }

  public static int getRetryCount(InterstitialAd ref) {
    return ref.retryCount;
  }

  /**
   * Returns the value from before the increment, as post-increment does.
   */
  public static int incrementRetryCount(InterstitialAd ref) {
    return ref.retryCount++;
  }

  public static int setRetryCount(InterstitialAd ref, int value) {
    return ref.retryCount = value;
  }

  public static String getPosId(InterstitialAd ref) {
    return ref.posId;
  }

  public static String getGameId(InterstitialAd ref) {
    return ref.gameId;
  }

  public static boolean isReported(InterstitialAd ref) {
    return ref.reported;
  }

  public static boolean setReported(InterstitialAd ref, boolean value) {
    return ref.reported = value;
  }

  public static List<TTNativeAd> getLoadedAds(InterstitialAd ref) {
    return ref.loadedAds;
  }

  public static void showNextAdStatic(InterstitialAd ref) {
    ref.showNextAd();
  }

  public static void reportEvent(InterstitialAd ref, byte action) {
    ref.reportEvent(action);
  }

  public static void reportEventWithMsg(InterstitialAd ref, byte action, String msg) {
    ref.reportEventWithMsg(action, msg);
  }

  public static boolean setAdReady(InterstitialAd ref, boolean value) {
    return ref.adReady = value;
  }

  public static ViewGroup getRootView(InterstitialAd ref) {
    return ref.rootView;
  }
}
