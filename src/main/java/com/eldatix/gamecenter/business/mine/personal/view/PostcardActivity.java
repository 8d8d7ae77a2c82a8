/*
 * Builds a profile card screen from the stored user info, a five-column game strip and one feed
 * ad. handleUserInfo fills the card from UserInfoManger on start and again on each
 * UpdateUserInfoEvent. Every onResume asks the presenter for local play records. The presenter's
 * callbacks show those records, or fall back to a recommendation column that is cached in
 * recommendData or requested again. The ad is requested once, kept in mAutoRenderFeedLoader and
 * destroyed in onDestroy.
 */
package com.eldatix.gamecenter.business.mine.personal.view;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.impl.AbstractAdLoader;
import com.eldatix.gamecenter.ad.impl.AdFactory;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.impl.auto.AutoRenderFeedLoader;
import com.eldatix.gamecenter.ad.impl.auto.TTAutoRenderFeedImpl;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.adapter.SingleRowGameAdapter;
import com.eldatix.gamecenter.adapter.SingleRowRecordAdapter;
import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.bean.PartitionBean;
import com.eldatix.gamecenter.business.history.view.LittleGameListActivity;
import com.eldatix.gamecenter.business.login.view.LoginActivityV2;
import com.eldatix.gamecenter.business.mine.personal.presenter.PostcardPresenter;
import com.eldatix.gamecenter.common.GlideApp;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.common.event.UpdateUserInfoEvent;
import com.eldatix.gamecenter.common.utils.LittleGameStater;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 业务流程
 * 1、请求用户信息并展示
 * 2、有本地游戏数据，展示本地游戏数据，否则展示游戏推荐
 */

public class PostcardActivity extends BaseActivity<IPostcardView,PostcardPresenter> implements IPostcardView {

    /**
     * Views bound in initView; the data handlers below dereference them without null checks, so
     * they need initView to have run.
     */
    public TextView adDesc;
    public ImageView adImg;
    public ConstraintLayout adRoot;
    public ConstraintLayout adRoundLayout;
    public TextView adTitle;
    public FrameLayout adVideo;
    public TextView columnTitleText;
    public ImageView gradeIcon;
    public LinearLayout gradeIconLayout;
    public TextView loginText;
    /**
     * Non-null while a feed ad is held; loadAd refuses to request another until releaseAd clears
     * it.
     */
    public AutoRenderFeedLoader mAutoRenderFeedLoader;
    public TextView mPersonDesc;
    public ImageView mPersonIcon;
    public TextView mPersonName;
    public SingleRowGameAdapter mRowGameAdapter;
    public SingleRowRecordAdapter mRowRecordAdapter;
    public ImageView mSexIcon;
    public LinearLayout moreIcon;
    public ImageView percentIcon;
    public TextView percentText;
    public TextView playTimeText;
    /**
     * Last recommendation column that had at least one game, kept so an empty local list can reuse
     * it without another request.
     */
    public PartitionBean recommendData;
    public ConstraintLayout recommendLayout;
    public RecyclerView recommendList;
    public TextView touristText;

    @Override
    public PostcardPresenter createPresenter() {
        return new PostcardPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.business_activity_postcard;
    }

    @Override
    public void initData() {
        // Fills the card from stored user info, then starts the ad request, which completes
        // through a listener.
        handleUserInfo();
        loadAd();
    }

