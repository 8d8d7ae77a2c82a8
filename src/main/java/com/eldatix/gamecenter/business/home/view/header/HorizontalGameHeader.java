/*
 * Home-page block that shows apps in a four-column grid, each with a download button, and a "more"
 * link at the top right. Tapping an item notifies the click listener and opens the app's detail
 * page. The download button starts a download only when the permission listener reports access
 * granted. "More" opens the list screen with mode 0. Each time the lifecycle owner resumes, it
 * checks for a newly installed app and updates that app's entry in place if it is in this list.
 */
package com.eldatix.gamecenter.business.home.view.header;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.HorizontalGameAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.detail.view.GameDetailActivityV2;
import com.eldatix.gamecenter.business.home.view.more.MoreListActivity;
import com.eldatix.gamecenter.common.download.GameInfoManager;

public class HorizontalGameHeader extends GameHeaderHolder<AppInfo, HorizontalGameAdapter> {
    /**
     * Passed along with each download so the download code knows which page started it.
     */
    public String pageType;
    /**
     * Holds the position of the last download-button tap that passed the permission check; it is
     * only written here.
     */
    public int index;

    public HorizontalGameHeader(LifecycleOwner lifecycleOwner, Context context, @NonNull String pageType) {
        super(lifecycleOwner, context, true);
        this.pageType = pageType;
        // Safe in the constructor body because the base constructor has already created the
        // adapter. Without this registration, download-button taps never reach onItemChildClick.
        getAdapter().addChildClickViewIds(R.id.download_btn);
    }

    @Override
    public RecyclerView.LayoutManager generateLayoutManager() {
        // Fixed at 4 columns, so 8 apps fill two rows.
        return new GridLayoutManager(mContext, 4);
    }
    @Override
    public HorizontalGameAdapter attachAdapter() {
        return new HorizontalGameAdapter();
    }


    @Override
    public boolean isCanScroll() {
        // Returning false makes the base constructor also disable focus and fixed size on the
        // inner grid.
        return false;
    }


    @Override
    public void loadMoreGame() {
        // The listener is notified before the list screen opens; 0 is the mode this grid sends,
        // while the image row sends 1.
        if (getClickListener() != null) {
            getClickListener().onItemClick();
        }
        MoreListActivity.startMoreListActivity(mContext, getColumnId(), getColumnName(), 0);
    }


    @Override
    public void onItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adds 10dp to the top of every item. Since the base zeroed outRect, the gap is exactly
        // 10dp, for example 30px at a density of 3.
        int top = outRect.top + SizeUtils.dp2px(10);
        outRect.set(outRect.left, top, outRect.right, outRect.bottom);
    }


    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // A missing permission listener blocks the download just as a false answer does, and the
        // tap is then ignored.
        if (getPermissionListener() == null || !getPermissionListener().isGranted())
            return;
        // Remembers the tapped row.
        index = position;
        AppInfo model = getAdapter().getItem(position);
        GameInfoManager.downloadStarter(getAdapter(), model, position, pageType);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int i) {
        // Notifies the listener, then opens the detail page with the tapped app's id and detail
        // type.
        if (getClickListener() != null) {
            getClickListener().onItemClick();
        }
        AppInfo model = getAdapter().getItem(i);
        GameDetailActivityV2.startGameDetailActivity(mContext, model.getId(), model.getDetailType());
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // When the page resumes and checkInstall returns an app from this list, the app gets
        // download status 6. It is then written back at its own position in the list and stored.
        AppInfo app = GameInfoManager.checkInstall();
        // Both contains and indexOf rely on AppInfo's equality, so the returned app must compare
        // equal to the list entry for it to be found.
        if (getAdapter() != null && app != null && getAdapter().getData().contains(app)) {
            app.setDownloadStatus(6);
            int pos = getAdapter().getData().indexOf(app);
            getAdapter().setData(pos, app);
            getAdapter().notifyItemChanged(pos);
            GameInfoManager.insert(app);
        }
    }
}
