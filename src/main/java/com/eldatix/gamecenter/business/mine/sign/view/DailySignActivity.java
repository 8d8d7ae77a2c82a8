/*
 * Runs the daily sign-in screen: on load and on refresh it asks the presenter for the sign
 * calendar and the exchange goods list, preloads a bottom banner ad and fetches a mini-game list
 * from the game SDK. The presenter answers through the view callbacks, which fill the seven-day
 * reward strip, the coin total, the month calendar dialog and the goods list. The isWatchVideo
 * value from the calendar response decides whether the turntable button may load a rewarded video.
 * Closing that video asks the presenter to double the coins, and its reply is added to CoinTotal.
 * A feed ad for the sign-success dialog is loaded only when the cached user record says today is
 * not yet signed, and that record is then overwritten from the response.
 */
package com.eldatix.gamecenter.business.mine.sign.view;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.callback.IGetGameListCallback;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.impl.AdFactory;
import com.eldatix.gamecenter.ad.impl.AdPoolHelper;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.adapter.DailyAdapter;
import com.eldatix.gamecenter.adapter.DailyGameAdapter;
import com.eldatix.gamecenter.adapter.DailyGoodsAdapter;
import com.eldatix.gamecenter.bean.GoodsBean;
import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.bean.SignDayBean;
import com.eldatix.gamecenter.bean.SingRiliBean;
import com.eldatix.gamecenter.business.mine.commodity.view.CommodityExchangeActivity;
import com.eldatix.gamecenter.business.mine.sign.presenter.DailySignPresenter;
import com.eldatix.gamecenter.business.mine.task.view.TaskCenterActivity;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.common.utils.DateUtil;
import com.eldatix.gamecenter.common.utils.LittleGameStater;
import com.eldatix.gamecenter.common.utils.RandomUtils;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.widget.CacheDialog;
import com.eldatix.gamecenter.uicomponent.widget.SignRiliDialog;
import com.eldatix.gamecenter.uicomponent.widget.SingSuccessDialog;
import com.umeng.analytics.MobclickAgent;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 签到的首页
 */

public class DailySignActivity extends BaseActivity<IDailySignView, DailySignPresenter> implements IDailySignView {
    public static final String TAG = DailySignActivity.class.getSimpleName();
    public ImageView imvLight;
    public FrameLayout daily_banner;
    public TextView daily_money, daily_sing_rili, tv_turntableLottery, tv_refresh;
    public RecyclerView daily_qian_recy, daily_gema_recy, mLv_goodList;
    public LinearLayout mLayout_goodList;
    /**
     * Calendar cells rebuilt by SignRili: trailing days of the earlier month first, then every day
     * of the current month.
     */
    public List<SignDayBean> days = new ArrayList<>();
    public SignRiliDialog signRiliDialog;
    public Button bt_more;
    public DailyGameAdapter dailyGameAdapter;
    /**
     * Page size for the mini-game grid; the refresh handler sets it back to 4.
     */
    public int gamesPerPage = 4;
    /**
     * Count of extra pages the "more" button has revealed; the refresh handler sets it back to 0.
     */
    public int index = 0;
    /**
     * Set from the calendar response and raised by coinDoubledSuccess; shown in daily_money.
     */
    public long CoinTotal = 0;
    /**
     * Set from the calendar response and forced to 1 after a doubling reply; only 0 lets the
     * turntable button load a rewarded video.
     */
    public int isWatchVideo = 1;//1代表已经看过，0代表没有看过
    public List<GoodsBean.GoodsListBean> goodsList;
    public DailyGoodsAdapter universalAdapter;
    public CacheDialog dialog;
    /**
     * Set by the first game-list success so later SDK callbacks return at once; nothing shown here
     * resets it, so refreshData does not rebuild the game grid.
     */
    public boolean isLoad = false;
    /**
     * Stored only when today is unsigned; showSignDialog reads today's and tomorrow's coin amounts
     * from it.
     */
    public SingRiliBean singRiliBean;