    @Override
    public void initView() {
        setFullView();

        // Paints the status bar with the immersive colour so it matches the page background.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.immerse_color);
        immersionBar.init();

        // Transparent action bar with a dark back icon; the listener registered for id 2 closes
        // the page.
        getXhActionBar()
                .setStyle(2)
                .refreshBackgroundColor(Color.TRANSPARENT)
                .setLeftIcon(R.mipmap.common_back_black)
                .addClickListener(2, view -> finish());

        mPersonIcon = findViewById(R.id.iv_person_icon);
        mPersonName = findViewById(R.id.tv_person_name);
        loginText = findViewById(R.id.tv_login_text);
        mSexIcon = findViewById(R.id.iv_sex_icon);
        touristText = findViewById(R.id.tv_visitor);
        mPersonDesc = findViewById(R.id.tv_person_desc);
        playTimeText = findViewById(R.id.tv_play_time);
        percentText = findViewById(R.id.tv_top);
        gradeIconLayout = findViewById(R.id.ll_grade_layout);
        gradeIcon = findViewById(R.id.iv_grade_icon);
        percentIcon = findViewById(R.id.iv_arrow);


        recommendLayout = findViewById(R.id.cl_recommend_layout);
        columnTitleText = findViewById(R.id.tv_title);
        moreIcon = findViewById(R.id.iv_more);
        recommendList = findViewById(R.id.list_recommend);

        adRoot = findViewById(R.id.cl_ad_root);
        adRoundLayout = findViewById(R.id.cl_ad_layout);
        adTitle = findViewById(R.id.tv_ad_title);
        adDesc = findViewById(R.id.tv_ad_desc);
        adImg = findViewById(R.id.iv_ad);
        adVideo = findViewById(R.id.fl_ad_video);

        ImageView moreAdIcon = findViewById(R.id.iv_more_ad);
        moreAdIcon.setImageResource(R.mipmap.icon_more_white);

        // Must come after the recommendList and adRoundLayout lookups, because both helpers act on
        // those views.
        setupRecyclerView();
        clipRound();

        // Logs the expand tap to both analytics services before opening the full game list.
        moreIcon.setOnClickListener(view -> {
            MobclickAgent.onEvent(Utils.getApp(), "my_game_expand_click");
            SensorsUtils.track("my_game_expand_click");
            LittleGameListActivity.startLittleGamePage(this,false);
        });

        mPersonIcon.setOnClickListener(view -> {
            // 已登录跳转到个人中心，否则跳转到登录
            if (UserInfoManger.get().isLogin()) {
                startActivity(PersonalActivity.class);
            } else {
                startActivity(LoginActivityV2.class);
            }
        });

        // The login prompt always opens login, whereas the avatar only does so for a logged-out
        // user.
        loginText.setOnClickListener(view -> startActivity(LoginActivityV2.class));
    }

