/*
 * Shows a vertical, non-scrolling list of games that displays at most three rows at a time and
 * holds the rest in cachedAppInfoList. setData trims incoming data through subList. loadMoreGame
 * appends the next batch of up to three from the cache. refreshMoreText then picks the footer text
 * and colour from whether anything is still cached. Row clicks open the game detail screen, and
 * download-button clicks start a download only when a permission listener reports it is granted.
 * On resume, a game reported by GameInfoManager.checkInstall that appears in the list is updated
 * in its row and inserted again.
 */
package com.eldatix.gamecenter.business.home.view.header;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.VerticalGameAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.detail.view.GameDetailActivityV2;
import com.eldatix.gamecenter.common.download.GameInfoManager;

import java.util.ArrayList;
import java.util.List;

public class VerticalGameHeader extends GameHeaderHolder<AppInfo, VerticalGameAdapter> {

    public String pageType;
    public int index;

    /**
     * Spacing in dp that onItemOffsets adds above every row after converting it to pixels.
     */
    public static final int ITEM_HEIGHT_INTERVAL = 12;

    /**
     * Cleared on every subList call, then refilled with everything past the first three items; an
     * empty list means there are no hidden games left to reveal.
     */
    public List<AppInfo> cachedAppInfoList = new ArrayList<>();//超过3个游戏缓存数据

    public VerticalGameHeader(LifecycleOwner lifecycleOwner, Context context, @NonNull String pageType) {
        super(lifecycleOwner, context, false);
        this.pageType = pageType;
        // Registering the button as a child-click view is what routes its taps to onItemChildClick
        // instead of onItemClick.
        getAdapter().addChildClickViewIds(R.id.download_btn);
    }

    @Override
    public VerticalGameAdapter attachAdapter() {
        return new VerticalGameAdapter();
    }

    @Override
    public boolean isCanScroll() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager generateLayoutManager() {
        return new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
    }

    @Override
    public void onItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The existing top offset is kept and increased, so 12 dp on a screen with density 3 adds
        // 36 px above each row.
        outRect.set(outRect.left, outRect.top + SizeUtils.dp2px(ITEM_HEIGHT_INTERVAL), outRect.right, outRect.bottom);
    }

    @Override
    public void setData(List<AppInfo> data) {
        // Null input leaves both the list and the footer unchanged.
        if (data == null) {
            return;
        }
        //少于等于3个隐藏底部文字
        if (data.size() <= 3) {
            setMoreGameTextVisible(false);
        }

        // This must run before refreshMoreText, which reads the cache that subList fills; 5 items
        // show rows 0 to 2, cache items 3 and 4, and switch the footer to the more-games text.
        List<AppInfo> appInfoList = subList(data);
        getAdapter().setNewInstance(appInfoList);
        refreshMoreText();
    }

    /**
     * 如果超过3个游戏，只显示前三个，隐藏后面的游戏
     */
    private List<AppInfo> subList(List<AppInfo> data) {
        cachedAppInfoList.clear();
        if (data != null && data.size() > 3) {
            cachedAppInfoList.addAll(data.subList(3, data.size()));
            // Both results of List.subList are views backed by the caller's list, not copies.
            return data.subList(0, 3);
        }
        // Three or fewer items, or null, come back unchanged with the cache left empty.
        return data;
    }

    @Override
    public void loadMoreGame() {
        //一键更多时无数据，再变回1键更多
        if (cachedAppInfoList.size() == 0){
            setData(getAdapter().getData());
            return ;
        }
        // The copy is required because subList clears cachedAppInfoList before reading its
        // argument, so passing the cache itself would empty the source first.
        final List<AppInfo> cachedCopy = new ArrayList<>(cachedAppInfoList);
        // Takes at most three cached items and puts the remainder back in the cache; a cache of 5
        // appends 3 rows and keeps 2.
        final List<AppInfo> appInfoList = subList(cachedCopy);
        final int lastIndex = getAdapter().getData().size() - 1;
        // The current last row is rebound with its own item before the new rows are added after
        // it.
        getAdapter().setData(lastIndex, getAdapter().getItem(lastIndex));
        addData( appInfoList);
        refreshMoreText();
    }

    /**
     * 刷新更多游戏文案
     */
    private void refreshMoreText() {
        // A non-empty cache shows the more-games string in the theme colour; otherwise the other
        // string is shown in the normal colour.
        boolean isMoreGame = cachedAppInfoList.size() > 0;
        int textColorRes = isMoreGame ? R.color.vgh_theme_color : R.color.vgh_normal_color;
        refreshMoreGameText(StringUtils.getString(isMoreGame ? R.string.vgh_more_game : R.string.vgh_any_click_open), textColorRes);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The listener is notified before the detail screen is opened.
        if (getClickListener() != null) {
            getClickListener().onItemClick();
        }
        // The detail screen receives this row's id and detail type.
        AppInfo appInfo = getAdapter().getItem(position);
        //进入游戏详情
        GameDetailActivityV2.startGameDetailActivity(mContext, appInfo.getId(), appInfo.getDetailType());
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Without a listener, or without a grant, the tap does nothing.
        if (getPermissionListener() != null && getPermissionListener().isGranted()) {
            // Remembers the position of the most recent download started from this list.
            index = position;
            AppInfo data = getAdapter().getItem(position);
            GameInfoManager.downloadStarter(getAdapter(), data, position, pageType);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        AppInfo appInfo = GameInfoManager.checkInstall();
        if (null != appInfo && null != getAdapter()) {
            // contains and indexOf depend on AppInfo equality, and indexOf returns the first
            // matching row.
            if (getAdapter().getData().contains(appInfo)) {
                // The status is set on the object returned by checkInstall, which is then written
                // into the row and passed to insert.
                appInfo.setDownloadStatus(6);
                // The row that holds the installed game is the row that gets rewritten here.
                int row = getAdapter().getData().indexOf(appInfo);
                getAdapter().setData(row, appInfo);
                getAdapter().notifyItemChanged(row);
                GameInfoManager.insert(appInfo);
            }
        }
    }
}
