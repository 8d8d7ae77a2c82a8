/*
 * Lists the games of one category, named by the "id" and "name" intent extras, in a vertical list
 * loaded page by page through CommonPresenter. Each load-more step raises page by one and asks for
 * limit items; replies arrive in getListSuccess and failures in loadError, which steps page back
 * so the next try asks for the same page. Download buttons start downloads through
 * GameInfoManager. EventBus events keep rows in step with download progress, and a check in
 * onResume marks installs. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.eldatix.gamecenter.business.category.view;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.CommonCategoryAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.category.presenter.CommonPresenter;
import com.eldatix.gamecenter.business.detail.view.GameDetailActivityV2;
import com.eldatix.gamecenter.business.mine.game.view.DownManageActivity;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.event.DownloadEevent;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class GameListCategoryActivity extends BaseActivity<ICommonView, CommonPresenter> implements ICommonView {

    public String id;

    public String name;

    /**
     * One-based number of the page last requested.
     */
    public int page = 1;

    /**
     * Page size; a reply shorter than this ends paging.
     */
    public int limit = 10;

    public RecyclerView recyclerGame;

    public CommonCategoryAdapter adGameAdapter;

    /**
     * Row of the last download click. onResume writes the installed state into the row of the
     * matching item.
     */
    public int index;

    /**
     * Sets up the list, its 13dp top spacing, and the download, row and load-more listeners. It
     * needs recyclerGame found first, so initView calls it after findViewById.
     */
    private void initAdapter(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerGame.setLayoutManager(layoutManager);

        adGameAdapter = new CommonCategoryAdapter();
        recyclerGame.setLayoutManager(layoutManager);
        // With no item animator, a status change sent through notifyItemChanged redraws in place
        // instead of animating.
        recyclerGame.setItemAnimator(null);
        recyclerGame.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                onItemOffsets(rect, view, recyclerView, state);
            }
        });
        recyclerGame.setAdapter(adGameAdapter);
        adGameAdapter.addChildClickViewIds(R.id.tv_download);
        adGameAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // A download starts only when checkPermission passes; otherwise the click does
                // nothing here.
                if(checkPermission()){
                    index = position;
                    AppInfo appInfo = adGameAdapter.getItem(position);
                    GameInfoManager.downloadStarter(adGameAdapter, appInfo, position, "MY_GAME_PAGE");
                }
            }
        });
        adGameAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                AppInfo item = adGameAdapter.getItem(position);
                // A row whose id is -1 opens no detail page.
                if(item.getId() == -1)return;
                GameDetailActivityV2.startGameDetailActivity(GameListCategoryActivity.this, item.getId(), item.getDetailType());
            }
        });
        adGameAdapter.getLoadMoreModule().setEnableLoadMore(true);
        adGameAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request, and loadError lowers it again if that page
                // fails.
                page++;
                getPresenter().getList(limit, page, id);
            }
        });
    }


    /**
     * Adds 13dp above every row, on top of any offset already in outRect.
     */
    private void onItemOffsets(Rect outRect,View view,RecyclerView parent,RecyclerView.State state){
        int top = outRect.top + SizeUtils.dp2px(13);
        outRect.set(outRect.left, top, outRect.right, outRect.bottom);

    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_list_category_layout;
    }

    /**
     * Reads the category from the intent and requests page 1; a missing or empty name leaves the
     * title blank.
     */
    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");

        getXhActionBar().setCenterText(TextUtils.isEmpty(name) ? "" : name);
        page = 1;
        getPresenter().getList(limit, page, id);
    }

    @Override
    public void initView() {

        // Light action bar whose left icon closes this screen and whose right icon opens the
        // download manager.
        getXhActionBar().setStyle(70)
                .refreshBackgroundResource(R.color.white)
                .setLeftIcon(R.drawable.a51_game_ic_back_black)
                .setRightIcon(R.drawable.manager)
                .setCenterText("")
                .setCenterTextColor(Color.BLACK)
                .addClickListener(2, view -> finish())
                .addClickListener(64, view -> startActivity(DownManageActivity.class))
                .build();

        recyclerGame = findViewById(R.id.recycler_game);
        initAdapter();
    }

    @Override
    public void loadError(int errNo, String failReason) {
        // A failed later page is undone: failing on page 3 sets page back to 2 and marks load-more
        // as failed, so a retry asks for page 3 again. A failed first page shows the error view
        // instead.
        if(page > 1){
            page--;
            adGameAdapter.getLoadMoreModule().loadMoreFail();
        }else {
            showErrorView(getString(R.string.common_request_fail),R.drawable.icon_no_data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void refreshData() {
        // Restarts from page 1, so the reply replaces the list through setNewInstance.
        showLoading();
        page =1;
        getPresenter().getList(limit, page, id);
    }

    @Override
    public void getListSuccess(List<AppInfo> appInfoList) {
        hideLoading();
        adGameAdapter.getLoadMoreModule().loadMoreComplete();


        if(appInfoList.size() == 0 && page == 1){
            showErrorView(getString(R.string.common_message_no_data), R.drawable.icon_no_data);
            return;
        }

        if(appInfoList.size() < limit){
            adGameAdapter.getLoadMoreModule().loadMoreEnd();
        }

        if(page == 1){
            adGameAdapter.setNewInstance(appInfoList);
        } else {
            adGameAdapter.addData(appInfoList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The installed game is matched against the list by AppInfo equality, so its row is found
        // with indexOf and not taken from index.
        AppInfo appInfo = GameInfoManager.checkInstall();
        if(appInfo != null){
            if(adGameAdapter.getData().contains(appInfo)) {
                // mark the freshly installed game
                int row = adGameAdapter.getData().indexOf(appInfo);
                appInfo.setDownloadStatus(6);
                adGameAdapter.setData(row, appInfo);
                adGameAdapter.notifyItemChanged(row);
                GameInfoManager.insert(appInfo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDownloadEvent(DownloadEevent event){
        if(!canReceiverEventBus)return;
        if(adGameAdapter != null){
            GameInfoManager.syncStatusFindAppInfoList(event.getUrl(), adGameAdapter);
        }
    }

}