    @Override
    public DailySignPresenter createPresenter() {
        return new DailySignPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_sign;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        setFullView();
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.statusBarColor(R.color.ef2d2d);
        statusBarHelper.init();
        // The back icon finishes the activity, and the right-hand text opens the sign rules screen
        // through rightClick.
        getXhActionBar()
                .setStyle(22)
                //添加左侧按钮事件
                .setLeftIcon(R.drawable.back_white)
                .addClickListener(2, v -> finish())
                //添加中间文字
                .setCenterText(getString(R.string.daily_sign))
                .setCenterTextColor(0xFFFFFFFF)
                //添加右侧按钮
                .setRightText(getString(R.string.sign_guize))
                .addClickListener(22, v -> rightClick())
                .setRightTextColor(0xFFFFFFFF)
                .build();
        daily_money = findViewById(R.id.daily_money);
        daily_sing_rili = findViewById(R.id.dailyk_sing_rili);
        daily_qian_recy = findViewById(R.id.daily_qian_recy);
        daily_gema_recy = findViewById(R.id.daily_gema_recy);
        imvLight = findViewById(R.id.imv_light);
        daily_banner = findViewById(R.id.daily_banner);
        tv_turntableLottery = findViewById(R.id.tv_turntableLottery);
        mLv_goodList = findViewById(R.id.lv_goodList);
        mLayout_goodList = findViewById(R.id.layout_goodList);
        // Stays hidden until getGoodsListSuccess receives a non-empty list, and getGoodsListFail
        // hides it again.
        mLayout_goodList.setVisibility(View.GONE);
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        bt_more = findViewById(R.id.bt_more);
        tv_refresh = findViewById(R.id.tv_refresh);
        try {
            // The action bar starts fully transparent and its alpha follows the scroll offset,
            // capped at 255. At scrollY 100 the alpha is 100, and from 255 on the bar is opaque.
            getXhActionBar().refreshBackgroundColor(getResources().getColor(R.color.ef2d2d));
            getXhActionBar().setRootAlpha(0);
            // View.setOnScrollChangeListener exists from API level 23, which matches the
            // RequiresApi(M) on initView.
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> getXhActionBar().setRootAlpha(Math.min(scrollY, 255)));
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        // Created before any goods callback, because getGoodsListSuccess clears and refills this
        // same list.
        goodsList = new ArrayList<>();
        addListener();
    }

    @Override
    public void initData() {
        fetchData();
    }

    @Override
    public void refreshData() {
        // Repeats every request in fetchData. The game grid is not rebuilt, because isLoad is
        // already true after the first success.
        fetchData();
    }

    private void rightClick() {
        MobclickAgent.onEvent(this, "signin_guize");
        SensorsUtils.track("signin_guize");
        startActivity(new Intent(this, SignRuleActivity.class));
    }

    /**
     * Each call only starts work. Results come back later through the IDailySignView callbacks and
     * the ad and SDK listeners.
     */
    private void fetchData() {
        //获取签到日历
        getPresenter().getSingRili();
        //获取兑换列表
        getPresenter().getGoodsList();
        //底部大banner
        preloadBannerAd();
        //小游戏数据
        game();

    }

    private void addListener() {
        // The dialog exists only after SignRili has built it from a non-empty month log, so
        // earlier taps do nothing.
        daily_sing_rili.setOnClickListener((View v) -> {
                    if (signRiliDialog != null) {
                        MobclickAgent.onEvent(this, "sign_calendar_click");
                        SensorsUtils.track("sign_calendar_click");
                        signRiliDialog.show();
                    }
                }
        );
        tv_turntableLottery.setOnClickListener((View v) -> {
            // A rewarded video is offered only when the server reported it unwatched (0). The
            // loading dialog is stored in the field so the ad listener can dismiss it.
            if (isWatchVideo == 0) {
                dialog = new CacheDialog(this, getString(R.string.ad_loading));
                dialog.show();
                loadRewardAd();
            } else {
                ToastUtils.showShort(getString(R.string.share_finish_check_next));
            }
        });
    }

