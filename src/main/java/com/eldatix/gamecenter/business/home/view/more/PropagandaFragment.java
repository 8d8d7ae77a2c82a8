/*
 * Shows one game column as a paged list with a download button on each row. It uses the same
 * request and result flow as AdGameFragment, but without ad placeholders. fetchData requests page
 * one using the column id from the arguments, and onLoadMore asks for the next page.
 * loadGameListData or loadError handle the reply using the shared currentPage. Download events
 * received between registration in onCreate and unregistration in onDestroy resync row status.
 */
package com.eldatix.gamecenter.business.home.view.more;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.PropagandaAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.detail.view.GameDetailActivityV2;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.event.DownloadEevent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class PropagandaFragment extends MoreGameFragment<PropagandaAdapter> {

    public int columnId;

    private void fetchData() {

        // No arguments means no column id, so no request is made.
        if (getArguments() == null) return;

        // Resetting to 1 makes the next reply replace the list instead of appending to it.
        currentPage = 1;

        columnId = getArguments().getInt("GAME_COLUMN_ID");

        getPresenter().requestSpecifyGameColumnList(columnId, currentPage, PER_PAGE_LIMIT_COUNT);
    }

    public static PropagandaFragment newInstance(int gameColumnId) {

        PropagandaFragment fragment = new PropagandaFragment();

        Bundle bundle = new Bundle();

        bundle.putInt("GAME_COLUMN_ID", gameColumnId);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public PropagandaAdapter generateAdapter() {
        return new PropagandaAdapter();
    }

    @Override
    public void initData() {
        fetchData();
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        // Runs after super.initView because the adapter exists only from then.
        getAdapter().addChildClickViewIds(R.id.propaganda_item_button);
    }

    @Override
    public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        // No placeholder check is needed here, since this list never contains placeholders.
        AppInfo info = (AppInfo) getAdapter().getItem(position);
        GameDetailActivityV2.startGameDetailActivity(mContext, info.getId(), info.getDetailType());
    }

    @Override
    public void onAdapterItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // When checkPermission fails, the tap is ignored.
        if (!checkPermission()) return;

        AppInfo info = (AppInfo) getAdapter().getItem(position);

        GameInfoManager.downloadStarter(getAdapter(), info, position, "MY_GAME_PAGE");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDownloadEvent(DownloadEevent event) {

        // Events are dropped while the base class's canReceiverEventBus is false.
        if (!canReceiverEventBus) return;

        PropagandaAdapter adapter = getAdapter();

        if (adapter != null) GameInfoManager.syncStatusFindAppInfoList(event.getUrl(), adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        // Sends the next page number; loadError decrements it on failure so the same page is
        // retried.
        getPresenter().requestSpecifyGameColumnList(columnId, ++currentPage, PER_PAGE_LIMIT_COUNT);
    }

    @Override
    public void refreshData() {
        fetchData();
    }

    @Override
    public void loadError(int resultCode, String errorMsg) {

        if (currentPage > 1) {

            // For example, a failed page 2 restores currentPage to 1, and the next load-more asks
            // for page 2 again.
            currentPage -= 1;

            getAdapter().getLoadMoreModule().loadMoreFail();

        } else {

            // A failing first page replaces the list with the error view.
            showErrorView(getString(R.string.request_error), R.mipmap.empty_staus_title_icon);
        }
    }

    @Override
    public void loadGameListData(List<AppInfo> list) {

        getAdapter().getLoadMoreModule().loadMoreComplete();

        if (list == null || list.size() == 0) {

            // An empty first page clears the list; an empty later page only ends load-more.
            if (currentPage == 1) getAdapter().setNewInstance(null);

            getAdapter().getLoadMoreModule().loadMoreEnd();

            return;
        }

        if (currentPage == 1) getAdapter().setNewInstance(list);
        else getAdapter().addData(list);
    }
}
