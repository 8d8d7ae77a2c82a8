/*
 * Loads one ad by walking through candidate slots from a detail bean. It tries the multi-network
 * list first when that list is flagged and non-empty, and uses the common list otherwise or once
 * the multi list runs out. For each slot, a resource code picks the network, a subclass factory
 * creates that network's implementation, and the ad is requested. An error moves on to the next
 * index. A success records the implementation, may cache the view and notifies the listener. All
 * attempts share one AdParam rewritten with each slot's ids, and shows and clicks are sent as
 * statistics.
 */
package com.eldatix.gamecenter.ad.impl;

import android.text.TextUtils;
import android.view.View;

import com.eldatix.gamecenter.ad.annotation.AdType;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.model.AdParam;
import com.eldatix.gamecenter.ad.post.AdClickPost;
import com.eldatix.gamecenter.bean.ADBean;

import java.util.List;

/**
 * provide two way
 * loadAd() Aggregated access
 * subclass inherit and call other method
 */
public abstract class AbstractAdLoader {

  public static final String TAG = "AbstractAdLoader";

  /**
   * Resource codes that select a network; a slot with any other code is skipped.
   */
  public static final int AD_TT = 10;
  public static final int AD_GDT = 15;

  /**
   * Shared by every attempt: each slot overwrites the code id and app id, so it holds the ids of
   * the latest attempt.
   */
  public final AdParam mAdParam;
  public final ADBean.DetailBean mDetailBean;

  /**
   * Should be set before loadAd; while it is null, results and the final error are dropped.
   */
  public AdLoadListener mAdLoadListener;

  /**
   * Set only when a network load succeeds.
   */
  public AdInterface<?> mAdInterface;

  public AbstractAdLoader(AdParam adParam, ADBean.DetailBean detailBean) {
    this.mAdParam = adParam;
    this.mDetailBean = detailBean;
  }


  public void loadAd() {

    // Missing data ends the load without notifying the listener.
    if (mDetailBean == null || mAdParam == null) {
      String msg = "loadAd error  detailBean->" + mDetailBean + "  adParam->" + mAdParam;
      return;
    }

    List<ADBean.DetailBean.CommonSwitchBean> commonSwitch = mDetailBean.getCommonSwitch();
    List<ADBean.DetailBean.MultiAdsBean> multiAdsList = mDetailBean.getMultiAdsList();

    boolean isMultiEmpty = (multiAdsList == null || multiAdsList.size() == 0);

    // The multi path needs the flag to equal 1 and a non-empty list. Otherwise the common list is
    // used, and when that is empty too the listener gets error -1.
    boolean isMultiNetwork = mDetailBean.getIsMultiAds() == 1;
    //  multi first, then common on fail
    if (!isMultiEmpty && isMultiNetwork) {
      loadSecondAd(multiAdsList, 0);
    } else if (commonSwitch != null && commonSwitch.size() > 0) {
      loadFirstAd(mDetailBean, commonSwitch, 0);
    } else {
      //invoke error call
      if (mAdLoadListener != null) {
        mAdLoadListener.loadAdError("-1", "Ad detail inner content is null.");
      }
    }

  }


  /**
   * An index past the end ends the chain with error -1. Every common slot uses the network from
   * the detail bean's resource, so an unknown resource steps through every slot and then fails.
   * Example: resource 15 with two slots tries GDT with slot 0's ids and, on error, tries GDT again
   * with slot 1's ids.
   */
  public void loadFirstAd(final ADBean.DetailBean detailBean, final List<ADBean.DetailBean.CommonSwitchBean> adBeans, final int index) {

    if (adBeans == null || index >= adBeans.size()) {
      if (mAdLoadListener != null) {
        mAdLoadListener.loadAdError("-1", "Common ads none.");
      }
      return;
    }

    // Alias of the shared field, so the ids set here stay in mAdParam for later attempts.
    final AdParam adParam = mAdParam;

    ADBean.DetailBean.CommonSwitchBean commonSwitchBean = adBeans.get(index);

    adParam.setAdCodeId(commonSwitchBean.getAdsId());
    adParam.setAppId(commonSwitchBean.getAppId());


    int advId = detailBean.getResource();

    switch (advId) {
      case AD_TT:
        // index + 1 makes an error resume at the next slot; true marks the common list.
        loadTTAd(detailBean.getId(), adParam, index + 1, true);
        break;
      case AD_GDT:
        loadGDTAd(detailBean.getId(), adParam, index + 1, true);
        break;
      default:
        //call next ad
        loadFirstAd(detailBean, adBeans, index + 1);
        break;
    }
  }


