/*
 * Runs a prize-wheel screen. It asks the presenter for the wheel configuration and a goods list,
 * builds the wheel from prize names, three rotating colors and icons loaded one after another, and
 * shows feed and reward-video ads around it. A spin can start from the wheel's rotateBefore
 * callback, which runs checks and then opens a coin-cost prompt, or from the free and watch-video
 * buttons; each path calls lottery. The presenter answers in lotterySuccess, which starts the
 * wheel toward the returned prize and updates counts and buttons. When the wheel stops, rotateEnd
 * reads the stored lotteryBean to show the result, and ads kept in adInterfaces are destroyed in
 * onDestroy.
 */
package com.eldatix.gamecenter.business.mine.turntable.view;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.cretin.www.wheelsruflibrary.view.WheelSurfView;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.impl.AbstractAdLoader;
import com.eldatix.gamecenter.ad.impl.AdFactory;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.impl.AdPoolHelper;
import com.eldatix.gamecenter.ad.impl.auto.AutoRenderFeedLoader;
import com.eldatix.gamecenter.ad.impl.auto.TTAutoRenderFeedImpl;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.adapter.LuckyShopAdapter;
import com.eldatix.gamecenter.bean.GoodsBean;
import com.eldatix.gamecenter.bean.LotteryBean;
import com.eldatix.gamecenter.bean.LotteryPostBean;
import com.eldatix.gamecenter.bean.TurntableLotteryBean;
import com.eldatix.gamecenter.business.mine.commodity.view.CommodityExchangeActivity;
import com.eldatix.gamecenter.business.mine.turntable.presenter.TurntablePresenter;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.widget.CacheDialog;
import com.eldatix.gamecenter.uicomponent.widget.LuckyRewardDialog;
import com.umeng.analytics.MobclickAgent;

import com.bumptech.glide.request.target.CustomTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view: the presenter calls back into the ITurntableLotteryView methods
 * here with configuration, goods and lottery results. Click, wheel and ad listeners send requests
 * the other way. Most state lives in public fields shared between these callbacks.
 */