    /**
     * Rounds the ad card to 6dp from its measured size; clipping to the outline also rounds the
     * image or video inside it.
     */
    private void clipRound() {
        adRoundLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()), SizeUtils.dp2px(6));
            }
        });
        adRoundLayout.setClipToOutline(true);
    }

    private void setupRecyclerView() {
        // Both adapters share this five-column list; the handlers swap which adapter is attached.
        GridLayoutManager layoutManager = new GridLayoutManager(this,5);
        recommendList.setLayoutManager(layoutManager);
        mRowGameAdapter = new SingleRowGameAdapter();
        mRowRecordAdapter = new SingleRowRecordAdapter();

        // Each adapter launches the game at the tapped position, so a tap on a record or on a
        // recommendation starts a game directly.
        mRowGameAdapter.setOnItemClickListener((adapter, view, position) -> LittleGameStater.startLittleGame(mRowGameAdapter.getItem(position)));
        mRowRecordAdapter.setOnItemClickListener((adapter, view, position) -> LittleGameStater.startLittleGame(mRowRecordAdapter.getItem(position)));
    }

    private boolean isLogin(){
        return UserInfoManger.get().isLogin();
    }

    /**
     * With no stored user info it returns without touching any view, leaving the layout defaults
     * in place.
     */
    private void handleUserInfo(){
        LoginBean userInfo = UserInfoManger.get().getUserInfo();
        if(userInfo == null){
            return;
        }

        String headIcon = userInfo.getAvatarUrl();

        // An avatar URL ending with this particular file name gets the bundled default head
        // without a network load.
        if(!TextUtils.isEmpty(headIcon) && headIcon.endsWith("2020082345a27ebd4d07b45c389624853d6e8220e.png")){
            mPersonIcon.setImageResource(R.drawable.icon_user_head_default);
        }else{
            GlideApp.with(this)
                    .load(userInfo.getAvatarUrl())
                    .placeholder(R.drawable.icon_user_head_default)
                    .error(R.drawable.icon_user_head_default)
                    .fallback(R.drawable.icon_user_head_default)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(6))))
                    .into(mPersonIcon);
        }

        String userName = userInfo.getNickname();
        String introduction = userInfo.getIntroduction();
        // Names over 6 characters keep 5 plus an ellipsis, e.g. a 7-character nickname becomes its
        // first 5 characters and "...".
        if(!TextUtils.isEmpty(userName) && userName.length() > 6){
            userName = userName.substring(0,5) + "...";
        }

        // Introductions over 18 characters keep 17 plus an ellipsis, so the shortened text is 20
        // characters long.
        if(!TextUtils.isEmpty(introduction) && introduction.length() > 18){
            introduction = introduction.substring(0,17) + "...";
        }


        // An empty or null introduction is replaced by the default hint before it is formatted
        // into the description string.
        String introductionHint = TextUtils.isEmpty(introduction) ? StringUtils.getString(R.string.text_intro_default_hint) : introduction;

        mPersonName.setText(TextUtils.isEmpty(userName) ? getString(R.string.text_name_default_hint) : userName);
        mPersonDesc.setText(StringUtils.getString(R.string.text_my_desc, introductionHint));
        mSexIcon.setImageResource(userInfo.isMan() ? R.mipmap.icon_sex_man : R.mipmap.icon_sex_woman);
        // The login prompt and visitor label appear only while logged out.
        loginText.setVisibility(isLogin() ? View.GONE : View.VISIBLE);

        touristText.setVisibility(isLogin() ? View.GONE : View.VISIBLE);

        int gameTime = userInfo.getGameTime();
        // Zero game time hides the grade, arrow and play time and shows only the no-rank text.
        if(gameTime == 0){
            gradeIconLayout.setVisibility(View.GONE);
            percentIcon.setVisibility(View.GONE);
            playTimeText.setVisibility(View.GONE);
            percentText.setText(R.string.text_no_top_rank);
        }else{
            // The cast truncates, e.g. a percentage of 87.9 is shown as 87.
            int topPercent = (int)userInfo.getPercentage();
            int hours = gameTime / 60;
            // Integer division floors and results under 1 are raised to 1, e.g. 45 gives 1 and 150
            // gives 2.
            hours = hours <= 0 ? 1 : hours;
            playTimeText.setText(getString(R.string.text_play_time, hours));
            // Logged-out users see a default level text instead of their percentile.
            if(!isLogin()){
                percentText.setText(R.string.text_default_level);
            }else{
                percentText.setText(getString(R.string.text_top_rank, topPercent));
            }

            // Skips the memory cache and decodes at a fixed 104x90dp in RGB_565, which takes half
            // the bytes per pixel of ARGB_8888.
            GlideApp.with(this)
                    .load(userInfo.getRankPicture())
                    .skipMemoryCache(true)
                    .override(SizeUtils.dp2px(104),SizeUtils.dp2px(90))
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(gradeIcon);

            // The arrow next to the percentile is shown only for logged-in users.
            percentIcon.setVisibility(isLogin() ? View.VISIBLE : View.GONE);
            playTimeText.setVisibility(View.VISIBLE);
            gradeIconLayout.setVisibility(View.VISIBLE);
        }

    }

    private void loadAd(){
        if(mAutoRenderFeedLoader != null){
            return;
        }

        // Ad width in dp is the screen width minus 32dp of margin, e.g. a 1080px screen at density
        // 3 gives 360 - 32 = 328.
        int xhyxInScreen = ScreenUtils.getScreenWidth();
        int dp = 32;
        int xhyxAdWidth = SizeUtils.px2dp(xhyxInScreen) - dp;
        AdFactory.getInstance().loadAutoRenderFeed(this,this, "xhyx_info_business_card", xhyxAdWidth, 158, new AdLoadListener() {
            @Override
            public void returnAdLoader(AbstractAdLoader adLoader) {
                // Only an AutoRenderFeedLoader is kept and rendered; any other loader type is
                // ignored.
                if(adLoader instanceof AutoRenderFeedLoader){
                    mAutoRenderFeedLoader = (AutoRenderFeedLoader) adLoader;
                    showAutoFeedOnEmptyContent(mAutoRenderFeedLoader);
                }
            }


            // Load errors are ignored, so the ad root keeps whatever visibility the layout gave
            // it.
            @Override
            public void loadAdError(String adUnitId, String errorMsg) {
            }

            @Override
            public void loadAdSuccess(View adView) {

            }
        });
    }

    /**
     * Each missing piece (loader, ad interface, ad entity, video view) returns early, so adRoot is
     * made visible only once an ad has been filled in.
     */
    private void showAutoFeedOnEmptyContent(AutoRenderFeedLoader autoRenderFeedLoader){
        if(autoRenderFeedLoader == null){
            return;
        }

        TTAutoRenderFeedImpl autoRenderFeedAdImpl = (TTAutoRenderFeedImpl) autoRenderFeedLoader.getAdInterface();
        if(autoRenderFeedAdImpl == null){
            return;
        }

        TTNativeAd ad = autoRenderFeedAdImpl.getAdEntity();
        // 广告信息为 null，直接舍去，不予显示广告
        if(ad == null){
            return;
        }

        // 图片类广告
        if(ad.getImageMode() == 2
                || ad.getImageMode() == 3
                || ad.getImageMode() == 4
                || ad.getImageMode() == 16){

            // Only the first image is used; with a null or empty list the image view is still
            // shown, but nothing is loaded into it.
            List<TTImage> imageList = ad.getImageList();
            if(imageList != null && imageList.size() > 0){
                TTImage image = imageList.get(0);
                String imgUrl = image.getImageUrl();

                // Decodes at the card's pixel size (screen width minus 32dp, 141dp high) so a
                // larger source image is not held in memory.
                int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
                int height = SizeUtils.dp2px(141);

                Glide.with(this)
                        .load(imgUrl)
                        .override(width,height)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(adImg);
            }

            // INVISIBLE rather than GONE keeps the hidden view's space, so the card height stays
            // the same for both ad kinds.
            adImg.setVisibility(View.VISIBLE);
            adVideo.setVisibility(View.INVISIBLE);
        // 视频类广告
        }else if(ad.getImageMode() == 5
                || ad.getImageMode() == 15){
            // The SDK's own view holds the video, so it is added into the container rather than
            // loaded like an image.
            View video = ad.getAdView();
            // 无效视频，舍去，不再加载
            if(video == null){
                return;
            }

            adVideo.addView(video);
            adImg.setVisibility(View.INVISIBLE);
            adVideo.setVisibility(View.VISIBLE);
        }else{
            // Other modes show an error toast and continue to the shared steps below.
            ToastUtils.showShort(StringUtils.getString(R.string.text_error_msg));
        }

        // Title and description are set for every mode that reaches this point.
        adTitle.setText(ad.getTitle());
        adDesc.setText(ad.getDescription());

        // Passes adRoot for both arguments to the ad implementation before the card is shown.
        autoRenderFeedAdImpl.registerViewForInteraction(adRoot,adRoot);
        adRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Destroys the held ad and clears the field, which lets a later loadAd request a new one.
     */
    private void releaseAd(){
        if(mAutoRenderFeedLoader == null){
            return;
        }

        AdInterface adInterface = mAutoRenderFeedLoader.getAdInterface();
        if(adInterface != null){
            adInterface.destroy();
        }
        mAutoRenderFeedLoader = null;
    }

    /**
     * Both request code and message are ignored; every failure shows the same error view.
     */
    @Override
    public void loadError(int requestCode, String msg) {
        //提示错误
        showErrorView(getString(R.string.personal_error_hint), R.mipmap.empty_request_data);
    }

    /**
     * 本地数据流程处理
     */
    @Override
    public void loadLocalData(boolean hasMore,List<LittleGameRecord> localData){

        handleLocalData(hasMore,localData);
    }

    /**
     * 推荐数据流程处理
     */
    @Override
    public void loadRecommendData(PartitionBean recommendData){
        handleRecommendData(recommendData);
    }

    /**
     * An empty or null list shows recommendations: the cached column if there is one, otherwise a
     * fresh request to the presenter.
     */
    private void handleLocalData(boolean hasMore,List<LittleGameRecord> localData){

        //有本地数据，则更新UI，没有数据，则显示默认推荐
        if(localData == null || localData.size() == 0){
            //展示推荐数据
            if(recommendData != null){
                handleRecommendData(recommendData);
            }else {
               if(getPresenter() != null){
                   getPresenter().requestRecommendGameList();
               }
            }


        }else {
            // Swaps in the record adapter on the shared list before its data is replaced.
            recommendList.setAdapter(mRowRecordAdapter);
            columnTitleText.setText(R.string.text_local_store_game_list);
            // The expand button shows only when the presenter reports more records than were
            // passed here.
            moreIcon.setVisibility(hasMore ? View.VISIBLE : View.GONE);
            mRowRecordAdapter.setNewInstance(localData);
            recommendLayout.setVisibility(View.VISIBLE);

        }
    }

    private void handleRecommendData(PartitionBean recommendData){

        // True when the column is missing or has no games, and in that case the whole section is
        // hidden.
        boolean legal = recommendData == null || recommendData.getGameAppInfos() == null || recommendData.getGameAppInfos().size() == 0;
        if(legal){
            recommendLayout.setVisibility(View.GONE);
        }else{
            // Only a non-empty column is cached, so an empty reply never overwrites earlier good
            // data.
            this.recommendData = recommendData;
            recommendList.setAdapter(mRowGameAdapter);
            columnTitleText.setText(recommendData.getColumnName());
            mRowGameAdapter.setNewInstance(recommendData.getGameAppInfos());
            // Recommendations never offer the expand button.
            moreIcon.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so receiveUpdateUserInfo fires only while
        // the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The ad is destroyed after the EventBus unregister, so a held ad does not outlive the
        // page.
        releaseAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests local records on every resume, so games played on other screens appear on
        // return.
        if(getPresenter() != null){
            getPresenter().requestLocalData();
        }

    }

    /**
     * Runs on the main thread because it updates views through handleUserInfo.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateUserInfo(UpdateUserInfoEvent event){
        handleUserInfo();
    }

    @Override
    public void refreshData() {
        if(getPresenter() != null){
            // Local data is re-requested only while the game section is hidden, meaning the last
            // attempt showed nothing.
            if(recommendLayout.getVisibility() == View.GONE){
                getPresenter().requestLocalData();
            }

            // Retries the ad only when none is held, for example after a failed load.
            if(mAutoRenderFeedLoader == null){
                loadAd();
            }
        }
    }
}
