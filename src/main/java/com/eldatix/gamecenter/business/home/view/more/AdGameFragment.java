/*
 * Shows one game column as a paged list with ad placeholder rows and download buttons. fetchData
 * requests page one using the column id from the arguments, and onLoadMore requests the next page.
 * The presenter's reply comes back through loadGameListData or loadError, which share currentPage
 * with those requests. On the first non-empty page, insertAdFlow splices in up to two placeholder
 * items before the adapter receives the list. EventBus is registered in onCreate and unregistered
 * in onDestroy, so download events update the rows in between.
 */
package com.eldatix.gamecenter.business.home.view.more;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.impl.AdPoolHelper;
import com.eldatix.gamecenter.adapter.AdGameAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.detail.view.GameDetailActivityV2;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.event.DownloadEevent;
import com.eldatix.gamecenter.common.event.UpdeteAdEevent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class AdGameFragment extends MoreGameFragment<AdGameAdapter> {

    public final static String TAG = AdGameFragment.class.getSimpleName();

    public int columnId;

    /**
     * Positions computed by insertAdFlow for the placeholders: index 0 is for the id -1 item and
     * index 1 is for the id -2 item.
     */
    public int[] adPlaceholder = new int[2];

    /**
     * Cleared by the first insertAdFlow call and never set back here, so only the first non-empty
     * page ever loaded gets placeholders, even after refreshData.
     */
    public boolean firstBoot = true;

    /**
     * Gap in dp added above every row by getItemOffsets.
     */
    public final static int INTERVAL_HEIGHT = 12;

    private void fetchData() {

        // Without arguments no column id is known, so nothing is requested.
        if (getArguments() == null) return;

        currentPage = 1;

        columnId = getArguments().getInt("GAME_COLUMN_ID");

        getPresenter().requestSpecifyGameColumnList(columnId, currentPage, PER_PAGE_LIMIT_COUNT);
    }

    // Inserts placeholder items (ids -1 and -2) marking the ad slots, only on the first load
    private void insertAdFlow(List<AppInfo> itemList) {

        if (!firstBoot) return;

        firstBoot = false;

        int size = itemList.size();

        // More than three items get two placeholders, otherwise one. For example, a page of 10
        // gets both and a page of 2 gets only the first.
        int ad_count = size > 3 ? 2 : 1;

        for (int i = 0; i < ad_count; i++) {

            AppInfo placeholderInfo = new AppInfo();
            int slotIndex;

            if (i == 0) {
                slotIndex = 3;
                adPlaceholder[0] = size < slotIndex ? size : slotIndex;
                placeholderInfo.setId(-1);
            } else {
                slotIndex = 7;
                // The first placeholder has already been inserted, so a short list is one longer
                // here. For example, with 5 items the first goes to index 3 (6 items), and slot 7
                // is past the end, so the second is appended at index 6, which is size + 1.
                adPlaceholder[1] = size < slotIndex ? size + 1 : slotIndex;
                placeholderInfo.setId(-2);
            }

            // Slots at or past the end are appended, because add(index) rejects an index above the
            // size. The list passed in must be mutable.
            if (slotIndex >= itemList.size()) {
                itemList.add(placeholderInfo);
            } else {
                itemList.add(slotIndex, placeholderInfo);
            }
        }
    }

    public static AdGameFragment newInstance(int gameColumnId) {

        AdGameFragment fragment = new AdGameFragment();

        Bundle bundle = new Bundle();

        bundle.putInt("GAME_COLUMN_ID", gameColumnId);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public AdGameAdapter generateAdapter() {
        return new AdGameAdapter();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The decoration's super call has already zeroed outRect, so the top becomes exactly
        // INTERVAL_HEIGHT converted to pixels.
        outRect.set(outRect.left, outRect.top + SizeUtils.dp2px(INTERVAL_HEIGHT), outRect.right, outRect.bottom);
    }

    @Override
    public void initData() {
        fetchData();
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        // Must come after super.initView, which creates the adapter.
        getAdapter().addChildClickViewIds(R.id.item_btn);
    }

    @Override
    public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {

        AppInfo info = (AppInfo) getAdapter().getItem(position);

        // 点击广告位不需要响应任何业务
        if (info.getId() == -1 || info.getId() == -2)
            return;

        GameDetailActivityV2.startGameDetailActivity(mContext, info.getId(), info.getDetailType());
    }

    @Override
    public void onAdapterItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // When checkPermission fails, the tap starts no download.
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

        AdGameAdapter adapter = getAdapter();

        if (adapter != null) GameInfoManager.syncStatusFindAppInfoList(event.getUrl(), adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the two named ad containers through AdPoolHelper once the fragment is
        // destroyed.
        AdPoolHelper.get().removeParentContainerFromUsed("xhyx_info_new_game_one");
        AdPoolHelper.get().removeParentContainerFromUsed("xhyx_info_new_game_two");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posted on every view teardown, not only on final destroy.
        EventBus.getDefault().post(new UpdeteAdEevent());
    }

    @Override
    public void onLoadMore() {
        // Pre-increment sends the next page number; loadError rolls it back if the request fails.
        getPresenter().requestSpecifyGameColumnList(columnId, ++currentPage, PER_PAGE_LIMIT_COUNT);
    }

    @Override
    public void refreshData() {
        fetchData();
    }

    @Override
    public void loadError(int resultCode, String errorMsg) {

        if (currentPage > 1) {

            // Rolling back lets the next onLoadMore retry the same page. For example, a failed
            // page 3 leaves currentPage at 2, and the retry asks for 3 again.
            currentPage -= 1;

            getAdapter().getLoadMoreModule().loadMoreFail();

        } else {

            showErrorView(getString(R.string.request_error), R.mipmap.empty_staus_title_icon);
        }
    }

    @Override
    public void loadGameListData(List<AppInfo> list) {

        // Clears the pending load-more state before deciding whether more pages exist.
        getAdapter().getLoadMoreModule().loadMoreComplete();

        if (list == null || list.size() == 0) {

            // An empty first page clears the adapter, while an empty later page keeps what is
            // shown.
            if (currentPage == 1) getAdapter().setNewInstance(null);

            getAdapter().getLoadMoreModule().loadMoreEnd();

            return;
        }

        // Placeholders enter the list before it reaches the adapter, so adapter positions count
        // them.
        insertAdFlow(list);

        if (currentPage == 1) getAdapter().setNewInstance(list);
        else getAdapter().addData(list);
    }

    /**
     * Rebinds all rows without refetching; MoreListActivity calls it after returning from the
     * download manager.
     */
    public void updateList() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
