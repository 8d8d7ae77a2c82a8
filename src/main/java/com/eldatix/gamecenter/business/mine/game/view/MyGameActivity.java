/*
 * Shows the games the user has already played as one list in a single recycler view. initData asks
 * the presenter for the played games, and getAlreadPlaySuccess either shows an empty placeholder
 * or puts the list into a vertical header inside searchRecommendAdapter. The activity is
 * registered on the EventBus from onCreate to onDestroy. Each download event it receives is passed
 * to the header's adapter, so the rows show the current download status. The success callback uses
 * views found in initView, so it has to arrive after initView has run.
 */
package com.eldatix.gamecenter.business.mine.game.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.SearchRecommendAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.MyGamebean;
import com.eldatix.gamecenter.business.home.view.header.GameHeaderHolder;
import com.eldatix.gamecenter.business.home.view.header.VerticalGameHeader;
import com.eldatix.gamecenter.business.mine.game.presenter.MyGamePresenter;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.event.DownloadEevent;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MyGameActivity extends BaseActivity<IMyGameView, MyGamePresenter> implements IMyGameView {
    public Context context = this;
    public RecyclerView mInstall_recyclerView;
    public List<AppInfo> alreadplay = new ArrayList<>();
    public List<MyGamebean> allSdkList = new ArrayList<>();
    public TextView mInstall_title;
    public LinearLayout mNo_play_content;
    public SearchRecommendAdapter searchRecommendAdapter;
    public View mLine2;
    /**
     * Null until a non-empty played list has loaded; receiveDownloadEvent checks for null before
     * using it.
     */
    public GameHeaderHolder gameHeaderHolder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_game;
    }

    @Override
    public MyGamePresenter createPresenter() {
        return new MyGamePresenter(this);
    }

    @Override
    public void loadError(int errorIf, String errorMsg) {
        ToastUtils.showShort(R.string.game_list_net_load_error);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        getPresenter().getAlreadPlay();
    }

    @Override
    public void initView() {
        getXhActionBar()
                .setStyle(6)
                .setLeftIcon(R.drawable.back)
                .addClickListener(2, view -> finish())
                .setCenterText(getString(R.string.mine_game))
                .setCenterTextColor(0xff000000)
                .refreshBackgroundResource(R.color.white)
                .build();
        MobclickAgent.onEvent(this, "my_game_into");
        SensorsUtils.track("my_game_into");
        mNo_play_content = (LinearLayout) findViewById(R.id.no_play_content);
        mInstall_title = (TextView) findViewById(R.id.install_title);
        mLine2 = findViewById(R.id.line2);
        initInstall();
    }

    @Override
    public void getAlreadPlaySuccess(List<AppInfo> appInfo) {
        // A null list and an empty list are handled the same way: the placeholder is shown and the
        // recycler is hidden.
        if (appInfo != null && appInfo.size() != 0) {
            mNo_play_content.setVisibility(View.GONE);
            mInstall_recyclerView.setVisibility(View.VISIBLE);
            alreadplay = appInfo;
            mLine2.setVisibility(View.GONE);
            refreshDownLoadGame(alreadplay);
        } else {
            mNo_play_content.setVisibility(View.VISIBLE);
            mInstall_recyclerView.setVisibility(View.GONE);

        }

    }

    /**
     * 刷新已玩游戏列表数据
     */
    private void refreshDownLoadGame(List<AppInfo> list) {
        mInstall_title.setVisibility(View.GONE);
        // The adapter is created in initInstall, which initView calls, so it is only null if data
        // arrives before the views are built.
        if (searchRecommendAdapter == null)
            return;

        if (list == null || list.size() == 0) {
            searchRecommendAdapter.removeAllHeaderView();
            return;
        }

        //刷新的时候重置
        gameHeaderHolder = new VerticalGameHeader(this, this, "MY_GAME_PAGE");
        gameHeaderHolder.addHeaderToAdapter(0, searchRecommendAdapter);
        gameHeaderHolder.setTitleText(getString(R.string.already_installed) + "(" + list.size() + ")");
        gameHeaderHolder.setData(list);
        gameHeaderHolder.setOnCheckFilePermissionListener(this::checkPermission);
    }

    private void initInstall() {
        // Creates the recycler and its adapter that refreshDownLoadGame later fills. Until this
        // runs, refreshDownLoadGame returns early.
        mInstall_recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mInstall_recyclerView.setLayoutManager(layoutManager);
        searchRecommendAdapter = new SearchRecommendAdapter();
        mInstall_recyclerView.setAdapter(searchRecommendAdapter);


    }

    /**
     * Runs on the main thread because it touches adapters. It does nothing until a played list has
     * created gameHeaderHolder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDownloadEvent(DownloadEevent event) {
        String url = event.getUrl();
        if (null != gameHeaderHolder && gameHeaderHolder.getAdapter() != null) {
            GameInfoManager.syncStatusFindAppInfoList(url, gameHeaderHolder.getAdapter());
        }

    }

}