    /**
     * 开始看片
     */
    private void loadRewardAd() {
        // The loading dialog closes on either load success or error. Closing the ad is what
        // triggers the coin-doubling request.
        AdFactory.getInstance().loadRewardAd(this, this, this, "xhyx_video", new AdLoadListener() {
            @Override
            public void loadAdSuccess(View adView) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void loadAdError(String code, String msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onAdDismiss() {
                //看片成功,双倍
                CoinDouble();
            }
        });
    }

    /**
     * Needs singRiliBean set first, which getSingRiliSuccess does before loadFeedAd. adView is
     * null when the feed ad failed.
     */
    private void showSignDialog(View adView) {
        if (isDestroyed()) {
            return;
        }
        SingSuccessDialog dialog = new SingSuccessDialog(this, singRiliBean.getTodayCoin() + "",
                singRiliBean.getTomorrowSign() + "", adView);
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is pinned to the top of the window at full width, 150 px down.
        lp.y = 150; // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;

        window.setAttributes(lp); // 执行更改
    }

    //双倍接口
    private void CoinDouble() {
        getPresenter().coinDoubled();
    }

    /**
     * Builds the month grid. leadingDays cells count back from DateUtil.getUpperDay() and are then
     * reversed. For example, with upperDay 31 and a first-day value of 4, the cells 31, 30, 29 are
     * added and reversed to 29, 30, 31. After them come days 1 through the month's last day.
     */
    private void SignRili(SingRiliBean singRiliBean, int continueDays) {
        List<SingRiliBean.MonthSignLogsBean> monthSignLogs = singRiliBean.getMonthSignLogs();
        int currentMonthLastDay = DateUtil.getCurrentMonthLastDay();
        int upperDay = DateUtil.getUpperDay();
        String year = DateUtil.getYear();
        String month = DateUtil.getMonth();
        // 该月开始的第一个日期
        int leadingDays = DateUtil.getFirstDayOfMonth() - 1;
        days.clear();
        for (int i = 0; i < leadingDays; i++) {
            upperDay--;
            days.add(new SignDayBean(true, upperDay + 1, false));
        }
        Collections.reverse(days);
        for (int i = 0; i < currentMonthLastDay; i++) {
            days.add(new SignDayBean(false, i + 1, false));
        }
        // Matching is by day number alone, over leading and current-month cells alike. With no
        // logs the dialog is not rebuilt, so signRiliDialog keeps its earlier value, which is null
        // on first load.
        if (monthSignLogs != null && monthSignLogs.size() > 0) {
            for (int i = 0; i < days.size(); i++) {
                for (int j = 0; j < monthSignLogs.size(); j++) {
                    if (days.get(i).getRilishu() == monthSignLogs.get(j).getDay()) {
                        days.get(i).setIssign(true);
                    }
                }
            }
            signRiliDialog = new SignRiliDialog(this, days, year, month, continueDays + "");
        }
    }

    /**
     * Plays the shine animation on imvLight and hides the view when it ends. getSingRiliSuccess
     * calls it only when the video is still unwatched.
     */
    public void Translate() {
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.progress_shine);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imvLight.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imvLight.startAnimation(alphaAnimation);
    }

