/*
 * Shows a paged list of the games in one category, which newInstance stores in the fragment
 * arguments. The first onResume asks CommonPresenter for page 1. Results come back through
 * getListSuccess, which replaces or extends the adapter data, or through loadError, which rolls
 * back the page counter or shows the error view. The adapter's load-more module requests the next
 * pages, and the outer NestedScrollView turns auto load-more back on when it reaches the bottom.
 * Download events from EventBus and the install check in onResume keep the status of each row
 * current.
 */
package com.eldatix.gamecenter.business.category.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.CommonCategoryAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.GameCategoryBean;
import com.eldatix.gamecenter.business.category.presenter.CommonPresenter;
import com.eldatix.gamecenter.business.detail.view.GameDetailActivityV2;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.event.DownloadEevent;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class CommonFragment extends BaseFragment<ICommonView, CommonPresenter> implements ICommonView {

    /**
     * Bundle key under which newInstance stores the category and initData reads it back.
     */
    public static final String HOME_INFO_TAG = "HOME_INFO_TAG";
    public RecyclerView recyclerGame;
    public CommonCategoryAdapter adGameAdapter;
    public NestedScrollView nestedScrollView;

    /**
     * index holds the position of the last download click that passed the permission check.
     * onResume looks up the installed row by item instead.
     */
    public int limit = 10, index;
    /**
     * Stays null when no arguments were supplied, and then neither the first load nor load-more
     * sends a request.
     */
    public GameCategoryBean gameCategoryBean;
    /**
     * Makes sure the page-1 request is sent only on the first onResume, not on every return to the
     * fragment.
     */
    public boolean firstLoad = true;
    /**
     * The page counter starts at 1. Load-more increments it before the request, and loadError
     * decrements it again if that request fails.
     */
    public int page = 1;
    /**
     * Set once a page comes back shorter than limit; after that the scroll listener no longer
     * turns auto load-more back on.
     */
    public boolean isLoadFinish = false;
    public View errorView;
    public ImageView errorIcon;
    public TextView errorText;
    public TextView errorPromptText;
    /**
     * Kept as a field so that getListSuccess can remove the 13dp spacing when the first page is
     * empty.
     */
    public RecyclerView.ItemDecoration itemDecoration;

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this);
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            gameCategoryBean = getArguments().getParcelable(HOME_INFO_TAG);
        }
        page = 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category_common;
    }

    @Override
    public void initView(View view) {
        recyclerGame = view.findViewById(R.id.recyclerGame);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        // Inflated against the list's parent to get layout params, but not attached to it;
        // onResume installs it as the adapter's empty view.
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_error, (ViewGroup) recyclerGame.getParent(), false);
        errorIcon = errorView.findViewById(R.id.img_network_error);
        errorText = errorView.findViewById(R.id.txt_network_error);
        errorPromptText = errorView.findViewById(R.id.txt_error_prompt);
        errorIcon.setImageResource(R.mipmap.ic_data_empty);
        // Tapping the error text reloads the list from page 1.
        errorText.setOnClickListener(v -> refreshData());
        initAdapter();

        try {
            //解决错误 -> java.lang.NoClassDefFoundError: androidx.core.widget.NestedScrollView$OnScrollChangeListener
            nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (scrollView, i, scrollY, i2, i3) -> {
                // The bottom is reached when scrollY equals the child height minus the viewport
                // height; for example, content 3000px tall in a 1000px viewport reaches it at
                // scrollY 2000.
                if (scrollY == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()) {
                    if (!isLoadFinish) {
                        // After a full page, getListSuccess turns auto load-more off. Reaching the
                        // bottom of the outer scroll turns it back on and marks the last load as
                        // complete, which lets the module fetch the next page.
                        adGameAdapter.getLoadMoreModule().setAutoLoadMore(true);
                        adGameAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            });
        } catch (NoClassDefFoundError e) {
            // If the listener class cannot be loaded, the list still works, but auto load-more is
            // not turned back on when scrolling.
            e.printStackTrace();
        }

    }

    private void initAdapter() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerGame.setLayoutManager(layoutManager);

        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                onItemOffsets(outRect, view, parent, state);
            }
        };
        recyclerGame.addItemDecoration(itemDecoration);
        adGameAdapter = new CommonCategoryAdapter();
        recyclerGame.setLayoutManager(layoutManager);
        recyclerGame.setAdapter(adGameAdapter);
        // With no item animator, notifyItemChanged redraws a row's status without the default
        // change animation.
        recyclerGame.setItemAnimator(null);
        // Only clicks on the download icon are reported as child clicks.
        adGameAdapter.addChildClickViewIds(R.id.img_download);
        adGameAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Both index and the download start depend on checkPermission passing; a refused check
            // leaves index unchanged.
            if (checkPermission()) {
                index = position;
                AppInfo item = adGameAdapter.getItem(position);
                GameInfoManager.downloadStarter(adGameAdapter, item, position, "MY_GAME_PAGE");
            }
        });
        adGameAdapter.setOnItemClickListener((adapter, view, position) -> {
            AppInfo item = (AppInfo) adGameAdapter.getItem(position);
            // A row whose id is -1 does not open a detail page.
            if (item.getId() == -1) {
                return;
            }
            GameDetailActivityV2.startGameDetailActivity(mContext, item.getId(), item.getDetailType());
        });

        adGameAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // Since ++page sits inside this check, the page counter does not advance when there is
            // no category.
            if (gameCategoryBean != null) {
                // The page is incremented before the request. For example, after page 2 a
                // load-more asks for 3, and if that fails, loadError puts page back to 2 so that a
                // retry asks for 3 again.
                getPresenter().getList(limit, ++page, String.valueOf(gameCategoryBean.getId()));
            }
        });
    }

    public static CommonFragment newInstance(GameCategoryBean game) {
        CommonFragment fragment = new CommonFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(HOME_INFO_TAG, game);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Adds 13dp to the top offset of every row, the first one included.
        int top = outRect.top + SizeUtils.dp2px(13f);
        outRect.set(outRect.left, top, outRect.right, outRect.bottom);
    }

    @Override
    public void loadError(int code, String message) {
        // A page above 1 means a load-more failed, so the counter is rolled back and the module
        // shows its retry state. A failure on page 1 clears the data instead, so the error view
        // appears.
        if (page > 1) {
            page--;
            adGameAdapter.getLoadMoreModule().loadMoreFail();
        } else {
            adGameAdapter.getLoadMoreModule().loadMoreComplete();
            errorPromptText.setText(getString(R.string.title_network_error_s));
            adGameAdapter.setNewInstance(null);
        }
    }

    @Override
    public void getListSuccess(List<AppInfo> data) {
        hideLoading();
        // The presenter only calls this with a non-null list. An empty first page removes the row
        // spacing, sets the empty message and clears the data, so the empty view appears instead.
        if (data.size() == 0 && page == 1) {
            recyclerGame.removeItemDecoration(itemDecoration);
            errorPromptText.setText(getString(R.string.empty_app_s));
            adGameAdapter.setNewInstance(null);
            return;
        }
        if (page == 1) {
            adGameAdapter.setNewInstance(data);
        } else {
            adGameAdapter.addData(data);
        }

        // A short page marks the end; for example, 7 results with a limit of 10 means no more
        // pages. A full page turns off auto load-more, so the next request waits for the scroll
        // listener.
        if (data.size() < limit) {
            isLoadFinish = true;
            adGameAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adGameAdapter.getLoadMoreModule().setAutoLoadMore(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive before initView has
        // created the adapter; receiveDownloadEvent checks for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (firstLoad) {
            firstLoad = false;
            if (gameCategoryBean != null) {
                showLoading();
                // The error view is set as the empty view before the first request, so an empty or
                // failed page 1 shows it.
                adGameAdapter.setEmptyView(errorView);
                page = 1;
                getPresenter().getList(limit, page, String.valueOf(gameCategoryBean.getId()));
            }
        }

        // A match marks the item installed and writes it back at its position in the list.
        AppInfo appInfo = GameInfoManager.checkInstall();
        // contains and indexOf use AppInfo.equals to find the returned object among the adapter
        // rows; a null result or a game not in this list changes nothing.
        if (appInfo != null && adGameAdapter.getData().contains(appInfo)) {
            int installedIndex = adGameAdapter.getData().indexOf(appInfo);
            // 6: 已安装
            appInfo.setDownloadStatus(6);
            // The installed item replaces the row at the index it was found at, and only that row
            // is redrawn.
            adGameAdapter.setData(installedIndex, appInfo);
            adGameAdapter.notifyItemChanged(installedIndex);
            // The installed state is also written through GameInfoManager.insert.
            GameInfoManager.insert(appInfo);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDownloadEvent(DownloadEevent downloadEevent) {

        // canReceiverEventBus comes from the base fragment; while it is false, download events are
        // ignored.
        if (!canReceiverEventBus) {
            return;
        }
        if (adGameAdapter != null) {
            // The event URL is used to find matching rows in this adapter and update their
            // download status.
            GameInfoManager.syncStatusFindAppInfoList(downloadEevent.getUrl(), adGameAdapter);
        }
    }

    @Override
    public void refreshData() {
        // Resets the counter to page 1, so the response replaces the list rather than being
        // appended to it.
        page = 1;
        getPresenter().getList(limit, page, String.valueOf(gameCategoryBean.getId()));
        showLoading();
    }

}
