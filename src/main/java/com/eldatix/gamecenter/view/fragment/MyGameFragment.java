/*
 * Shows two sections, played games and installed games, each filled by a callback from
 * MyGamePresenter. A null or empty list shows an empty-state view. A longer list is first cut to
 * two rows, with a more text that expands it to the stored full list and a hide row that cuts it
 * back. Tapping an installed game opens its detail screen. Screen entry and the download, pause,
 * install and open actions are logged as MobclickAgent analytics events.
 */
package com.eldatix.gamecenter.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.AppContentAdapter;
import com.eldatix.gamecenter.adapter.GameAdapter;
import com.eldatix.gamecenter.model.GameItem;
import com.eldatix.gamecenter.presenter.GameListView;
import com.eldatix.gamecenter.presenter.MyGamePresenter;
import com.eldatix.gamecenter.network.request.AppContent;
import com.eldatix.gamecenter.utils.ContextHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyGameFragment extends BaseFragment implements GameListView.GameListCallback {
    private static final String TAG = "MyGameFragment";
    private RecyclerView alreadyPlayList;
    private RecyclerView sdkGameList;
    private RecyclerView installList;
    private AppContentAdapter alreadyPlayAdapter;
    private GameAdapter sdkGameAdapter;
    private AppContentAdapter installAdapter;
    private TextView playTitle;
    private TextView installTitle;
    private LinearLayout noRecordContent;
    private LinearLayout noPlayContent;
    private View playDivider;
    private View installDivider;
    private TextView moreText;
    private TextView installMoreText;
    private RelativeLayout hideLayout;
    private RelativeLayout installHideLayout;
    /**
     * Full installed list from the last callback; the toggles reslice this list without asking the
     * presenter again.
     */
    private List<AppContent> installedGames = new ArrayList<>();
    /**
     * Full played list from the last callback, reused by the more and hide toggles.
     */
    private List<GameItem> playedGames = new ArrayList<>();

    @Override
    public int getlayout() {
        return R.layout.mygame_fragment;
    }

    @Override
    public void initialize() {
        // Logs my_game_into each time the screen is set up; the open action in trackGameAction
        // logs the same event.
        MobclickAgent.onEvent(ContextHolder.getContext(), "my_game_into");

        initViews();
    }

    private void initViews() {
        initSdkGameList();
        initAlreadyPlayList();
        FrameLayout backFrameLayout = (FrameLayout) mView.findViewById(R.id.back_fl);
        backFrameLayout.setOnClickListener((view) -> onBackClick(view));
        noRecordContent = (LinearLayout) mView.findViewById(R.id.no_norecord_content);
        noPlayContent = (LinearLayout) mView.findViewById(R.id.no_play_content);
        initInstallList();
        moreText = (TextView) mView.findViewById(R.id.more_text);
        hideLayout = (RelativeLayout) mView.findViewById(R.id.hide_rl);
        installHideLayout = (RelativeLayout) mView.findViewById(R.id.install_hide_rl);
        installMoreText = (TextView) mView.findViewById(R.id.install_more_text);
        installTitle = (TextView) mView.findViewById(R.id.install_title);
        playTitle = (TextView) mView.findViewById(R.id.play_title);
        playDivider = mView.findViewById(R.id.line1);
        installDivider = mView.findViewById(R.id.line2);
        // Created only after every view field is looked up, because its callbacks change those
        // views' visibility. No reference to it is kept here.
        new MyGamePresenter(this);
        installMoreText.setOnClickListener((view) -> onInstallMoreClick(view));
        installHideLayout.setOnClickListener((view) -> onInstallHideClick(view));
        moreText.setOnClickListener((view) -> onPlayMoreClick(view));
        hideLayout.setOnClickListener((view) -> onPlayHideClick(view));
    }

    private void onBackClick(View view) {
        getFragmentManager().popBackStack();
    }

    /**
     * Expands the installed section to the whole stored list and swaps the more text for the hide
     * row.
     */
    private void onInstallMoreClick(View view) {
        installMoreText.setVisibility(View.GONE);
        installHideLayout.setVisibility(View.VISIBLE);
        installAdapter.setData(installedGames);
        installAdapter.setEditable(false);
        installList.setAdapter(installAdapter);
        installAdapter.notifyDataSetChanged();
    }

    /**
     * Collapses the installed section back to two rows. In the shown code the hide row becomes
     * visible only through the more click, and the more text appears only when the list has more
     * than two items, so the sublist has enough elements.
     */
    private void onInstallHideClick(View view) {
        installMoreText.setVisibility(View.VISIBLE);
        installHideLayout.setVisibility(View.GONE);
        installAdapter.setData(installedGames.subList(0, 2));
        installAdapter.setEditable(false);
        installList.setAdapter(installAdapter);
    }

    /**
     * Expands the played section the same way, using the GameAdapter.
     */
    private void onPlayMoreClick(View view) {
        moreText.setVisibility(View.GONE);
        hideLayout.setVisibility(View.VISIBLE);
        sdkGameAdapter.setData(playedGames);
        sdkGameList.setAdapter(sdkGameAdapter);
        sdkGameAdapter.notifyDataSetChanged();
    }

    private void onPlayHideClick(View view) {
        moreText.setVisibility(View.VISIBLE);
        hideLayout.setVisibility(View.GONE);
        sdkGameAdapter.setData(playedGames.subList(0, 2));
        sdkGameList.setAdapter(sdkGameAdapter);
        sdkGameAdapter.notifyDataSetChanged();
    }

    /**
     * Played games are shown in this list; its adapter is attached only when showPlayedGames has
     * data.
     */
    private void initSdkGameList() {
        sdkGameList = (RecyclerView) mView.findViewById(R.id.sdk_game_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        sdkGameList.setLayoutManager(layoutManager);
        sdkGameAdapter = new GameAdapter();
    }

    private void initAlreadyPlayList() {
        alreadyPlayList = (RecyclerView) mView.findViewById(R.id.alread_play_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        alreadyPlayList.setLayoutManager(layoutManager);
        alreadyPlayAdapter = new AppContentAdapter(alreadyPlayList);
    }

    private void initInstallList() {
        installList = (RecyclerView) mView.findViewById(R.id.install_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        installList.setLayoutManager(layoutManager);
        installAdapter = new AppContentAdapter(installList);
        // Only the installed list reports action-button taps, and they go to the analytics
        // tracker.
        installAdapter.setOnActionClickListener((action, pos) -> trackGameAction(action, pos));
    }

    /**
     * Compares the tapped action label with four string resources and logs the event for the first
     * match; any other label logs nothing.
     */
    private static void trackGameAction(String action, int pos) {
        if (action.equals(ContextHolder.getContext().getResources().getString(R.string.down))) {
            MobclickAgent.onEvent(ContextHolder.getContext(), "my_game_download");
        } else if (action.equals(ContextHolder.getContext().getResources().getString(R.string.pause))) {
            MobclickAgent.onEvent(ContextHolder.getContext(), "my_game_suspend");
        } else if (action.equals(ContextHolder.getContext().getResources().getString(R.string.install))) {
            MobclickAgent.onEvent(ContextHolder.getContext(), "my_game_install");
        } else if (action.equals(ContextHolder.getContext().getResources().getString(R.string.open))) {
            MobclickAgent.onEvent(ContextHolder.getContext(), "my_game_into");
        }
    }

    @Override
    public void showPlayedGames(List<GameItem> gameItems) {
        // A null or empty list shows the no-record view and hides both toggles. Otherwise the list
        // is stored for the toggles. Example: with 5 games the title reads 已玩过(5), two rows show
        // and the more text appears. With 2 games both rows show and no toggle appears.
        if (gameItems == null || gameItems.size() == 0) {
            sdkGameList.setVisibility(View.GONE);
            noRecordContent.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.GONE);
            hideLayout.setVisibility(View.GONE);
        } else {
            playTitle.setText("已玩过(" + gameItems.size() + ")");
            sdkGameList.setVisibility(View.VISIBLE);
            playDivider.setVisibility(View.VISIBLE);
            noRecordContent.setVisibility(View.GONE);
            playedGames = gameItems;
            if (gameItems.size() > 2) {
                moreText.setVisibility(View.VISIBLE);
                hideLayout.setVisibility(View.GONE);
                sdkGameAdapter.setData(gameItems.subList(0, 2));
                sdkGameList.setAdapter(sdkGameAdapter);
                sdkGameAdapter.notifyDataSetChanged();
            } else {
                moreText.setVisibility(View.GONE);
                hideLayout.setVisibility(View.GONE);
                sdkGameAdapter.setData(gameItems);
                sdkGameList.setAdapter(sdkGameAdapter);
                sdkGameAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showInstalledGames(List<AppContent> appContents) {
        if (appContents == null || appContents.size() == 0) {
            installMoreText.setVisibility(View.GONE);
            installHideLayout.setVisibility(View.GONE);
            noPlayContent.setVisibility(View.VISIBLE);
            installList.setVisibility(View.GONE);
        } else {
            installTitle.setText("已安装(" + appContents.size() + ")");
            noPlayContent.setVisibility(View.GONE);
            installList.setVisibility(View.VISIBLE);
            installedGames = appContents;
            installDivider.setVisibility(View.VISIBLE);
            // Same collapse rule as the played section: more than two items shows the first two
            // rows plus the more text.
            if (appContents.size() > 2) {
                installMoreText.setVisibility(View.VISIBLE);
                installHideLayout.setVisibility(View.GONE);
                installAdapter.setData(appContents.subList(0, 2));
                installAdapter.setEditable(false);
                installList.setAdapter(installAdapter);
            } else {
                installHideLayout.setVisibility(View.GONE);
                installMoreText.setVisibility(View.GONE);
                installAdapter.setData(appContents);
                installAdapter.setEditable(false);
                installList.setAdapter(installAdapter);
            }
            // The listener captures the full list, so a position from the collapsed view still
            // points to the right game, because its two rows are the list's first two entries.
            installAdapter.setOnItemClickListener((pos -> openInstalledGame(appContents, pos)));
        }
    }

    /**
     * Opens the detail screen for the game at pos and passes its id under gameid.
     */
    private void openInstalledGame(List appContents, int pos) {
        GameDetailFragment gameDetailFragment = GameDetailFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", ((AppContent) appContents.get(pos)).getId());
        gameDetailFragment.setArguments(bundle);
        replaceFragment(gameDetailFragment);
    }
}