    private void game() {
        // Holds the games currently shown. It and list are captured by the "more" and refresh
        // handlers, which change these same lists in place.
        List<GameInfo> gameInfoList = new ArrayList<>();
        CmGameSdk.getGameInfoList(new IGetGameListCallback() {
            @Override
            public void onSuccess(List<GameInfo> gameList, boolean isSuccess) {
                if (isLoad) {
                    return;
                }
                isLoad = true;
                if (gameList == null) {
                    return;
                }
                List<GameInfo> list = new ArrayList<>();
                // Only the first 10 games are used; the grid shows the first gamesPerPage of them.
                if (gameList.size() > 10) {
                    list.addAll(gameList.subList(0, 10));
                } else {
                    list.addAll(gameList);
                }
                for (int i = 0; i < list.size(); i++) {
                    if (i < gamesPerPage) {
                        gameInfoList.add(list.get(i));
                    }
                }
                // The "more" button appears only when at least one game was taken, and the grid
                // has two columns.
                if (gameInfoList.size() > 0) {
                    bt_more.setVisibility(View.VISIBLE);
                    daily_gema_recy.setLayoutManager(new GridLayoutManager(DailySignActivity.this, 2));
                    dailyGameAdapter = new DailyGameAdapter();
                    daily_gema_recy.setAdapter(dailyGameAdapter);
                    dailyGameAdapter.addData(gameInfoList);
                    dailyGameAdapter.setOnItemClickListener((adapter1, view, position) -> startLittleGame(gameInfoList.get(position)));
                }
                bt_more.setOnClickListener(v -> {
                    MobclickAgent.onEvent(DailySignActivity.this, "small_game_list_more");
                    SensorsUtils.track("small_game_list_more");
                    index++;
                    // Reveals the next page of gamesPerPage games; with 10 games and gamesPerPage = 4,
                    // clicks add 4–7, then 8–9.
                    for (int i = index * gamesPerPage; i < list.size(); i++) {
                        if (i < (index + 1) * gamesPerPage) {
                            gameInfoList.add(list.get(i));
                            dailyGameAdapter.addData(list.get(i));
                        }
                    }
                    // Hidden once every candidate (up to 10) is on screen.
                    if (gameInfoList.size() >= list.size()) {
                        bt_more.setVisibility(View.GONE);
                    }
                });
                tv_refresh.setOnClickListener(v -> {
                    MobclickAgent.onEvent(DailySignActivity.this, "small_game_change_batch");
                    SensorsUtils.track("small_game_change_batch");
                    // Refresh resets paging, shuffles the SDK's list in place, takes its first 10
                    // again and shows the first 4. It does nothing if the grid was never built.
                    if (dailyGameAdapter == null) {
                        return;
                    }
                    bt_more.setVisibility(View.VISIBLE);
                    index = 0;
                    gamesPerPage = 4;
                    gameInfoList.clear();
                    list.clear();
                    Collections.shuffle(gameList);
                    list.addAll(gameList.size() > 10 ? gameList.subList(0, 10) : gameList);
                    for (int i = 0; i < list.size(); i++) {
                        if (i < gamesPerPage) {
                            gameInfoList.add(list.get(i));
                        }
                    }
                    // Clears the adapter's backing list directly, then adds the new first page.
                    dailyGameAdapter.getData().clear();
                    dailyGameAdapter.addData(gameInfoList);
                });
            }

            @Override
            public void onFailed(Throwable error) {

            }
        });
    }

