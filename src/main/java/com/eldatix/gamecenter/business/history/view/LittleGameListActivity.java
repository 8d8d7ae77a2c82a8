/*
 * Screen showing little-game play records as a paged list with inline feed ads. When the list is
 * empty it shows a five-column recommendation row and a single feed ad instead. `localPage` counts
 * requested pages: it is incremented before each presenter request, and `cleanGameRecords` resets
 * it to 0. `adMap` caches ad loaders by list position, with key 200 reserved for the empty-state
 * ad. All loaders are destroyed in `onDestroy`. After a stop, resuming reloads page 1 only when
 * the list had been emptied.
 */
package com.eldatix.gamecenter.business.history.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.cmcm.cmgame.utils.ViewHelper;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.impl.AbstractAdLoader;
import com.eldatix.gamecenter.ad.impl.AdFactory;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.impl.auto.AutoRenderFeedLoader;
import com.eldatix.gamecenter.ad.impl.auto.TTAutoRenderFeedImpl;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.adapter.LittleGamePageAdapter;
import com.eldatix.gamecenter.adapter.SingleRowGameAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.bean.PartitionBean;
import com.eldatix.gamecenter.business.history.presenter.LittleGamePresenter;
import com.eldatix.gamecenter.common.utils.LittleGameStater;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.widget.CleanLocalGameRecordDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LittleGameListActivity extends BaseActivity<ILittleGameListView, LittleGamePresenter> implements ILittleGameListView {
    public static final String REQUEST_PER_MONTH = "REQUEST_PER_MONTH";
    /**
     * Key in `adMap` for the empty-state ad; `reloadAd` stores under the literal 200, which equals
     * this value.
     */
    public static final int DEFAULT_AD_POSITION = 200;
    public RecyclerView mRecyclerView;
    public RecyclerView mRecommendList;
    public TextView recommendTitleText;
    public ConstraintLayout singleRowRoot;
    public ConstraintLayout emptyAdRoot;
    public ConstraintLayout adRoundLayout;
    public TextView emptyAdTitle;
    public TextView emptyAdDesc;
    public FrameLayout emptyAdVideo;
    public ImageView emptyAdImg;
    /**
     * 0 means nothing is loaded; the first pre-increment requests page 1.
     */
    public int localPage = 0;
    public boolean perMonth;
    public LittleGamePageAdapter mLittleGamePageAdapter;
    public SingleRowGameAdapter mSingleRowGameAdapter;
    /**
     * Ad loaders keyed by adapter position, so a slot that rebinds reuses its loaded ad instead of
     * fetching again.
     */
    public final Map<Integer, AutoRenderFeedLoader> adMap = new HashMap<>();
    /**
     * Set in `onStop` so that only a resume following a stop triggers `refreshLocalData`, not the
     * first resume.
     */
    public boolean executeStop;

    /**
     * The flag becomes the `REQUEST_PER_MONTH` extra that `initView` reads to choose the query and
     * title.
     */
    public static void startLittleGamePage(Context context,boolean perMonth) {
        Intent intent = new Intent(context, LittleGameListActivity.class);
        intent.putExtra(REQUEST_PER_MONTH, perMonth);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_little_game_record;
    }

    @Override
    public void initView() {

        getXhActionBar()
                .setStyle(22)
                .setRightText(R.string.action_clean)
                .setLeftIcon(R.drawable.xh_base_back_select_bg)
                .setRightTextColor(getResources().getColor(R.color.color_0098FF))
                .addClickListener(2, view -> finish())
                .addClickListener(22, view -> showCleanDialog())
                .build();

        mRecyclerView = findViewById(R.id.rid_model);
        singleRowRoot = findViewById(R.id.rg_single_row_data);
        mRecommendList = findViewById(R.id.rv_single_row_content);
        recommendTitleText = findViewById(R.id.rid_model_title_name);

        emptyAdRoot = findViewById(R.id.rid_ad_container);
        adRoundLayout = findViewById(R.id.ad_container);
        emptyAdTitle = findViewById(R.id.title_tv);
        emptyAdDesc = findViewById(R.id.desc_tv);
        emptyAdVideo = findViewById(R.id.video_container);
        emptyAdImg = findViewById(R.id.big_pic_iv);
        ImageView accountLogo = findViewById(R.id.tt_logo_page);
        accountLogo.setImageResource(R.mipmap.tt_logo_page);
        // Rounds the empty-state ad container's corners by clipping it to an outline.
        clipRound(adRoundLayout);
        setupRecyclerView();

        Intent intent = getIntent();
        perMonth = intent.getBooleanExtra(REQUEST_PER_MONTH,false);
        getXhActionBar().setCenterText(perMonth ? R.string.little_game_list_title_month:R.string.little_game_list_title);
    }

    /**
     * The outline is built from the measured size when the outline is requested, so it follows the
     * view's laid-out dimensions with a 6dp corner radius.
     */
    private void clipRound(ConstraintLayout container){
        container.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {

                outline.setRoundRect(new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight())
                        , SizeUtils.dp2px(6));
            }
        });

        container.setClipToOutline(true);

    }
    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mLittleGamePageAdapter = new LittleGamePageAdapter();
        mRecyclerView.setAdapter(mLittleGamePageAdapter);
        mLittleGamePageAdapter.setEmptyView(View.inflate(this, R.layout.view_empty_little_game,null));
        mLittleGamePageAdapter.setAdListener((position, listener) -> {
            loadAutoFeed(position,listener);
        });
        // Pre-increments so each scroll to the end asks for the next page number.
        mLittleGamePageAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if ( getPresenter() != null){
                getPresenter().requestLittleGames(perMonth, ++localPage);
            }

        });

        mLittleGamePageAdapter.addChildClickViewIds(R.id.rl_little_game_item);
        mLittleGamePageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if(id == R.id.rl_little_game_item){
                // Only the record item view is registered for clicks, so ad placeholder rows do
                // not start a game this way.
                LittleGameStater.startLittleGame( mLittleGamePageAdapter.getItem(position));
            }

        });

        GridLayoutManager manager2 = new GridLayoutManager(this,5);
        mRecommendList.setLayoutManager(manager2);
        mSingleRowGameAdapter = new SingleRowGameAdapter();
        mRecommendList.setAdapter(mSingleRowGameAdapter);

        mSingleRowGameAdapter.setOnItemClickListener((adapter, view, position) -> {
            LittleGameStater.startLittleGame( mSingleRowGameAdapter.getItem(position));
        });

    }

    /**
     * Loads the empty-state feed ad at screen width minus 32dp by 141dp, matching the image size
     * used in `showAutoFeedOnEmptyContent`. Success and error callbacks do nothing, so a failed
     * load just leaves the area hidden.
     */
    private void reloadAd(){
        int adWidth = SizeUtils.px2dp(ScreenUtils.getScreenWidth()) - 32;
        AdFactory.getInstance().loadAutoRenderFeed(this,
              this,
                "xhyx_info_history_little_game",
                adWidth,
                141, new AdLoadListener() {
                    @Override
                    public void loadAdSuccess(View ad) {

                    }

                    @Override
                    public void loadAdError(String code, String msg) {

                    }

                    @Override
                    public void returnAdLoader(AbstractAdLoader loader) {
                        if(loader instanceof AutoRenderFeedLoader){
                          adMap.put(200,(AutoRenderFeedLoader)loader);
                          showAutoFeedOnEmptyContent();
                        }
                    }



                });
    }


    /**
     * Each failure path calls onAdHidden so the adapter can drop or hide the slot.
     */
    private void loadAutoFeed(int position,LittleGamePageAdapter.AdInteractionListener autoFeedListener){
        // A loader already cached for this position is reused without a new network load.
        AutoRenderFeedLoader adLoader = adMap.get(position);
        if(adLoader != null){

            handleAdLoader(adLoader,position,autoFeedListener);
            return;
        }

        int adWidth = SizeUtils.px2dp(ScreenUtils.getScreenWidth()) - 32;
        AdFactory.getInstance().loadAutoRenderFeed(this,
                this,
                "xhyx_info_history_little_game",
                adWidth,
                141, new AdLoadListener() {
                    @Override
                    public void loadAdSuccess(View ad) {

                    }

                    @Override
                    public void loadAdError(String code, String msg) {
                        if(autoFeedListener != null){
                            autoFeedListener.onAdHidden();
                        }
                    }

                    @Override
                    public void returnAdLoader(AbstractAdLoader loader) {
                        if(loader instanceof AutoRenderFeedLoader){
                          handleAdLoader((AutoRenderFeedLoader) loader,position,autoFeedListener);
                        }else {
                            if(autoFeedListener != null){
                                autoFeedListener.onAdHidden();
                            }
                        }
                    }



                });


    }

    /**
     * Non-TT ad implementations return without calling the listener, so the slot is neither shown
     * nor hidden. `containsValue` keeps a loader cached under one position from being stored again
     * under another.
     */
    private void handleAdLoader(AutoRenderFeedLoader loader,int position,LittleGamePageAdapter.AdInteractionListener autoFeedListener){
        AdInterface adInterface = loader.getAdInterface();
        if(!(adInterface instanceof TTAutoRenderFeedImpl)){
            return;
        }

       if(!adMap.containsValue(loader)){
           adMap.put(position,loader);
       }

       if(autoFeedListener != null){
           autoFeedListener.onAdReady((TTAutoRenderFeedImpl) adInterface);
       }

    }

    @Override
    public LittleGamePresenter createPresenter() {
        return new LittleGamePresenter(this);
    }

    @Override
    public void initData() {
        // Requests the recommendation row and page 1 of the records together.
        if(getPresenter() != null){
            getPresenter().requestRecommendGameList();
            getPresenter().requestLittleGames(perMonth,++localPage);
        }

    }

    @Override
    public void loadLocalGames(List<LittleGameRecord> list) {
        BaseLoadMoreModule loadMoreModule = mLittleGamePageAdapter.getLoadMoreModule();
        // Clears the loading state first so later load-more triggers are accepted.
        loadMoreModule.loadMoreComplete();
        //只有第一页，初始化页面时才走这个逻辑。
        if(localPage == 1 && list.size() == 0){
            cleanGameRecords();
            return;
        }

        // The size counts placeholders too. Example: three records give r0 r1 ad r2, 4 items, so
        // page 1 ends loading. Eight records give 11 items and loading continues; an empty page 2
        // then makes `isEndCase` true.
        if(list.size() < 8){
            boolean isEndCase = localPage == 2 && list.size() == 0;
            loadMoreModule.loadMoreEnd(localPage == 1 || isEndCase);
        }

        if(localPage == 1){
            mLittleGamePageAdapter.setNewInstance(list);
        }else {
            mLittleGamePageAdapter.addData(list);
        }

        // Restores the active clean-button colour and hides the empty-state views that
        // `cleanGameRecords` shows.
        getXhActionBar().setRightTextColor(getResources().getColor(R.color.color_0098FF));
        singleRowRoot.setVisibility(View.GONE);
        emptyAdRoot.setVisibility(View.INVISIBLE);
    }

    /**
     * Called both after deletion and for an empty first page. Resetting `localPage` to 0 lets
     * `refreshLocalData` reload page 1 on the next resume. The empty-state ad is shown from
     * `adMap` when cached, otherwise loaded once.
     */
    @Override
    public void cleanGameRecords() {
        localPage = 0;
        getXhActionBar().setRightTextColor(getResources().getColor(R.color.color_AEB1B8));
        if(mLittleGamePageAdapter != null){
            mLittleGamePageAdapter.setNewInstance(null);
        }
        if(adMap.get(DEFAULT_AD_POSITION) == null){
            reloadAd();
        }else {
            showAutoFeedOnEmptyContent();
        }
        singleRowRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadSingleRowData(PartitionBean data) {
        handleRecommendData(data);
    }


    private void handleRecommendData(PartitionBean data){
        // A null result leaves the row's previous content.
        if(data == null) return;
        List<AppInfo> singleRowGames = data.getGameAppInfos();
        recommendTitleText.setText(data.getColumnName());
        mSingleRowGameAdapter.setNewInstance(singleRowGames);
    }

    private void refreshLocalData(){
        // Reloads only after the list was emptied; a populated list keeps its pages.
        if(localPage != 0 ||getPresenter() == null){
            return;
        }

        getPresenter().requestLittleGames(perMonth,++localPage);


    }

    private void releaseAd(){
        // Destroys each cached ad, then clears the map so no destroyed loader is reused.
        for (AutoRenderFeedLoader adLoader : adMap.values()) {
            if(adLoader == null){
                continue;
            }
            AdInterface adInterface = adLoader.getAdInterface();
            if(adInterface != null){
                adInterface.destroy();
            }
        }
        adMap.clear();
    }
    @Override
    public void onStop() {
        super.onStop();
        executeStop = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(executeStop){
            executeStop = false;
            refreshLocalData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAd();
    }

    private void showCleanDialog(){
        // No dialog when there are no items to clear.
        if(mLittleGamePageAdapter == null || mLittleGamePageAdapter.getData().size() == 0) return;
        new CleanLocalGameRecordDialog()
                .show(getSupportFragmentManager(), new CleanLocalGameRecordDialog.OnCleanOptListener() {
                    @Override
                    public void confirm() {
                        cleanRecords();
                    }
                });
    }

    private void cleanRecords(){
        if(getPresenter() == null || mLittleGamePageAdapter == null) return;
        // The adapter's live data list is passed, and in month mode the presenter appends the
        // cached records to it.
        List<LittleGameRecord> data = mLittleGamePageAdapter.getData();
        getPresenter().cleanRecords(perMonth,data);
    }

    private void showAutoFeedOnEmptyContent(){

        AutoRenderFeedLoader autoRenderFeedLoader = adMap.get(DEFAULT_AD_POSITION);
        if (autoRenderFeedLoader == null) {
            return;
        }
        TTAutoRenderFeedImpl adInterface = (TTAutoRenderFeedImpl) autoRenderFeedLoader.getAdInterface();
        if (adInterface == null) {
            return;
        }
        TTNativeAd ad = adInterface.getAdEntity();
        if (ad == null) return;

        // Image modes load the first image scaled to the container size with RGB_565 decoding. The
        // image view is made visible even when the image list is empty.
        if (ad.getImageMode() == TTAdConstant.IMAGE_MODE_SMALL_IMG ||
                ad.getImageMode() == TTAdConstant.IMAGE_MODE_GROUP_IMG ||
                ad.getImageMode() == TTAdConstant.IMAGE_MODE_LARGE_IMG ||
                ad.getImageMode() == TTAdConstant.IMAGE_MODE_VERTICAL_IMG) {
            final List<TTImage> imageList = ad.getImageList();
            if (imageList != null && imageList.size() > 0) {
                final int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
                int height = SizeUtils.dp2px(141);
                String imageUrl;
                imageUrl = imageList.get(0).getImageUrl();
                Glide.with(this)
                        .load(imageUrl).override(width, height)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(emptyAdImg);
            }
            emptyAdImg.setVisibility(View.VISIBLE);
            emptyAdVideo.setVisibility(View.INVISIBLE);
        } else if (ad.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO || ad.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO_VERTICAL ) {
            final View video = ad.getAdView();
            if (video == null) {
                return;
            }
            // Detaches the ad view from any previous parent, since Android refuses to add a view
            // that already has one.
            ViewHelper.removeFromParent(video);
            emptyAdVideo.addView(video);
            emptyAdImg.setVisibility(View.INVISIBLE);
            emptyAdVideo.setVisibility(View.VISIBLE);
        } else {
            // Unknown modes show a toast, but the title, description and click registration below
            // still run.
            ToastUtils.showShort(StringUtils.getString(R.string.webview_error));
        }
        emptyAdTitle.setText(ad.getTitle());
        emptyAdDesc.setText(ad.getDescription());
        // Registers the whole empty-state container as the ad's clickable area before making it
        // visible.
        adInterface.registerViewForInteraction(emptyAdRoot, emptyAdRoot);
        emptyAdRoot.setVisibility(View.VISIBLE);

    }
}