  /**
   * Each slot here has its own resource, so the network can change from slot to slot. Running past
   * the end switches to the common list at index 0. Example: slots [10, 99] try TT, skip 99, then
   * fall back to the common list.
   */
  public void loadSecondAd(final List<ADBean.DetailBean.MultiAdsBean> adBeans, final int index) {

    if (index >= adBeans.size()) {
      //back invoke common ad
      loadFirstAd(getDetailBean(), getDetailBean().getCommonSwitch(), 0);
      return;
    }

    final AdParam adParam = mAdParam;

    ADBean.DetailBean.MultiAdsBean multiAdsBean = adBeans.get(index);

    adParam.setAdCodeId(multiAdsBean.getAdsId());
    adParam.setAppId(multiAdsBean.getAppId());

    int advId = multiAdsBean.getResource();

    switch (advId) {
      case AD_TT:
        loadTTAd(mDetailBean.getId(), adParam, index + 1, false);
        break;
      case AD_GDT:
        loadGDTAd(mDetailBean.getId(), adParam, index + 1, false);
        break;
      default:
        //call next ad
        loadSecondAd(adBeans, index + 1);
        break;
    }
  }

  /**
   * Sends one statistics record. Callers pass behaviorType 0 for a show and 1 for a click, along
   * with the network code.
   */
  private void dataTracker(int commonAdId, String adId, String adsId, int appPlatform, int behaviorType, int adType) {
    AdClickPost.adStatisticsNewReport("", "", commonAdId, adId, adsId, appPlatform, behaviorType, adType, "");

  }

  /*
   * gdt sdk
   */
  private void loadGDTAd(final int commonAdId, final AdParam adParam, final int index, final boolean first) {

    final String implClassName = getClass().getName();

    // A fresh implementation for each attempt; it is kept only if its load succeeds.
    final AdInterface<?> gdtAdImpl = createGdtAdImpl();

    gdtAdImpl.requestAD(adParam, new AdLoadListener() {
      @Override
      public void loadAdSuccess(View contentView) {
        String msg = "load gdt success --- " + implClassName;
        // Recorded before the listener is notified, so getAdInterface already returns it inside
        // the listener's callback.
        setAdInterface(gdtAdImpl);

        //cache in mem if need
        putAdPool(gdtAdImpl, adParam, contentView);

        if (getAdLoadListener() != null) {
          getAdLoadListener().loadAdSuccess(contentView);
        }
      }

      @Override
      public void loadAdError(String code, String desc) {
        String msg = "load gdt error: code=" + code + "  " + desc + " --- " + implClassName;
        if (first) {
          // The first flag, captured when this attempt began, picks which list continues from the
          // next slot.
          loadFirstAd(getDetailBean(), getDetailBean().getCommonSwitch(), index);
        } else {
          loadSecondAd(getDetailBean().getMultiAdsList(), index);
        }
      }

      @Override
      public void onADClose() {
        String msg = "load gdt close --- " + implClassName;

        if (getAdLoadListener() != null) {
          getAdLoadListener().onADClose();
        }
      }

      @Override
      public void onAdShow() {
        String msg = "load gdt show --- " + implClassName;

        if (getAdLoadListener() != null) {
          getAdLoadListener().onAdShow();
        }

        // Sent after the listener is notified, with behaviorType 0 and the ids now held in the
        // shared AdParam.
        dataTracker(commonAdId, adParam.getAdCode(), adParam.getAdCodeId(), AD_GDT, 0, adParam.getAdType());
      }

      @Override
      public void onAdClick() {
        String msg = "load gdt click --- " + implClassName;

        if (getAdLoadListener() != null) {
          getAdLoadListener().onAdClick();
        }
        // Click record, sent with behaviorType 1 after the listener is notified.
        dataTracker(commonAdId, adParam.getAdCode(), adParam.getAdCodeId(), AD_GDT, 1, adParam.getAdType());

      }

      @Override
      public void onAdDismiss() {
        String msg = "load gdt dismiss --- " + implClassName;

        if (getAdLoadListener() != null) {
          getAdLoadListener().onAdDismiss();
        }
      }

      @Override
      public void onAdSkip() {
        String msg = "load gdt skip --- " + implClassName;

        if (getAdLoadListener() != null) {
          getAdLoadListener().onAdSkip();
        }
      }
    });

  }