    /**
     * 预加载底部大banner
     */
    private void preloadBannerAd() {
        // Banner width in dp is the screen width in dp minus 24. For example, a 360 dp screen
        // gives 336.
        int width = SizeUtils.px2dp(ScreenUtils.getScreenWidth()) - 24;
        AdFactory.getInstance().preloadBannerAd(this, this, this, "xhyx_banner", width, 0, true, new AdLoadListener() {
            @Override
            public void loadAdSuccess(View adView) {
                if (daily_banner == null) {
                    return;
                }
                if (isDestroyed()) {
                    return;
                }

                // The view is read from the pool cache by slot name, not from the listener's
                // argument. An empty cache hides the banner.
                View append_feed_ad = AdPoolHelper.get().getViewCache("xhyx_banner");
                if (append_feed_ad != null) {
                    daily_banner.removeAllViews();
                    daily_banner.addView(append_feed_ad);
                    daily_banner.setVisibility(View.VISIBLE);
                } else {
                    daily_banner.setVisibility(View.GONE);
                }
            }

            @Override
            public void loadAdError(String code, String msg) {
                if (isDestroyed()) {
                    return;
                }
                if (daily_banner == null) {
                    return;
                }
                daily_banner.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Builds a play record from the SDK game info. If the GUID does not parse as a long, the
     * playing number is left unset, but the finally block still launches the game.
     */
    private void startLittleGame(GameInfo item) {
        if (item == null || TextUtils.isEmpty(item.getGameId())) {
            return;
        }
        LittleGameRecord littleGameRecord = new LittleGameRecord();
        littleGameRecord.setSmallGameId(item.getGameId());
        littleGameRecord.setGameName(item.getName());
        littleGameRecord.setSmallIcon(item.getIconUrlSquare());
        littleGameRecord.setBigIcon(item.getIconUrl());
        littleGameRecord.setGameSlogan(item.getSlogan());
        littleGameRecord.setClickTime(DateUtil.getNowDate());
        try {
            littleGameRecord.setPlayingNumber(Long.parseLong(RandomUtils.getGuid()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LittleGameStater.startLittleGame(littleGameRecord);
        }
    }

    //签到日历
    @Override
    public void getSingRiliSuccess(SingRiliBean body) {
        if (body == null) {
            return;
        }
        // Both values are stored in fields so the turntable click and the doubling reply can use
        // them later.
        CoinTotal = body.getCoinTotal();
        isWatchVideo = body.getIsWatchVideo();
        if (isWatchVideo == 0) {
            tv_turntableLottery.setEnabled(true);
            Translate();
        } else {
            tv_turntableLottery.setBackgroundResource(R.drawable.daily_same);
        }
        List<SingRiliBean.CoinBean> coin = body.getCoin();
        if (coin != null && coin.size() > 0) {
            int continueDays = body.getContinueDays();
            // 记录历史天数
            int today = continueDays - 1;

            //连续签到满7天且今日未签到，重新开始
            if (continueDays == 7 && body.getTodaySign() == 0) {
                body.setContinueDays(0);
                continueDays = 0;
                body.setTomorrowSign(coin.get(0).getCoinAmount());
                today = 0;
            } else if (coin.size() > (today + 1)) {
                body.setTomorrowSign(coin.get(today + 1).getCoinAmount());
            }
            //签到效果
            for (int i = 0; i < coin.size(); i++) {
                // Labels are rewritten only when today is signed. Entries after today get the "day
                // N" text with their 1-based position, and the rest get the signed text.
                if (body.getTodaySign() == 1) {
                    if (today == i) {
                        coin.get(i).setDay(getString(R.string.sign));
                    } else if (i > today) {
                        coin.get(i).setDay(StringUtils.getString(R.string.daily_sign_contract, i + 1));
                    } else {
                        coin.get(i).setDay(getString(R.string.sign));
                    }
                }
                // Uses the local streak count, which follows any reset made on body above.
                if (i < continueDays) {
                    coin.get(i).setSing(true);
                }
            }
            // Seven columns, one per strip day. A fresh adapter is created on every calendar
            // response.
            daily_qian_recy.setLayoutManager(new GridLayoutManager(this, 7));
            DailyAdapter adapter = new DailyAdapter();
            daily_qian_recy.setAdapter(adapter);
            adapter.getData().clear();
            adapter.addData(coin);
            daily_money.setText(CoinTotal + "");
            //签到页广告弹窗
            final LoginBean userInfo = UserInfoManger.get().getUserInfo();
            // The success dialog with a feed ad appears only if the cached record says unsigned.
            // The record is then overwritten from the response, so a later response that reports
            // todaySign 1 skips it.
            if (userInfo.getTodaySign() == 0) {
                this.singRiliBean = body;
                loadFeedAd();
            }
            //签到日历弹窗
            SignRili(body, continueDays);
            //记录当日签到状态
            userInfo.setTodaySign(body.getTodaySign());
            userInfo.setCoinTotal(body.getCoinTotal());
            userInfo.setContinueDays(continueDays);
            UserInfoManger.get().saveUserInfo(userInfo);
        }

    }

    //签到广告
    private void loadFeedAd() {
        // Feed ad width in dp is the screen width in dp minus 30.
        int width = SizeUtils.px2dp(ScreenUtils.getScreenWidth()) - 30;
        AdFactory.getInstance().loadTemplateFeedAd(this, this, "xhyx_info", width, 0, true, new AdLoadListener() {
            @Override
            public void loadAdSuccess(View adView) {
                // The ad view again comes from the pool cache. On error the dialog still opens,
                // without an ad.
                View view = AdPoolHelper.get().getViewCache("xhyx_info");
                showSignDialog(view);
            }

            @Override
            public void loadAdError(String code, String msg) {
                showSignDialog(null);
            }
        });
    }

    //双倍接口
    @Override
    public void coinDoubledSuccess(Integer integer) {
        // Adds the doubled amount to the stored total and marks the video as watched, so the
        // turntable button only shows the toast afterwards.
        CoinTotal = CoinTotal + integer;
        daily_money.setText(CoinTotal + "");
        isWatchVideo = 1;
        tv_turntableLottery.setBackgroundResource(R.drawable.daily_same);
    }

    @Override
    public void loadError(int status, String error) {
        // Any presenter error replaces the page with the network error view, whatever the status.
        showErrorView(getString(R.string.net_error), R.drawable.data_error);
    }

    //兑换接口
    @Override
    public void getGoodsListSuccess(GoodsBean body) {
        // A null or empty list returns early, leaving the section as it was (hidden on first
        // load).
        if (body == null || body.getGoodsList() == null || body.getGoodsList().size() <= 0) {
            return;
        }
        mLayout_goodList.setVisibility(View.VISIBLE);
        goodsList.clear();
        goodsList.addAll(body.getGoodsList());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLv_goodList.setLayoutManager(layoutManager);
        mLayout_goodList.setFocusable(false);
        universalAdapter = new DailyGoodsAdapter();
        mLv_goodList.setAdapter(universalAdapter);
        universalAdapter.getData().clear();
        universalAdapter.addData(goodsList);
        universalAdapter.setOnItemClickListener((adapter1, view, position) -> {
            // Only the first two positions send analytics events. Every position opens the
            // exchange page with its item.
            if (position == 0) {
                MobclickAgent.onEvent(this, "commodity_exchange_entrance_one");
                SensorsUtils.signExchange("兑换第一个商品");
            } else if (position == 1) {
                MobclickAgent.onEvent(this, "commodity_exchange_entrance_two");
                SensorsUtils.signExchange("兑换第二个商品");
            }
            Intent intent1 = new Intent(this, CommodityExchangeActivity.class);
            intent1.putExtra("goodsListBean", goodsList.get(position));
            startActivity(intent1);
        });
        universalAdapter.addChildClickViewIds(R.id.btn_exchange);
        universalAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.btn_exchange) {
                // Exchange status 1 opens the exchange page for the item, and any other status
                // sends the user to the task center.
                if (goodsList.get(position).getExchangeStatus() == 1) {
                    if (position == 0) {
                        MobclickAgent.onEvent(this, "commodity_exchange_entrance_one");
                    } else if (position == 1) {
                        MobclickAgent.onEvent(this, "commodity_exchange_entrance_two");
                    }
                    Intent intent = new Intent(this, CommodityExchangeActivity.class);
                    intent.putExtra("goodsListBean", goodsList.get(position));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, TaskCenterActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void getGoodsListFail() {
        mLayout_goodList.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the two ad slots this screen used, the feed ad and the banner, and clears the
        // game SDK's click callback.
        CmGameSdk.removeGameClickCallback();
        //销毁广告页
        AdPoolHelper.get().releaseSpecifyPageAd("xhyx_info");
        //销毁广告页
        AdPoolHelper.get().releaseSpecifyPageAd("xhyx_banner");
    }

}
