/*
 * Runs the splash screen: it checks privacy consent and a first-run flag, then either shows the
 * privacy dialog, redirects to the guide screen, or continues. On the continue path it checks the
 * network, runs initConfig, and 300 ms later requests channel info, user data and the user label
 * through the presenter. The presenter answers through the ISplashView callbacks: loadAdData picks
 * a self-rendered feed ad or a full-screen splash ad. A null or unknown ad goes straight to
 * MainActivityV2. isAdFirst allows one fallback ad request. feedDownloadHasClick, set on ad clicks
 * or onStop, makes the next onResume leave for the main screen.
 */
package com.eldatix.gamecenter.business.welcome.view;

import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.impl.AbstractAdLoader;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.impl.auto.AutoRenderFeedLoader;
import com.eldatix.gamecenter.ad.impl.auto.TTAutoRenderFeedImpl;
import com.eldatix.gamecenter.ad.impl.splash.SplashAdLoader;
import com.eldatix.gamecenter.ad.klevin.KlevinManager;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.listener.FeedAdVideoListener;
import com.eldatix.gamecenter.ad.model.AdParam;
import com.eldatix.gamecenter.bean.ADBean;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.welcome.presenter.SplashPresenter;
import com.eldatix.gamecenter.common.ChannelInfoManager;
import com.eldatix.gamecenter.common.InitUnionIdManger;
import com.eldatix.gamecenter.common.LibraryManager;
import com.eldatix.gamecenter.common.LittleGameGenerator;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.common.utils.InitAggAnalyticsUtil;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.widget.PrivacyWarningDialog;
import com.eldatix.gamecenter.uicomponent.widget.SplashProgressView;
import com.eldatix.yblib.network.rx.RxDispatcherTools;
import com.eldatix.yblib.utils.ConfigUtils;
import com.eldatix.yblib.utils.store.StoreImpl;