  /**
   * tt sdk
   */
  private void loadTTAd(final int commonAdId, final AdParam adParam, final int index, final boolean first) {

    final String implClassName = getClass().getName();

    // Mirrors the GDT path, using the TT factory and network code 10.
    final AdInterface<?> ttAdImpl = createTTAdImpl();

    ttAdImpl.requestAD(adParam, new AdLoadListener() {
      @Override
      public void loadAdSuccess(View contentView) {

        String msg = "load tt success --- " + implClassName;

        // Recorded before notifying, as in the GDT path.
        setAdInterface(ttAdImpl);
        //cache in mem if need
        putAdPool(ttAdImpl, adParam, contentView);

        if (getAdLoadListener() != null) {
          getAdLoadListener().loadAdSuccess(contentView);
        }
      }

      @Override
      public void loadAdError(String code, String desc) {
        String msg = "load tt error: code=" + code + "  " + desc + " --- " + implClassName;

        if (first) {
          // Resumes the same list at the next slot, chosen by the captured first flag.
          loadFirstAd(getDetailBean(), getDetailBean().getCommonSwitch(), index);
        } else {
          loadSecondAd(getDetailBean().getMultiAdsList(), index);
        }

      }

      @Override
      public void onADClose() {
        String msg = "load tt close --- " + implClassName;

        if (getAdLoadListener() != null) {
          getAdLoadListener().onADClose();
        }
      }

      @Override
      public void onAdShow() {
        String msg = "load tt show --- " + implClassName;

        if (getAdLoadListener() != null) {
          getAdLoadListener().onAdShow();
        }
        // Show record for TT, behaviorType 0.
        dataTracker(commonAdId, adParam.getAdCode(), adParam.getAdCodeId(), AD_TT, 0, adParam.getAdType());

      }

      @Override
      public void onAdClick() {
        String msg = "load tt click --- " + implClassName;

        if (getAdLoadListener() != null) {
          getAdLoadListener().onAdClick();
        }
        dataTracker(commonAdId, adParam.getAdCode(), adParam.getAdCodeId(), AD_TT, 1, adParam.getAdType());

      }

      @Override
      public void onAdDismiss() {
        String msg = "load tt dismiss --- " + implClassName;

        if (getAdLoadListener() != null) {
          getAdLoadListener().onAdDismiss();
        }
      }

      @Override
      public void onAdSkip() {
        String msg = "load tt skin --- " + implClassName;

        if (getAdLoadListener() != null) {
          getAdLoadListener().onAdSkip();
        }
      }
    });

  }

  /**
   * put success view to mem list, when is preload
   */
  private void putAdPool(AdInterface<?> ad, AdParam adParam, View contentView) {

    // The ad code is the cache key, so without it nothing is cached.
    if (ad == null || adParam == null || TextUtils.isEmpty(adParam.getAdCode())) {
      return;
    }

    //only success
    if (contentView == null) {
      return;
    }

    // Example: a BANNER with preload true is cached under its ad code, while a SPLASH is never
    // cached whatever its preload flag.
    boolean isPut = false;

    //only template feed and banner can preload
    if (adParam.getAdType() == AdType.TEMPLATE_FEED
            || adParam.getAdType() == AdType.BANNER) {
      //only define preload can cache the advertise
      isPut = adParam.isPreload();
    }
    if (isPut) {
      // Stores the view together with its implementation in the shared pool, keyed by the ad code.
      AdPoolHelper.get().putViewCache(adParam.getAdCode(), contentView, ad);
    }
  }

  private void setAdInterface(AdInterface<?> adInterface) {
    this.mAdInterface = adInterface;
  }

  public AdInterface<?> getAdInterface() {
    return mAdInterface;
  }

  public void setAdLoadListener(AdLoadListener adLoadListener) {
    this.mAdLoadListener = adLoadListener;
  }

  public ADBean.DetailBean getDetailBean() {
    return mDetailBean;
  }

  public AdLoadListener getAdLoadListener() {
    return mAdLoadListener;
  }


  /**
   * Called once for each GDT attempt; the result is kept beyond that attempt only if its load
   * succeeds.
   */
  public abstract AdInterface<?> createGdtAdImpl();

  /**
   * Called once for each TT attempt, under the same rule.
   */
  public abstract AdInterface<?> createTTAdImpl();


}
