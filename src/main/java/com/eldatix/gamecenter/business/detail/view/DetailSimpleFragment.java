/*
 * Shows the "simple" game detail layout and drives a single download button for that one game.
 * Loading starts from the game_id argument: the presenter fetches the detail, and loadGameDetail
 * fills the icon, blurred header, texts, screenshot strip and accent colour, then labels the
 * button from the stored download status. Button clicks go through downloadStater, which chooses
 * open, install, pause or start from that same status. DetailSimpleDownloadCallback carries
 * download events back by updating the shared AppInfo, persisting it with GameInfoManager and
 * relabelling the button while the fragment is still reachable; onDestroy unregisters callbacks by
 * TAG.
 */
package com.eldatix.gamecenter.business.detail.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.eldatix.yblib.download.callback.DownloadCallback;
import com.eldatix.yblib.download.impl.DownloadImpl;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DetailSimpleFragment extends BaseFragment<IGameDetailView, GameDetailPresenter> implements IGameDetailView {
    public static final String TAG = DetailSimpleFragment.class.getSimpleName();
    /**
     * Corner radius handed to the download button in initView.
     */
    public static final int DOWNLOAD_OPT_ROUND = 22;
    public ConstraintLayout rootLayout;
    public ImageView mBurImage;
    public ImageView gameIcon;
    public TextView gameTitle;
    public TextView fileSizeText;
    public TextView downloadInstallNumberText;
    public TextView gameDescTitle;
    public View gameDescDividerLine;
    public DownloadView downloadView;
    public CollapsibleTextView collapsibleTextView;
    public DetailSecondAdapter detailSecondAdapter;
    /**
     * Last successfully loaded detail; it is null until loadGameDetail succeeds, and
     * downloadStater, onResume and onDestroy all skip their work while it is null.
     */
    public AppInfo mGameInfoDetail;
    /**
     * Set when the user launches the system installer from this screen; onResume uses it so that
     * only installs started here are written back.
     */
    public boolean isClickInstall=false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_detail;
    }

    @Override
    public void initView(View view) {
        rootLayout=view.findViewById(R.id.root_layout);
        mBurImage = view.findViewById(R.id.back_iv);
        gameIcon=view.findViewById(R.id.game_icon);
        gameTitle=view.findViewById(R.id.game_title);
        fileSizeText=view.findViewById(R.id.game_file_size);
        downloadInstallNumberText=view.findViewById(R.id.download_number);
        gameDescTitle=view.findViewById(R.id.game_desc_title);
        gameDescDividerLine=view.findViewById(R.id.divider_line);
        RecyclerView recyclerView = view.findViewById(R.id.detail_image_list);
        collapsibleTextView=view.findViewById(R.id.game_detail);
        downloadView=view.findViewById(R.id.li_game_detail_fun);
        downloadView.setRoundSize(DOWNLOAD_OPT_ROUND);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The first screenshot gets 16dp on the left and the rest 5dp, and the last one also gets
        // 16dp on the right, so with three items the left offsets are 16, 5 and 5 and only item 2
        // gets the right offset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int left = outRect.left;
                int right = outRect.right;
                if (position == 0) {
                    left += SizeUtils.dp2px(16);
                } else {
                    left += SizeUtils.dp2px(5);
                }
                // detailSecondAdapter is assigned a few lines below, but offsets are only
                // requested while laying out children, which happens after the adapter is
                // attached.
                if (position == (detailSecondAdapter.getData().size() - 1)) {
                    right += SizeUtils.dp2px(16);
                }
                outRect.set(left,outRect.top,right,outRect.bottom);
            }
        });
        detailSecondAdapter = new DetailSecondAdapter();
        recyclerView.setAdapter(detailSecondAdapter);
        // Opens the full-screen viewer on a copy of the current URL list at the tapped index; the
        // size check skips an empty list.
        detailSecondAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if(detailSecondAdapter!=null&&detailSecondAdapter.getData().size()>0){
                PhotoViewActivity.newInstance(mContext, new ArrayList<>(detailSecondAdapter.getData()), position);
            }
        });
        downloadView.setOnClickListener((view1) -> {
            downloadStater();
        });
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void refreshData() {
        loadData();
    }

    /**
     * Reads the id stored by newInstance; a missing key yields -1, which is still sent to the
     * presenter as "-1". The result comes back through loadGameDetail or loadError.
     */
    private void loadData() {
        if (getArguments() == null) {
            return;
        }
        int game_id = getArguments().getInt("game_id", -1);
        getPresenter().requestGameDetail(String.valueOf(game_id));
    }

    public static DetailSimpleFragment newInstance(int game_id) {
        DetailSimpleFragment fragment = new DetailSimpleFragment();
        Bundle args = new Bundle();
        args.putInt("game_id", game_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadError(int error, String errMsg) {
        // The error code and message are not shown; every failure gets the same generic failure
        // view.
        showErrorView(getString(R.string.request_failure), R.drawable.icon_failure);
    }

    @Override
    public void loadGameDetail(AppInfo gameInfoDetail) {
        // A null detail is handled exactly like a failed request.
        if (null==gameInfoDetail) {
            showErrorView(getString(R.string.request_failure), R.drawable.icon_failure);
            return;
        }
        mGameInfoDetail=gameInfoDetail;
        // The icon is decoded at 85dp with 10dp rounded corners and kept out of Glide's memory
        // cache.
        Glide.with(mContext).load(gameInfoDetail.getGameIcon())
                .skipMemoryCache(true)
                .apply(RequestOptions.placeholderOf(R.drawable.icon_game))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
                .override(SizeUtils.dp2px(85)).into(gameIcon);
        // The header image is decoded at a quarter of the screen width by 70dp in RGB_565, two
        // bytes per pixel instead of four; on a 1080px-wide screen that is a 270px-wide bitmap.
        Glide.with(mContext).load(gameInfoDetail.getSimpleGaussian())
                .skipMemoryCache(true)
                .override(ScreenUtils.getScreenWidth()/4,SizeUtils.dp2px(70))
                .format(DecodeFormat.PREFER_RGB_565)
                .into(mBurImage);
        gameTitle.setText(gameInfoDetail.getGameName());
        fileSizeText.setText(gameInfoDetail.getGamePackageSize());
        downloadInstallNumberText.setText(getString(R.string.download_install_number,gameInfoDetail.getDownloadNumber()));
        // Replaces the screenshot list, which also fixes the size the item decoration uses to find
        // the last item.
        detailSecondAdapter.setNewInstance(gameInfoDetail.getGameUrls());
        collapsibleTextView.setDesc(gameInfoDetail.getGameSummary(), TextView.BufferType.NORMAL,false,"#8F8F8F");
        int detailColor;
        // Color.parseColor throws on null or on a string it cannot read, and any exception falls
        // back to the detail_button_bg colour, so "#1E88E5" is used as given while "12AB" gets the
        // default.
        try{
            detailColor=Color.parseColor(gameInfoDetail.getButtonColor());
        }catch (Exception e){
            detailColor=ColorUtils.getColor(R.color.detail_button_bg);
        }
        // One accent colour fills the button background and border, the description title, the
        // divider and the expand/collapse control.
        downloadView.setDefaultBackgroundAndBoundColor(detailColor,detailColor);
        gameDescTitle.setTextColor(detailColor);
        gameDescDividerLine.setBackgroundColor(detailColor);
        collapsibleTextView.setDescOpColor(detailColor);
        downloadView.setOptionTextColor(Color.WHITE);
        downloadView.setPercentTextColor(Color.WHITE);
        downloadView.setOptionTextSize(18);
        downloadView.setPercentTextSize(18);
        // status: 6 installed, 4 downloaded, 2 downloading, 3 paused, 1 preparing
        GameInfoManager.validateStatus(gameInfoDetail,(status)->{
            int statusText;
            if (status == 6) {
                statusText = R.string.option_open;
            } else if (status == 4) {
                statusText= R.string.option_install;
            }else if (status == 2) {
                statusText = R.string.option_pause;
                DownloadImpl.getInstance().registerCallbacks(gameInfoDetail.getGameDownloadUrl(),new DetailSimpleDownloadCallback(TAG,gameInfoDetail,this));
            }else if (status == 3){
                statusText= R.string.option_continue;
            }else if (status == 1){
                statusText= R.string.option_prepare;
            }else{
                statusText = R.string.option_download;
            }
            downloadView.setOptionText(StringUtils.getString(statusText));
        });
        // Content stays hidden until the detail is bound, then replaces the loading view.
        rootLayout.setVisibility(View.VISIBLE);
        hideLoading();
    }

    @Override
    public GameDetailPresenter createPresenter() {
        return new GameDetailPresenter(this);
    }

    @Override
    public void onDestroy() {
        releaseImageBytes();
        super.onDestroy();
        // Removes every callback registered under TAG for this game's URL, so callbacks created by
        // this fragment stop receiving events after it is destroyed.
        if(mGameInfoDetail!=null){
            DownloadImpl.getInstance().removeCallbackByTag(mGameInfoDetail.getGameDownloadUrl(),TAG);
        }
    }


    private void releaseImageBytes(){
        if(mBurImage!=null){
            mBurImage.setDrawingCacheEnabled(true);
            Bitmap bitmap=mBurImage.getDrawingCache();
            mBurImage.setDrawingCacheEnabled(false);
            if(bitmap!=null)bitmap.recycle();
        }
    }

    private void downloadStater() {
        // Permission is checked first, so a failed check returns before any state is read.
        if(!checkPermission()){
            return;
        }
        if (mGameInfoDetail == null) {
            return;
        }
        // status: 6 installed, 4 downloaded, 2 downloading, otherwise start the download
        GameInfoManager.validateStatus(mGameInfoDetail,(status)->{
            if(status==6){
                AppUtils.launchApp(mGameInfoDetail.getGamePackageName());
                TaskHepler.postPerDayTaskDownload(mGameInfoDetail);
            }else if(status==4){
                AppUtils.installApp(mGameInfoDetail.getFilePath());
                isClickInstall=true;
                MobclickAgent.onEvent(Utils.getApp(), "details_Installs");
                SensorsUtils.track("details_Installs");
            } else if (status==2){
                DownloadImpl.getInstance().pauseDownload(mGameInfoDetail.getGameDownloadUrl());
            }else{
                GameInfoManager.sendDownloadEvent(mGameInfoDetail.getGameDownloadUrl());
                DownloadImpl.getInstance().startDownload(mGameInfoDetail.getGameDownloadUrl(),mGameInfoDetail.getFileTotalSize(),new DetailSimpleDownloadCallback(TAG,mGameInfoDetail,this));
            }
            // The click is reported with the status read before the action, whichever branch ran.
            UMAutoTracker.downloadClickAction(status, "MY_GAME_PAGE");
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after the system installer closes; an
        // installed package forces status 6 and the open label, whatever the earlier status was.
        if(mGameInfoDetail!=null && AppUtils.isAppInstalled(mGameInfoDetail.getGamePackageName())){
            mGameInfoDetail.setDownloadStatus(6);
            downloadView.setOptionText(StringUtils.getString(R.string.option_open));
            // Only installs launched from this screen are written back through GameInfoManager.
            if(isClickInstall){
                GameInfoManager.insert(mGameInfoDetail);
            }
        }
    }

    /**
     * Relays DownloadImpl events for one game. Each event updates downloadAppInfo, which is the
     * same AppInfo object the fragment passed in, and loading, complete, pause and error persist
     * it with GameInfoManager.insert. The weak reference lets the fragment be collected while a
     * download runs: view updates are skipped once it is gone, but those four events still store
     * the status.
     */
    public static class DetailSimpleDownloadCallback extends DownloadCallback {

        public WeakReference<DetailSimpleFragment> weakReference;
        public AppInfo downloadAppInfo;

        public DetailSimpleDownloadCallback(@NonNull String tag, AppInfo appInfo, DetailSimpleFragment activity) {
            super(tag);
            this.downloadAppInfo = appInfo;
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void prepare() {
            // Unlike the other events, prepare changes neither status nor view when the fragment
            // is gone, and it sets the label without posting to the main thread.
            if(weakReference.get()!=null){
                downloadAppInfo.setDownloadStatus(1);
                weakReference.get().downloadView.setOptionText(StringUtils.getString(R.string.option_prepare));
            }
        }

        @Override
        public void loading(int percent, long downloadedLen, long totalSize, long speed) {
            // Each progress tick stores status 2 with the latest sizes, percent and speed, then
            // posts the view change to the main thread.
            downloadAppInfo.setDownloadStatus(2);
            downloadAppInfo.setFileTotalSize(totalSize);
            downloadAppInfo.setDownloadedLen(downloadedLen);
            downloadAppInfo.setPercent(percent);
            downloadAppInfo.setSpeed(speed);
            GameInfoManager.insert(downloadAppInfo);
            ThreadUtils.runOnUiThread(()->{
                if(weakReference.get()!=null){
                    weakReference.get().downloadView.showPercent(StringUtils.getString(R.string.downloading_percent,percent));
                    // The speed is passed to FlowUtil's data-usage warning on every tick; FlowUtil
                    // may then call flowCallBack, which goes to retryDownload.
                    checkFlowWarn(downloadAppInfo,speed);
                }});
        }

        @Override
        public void complete(String root_path) {
            // The daily task time is recorded before status 4 and the file path are stored; that
            // path is what downloadStater later hands to the installer.
            TaskHepler.recordPerDayTaskDownloadTime(downloadAppInfo);
            downloadAppInfo.setDownloadStatus(4);
            downloadAppInfo.setFilePath(root_path);
            GameInfoManager.insert(downloadAppInfo);
            ThreadUtils.runOnUiThread(()->{
                if(weakReference.get()!=null){
                    weakReference.get().downloadView.setOptionText(StringUtils.getString(R.string.option_install));
                }
            });
        }

        /**
         * Restarts the download with this same callback instance, so progress keeps updating the
         * same AppInfo and fragment; it does nothing if the fragment is gone or the permission
         * check fails.
         */
        public void retryDownload(AppInfo downloadAppInfo) {
            if(!(weakReference.get() != null)){
                return;
            }
            if(!weakReference.get().checkPermission()){
                return;
            }
            GameInfoManager.sendDownloadEvent(downloadAppInfo.getGameDownloadUrl());
            DownloadImpl.getInstance().startDownload(downloadAppInfo.getGameDownloadUrl(),downloadAppInfo.getFileTotalSize(),this);
        }

        @Override
        public void pause() {
            downloadAppInfo.setDownloadStatus(3);
            GameInfoManager.insert(downloadAppInfo);
            ThreadUtils.runOnUiThread(()->{
                if(weakReference.get()!=null){
                    weakReference.get().downloadView.setOptionText(StringUtils.getString(R.string.option_continue));
                }});
        }

        @Override
        public void error(int i, String s) {
            // Status 5 has no branch of its own in this file, so a later click treats it like a
            // new download.
            downloadAppInfo.setDownloadStatus(5);
            GameInfoManager.insert(downloadAppInfo);
            ThreadUtils.runOnUiThread(()->{
                if(weakReference.get()!=null){
                    weakReference.get().downloadView.setOptionText(StringUtils.getString(R.string.option_retry));
                }
            });
        }

        /**
         * The lambda reads downloadAppInfo when it runs, not when the field is initialised, so it
         * sees the value the constructor assigned.
         */
        public FlowUtil.CallBack flowCallBack = () -> retryDownload(downloadAppInfo);

        private void checkFlowWarn(AppInfo appInfo, long speed) {
            FlowUtil.flowWarnRemind(appInfo, speed, flowCallBack);
        }
    }
}