import f.i.a.a.a.a;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity<ISplashView, SplashPresenter> implements ISplashView {

    public static final String TAG = SplashActivity.class.getSimpleName();
    public FrameLayout splash_ad;
    public RelativeLayout layout_spl_app;
    /**
     * Read from the "guide" store key with default true, so a fresh install counts as a first run;
     * initData does nothing while this stays true.
     */
    public boolean isFirst;
    public static final String GUIDE_KEY = "guide";

    /**
     * Makes the fallback request in loadAdYouKe's error callback run at most once, even if that
     * callback fires repeatedly.
     */
    public boolean kleinAdFailed;

    /**
     * Set as soon as an ad of resource 10 or 15 starts loading, before it succeeds or fails;
     * onStop uses it to decide whether returning to this screen should skip to the main screen.
     */
    public boolean hadRequestAd = false;

    /**
     * True until the first fallback ad request is made, so a failed or empty first ad gets exactly
     * one retry and the second failure goes to the main screen.
     */
    public boolean isAdFirst = true;

    public ConstraintLayout splash_auto_feed_layout;
    public ConstraintLayout splashFeedLayout;
    public FrameLayout ttAdVideoLayout;
    public SplashProgressView mSplashProgressView;//闪屏进度条
    public ImageView splashProgressIcon;
    public ImageView feedAdImage;
    public ImageView feedAdLogo;
    public TextView feedSkipText;
    public TextView feedAdTitle;
    public TextView feedAdButton;
    public LinearLayout descRootLayout;//text容器
    public View feedAdBtLayout;
    public TextView feedAdDesc;

    /**
     * Kept only so onDestroy can call destroy on the loaded feed ad and drop the reference.
     */
    public AdInterface<?> mAutoFeedInterface;//自渲染广告
    /**
     * Besides ad clicks, onStop also sets this whenever hadRequestAd is true.
     */
    public boolean feedDownloadHasClick = false;//feed类广告是否被点击，回到页面时直接进入主页


    @Override
    public int getLayoutId() {
        return R.layout.activity_spl_ui_2;
    }

    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public boolean openImmersion() {
        return false;
    }

    @Override
    public void refreshData() {
        // Shows the loading state again and reruns initData, which hides it only when the network
        // check passes.
        showLoading();
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState gives the base class no saved state to
        // restore, so the splash always starts from scratch.
        super.onCreate(null);
    }

    @Override
    public void initView() {

        setFullView();
        getXhActionBar().setVisibility(View.GONE);
        splash_ad = findViewById(R.id.splash_ad);
        layout_spl_app = findViewById(R.id.layout_spl_app);
        descRootLayout = findViewById(R.id.splash_feed_desc_layout);

        splash_auto_feed_layout = findViewById(R.id.splash_auto_feed_layout);
        splashFeedLayout = findViewById(R.id.rl_splash_feed_layout);
        ttAdVideoLayout = findViewById(R.id.splash_ad_video_layout);
        feedAdImage = findViewById(R.id.ttFeedAdImage);
        feedAdLogo = findViewById(R.id.ttFeedAdLogo);
        feedSkipText = findViewById(R.id.ttFeedSkipText);
        feedAdTitle = findViewById(R.id.ttFeedNativeAdTitle);
        feedAdDesc = findViewById(R.id.ttFeedNativeAdDesc);
        feedAdButton = findViewById(R.id.ttFeedNativeAdButton);
        feedAdBtLayout = findViewById(R.id.splash_feed_ad_button_layout);

        mSplashProgressView = findViewById(R.id.splash_progress_view);
        splashProgressIcon = findViewById(R.id.splash_progress_icon);

        // Keeps the icon's right edge on the progress value, in the same pixel units as the icon
        // width. Example: icon 48 px wide, progress 30 gives translation 0; progress 200 gives
        // 152.
        mSplashProgressView.setOnProgressChangeListener(progress -> {
            float progressIconWidth = splashProgressIcon.getWidth();
            float translationX = 0;
            if (progress < progressIconWidth) {
                translationX = 0;
            } else {
                translationX = progress - progressIconWidth;
            }
            splashProgressIcon.setTranslationX(translationX);
        });

        // Stays invisible until an ad is ready; the splash ad success callback and showTTFeed make
        // it visible.
        layout_spl_app.setVisibility(View.INVISIBLE);

        clipRound();

        // Privacy comes first: without consent only the dialog is shown. With consent on a first
        // run, the guide opens and this activity finishes. Otherwise initData carries the flow on.
        isFirst = StoreImpl.getInstance().getBoolean(GUIDE_KEY, true);
        boolean agreePrivacyPolicy = ConfigUtils.hasAgreementPrivacy();
        if (!agreePrivacyPolicy) {
            showPrivacyPolicyDialog();
        } else if (isFirst) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        }

    }

    /**
     * Each outline is rebuilt from the view's current size whenever the system asks, with a 6 dp
     * corner radius. setClipToOutline is what makes the image and video content actually clip to
     * the rounded shape.
     */
    private void clipRound() {
        feedAdImage.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(new Rect(0, 0, feedAdImage.getWidth(), feedAdImage.getHeight()), SizeUtils.dp2px(6));
            }
        });
        ttAdVideoLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(new Rect(0, 0, ttAdVideoLayout.getWidth(), ttAdVideoLayout.getHeight()), SizeUtils.dp2px(6));
            }
        });
        feedAdImage.setClipToOutline(true);
        ttAdVideoLayout.setClipToOutline(true);
    }

    @Override
    public void initData() {
        //判断是否是第一次引导页面
        if (!isFirst) {
            //无网络无数据展示错误
            if (!NetworkUtils.isConnected()) {
                // Returning here skips initConfig entirely, so no ad or user request starts until
                // the data is loaded again.
                showErrorView(getString(R.string.network_error), R.mipmap.xh_undata);
                return;
            }
            //初始化配置
            initConfig();
            //隐藏loading
            hideLoading();
        }
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        //提前获取游戏列表
        LittleGameGenerator.get().obtainGames();

        // 初始化埋点
        InitAggAnalyticsUtil.InitAggAnalytics(getApplicationContext());
        a.b(this);
        //延迟300毫秒后进行主页面请求
        ThreadUtils.getMainHandler().postDelayed(() -> requestMain(), 300);
    }


    @Override
    public void loadError(int type, String msg) {
        // Only shows a toast; it does not navigate, so the splash keeps waiting for the ad
        // callbacks.
        ToastUtils.showShort(R.string.load_userinfo_error);
    }

    @Override
    public void loadUserData(LoginBean bean) {
        // A null bean is not saved and only triggers the error toast.
        if (bean != null) UserInfoManger.get().saveUserInfo(bean);
        else
            ToastUtils.showShort(R.string.load_userinfo_error);
    }

    @Override
    public void loadAdData(ADBean.DetailBean ad, boolean newUserAndShow) {
        if (ad == null) {
            goToMainActivity();
            return;
        }
        int adType = ad.getResource();
        switch (adType) {
            case 0:
                if (isAdFirst) {
                    //请求第二位广告数据
                    getPresenter().requestAdData(!newUserAndShow);
                    isAdFirst = false;
                } else {
                    //跳转
                    goToMainActivity();
                }
                break;
            case 10:
            case 15:
                // Set before loading begins, so even a stop during ad loading makes the next
                // resume go to the main screen.
                hadRequestAd = true;
                // Only that exact ads code uses the self-rendered feed layout; every other code
                // for resource 10 or 15 gets the full-screen splash ad. Both receive the inverted
                // flag.
                if (ad.getAdsCode().equals("xhyx_info_kp")) {
                    //自渲染广告
                    showAutoRenderFeed(ad, !newUserAndShow);
                } else {
                    //正常的开屏广告
                    showNormalSplashAd(ad, !newUserAndShow);
                }
                break;
            default:
                goToMainActivity();
                break;
        }
    }

    /**
     * 显示自渲染信息流广告
     */
    private void showAutoRenderFeed(ADBean.DetailBean ad, boolean newUserAndShow) {
        // Width in dp is the screen width minus 80 dp of margins, with a fixed 158 dp height.
        // Example: a 1080 px screen at density 3 is 360 dp, giving 280 dp.
        int adWidth = SizeUtils.px2dp(ScreenUtils.getScreenWidth()) - 80;
        AdParam adParam = new AdParam.Builder()
                .setContext(this)
                .setAdCode("xhyx_info_kp")
                .setAdType(3)
                .setWidth(adWidth)
                .setHeight(158)
                .build();
        AutoRenderFeedLoader impl = new AutoRenderFeedLoader(adParam, ad);
        impl.setAdLoadListener(new AdLoadListener() {
            @Override
            public void loadAdError(String code, String msg) {
                // Same single-retry rule as loadAdData. The flag here was already inverted by the
                // caller, so it is passed on unchanged.
                if (isAdFirst) {
                    //请求第二位广告数据
                    getPresenter().requestAdData(newUserAndShow);
                    isAdFirst = false;
                } else {
                    //跳转
                    goToMainActivity();
                }
            }

            @Override
            public void loadAdSuccess(View view) {
                showFeedAd(impl);
            }

            @Override
            public void onAdClick() {
                // Clicks are only recorded; navigation happens later in onResume.
                handleFeedClick(impl);
            }
        });
        impl.loadAd();
    }

    /**
     * 展示自渲染广告
     */
    private void showFeedAd(AutoRenderFeedLoader impl) {
        // Keeps the resolved ad interface for onDestroy, then picks a display path by the
        // interface's concrete type.
        if (impl == null) return;
        AdInterface realLoader = impl.getAdInterface();
        mAutoFeedInterface = realLoader;

        if (realLoader instanceof TTAutoRenderFeedImpl) {
            showTTFeed((TTAutoRenderFeedImpl) realLoader);
        } else {
            //gdt的自渲染广告
            showGdtFeed();
        }

    }

    private void handleFeedClick(AutoRenderFeedLoader impl) {
        // Setting this means that coming back from the ad's target (download, page, call) sends
        // onResume to the main screen.
        if (!feedDownloadHasClick) feedDownloadHasClick = true;
        if (impl == null) return;
        AdInterface realLoader = impl.getAdInterface();
        if (!(realLoader instanceof TTAutoRenderFeedImpl)) {
            //gdt的自渲染广告
            return;
        }
        if (((TTAutoRenderFeedImpl) realLoader).getAdEntity() == null) {
        }
    }

    /**
     * 展示Gdt的自渲染广告
     */
    private void showGdtFeed() {
    }

    /**
     * 展示穿山甲的自渲染广告
     */
    private void showTTFeed(TTAutoRenderFeedImpl impl) {
        TTNativeAd ttNativeAd = impl.getAdEntity();
        // With no ad entity there is nothing to render, so it leaves for the main screen.
        if (ttNativeAd == null) {
            goToMainActivity();
            return;
        }
        // These image modes are shown as a static picture, and 5 or 15 as a video. Any other mode
        // shows a toast but still fills in the text, button and countdown below.
        if (ttNativeAd.getImageMode() == 2
                || ttNativeAd.getImageMode() == 3
                || ttNativeAd.getImageMode() == 4
                || ttNativeAd.getImageMode() == 16) {//图片广告 加载第一张图
            List<TTImage> ttImages = ttNativeAd.getImageList();
            // A null or empty image list means no image is requested. The image view is still
            // shown and the countdown still starts.
            if (ttImages != null && ttImages.size() > 0
            ) {
                String adImage = ttImages.get(0).getImageUrl();
                Glide.with(this).load(adImage).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.xh_default_bg).into(feedAdImage);
            }
            feedAdImage.setVisibility(View.VISIBLE);
            ttAdVideoLayout.setVisibility(View.INVISIBLE);
            // Image ads start the countdown at once; video ads start it from onVideoLoad instead.
            startFeedTimer();
        } else if (ttNativeAd.getImageMode() == 5 || ttNativeAd.getImageMode() == 15) {
            //展示视频广告
            View ttAdView = ttNativeAd.getAdView();
            if (ttAdView != null) {
                //使用自渲染的api视频播放和控制
                setTTFeedVideoListener(impl);
                ttAdVideoLayout.addView(ttAdView);
                feedAdImage.setVisibility(View.INVISIBLE);
                ttAdVideoLayout.setVisibility(View.VISIBLE);
            } else {
                goToMainActivity();
                // Returning here skips the click registration and progress animation, since the
                // screen is being left.
                return;
            }
        } else {
            ToastUtils.showShort(getString(R.string.ad_not_exit));
            startFeedTimer();
        }
        //判断广告按钮链接
        int interactionType = ttNativeAd.getInteractionType();
        // Types 2 and 3 get a check label, 4 download, and 5 call. Any other type hides both the
        // button and its container, which is also the only registered click view.
        switch (interactionType) {
            case 2:
            case 3:
                feedAdButton.setText(R.string.ad_check);
                break;
            case 4:
                feedAdButton.setText(R.string.ad_download);
                break;
            case 5:
                feedAdButton.setText(R.string.ad_call);
                break;
            default:
                feedAdButton.setVisibility(View.GONE);
                feedAdBtLayout.setVisibility(View.GONE);
                break;
        }

        Glide.with(this).load(ttNativeAd.getAdLogo()).skipMemoryCache(true).into(feedAdLogo);

        //展示图片和文字
        feedAdTitle.setText(ttNativeAd.getTitle());
        feedAdDesc.setText(ttNativeAd.getDescription());
        splash_auto_feed_layout.setVisibility(View.VISIBLE);
        layout_spl_app.setVisibility(View.VISIBLE);
        // views are the ad areas handed to the loader as the ad body, while clickView holds only
        // the button container as the area whose click triggers the ad action.
        List<View> views = new ArrayList<>();
        views.add(splashFeedLayout);
        views.add(descRootLayout);
        //相应的点击区域 点击之后进行跳转逻辑
        List<View> clickView = new ArrayList<>();
        clickView.add(feedAdBtLayout);
        //注册点击区域  此处相当于直接注册整个detail
        impl.registerViewForInteraction(splashFeedLayout, views, clickView);
        // The progress bar animates alongside the countdown; the timer stops it at zero, and
        // onDestroy stops it as well.
        mSplashProgressView.startAnim();

        // Records once that a first ad has been displayed; later shows leave the stored flag as it
        // is.
        if (!StoreImpl.getInstance().getBoolean("FIRST_AD_HAD_SHOW", false))
            StoreImpl.getInstance().putBoolean("FIRST_AD_HAD_SHOW", true);
    }

    /**
     * 设置头条feed广告视频监听
     *
     * @param impl 穿山甲自渲染广告
     */
    private void setTTFeedVideoListener(TTAutoRenderFeedImpl impl) {
        // A video error exits to the main screen and a video load starts the countdown. Completion
        // does nothing, so the countdown alone ends a video ad.
        impl.registerVideoListener(new FeedAdVideoListener() {
            @Override
            public void onVideoAdComplete() {
            }

            @Override
            public void onVideoError(int code, String extraInfo) {
                goToMainActivity();
            }

            @Override
            public void onVideoLoad() {
                startFeedTimer();
            }
        });
    }

    /**
     * 显示普通广告
     */
    private void showNormalSplashAd(ADBean.DetailBean ad, boolean newUserAndShow) {
        // The ad height leaves 110 dp at the bottom for the app layout. Example: a 2340 px screen
        // at density 3 gives 2340 - 330 = 2010 px.
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(110);
        AdParam splashParam = new AdParam.Builder()
                .setAdType(1)
                .setAdCode("xhyx_kp")
                .setContext(this)
                .setActivity(this)
                .setAdContainer(splash_ad)
                .setWidth(screenWidth)
                .setHeight(screenHeight)
                .build();
        // The loader renders into splash_ad. Success only makes the container and bottom layout
        // visible, and both dismiss and skip lead to the main screen.
        AbstractAdLoader impl2 = new SplashAdLoader(splashParam, ad);
        impl2.setAdLoadListener(new AdLoadListener() {
            @Override
            public void loadAdError(String code, String msg) {
                // Same one-retry fallback as the feed path: the first failure asks the presenter
                // for the second-slot ad, and a later failure goes to the main screen.
                if (isAdFirst) {
                    //请求第二位广告数据
                    getPresenter().requestAdData(newUserAndShow);
                    isAdFirst = false;
                } else {
                    //跳转
                    goToMainActivity();
                }
            }

            @Override
            public void loadAdSuccess(View view) {
                splash_ad.setVisibility(View.VISIBLE);
                layout_spl_app.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdDismiss() {
                goToMainActivity();
            }

            @Override
            public void onAdSkip() {
                goToMainActivity();
            }
        });
        impl2.loadAd();
    }

    @Override
    public void loadAdFailed() {
        // Any ad-data failure reported by the presenter ends the splash.
        goToMainActivity();
    }

    @Override
    public void loadAdYouKe(boolean newUserAndShow) {
        //没有读取手机状态权限时直接请求广告数据
        if (!com.hjq.permissions.XXPermissions.hasPermission(this, "android.permission.READ_PHONE_STATE")) {
            if (getPresenter() != null) {
                getPresenter().requestAdData(true);
            }
            return;
        }
        String adParam = KlevinManager.get().generateAdParam(30092, 1);
        KlevinManager.get().prepareAd(this, adParam, 1, new AdLoadListener() {
            @Override
            public void loadAdError(String code, String msg) {
                if (!kleinAdFailed) {
                    kleinAdFailed = true;
                    if (getPresenter() != null) {
                        getPresenter().requestAdData(newUserAndShow);
                    }
                }
            }

            @Override
            public void loadAdSuccess(View view) {
            }

            @Override
            public void onAdDismiss() {
                goToMainActivity();
            }

            @Override
            public void onAdSkip() {
                goToMainActivity();
            }
        });
    }

    /**
     * 启动自渲染类广告计时
     */
    private void startFeedTimer() {
        // Emits 0 to 5, the first at once and then one per second, so showTime counts 5 down to 0
        // over about five seconds. At 0 it stops the progress animation and exits. autoDispose
        // ties the subscription to this activity's lifecycle, and a stream error also exits.
        Observable.intervalRange(0, 6, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxDispatcherTools.autoDispose(this))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long timeLong) {
                        int showTime = (int) (5 - timeLong);
                        if (feedSkipText != null) {
                            // Skip text shows the remaining seconds; the null check guards the
                            // update when the text view was not found.
                            feedSkipText.setText(getString(R.string.ad_skip, showTime));
                            feedSkipText.setVisibility(View.VISIBLE);
                        }
                        if (showTime == 0) {
                            mSplashProgressView.stopAnim();
                            goToMainActivity();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        goToMainActivity();
                    }
                });
    }


    @Override
    public void disagreePrivacyPolicy() {
        // Declining consent shows a second warning dialog instead of closing at once.
        showPrivacyWarnDialog();
    }

    @Override
    public void agreePrivacyPolicy() {
        agree();
    }

    /**
     * 同意隐私政策
     */
    private void agree() {
        // Consent is stored and libraries are initialised before navigating. This path always
        // opens the guide screen, whatever the first-run flag says.
        ConfigUtils.agreementPrivacy();
        LibraryManager.initLib(this);
        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
        finish();
    }

    /**
     * 显示提示不同意隐私政策的警告弹窗
     */
    private void showPrivacyWarnDialog() {
        // The dialog is not shown once the activity is destroyed.
        if (isDestroyed()) return;
        new PrivacyWarningDialog().showAllowLoss(getSupportFragmentManager(), new PrivacyWarningDialog.OnPrivacyWarnCallback() {
            @Override
            public void onAgree() {
                agree();
            }

            @Override
            public void onCancel() {
                // Cancelling from the warning closes the splash without recording consent, so the
                // next launch asks again.
                finish();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before navigating so the same resume cannot trigger it twice.
        if (feedDownloadHasClick) {
            feedDownloadHasClick = false;
            goToMainActivity();
        }
    }

    /**
     * 跳转到mainActivity
     */
    private void goToMainActivity() {

        startActivity(new Intent(this, MainActivityV2.class));
        // finish removes the splash from the back stack, so back from the main screen does not
        // return here.
        finish();
    }

    /**
     * 请求主要数据
     */
    private void requestMain() {
        //请求渠道信息
        ChannelInfoManager.get().requestChannelInfo(this, () -> {
            showContentView();
            if (isDestroyed()) return;
            InitUnionIdManger.init(this);
            //请求用户数据
            getPresenter().requestUserData();
            //请求userLabel
            getPresenter().getUserLabel();
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放广告资源
        if (splash_ad != null) splash_ad.removeAllViews();
        if (splashFeedLayout != null) splashFeedLayout.removeAllViews();
        if (ttAdVideoLayout != null) ttAdVideoLayout.removeAllViews();
        if (mAutoFeedInterface != null) {
            mAutoFeedInterface.destroy();
            mAutoFeedInterface = null;
        }
        mSplashProgressView.stopAnim();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any stop after an ad path began counts like a click. Leaving the app while an ad is
        // showing, for any reason, makes the next resume go straight to the main screen.
        if (hadRequestAd)
            feedDownloadHasClick = true;

    }
}