public class TurntableLotteryActivity extends BaseActivity<ITurntableLotteryView, TurntablePresenter>
        implements ITurntableLotteryView, View.OnClickListener {

    public NestedScrollView nestedScrollView;
    public ImageView adLogoView;

    public WheelSurfView wheelSurfView;
    public TextView rotateNumberText;
    public FrameLayout adRootLayout1;
    public ImageView adFirstImg;
    public FrameLayout adFirstVideo;
    public TextView freeRotate;
    public TextView watchVideoFreeRotate;
    /**
     * Every ad accepted by parseRenderFeedObject is added here, and releaseAd destroys and clears
     * them when the screen is destroyed.
     */
    public List<AdInterface<?>> adInterfaces = new ArrayList<>();
    /**
     * Last configuration from the presenter. It stays null if the response was null, and
     * rotateBefore checks for that before allowing a spin.
     */
    public TurntableLotteryBean turntableLotteryBean;
    public LuckyShopAdapter mLuckyShopAdapter;

    public TextView luckyRuleText;
    public LinearLayout shopLayout;
    public RecyclerView shopRecyclerView;
    public ImageView pointDownImg;
    public ValueAnimator pointAnimator;

    /**
     * Prize names and slice colors, allocated in getHomeActivityConfigSuccess with one slot per
     * prize and filled in showWheelSurfView.
     */
    public String[] des;
    public Integer[] colors;
    /**
     * Three slice colors used in turn by showWheelSurfView, so slice i gets color[i % 3].
     */
    public Integer[] color={Color.parseColor("#feb446"),Color.parseColor("#ffffff"),Color.parseColor("#ff6e89")};
    /**
     * Prize icons in prize order. addWheelSurfViewBitmap appends exactly one bitmap per prize,
     * using a default icon on failure, so the size of this list matches the prize list.
     */
    public List<Bitmap> mListBitmap;
    /**
     * 看完视频奖励
     */
    public boolean watchRewardComplete;
    /**
     * Coin cost per spin from the configuration; it is only shown in the prompt dialog message.
     */
    public int coinConsume =0;
    public boolean video_bt = false;
    /**
     * Cursor for the sequential icon loading. It is reset to 0 before each load run and advanced
     * once per finished request.
     */
    public int index =0;
    /**
     * Remaining coin spins. It is decremented locally after each successful coin spin instead of
     * being refetched, and a value of exactly zero blocks the wheel.
     */
    public int availableNumber;
    /**
     * Result of the latest lottery request, read by rotateEnd after the wheel stops.
     */
    public LotteryBean lotteryBean;
    /**
     * Loading dialog shown while the reward video loads; it is dismissed on either load result.
     */
    public CacheDialog dialog;

    @Override
    public TurntablePresenter createPresenter() {
        return new TurntablePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lucky_wheel;
    }

    /**
     * Binds the views, sets up the shop list, rounds the ad container, and registers the button,
     * wheel and scroll listeners. Data loading happens separately in initData. The click listener
     * added to the action bar finishes the activity.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initView() {
        getXhActionBar()
                .setStyle(6)
                .setLeftIcon(R.mipmap.back_white)
                .addClickListener(2, v -> {
                    finish();
                })
                .setCenterText(getString(R.string.turntable_lottery_title))
                .setCenterTextColor(Color.BLACK)
                .refreshBackgroundResource(R.color.white)
                .build();
        MobclickAgent.onEvent(this,"turntable_lottery_entrance");
        SensorsUtils.track("turntable_lottery_entrance");

        nestedScrollView = findViewById(R.id.nsv_rotate_scroll);
        wheelSurfView = findViewById(R.id.wheelSurf);
        rotateNumberText = findViewById(R.id.tv_rotate_number);
        adRootLayout1 = findViewById(R.id.fl_ad_view_container);
        adFirstImg = findViewById(R.id.iv_ad_first_img);
        adFirstVideo = findViewById(R.id.ll_ad_first_container);
        adLogoView = findViewById(R.id.iv_ad_logo);

        freeRotate = findViewById(R.id.tv_free_rotate);
        watchVideoFreeRotate = findViewById(R.id.tv_watch_video_free_rotate);
        luckyRuleText = findViewById(R.id.tv_turntable_rule);
        shopLayout = findViewById(R.id.ll_turntable_lottery_shop_container);
        shopRecyclerView = findViewById(R.id.rv_turntable_lottery_shop);
        pointDownImg = findViewById(R.id.iv_point_down);
        setupRecyclerView();
        clipADRound();
        freeRotate.setOnClickListener(this);
        watchVideoFreeRotate.setOnClickListener(this);

        setupWheelListener();

        // The bouncing down-arrow is only a hint. The first scroll of any distance stops its
        // animator and hides it, and later scrolls do nothing because it is no longer visible.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
               if (pointDownImg != null && pointDownImg.getVisibility() == View.VISIBLE) {
                   stopPointAnim();
                   pointDownImg.setVisibility(View.GONE);
               }
            }
        });
    }

    /**
     * Replaces the content with the error view and an empty-page icon when the configuration
     * request fails.
     */
    @Override
    public void getHomeActivityConfigFail() {
        showErrorView(getString(R.string.data_error_and_retry), R.mipmap.icon_nodata_page_empty);
    }

    /**
     * Applies the configuration in order: button visibility and backgrounds, coin cost, remaining
     * spins, rule text, then the wheel. A null response is stored but changes nothing else, so
     * rotateBefore later refuses to spin.
     */
    @Override
    public void getHomeActivityConfigSuccess(TurntableLotteryBean turntableLotteryBean) {
        this.turntableLotteryBean = turntableLotteryBean;
        if (turntableLotteryBean == null) {
            return;
        }

        // Values outside 0 to 3 leave both buttons as the layout set them. A free or video flag
        // other than 1 only selects the grey background; the button stays visible and clickable,
        // and onClick then shows a toast instead of spinning.
        int activityButton = turntableLotteryBean.getActivityButton();
        boolean freeOn = turntableLotteryBean.getFreeButton() == 1;
        boolean videoOn = turntableLotteryBean.getVideoButton() == 1;

        if (activityButton == 0) {//隐藏两个按钮
            freeRotate.setVisibility(View.GONE);
            watchVideoFreeRotate.setVisibility(View.GONE);
        } else if(activityButton == 1) {//只显示视频按钮
            watchVideoFreeRotate.setBackgroundResource(videoOn ? R.drawable.shape_gradient_orange_corner_04 : R.drawable.divider_bg_d8_solid_corner_20_inset_1);
            freeRotate.setVisibility(View.GONE);
            watchVideoFreeRotate.setVisibility(View.VISIBLE);
        } else if (activityButton == 2) {//只显示每日免费
            freeRotate.setBackgroundResource(freeOn ? R.drawable.bg_free_rotate_on : R.drawable.divider_bg_d8_solid_corner_20_inset_1);
            watchVideoFreeRotate.setVisibility(View.GONE);
            freeRotate.setVisibility(View.VISIBLE);
        } else if (activityButton == 3) {//两个按钮全部显示
            freeRotate.setBackgroundResource(freeOn ? R.drawable.bg_free_rotate_on : R.drawable.divider_bg_d8_solid_corner_20_inset_1);
            watchVideoFreeRotate.setBackgroundResource(videoOn ? R.drawable.shape_gradient_orange_corner_04 : R.drawable.divider_bg_d8_solid_corner_20_inset_1);
            freeRotate.setVisibility(View.VISIBLE);
            watchVideoFreeRotate.setVisibility(View.VISIBLE);
        }

        coinConsume = turntableLotteryBean.getCoinConsume();
        availableNumber = turntableLotteryBean.getAvailableNumber();

        rotateNumberText.setText(StringUtils.getString(R.string.rotate_number_ex, availableNumber));

        // The rule text arrives as HTML and is rendered with Html.fromHtml.
        luckyRuleText.setText(Html.fromHtml(turntableLotteryBean.getActivityRule()));

        // An empty prize list hides the wheel, shows an error toast and returns before the arrow
        // animation starts. A null list only hides the wheel, and the animation still starts.
        if (this.turntableLotteryBean.getPrizeInfoList() != null) {
            if (this.turntableLotteryBean.getPrizeInfoList().size() == 0) {
                wheelSurfView.setVisibility(View.GONE);
                ToastUtils.showShort(getString(R.string.data_error6));
                return;
            }

            // The arrays and icon list are rebuilt, and index reset, for every response, so a
            // refresh loads the icons again from the first prize.
            des = new String[this.turntableLotteryBean.getPrizeInfoList().size()];
            colors  = new Integer[this.turntableLotteryBean.getPrizeInfoList().size()];
            mListBitmap = new ArrayList<>();
            index = 0;
            addWheelSurfViewBitmap();
        } else {
            wheelSurfView.setVisibility(View.GONE);
        }

        // The arrow animation runs until the first scroll or onDestroy.
        startPointAnim();
    }

    /**
     * Any presenter load error is shown as a snackbar anchored to the wheel view.
     */
    @Override
    public void loadError(int errorType, String errorMsg) {
        SnackbarUtils.with(wheelSurfView).setMessage(getString(R.string.tip_data_failure)).show();
    }

    /**
     * Called when a spin request succeeds. isFree "0" is a coin spin from the prompt dialog and
     * uses up one remaining spin. For isFree "1", type 1 is the video button and type 2 the free
     * button, and each is disabled locally after use.
     */
    @Override
    public void lotterySuccess(LotteryBean lotteryBean, String isFree, int type) {
        this.lotteryBean = lotteryBean;
        if (lotteryBean != null) {
            // Maps the server's zero-based prize index to the value passed to startRotate. With p
            // = prizeIndex + 1 and n prizes, p = 1 stays 1; otherwise the value is p + n - 2(p -
            // 1), which equals n - prizeIndex + 1. Example: n = 8 and prizeIndex = 2 give p = 3,
            // then 3 + (8 - 4) = 7; prizeIndex = 7 gives 2.
            int prizeIndex = (lotteryBean.getPrizeIndex() + 1) == 1 ? (lotteryBean.getPrizeIndex() + 1) : (lotteryBean.getPrizeIndex() + 1) + (turntableLotteryBean.getPrizeInfoList().size() - ((((lotteryBean.getPrizeIndex()+1)-1)*2)));

            wheelSurfView.startRotate(prizeIndex);
            if (isFree.equals("0")) {
                availableNumber = availableNumber - 1;

                // This clamp keeps the displayed count from going negative when the local count
                // was already 0.
                if (availableNumber < 0) {
                    availableNumber = 0;
                }
                rotateNumberText.setText(StringUtils.getString(R.string.rotate_number_ex, availableNumber));
            } else {
                if (type == 1) {
                    video_bt = true;
                    // The grey background and a flag of 0 make later clicks on this button show
                    // the toast instead of spinning, without another server round trip.
                    watchVideoFreeRotate.setBackgroundResource(R.drawable.divider_bg_d8_solid_corner_20_inset_1);
                    turntableLotteryBean.setVideoButton(0);
                } else if (type == 2) {
                    freeRotate.setBackgroundResource(R.drawable.divider_bg_d8_solid_corner_20_inset_1);
                    turntableLotteryBean.setFreeButton(0);
                }
            }
        }
    }

    /**
     * The shop list ignores clicks on null items and on the ad placeholder with id -1. Any other
     * item opens the exchange screen and passes the item as the goodsListBean extra.
     */
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        shopRecyclerView.setLayoutManager(linearLayoutManager);

        mLuckyShopAdapter = new LuckyShopAdapter();
        shopRecyclerView.setAdapter(mLuckyShopAdapter);
        mLuckyShopAdapter.setOnItemClickListener(((adapter, view, position) -> {
            GoodsBean.GoodsListBean goodsListBean = mLuckyShopAdapter.getItem(position);
            if (goodsListBean == null || goodsListBean.getId() == -1) {
                return;
            }
            Intent intent = new Intent(this, CommodityExchangeActivity.class);
            intent.putExtra("goodsListBean", goodsListBean);
            startActivity(intent);
        }));
        // When the adapter asks for an ad, this requests the bottom auto-render feed, and the
        // result or failure goes back through the adapter's callback.
        mLuckyShopAdapter.setAdLoader((adCallback -> {
            loadAutoFeedAd("xhyx_info_turntable_bottom", false, adCallback);
        }));
    }

    /**
     * rotateBefore runs the pre-spin checks, and rotateEnd shows the result once the animation
     * finishes.
     */
    private void setupWheelListener() {
        wheelSurfView.setRotateListener(new com.cretin.www.wheelsruflibrary.listener.RotateListener() {
            @Override
            public void rotateBefore(ImageView goImg) {
                // The checks run in order: configuration loaded, spins left, then a coin total of
                // exactly 0. The first failing check shows its toast. Passing all three only opens
                // the prompt dialog; the wheel starts turning in lotterySuccess after the server
                // answers.
                if (turntableLotteryBean == null) {
                    ToastUtils.showShort(getString(R.string.brocast_loading_failed));
                    return;
                }

                if (availableNumber == 0) {
                    ToastUtils.showShort(getString(R.string.rotate_notenough_ex));
                    return;
                }

                if (UserInfoManger.get().getUserInfo().getCoinTotal() == 0) {
                    ToastUtils.showShort(getString(R.string.rotate_coin_not_enough));
                    return;
                }

                showPromptDialog();
            }

            @Override
            public void rotating(ValueAnimator va) {
            }

            @Override
            public void rotateEnd(int position, String des) {
                try {
                    // The message comes from the prize list at the server's index. If that lookup
                    // throws, for example on an index outside the list, the first prize's message
                    // is used instead. A lottery status of 1 is passed on as isPrize.
                    isThanks(lotteryBean.getLotteryStatus(), turntableLotteryBean.getPrizeInfoList().get(lotteryBean.getPrizeIndex()).getPrizeMessage());
                }catch (Exception e){
                    e.printStackTrace();
                    isThanks(lotteryBean.getLotteryStatus(), turntableLotteryBean.getPrizeInfoList().get(0).getPrizeMessage());
                }
            }
        });
    }

    private void isThanks(int lotteryStatus, String prizeMessage) {
        showTanksDialog(lotteryStatus == 1, prizeMessage);
    }

    /**
     * Skips the dialog once the activity is destroyed, because the wheel can finish its animation
     * after the screen is gone.
     */
    private void showTanksDialog(boolean isPrize, String message) {
        if(isDestroyed()){
            return;
        }
        LuckyRewardDialog luckyRewardDialog = new LuckyRewardDialog(isPrize, message);

        luckyRewardDialog.showAllowStateLoss(getSupportFragmentManager());
    }


    /**
     * Clips the top ad container to a rectangle with 10 dp corners. The outline is computed from
     * the view's current width and height each time it is requested, so it follows layout changes.
     */
    private void clipADRound() {
        adRootLayout1.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(new Rect(0, 0, adRootLayout1.getWidth(), adRootLayout1.getHeight()),
                        SizeUtils.dp2px(10));
            }
        });
        adRootLayout1.setClipToOutline(true);
    }

    /**
     * Starts the two presenter requests and the top auto-render ad at once, then defers the
     * template feed ad until the main thread's queue first goes idle. Returning false removes the
     * idle handler, so it fires once per call. refreshData calls this again, which repeats all
     * four loads.
     */
    @Override
    public void initData() {
        getPresenter().getHomeActivityConfig();
        getPresenter().getGoodsList();

        loadAutoFeedAd("xhyx_info_turntable_top", true, null);
        Looper.myQueue().addIdleHandler(() -> {
            loadFeedAd();
            return false;
        });
    }

    @Override
    public void loadGoods(GoodsBean goodsBean) {
        fillGoodsInfo(goodsBean);
    }

    @Override
    public void loadGoodsFailed(int errorType, String errorMsg) {
        shopLayout.setVisibility(View.GONE);
    }

    /**
     * Inserts a placeholder item with id -1 at position 1, or at the end when the list has a
     * single item, and the click handler skips it. The server list is changed in place before it
     * goes to the adapter. Example: [A, B, C] becomes [A, ad, B, C], and [A] becomes [A, ad].
     */
    private void fillGoodsInfo(GoodsBean goodsBean) {
        if (goodsBean == null || goodsBean.getGoodsList() == null || goodsBean.getGoodsList().size() == 0) {
            shopLayout.setVisibility(View.GONE);
            return;
        }
        List<GoodsBean.GoodsListBean> goodsListBeanList = goodsBean.getGoodsList();
        GoodsBean.GoodsListBean ad = new GoodsBean.GoodsListBean();
        ad.setId(-1);
        if (goodsListBeanList.size() >= 2) {
            goodsListBeanList.add(1, ad);
        } else {
            goodsListBeanList.add(ad);
        }

        mLuckyShopAdapter.setNewInstance(goodsBean.getGoodsList());
        shopLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the prize icons one at a time. Each finished request, whether it succeeds or fails,
     * advances index and calls this method again, so the icons land in mListBitmap in prize order.
     * A failed load adds the bundled default gift icon to keep the count aligned. When index
     * reaches the prize count, the wheel is built.
     */
    private void addWheelSurfViewBitmap(){
        if (index<turntableLotteryBean.getPrizeInfoList().size()) {
            Glide.with(this).asBitmap().load(turntableLotteryBean.getPrizeInfoList().get(index).getPrizeIcon()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    index++;
                    mListBitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_turntable_lottery_gift));
                    addWheelSurfViewBitmap();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    index++;
                    mListBitmap.add(resource);
                    addWheelSurfViewBitmap();
                }
            });
        }else {
            showWheelSurfView();
        }
    }

    /**
     * Builds the wheel config from names, colors and icons. The icon list is first passed through
     * the library's rotateBitmaps and replaced with its result.
     */
    private void showWheelSurfView() {
        mListBitmap = WheelSurfView.rotateBitmaps(mListBitmap);
        for (int i = 0; i < turntableLotteryBean.getPrizeInfoList().size(); i++) {
            des[i] = turntableLotteryBean.getPrizeInfoList().get(i).getPrizeName();
            colors[i] = color[i%3];
            // Colors cycle through the three entries. Because the wheel wraps around, the last
            // slice could get the same color as the first. With more than three prizes and a count
            // not divisible by 3, the last slice takes the color from two slots back. Example:
            // with 7 prizes, slot 6 would get color[0] like slot 0; it becomes colors[4] =
            // color[1], which differs from slot 5 (color[2]) and from slot 0.
            if (turntableLotteryBean.getPrizeInfoList().size()>3&&i==turntableLotteryBean.getPrizeInfoList().size()-1&&turntableLotteryBean.getPrizeInfoList().size()%3!=0) {
                colors[i] = colors[i-2];
            }
        }
        WheelSurfView.Builder config = new WheelSurfView.Builder();
        config.setmColors(colors);
        config.setmDeses(des);
        config.setmIcons(mListBitmap);
        config.setmType(1);
        config.setmTextColor(Color.parseColor("#462f2f"));
        config.setmTextSize(40);
        // The slice count is the prize count, which matches the lengths of des, colors and the
        // icon list.
        config.setmTypeNum(turntableLotteryBean.getPrizeInfoList().size());
       config.build();

        wheelSurfView.setConfig(config);
        wheelSurfView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the template feed ad for the page slot with a width of the screen width in dp minus
     * 60 and a height argument of 0. Both result callbacks are empty. The same slot name is
     * released through AdPoolHelper in onDestroy.
     */
    private void loadFeedAd() {
        int screenWidth = SizeUtils.px2dp(ScreenUtils.getScreenWidth());
        int imageWidth = screenWidth - 60;
        AdFactory.getInstance().loadTemplateFeedAd(this, this, "xhyx_info_turntable", imageWidth, 0, true, new AdLoadListener() {
            @Override
            public void loadAdError(String code, String msg) {

            }

            @Override
            public void loadAdSuccess(View ad) {

            }
        });
    }

    /**
     * Requests an auto-render feed ad sized to the screen width in dp minus 104 by 137. isFirst
     * selects the top container; otherwise the result goes to the adapter callback. On error the
     * top slot shows a static card image, and the list slot asks the adapter to show its
     * placeholder.
     */
    private void loadAutoFeedAd(String slotID, boolean isFirst, LuckyShopAdapter.AdCallback adCallback) {
        int screenWidth = SizeUtils.px2dp(ScreenUtils.getScreenWidth());
        int imageWidth = screenWidth - 104;
        AdFactory.getInstance().loadAutoRenderFeed(this, this, slotID, imageWidth, 137, new AdLoadListener() {
            @Override
            public void returnAdLoader(AbstractAdLoader adLoader) {
                parseRenderFeedObject(adLoader, isFirst, adCallback);
            }

            @Override
            public void loadAdError(String code, String msg) {
                if (isFirst) {
                    adFirstImg.setImageResource(R.mipmap.bg_mini_card);
                    adFirstImg.setVisibility(View.VISIBLE);
                } else {
                    if (adCallback != null) {
                        adCallback.showPlaceholder();
                    }
                }
            }

            @Override
            public void loadAdSuccess(View ad) {

            }

        });
    }

    /**
     * Only an AutoRenderFeedLoader wrapping a TTAutoRenderFeedImpl with a non-null TTFeedAd is
     * used, and nothing happens once the activity is destroyed. Other cases are dropped without
     * notice. Accepted ads are recorded in adInterfaces before they are shown, so releaseAd can
     * destroy them.
     */
    private void parseRenderFeedObject(AbstractAdLoader adLoader,boolean isFirst, LuckyShopAdapter.AdCallback adCallback) {
        if (!(adLoader instanceof AutoRenderFeedLoader)) {
            return;
        }
        AdInterface adInterface = ((AutoRenderFeedLoader) adLoader).getAdInterface();
        if (adInterface instanceof TTAutoRenderFeedImpl) {
            TTAutoRenderFeedImpl ttAutoRenderFeed = (TTAutoRenderFeedImpl) adInterface;
            TTFeedAd ad = ttAutoRenderFeed.getAdEntity();
            if (ad == null) {
                return;
            }
            if (isDestroyed()) {
                return;
            }
            adInterfaces.add(adInterface);
            if (isFirst) {
                showFirstRenderFeed(ttAutoRenderFeed, ad);
            } else {
                if (adCallback != null) {
                    adCallback.onAdLoaded(ttAutoRenderFeed);
                }
            }
        }
    }

    private void showFirstRenderFeed(TTAutoRenderFeedImpl ttAutoRenderFeed, TTFeedAd ad) {
        // Modes 2, 3, 4 and 16 load the first listed image into adFirstImg and hide adFirstVideo.
        // Modes 5 and 15 add the ad's own view to adFirstVideo. Any other mode shows a toast but
        // still loads the logo and registers the container.
        if (ad.getImageMode() == 2
                || ad.getImageMode() == 3
                || ad.getImageMode() == 4
                || ad.getImageMode() == 16) {
            List<TTImage> imgList = ad.getImageList();
            if (imgList != null && imgList.size() > 0) {
                String imgUrl = imgList.get(0).getImageUrl();
                Glide.with(this).load(imgUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.bg_mini_card)
                        .into(adFirstImg);
            }
           adFirstImg.setVisibility(View.VISIBLE);
           adFirstVideo.setVisibility(View.INVISIBLE);
        } else if (ad.getImageMode() == 5
                   || ad.getImageMode() == 15) {
            View view = ad.getAdView();
            // A missing view returns before the logo load and the registration below.
            if (view == null) {
                return;
            }
            adFirstVideo.addView(view);
            adFirstVideo.setVisibility(View.VISIBLE);
            adFirstImg.setVisibility(View.INVISIBLE);
        } else {
            ToastUtils.showShort(getString(R.string.display_failed));
        }
        Glide.with(this).load(ad.getAdLogo()).skipMemoryCache(true).into(adLogoView);
        ttAutoRenderFeed.registerViewForInteraction(adRootLayout1, adRootLayout1);
    }

    /**
     * The loading dialog closes on either load result. onAdDismiss sets watchRewardComplete, and
     * onADClose starts the free video spin only if that flag is already set. It clears the flag
     * first, so one completed view leads to one spin. The spin is posted 300 ms later on the main
     * handler and is skipped if the configuration is null by then.
     */
    private void loadRewardAd() {
        AdFactory.getInstance().loadRewardAd(this, this, this, "xhyx_video_turntable", new AdLoadListener() {
            @Override
            public void loadAdError(String code, String msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void loadAdSuccess(View ad) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onADClose() {
                if (!watchRewardComplete) {
                    return;
                }
                watchRewardComplete = false;
                ThreadUtils.getMainHandler().postDelayed(() -> {
                    if (turntableLotteryBean != null) {
                        lottery(turntableLotteryBean.getId() + "", "1", 1);
                    }
                }, 300);
            }

            @Override
            public void onAdDismiss() {
                watchRewardComplete = true;
            }
        });
    }

    /**
     * Both buttons check the current flag on turntableLotteryBean rather than the background. A
     * flag of 1 is required; otherwise the already-claimed toast shows. The video button shows a
     * loading dialog before requesting the reward ad, and the spin itself starts from the ad's
     * close callback.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_free_rotate:
                MobclickAgent.onEvent(this,"turntable_lottery_free");
                SensorsUtils.track("turntable_lottery_free");
                if (turntableLotteryBean.getFreeButton() == 1) {
                    lottery(turntableLotteryBean.getId() + "", "1", 2);
                } else {
                    ToastUtils.showShort(getString(R.string.watch_video_has_got));
                }
                break;
            case R.id.tv_watch_video_free_rotate:
                MobclickAgent.onEvent(this,"turntable_lottery_free_video");
                SensorsUtils.track("turntable_lottery_free_video");
                if (turntableLotteryBean.getVideoButton() == 1) {
                    dialog = new CacheDialog(this, getString(R.string.loading));
                    dialog.show();
                    loadRewardAd();
                } else {
                    ToastUtils.showShort(getString(R.string.watch_video_has_got));
                }
                break;
        }
    }

    /**
     * Packs id, isFree and button type into the post body, and also passes isFree and type
     * directly to the presenter. The combinations used in this class are coin spin ("0", 0), free
     * button ("1", 2) and video ("1", 1).
     */
    private void lottery(String id, String isFree, int type) {
        LotteryPostBean lotteryPostBean = new LotteryPostBean();
        lotteryPostBean.setId(id);
        lotteryPostBean.setIsFree(isFree);
        lotteryPostBean.setButtonType(type);
        getPresenter().lottery(lotteryPostBean, isFree, type);
    }

    /**
     * The dialog cannot be cancelled by back or by an outside tap, so the user must pick a button.
     * Confirming requests a coin spin, and cancelling does nothing. The window attributes are set
     * after show, which makes the dialog the screen width minus 20 dp, centered.
     */
    private void showPromptDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.rotate_notenough));
        builder.setMessage(StringUtils.getString(R.string.rotate_coin_not, coinConsume));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.rotate_quickly), (dialog, which) -> {
            MobclickAgent.onEvent(this,"turntable_lottery_begin");
            SensorsUtils.track("turntable_lottery_begin");
                lottery(turntableLotteryBean.getId() + "", "0", 0);
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {

        });
        Dialog dialog = builder.create();
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 设置宽度
            lp.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Stops the arrow animator, releases the pooled ads for the page slot, then destroys every
     * recorded auto-render ad.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPointAnim();
        AdPoolHelper.get().releaseSpecifyPageAd("xhyx_info_turntable");
        releaseAd();
    }

    /**
     * Skips null entries. After destroying, it clears the list and removes any ad view added to
     * adFirstVideo.
     */
    private void releaseAd() {
        for (AdInterface<?> adInterface : adInterfaces) {
            if (adInterface != null) {
                adInterface.destroy();
            }
        }
        adInterfaces.clear();
        adFirstVideo.removeAllViews();
    }

    /**
     * Moves the arrow up 25 px and back each second with linear timing, repeating without end.
     * Each frame also requests a layout pass.
     */
    private void startPointAnim() {
        pointAnimator = ValueAnimator.ofInt(0, -25, 0);
        pointAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            pointDownImg.setTranslationY(value);
            pointDownImg.requestLayout();
        });
        pointAnimator.setRepeatMode(ValueAnimator.RESTART);
        pointAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pointAnimator.setInterpolator(new LinearInterpolator());
        pointAnimator.setDuration(1000);
        pointAnimator.start();
    }

    /**
     * Nulls the field after cancelling, so a second call from a later path such as onDestroy does
     * nothing.
     */
    private void stopPointAnim() {
        if (pointAnimator != null) {
            pointAnimator.cancel();
            pointAnimator = null;
        }
    }

    /**
     * A refresh reloads everything by running initData again.
     */
    @Override
    public void refreshData() {
        initData();
    }
}
