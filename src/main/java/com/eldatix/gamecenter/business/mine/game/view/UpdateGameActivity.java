/*
 * Shows the games waiting for an update, with recommended game columns listed below them. initData
 * makes two presenter requests. One returns column data, and each column of a known type becomes a
 * header holder in verticalGameAdapter. The other returns the games waiting for an update, which
 * become one vertical header in mDownManageAdapter. The screen starts on the no-update placeholder
 * and switches to the content only when a non-empty update list arrives. Download events received
 * on the EventBus are sent to the update header and to every tracked column holder, so the
 * download status in the rows stays current.
 */
package com.eldatix.gamecenter.business.mine.game.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.SearchRecommendAdapter;
import com.eldatix.gamecenter.adapter.VerticalGameAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.HomeInfo;
import com.eldatix.gamecenter.business.home.view.header.GameHeaderHolder;
import com.eldatix.gamecenter.business.home.view.header.HorizontalGameHeader;
import com.eldatix.gamecenter.business.home.view.header.HorizontalImageHeader;
import com.eldatix.gamecenter.business.home.view.header.VerticalGameHeader;
import com.eldatix.gamecenter.business.mine.game.presenter.UpdataGamePresenter;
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

public class UpdateGameActivity extends BaseActivity<IUpdataGameView, UpdataGamePresenter> implements IUpdataGameView {
    public VerticalGameAdapter verticalGameAdapter;
    /**
     * Column holders that receive download-status syncs. Image-only headers are never added. The
     * list is cleared before each column refresh and in onDestroy.
     */
    public final List<GameHeaderHolder> gameHeaderHolders = new ArrayList<>();
    /**
     * Header for the pending-update list. It stays null until getLatestGameListSuccess gets a
     * non-empty list.
     */
    public GameHeaderHolder gameHeaderHolder;
    public LinearLayout mUpdateContent;
    public LinearLayout mNoUpdateContent;
    public View mView_line;
    public SearchRecommendAdapter mDownManageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_game;
    }

    @Override
    public UpdataGamePresenter createPresenter() {
        return new UpdataGamePresenter(this);
    }

    @Override
    public void initData() {
        getPresenter().requestRecommendColumn();
        getPresenter().getLatestGameList();
    }

    @Override
    public void initView() {
        MobclickAgent.onEvent(this, "game_update_into");
        SensorsUtils.track("game_update_into");
        getXhActionBar()
                .setStyle(6)
                .setLeftIcon(R.drawable.back)
                .addClickListener(2, view -> finish())
                .setCenterText(getString(R.string.wait_update_game))
                .setCenterTextColor(0xff000000)
                .build();
        mUpdateContent = findViewById(R.id.updata_content);
        mNoUpdateContent = findViewById(R.id.no_update_content);
        // Starting state: the placeholder is visible and the update content is hidden, until a
        // non-empty list arrives from the presenter.
        mNoUpdateContent.setVisibility(View.VISIBLE);
        mUpdateContent.setVisibility(View.GONE);
        mView_line = findViewById(R.id.line_low_view);
        mView_line.setVisibility(View.GONE);
        // Both adapters are created here. The refresh methods return early while their adapter is
        // still null.
        initMoreGame();
        initUpdateRecycler();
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
        gameHeaderHolders.clear();
    }

    private void initMoreGame() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_more_game);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        verticalGameAdapter = new VerticalGameAdapter();
        recyclerView.setAdapter(verticalGameAdapter);
    }

    @Override
    public void loadGameRecommendColumn(HomeInfo homeInfo) {
        // A null result is ignored and the current column headers stay as they are. A null column
        // list removes all headers.
        if (null == homeInfo) return;
        List<HomeInfo.OrderColumn> orderColumns = homeInfo.getOrderColumns();
        refreshGameColumns(orderColumns);
    }

    /**
     * 刷新推荐栏目数据
     */
    private void refreshGameColumns(List<HomeInfo.OrderColumn> orderColumns) {

        if (verticalGameAdapter == null)
            return;

        if (orderColumns == null || orderColumns.size() == 0) {
            verticalGameAdapter.removeAllHeaderView();
            return;
        }


        //刷新的时候重置所有holder
        gameHeaderHolders.clear();
        for (int i = 0; i < orderColumns.size(); i++) {
            HomeInfo.OrderColumn column = orderColumns.get(i);
            String columnTypeName = column.getColumnTypeName();
            GameHeaderHolder gameHeaderHolder = null;
            // Switching on a String throws NullPointerException if the type name is null. An
            // unknown type leaves the holder null, so that column is skipped. The index i is
            // passed as it is, so for columns ICON, unknown, STRIPES the headers are added with
            // positions 0 and 2.
            switch (columnTypeName) {
                case "ICON"://横向
                    gameHeaderHolder = new HorizontalGameHeader(this, this, "UPDATE_PAGE");
                    // isMoreButton returns an int. Only 1 shows the right-hand more icon; any
                    // other value hides it.
                    gameHeaderHolder.setRightMoreIcon(column.isMoreButton() == 1 ? true : false);
                    break;
                case "STRIPES"://纵向
                    gameHeaderHolder = new VerticalGameHeader(this, this, "UPDATE_PAGE");
                    break;
                case "PROPAGANDA"://横图
                    gameHeaderHolder = new HorizontalImageHeader(this, this);
                    gameHeaderHolder.setRightMoreIcon(column.isMoreButton() == 1 ? true : false);
                    break;
            }
            if (null != gameHeaderHolder) {
                gameHeaderHolder.addHeaderToAdapter(i, verticalGameAdapter);
                gameHeaderHolder.setTitleText(column.getColumnName());
                gameHeaderHolder.setData(column.getGameAppInfos());
                gameHeaderHolder.setColumnId(column.getColumnId());
                // Image headers are not tracked and get no permission listener, so download events
                // never reach them.
                if (gameHeaderHolder instanceof HorizontalImageHeader == false) {
                    gameHeaderHolders.add(gameHeaderHolder);
                    gameHeaderHolder.setOnCheckFilePermissionListener(this::checkPermission);
                }
            }
        }
    }

    @Override
    public void getLatestGameListSuccess(List<AppInfo> appInfos) {
        // A null or empty list shows the placeholder and the divider line. A non-empty list hides
        // both and builds the update header.
        if (appInfos != null && appInfos.size() > 0) {
            mView_line.setVisibility(View.GONE);
            mUpdateContent.setVisibility(View.VISIBLE);
            mNoUpdateContent.setVisibility(View.GONE);
            refreshDownLoadGame(appInfos);
        } else {
            mView_line.setVisibility(View.VISIBLE);
            mUpdateContent.setVisibility(View.GONE);
            mNoUpdateContent.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDownloadEvent(DownloadEevent downloadEevent) {
        String url = downloadEevent.getUrl();
        // The update-list header is synced separately because it is not held in gameHeaderHolders.
        if (null != gameHeaderHolder && gameHeaderHolder.getAdapter() != null) {
            GameInfoManager.syncStatusFindAppInfoList(url, gameHeaderHolder.getAdapter());
        }

        // Every tracked column holder whose adapter exists gets the same url, so a game that
        // appears in several columns is updated in each one.
        for (int i = 0; i < gameHeaderHolders.size(); i++) {
            GameHeaderHolder gameHeaderHolder = gameHeaderHolders.get(i);
            if (null != gameHeaderHolder.getAdapter()) {
                GameInfoManager.syncStatusFindAppInfoList(url, gameHeaderHolder.getAdapter());
            }
        }

    }

    /**
     * 刷新待更新游戏数据
     */
    private void refreshDownLoadGame(List<AppInfo> list) {
        if (mDownManageAdapter == null)
            return;

        if (list == null || list.size() == 0) {
            mDownManageAdapter.removeAllHeaderView();
            return;
        }

        //刷新的时候重置
        gameHeaderHolder = new VerticalGameHeader(this, this, "UPDATE_PAGE");
        gameHeaderHolder.addHeaderToAdapter(0, mDownManageAdapter);
        gameHeaderHolder.setTitleText(getString(R.string.wait_update_game) + "(" + list.size() + ")");
        gameHeaderHolder.setData(list);
        gameHeaderHolder.setOnCheckFilePermissionListener(this::checkPermission);
    }

    private void initUpdateRecycler() {
        RecyclerView updateRecycler_view = findViewById(R.id.updateRecycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        updateRecycler_view.setLayoutManager(layoutManager);
        // This adapter holds only the pending-update header. The recommended columns use
        // verticalGameAdapter in a separate recycler.
        mDownManageAdapter = new SearchRecommendAdapter();
        updateRecycler_view.setAdapter(mDownManageAdapter);
    }
}
