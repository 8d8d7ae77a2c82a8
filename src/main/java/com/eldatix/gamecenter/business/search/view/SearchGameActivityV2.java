/*
 * Game search screen, and at the same time the ISearchView that SearchPresenter fills. initData
 * purges old history, requests the recommended columns and loads up to 6 recent searches, then
 * asks whether more than 6 exist. Typing two or more characters triggers a live search. An
 * explicit search also stores the text as history and reloads the history list. moreHistoryFlag,
 * set on every history load, records whether the short list or the full list is shown. Holders for
 * the recommended game columns are kept in gameHeaderHolders, so that download events received
 * through EventBus between onCreate and onDestroy can refresh their download status.
 */
package com.eldatix.gamecenter.business.search.view;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.SearchRecommendAdapter;
import com.eldatix.gamecenter.adapter.SmartSearchMultiAdapter;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.HomeInfo;
import com.eldatix.gamecenter.bean.SearchHistory;
import com.eldatix.gamecenter.business.detail.view.GameDetailActivityV2;
import com.eldatix.gamecenter.business.home.view.header.GameHeaderHolder;
import com.eldatix.gamecenter.business.home.view.header.HorizontalGameHeader;
import com.eldatix.gamecenter.business.home.view.header.HorizontalImageHeader;
import com.eldatix.gamecenter.business.home.view.header.VerticalGameHeader;
import com.eldatix.gamecenter.business.search.presenter.SearchPresenter;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.eldatix.gamecenter.common.event.DownloadEevent;
import com.eldatix.gamecenter.common.utils.DateUtil;
import com.eldatix.gamecenter.common.utils.LittleGameStater;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.widget.AutoFlowLayout;
import com.eldatix.gamecenter.uicomponent.widget.XhActionBar;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏搜索新版
 *
 */
public class SearchGameActivityV2 extends BaseActivity<ISearchView, SearchPresenter> implements ISearchView {

    /**
     * Intent extra written by startSearchActivity. initData reads it and shows it as the edit text
     * hint, not as the search content.
     */
    public static final String SEARCH_KEY = "SEARCH_KEY";

    public static final String TAG = SearchGameActivityV2.class.getSimpleName();

    public TextView cleanAllHistory/*清除搜索历史*/, moreHistory/*查看更多历史记录*/;

    public ConstraintLayout searchHistoryLayout, recommendGameLayout;

    public AutoFlowLayout mAutoFlowLayout;

    public RecyclerView recommendRecyclerView, smartSearchRecyclerView;

    /**
     * Holds only the holders that show game lists. Image headers are left out, so download events
     * never reach them.
     */
    public final List<GameHeaderHolder> gameHeaderHolders = new ArrayList<>();

    /**
     * True when the last history load returned 6 or fewer entries, meaning the list is collapsed.
     * False when more entries are shown, meaning the full list is expanded.
     */
    public boolean moreHistoryFlag;

    /**
     * The exact list last shown in the flow layout, in the same order as its views, so that a
     * tag's click position indexes straight into it.
     */
    public List<SearchHistory> searchHistoryList;

    public SmartSearchMultiAdapter smartSearchMultiAdapter;

    public SearchRecommendAdapter searchRecommendAdapter;

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_game_v2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here and the matching unregister happens in onDestroy, so download
        // events are delivered only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {

        String defaultText = getIntent().getStringExtra(SEARCH_KEY);
        if (defaultText != null) {
            getXhActionBar().setEditTextHint(defaultText);
        }
        getPresenter().requestRecommendColumn();
        // Expired history is deleted synchronously before the asynchronous queries below run, so
        // they see the purged table. An SQLiteException is ignored so that the screen still loads.
        try {
            AppDataBaseManager.getInstance().deleteSearchHistoryFromDays();
        } catch (SQLiteException be) {
            // 清理过期搜索历史失败时忽略
        }
        getPresenter().querySearchHistory(6);//加载最近历史
        getPresenter().requestShowLoadMoreText();
    }

    @Override
    public void showMoreText(boolean onOff) {
        if (moreHistory != null) moreHistory.setVisibility(onOff ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadSearchHistory(List<SearchHistory> list) {
        searchHistoryList = list;
        if (list != null && list.size() != 0) {
            // For example, with 10 stored searches, the first load returns 6, so the flag is true
            // and the label shows see more. Tapping loads all 10, so the flag is false and the
            // label shows collapse.
            moreHistoryFlag = list.size() < 7;

            // Old tags are cleared before the new list is added, so reloading never duplicates
            // entries.
            mAutoFlowLayout.clearViews();
            for (SearchHistory history : list) {
                final View item = View.inflate(this, R.layout.search_history_tag_item, null);
                ((TextView) item.findViewById(R.id.tag_content)).setText(history.getSearchKey());
                mAutoFlowLayout.addView(item);
            }
            moreHistory.setText(moreHistoryFlag ? R.string.see_more : R.string.collapse);
            searchHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            searchHistoryLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void loadGameRecommendColumn(HomeInfo homeInfos) {
        // A null response, a null column list or an empty column list all hide the recommendation
        // section.
        if (homeInfos == null || homeInfos.getOrderColumns() == null ||
                homeInfos.getOrderColumns().size() == 0) {
            recommendGameLayout.setVisibility(View.GONE);
        } else {
            refreshGameColumns(homeInfos.getOrderColumns(), searchRecommendAdapter);
            recommendGameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadSmartSearchData(List<AppInfo> appInfos) {
        // An empty or null result shows a no-result toast and leaves the current list and its
        // visibility as they were.
        if (smartSearchMultiAdapter != null && appInfos != null && appInfos.size() > 0) {
            smartSearchMultiAdapter.setNewInstance(appInfos);
            smartSearchRecyclerView.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showShort(R.string.search_no_result);
        }
    }

    @Override
    public void initView() {
        MobclickAgent.onEvent(this, "search_game_tv_banner");
        SensorsUtils.track("search_game_tv_banner");
        // The numeric style and click ids are passed to XhActionBar as given. The keyboard search
        // action and the right-hand text both lead to clickSearch, and every text change goes to
        // smartSearch.
        getXhActionBar().setStyle(287)
                .refreshBackgroundColor(Color.WHITE)
                .setLeftIcon(R.drawable.title_back_arrow)
                .setRightText(R.string.search)
                .addClickListener(2, v -> finish())
                .addClickListener(22, v -> clickSearch())
                .addOnEditTextChangeListener(new XhActionBar.OnEditTextListener() {
                    @Override
                    public void onClickKeyboardSearch() {
                        clickSearch();
                    }

                    @Override
                    public void onEditContentChange(String content) {
                        smartSearch(content);
                    }
                })
                .build();

        cleanAllHistory = findViewById(R.id.clean_all_history);
        moreHistory = findViewById(R.id.more_history);
        mAutoFlowLayout = findViewById(R.id.tag_container);
        recommendRecyclerView = findViewById(R.id.recommended_for_you_rv);
        smartSearchRecyclerView = findViewById(R.id.similar_for_rv);
        searchHistoryLayout = findViewById(R.id.search_history_layout);
        recommendGameLayout = findViewById(R.id.recommend_game_layout);
        initRecyclerView();
        addListener();
    }

    /**
     * 搜索操作
     */
    private void clickSearch() {
        final String content = getXhActionBar().getEditTextContent();
        // Fewer than two characters only shows a toast; nothing is searched or stored.
        if (!TextUtils.isEmpty(content) && content.length() >= 2) {
            getPresenter().smartSearchGame(content);
            SearchHistory history = new SearchHistory(content, DateUtil.getNowDate());
            // The insert runs synchronously on this thread before the reload is requested, so the
            // refreshed list already contains the new entry.
            AppDataBaseManager.getInstance().insertSearchHistory(history);
            // Keeps the current state: a collapsed list reloads 6 entries, and an expanded list
            // reloads all of them.
            getPresenter().querySearchHistory(moreHistoryFlag ? 6 : -1);
            getPresenter().requestShowLoadMoreText();
        } else {
            ToastUtils.showShort(getString(R.string.least_two_chars));
        }
    }

    private void initRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recommendRecyclerView.setLayoutManager(layoutManager);
        searchRecommendAdapter = new SearchRecommendAdapter();
        recommendRecyclerView.setAdapter(searchRecommendAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        smartSearchRecyclerView.setLayoutManager(layoutManager2);
        smartSearchMultiAdapter = new SmartSearchMultiAdapter();
        smartSearchRecyclerView.setAdapter(smartSearchMultiAdapter);
        smartSearchMultiAdapter.setOnItemClickListener((adapter, view, position) -> {
            AppInfo appInfo = smartSearchMultiAdapter.getItem(position);
            // A gameType of 1 opens the detail page using the id and detailType. Any other value
            // launches the entry as a little game.
            if (appInfo.getGameType() == 1) {//游戏
                GameDetailActivityV2.startGameDetailActivity(this, appInfo.getId(), appInfo.getDetailType());
            } else {//小游戏
                LittleGameStater.startLittleGame(appInfo);
            }
        });
        smartSearchRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                final int position = parent.getChildAdapterPosition(view);

                // The top gap depends on the adapter position and is added to whatever top offset
                // is already in outRect. Positions 0 to 2 get 12dp, position 3 gets 27dp, and
                // position 4 and later get 16dp.
                int topOffset = SizeUtils.dp2px(position < 3 ? 12 : (position == 3 ? 27 : 16))
                        + outRect.top;
                outRect.set(outRect.left, topOffset, outRect.right, outRect.bottom);
            }
        });
    }

    private void addListener() {
        // Clears the database, the tags and the section at once, without reloading.
        // searchHistoryList keeps its old contents, but the hidden layout has no tags left to
        // click.
        cleanAllHistory.setOnClickListener(v -> {
            AppDataBaseManager.getInstance().deleteAllSearchHistories();
            mAutoFlowLayout.clearViews();
            searchHistoryLayout.setVisibility(View.GONE);
        });

        // Toggles the view: a collapsed list asks for every record (-1), and an expanded list asks
        // for 6 again.
        moreHistory.setOnClickListener(v -> getPresenter().querySearchHistory(moreHistoryFlag ?
                -1 : 6));

        mAutoFlowLayout.setOnItemClickListener((position, o) -> {
            if (searchHistoryList != null && searchHistoryList.size() > 0) {
                // Re-inserts the clicked entry with the current date, reloads the list while
                // keeping the current collapsed or expanded state, and puts its text into the
                // search box, which also starts a live search through the edit listener.
                SearchHistory history = searchHistoryList.get(position);
                history.setCreateDate(DateUtil.getNowDate());
                AppDataBaseManager.getInstance().insertSearchHistory(history);
                getPresenter().querySearchHistory(moreHistoryFlag ? 6 : -1);
                getXhActionBar().setEditTextContent(history.getSearchKey());
            }
        });
    }


    private void refreshGameColumns(List<HomeInfo.OrderColumn> orderColumns, SearchRecommendAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // An empty column list removes every header instead of adding any.
        if (orderColumns == null || orderColumns.size() == 0) {
            adapter.removeAllHeaderView();
            return;
        }
        int size = orderColumns.size();
        for (int i = 0; i < size; i++) {
            GameHeaderHolder holder = null;
            HomeInfo.OrderColumn orderColumn = orderColumns.get(i);
            // Only the three column type names create a holder. Any other type leaves holder null,
            // and that column is skipped.
            switch (orderColumn.getColumnTypeName()) {
                case "ICON":
                    holder = new HorizontalGameHeader(this, this, "HOME_PAGE");
                    holder.setRightMoreIcon(orderColumn.isMoreButton() == 1);
                    break;
                case "STRIPES":
                    holder = new VerticalGameHeader(this, this, "HOME_PAGE");
                    break;
                case "PROPAGANDA":
                    holder = new HorizontalImageHeader(this, this);
                    holder.setRightMoreIcon(orderColumn.isMoreButton() == 1);
                    break;
            }
            if (holder != null) {
                // The header goes to position i, the column's index in the server list, even when
                // earlier columns were skipped.
                holder.addHeaderToAdapter(i, adapter);
                holder.setTitleText(orderColumn.getColumnName());
                holder.setData(orderColumn.getGameAppInfos());
                holder.setColumnId(orderColumn.getColumnId());
                // Game-list holders are tracked for download updates and check file permission
                // before a download starts. Image headers get neither.
                if (!(holder instanceof HorizontalImageHeader)) {
                    gameHeaderHolders.add(holder);
                    holder.setOnCheckFilePermissionListener(this::checkPermission);//游戏下载检查文件夹权限
                }
            }
        }
    }

    private void smartSearch(String content) {
        // One character does nothing, leaving the current results as they are. Clearing the box
        // hides the results list.
        if (!TextUtils.isEmpty(content)) {
            if (content.length() >= 2) {
                getPresenter().smartSearchGame(content);
            }
        } else {
            smartSearchRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadError(int errorCode, String errorMsg) {
        // Every error reported by the presenter shows the same fixed toast; the code and message
        // are not displayed.
        ToastUtils.showShort(R.string.no_more_games_come_on);
    }

    public static void startSearchActivity(Context context, String key) {
        final Intent intent = new Intent(context, SearchGameActivityV2.class);
        intent.putExtra(SEARCH_KEY, key);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with onCreate. Clearing the holders stops later events from
        // walking stale headers.
        EventBus.getDefault().unregister(this);
        gameHeaderHolders.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDownloadEvent(DownloadEevent event) {
        // Events are dropped while the base class flag is false.
        if (!super.canReceiverEventBus) {
            return;
        }
        final String downloadUrl = event.getUrl();
        // Each tracked holder with an adapter is synced against the URL, so every list showing
        // that download can update its status.
        for (int i = 0; i < gameHeaderHolders.size(); i++) {
            GameHeaderHolder holder = gameHeaderHolders.get(i);
            if(holder.getAdapter()!=null){
                GameInfoManager.syncStatusFindAppInfoList(downloadUrl, holder.getAdapter());
            }
        }
    }
}
