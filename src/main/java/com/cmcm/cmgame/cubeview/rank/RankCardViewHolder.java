/*
 * Card view holder for a game ranking. The first three games fill fixed header slots with icon,
 * name and a shown player count, and any further games go to a non-scrolling RecyclerView through
 * RankAdapter. Its presenter pushes titles and game lists in via setTitle and setGames. bindLayout
 * records the tab and template ids used for click reports and attaches the adapter, and release
 * detaches it. Header taps go through GameClickListener, which launches the game and calls back
 * into openGame to report the click.
 */
package com.cmcm.cmgame.cubeview.rank;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.cube2.CubeItemPresenter;
import com.cmcm.cmgame.cube.rankcard.reportview.RankCardReportLayout;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.cubeview.rank.adapter.RankAdapter;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.holder.CubeViewHolder;
import com.cmcm.cmgame.report.GameReporter;
import com.cmcm.cmgame.utils.CollectionUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.RandomUtils2;

import java.util.ArrayList;
import java.util.List;

public class RankCardViewHolder extends CubeViewHolder implements RankCardView {
    /**
     * Copy of the last non-empty list passed to setGames; bindGames reads it in rank order.
     */
    public List<GameInfo> games = new ArrayList();

    public RankCardReportLayout firstItem;
    public RankCardReportLayout secondItem;
    public RankCardReportLayout thirdItem;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIconBg;
    public TextView firstName;
    public TextView secondName;
    public TextView thirdName;
    public TextView firstOnlineNum;
    public TextView secondOnlineNum;
    public TextView thirdOnlineNum;
    public TextView titleView;

    public RecyclerView recyclerView;
    public RankAdapter adapter;

    public String tabId;
    public String templateId;

    /**
     * Views are looked up once here; the RecyclerView and its adapter are created too, but the
     * adapter is attached only in bindLayout.
     */
    public RankCardViewHolder(@NonNull View itemView) {
        super(itemView);
        this.findViews();
    }

    private void initRecyclerView() {
        this.recyclerView = this.itemView.findViewById(R.id.rankingRecyclerView);
        recyclerView.setLayoutManager(new RankLayoutManager(this, this.itemView.getContext()));
        initAdapter();
    }

    private void findViews() {
        this.secondItem = this.itemView.findViewById(R.id.cmgame_sdk_rank_rl_second_item);
        this.firstItem = this.itemView.findViewById(R.id.cmgame_sdk_rank_rl_first_item);
        this.thirdItem = this.itemView.findViewById(R.id.cmgame_sdk_rank_rl_third_item);

        this.secondIcon = this.itemView.findViewById(R.id.cmgame_sdk_rank_game_icon_second);
        this.firstIcon = this.itemView.findViewById(R.id.cmgame_sdk_rank_game_icon_first);
        this.thirdIconBg = this.itemView.findViewById(R.id.cmgame_sdk_rank_game_icon_circle_bg_third);

        this.secondName = this.itemView.findViewById(R.id.cmgame_sdk_rank_game_name_second);
        this.firstName = this.itemView.findViewById(R.id.cmgame_sdk_rank_game_name_first);
        this.thirdName = this.itemView.findViewById(R.id.cmgame_sdk_rank_game_name_third);

        this.secondOnlineNum = this.itemView.findViewById(R.id.cmgame_sdk_rank_game_online_num_second);
        this.firstOnlineNum = this.itemView.findViewById(R.id.cmgame_sdk_rank_game_online_num_first);
        this.thirdOnlineNum = this.itemView.findViewById(R.id.cmgame_sdk_rank_game_online_num_third);

        this.titleView = this.itemView.findViewById(R.id.cmgame_sdk_rank_title_tv);

        this.initRecyclerView();
    }

    private void bindGames() {
        if (games == null || games.size() == 0) {
            itemView.setVisibility(View.GONE);
            return;
        }

        // 显示view
        itemView.setVisibility(View.VISIBLE);

        List<GameInfo> adapterGame = new ArrayList<>();
        // These arrays are index-aligned with rank: slot 0 is first place, 1 is second, 2 is
        // third.
        RankCardReportLayout[] layouts = {firstItem, secondItem, thirdItem};
        ImageView[] icons = {firstIcon, secondIcon, thirdIconBg};
        TextView[] names = {firstName, secondName, thirdName};
        TextView[] onlineNums = {firstOnlineNum, secondOnlineNum, thirdOnlineNum};

        // the top three games fill the header, the rest go to the list
        for (int i = 0; i < this.games.size(); i++) {
            GameInfo gameInfo = games.get(i);
            // Example: with five games, indices 0 to 2 fill the header, and indices 3 and 4 go to
            // the adapter as its rows 0 and 1.
            if (i < 3) {
                ImageLoader.load(icons[i].getContext(), gameInfo.getIconUrlSquare(), icons[i],
                        R.drawable.cmgame_sdk_default_loading_game);
                names[i].setText(gameInfo.getName());
                bindOnlineNum(gameInfo, onlineNums[i]);
                RankCardReportLayout reportLayout = layouts[i];
                reportLayout.setGameInfo(gameInfo);
                reportLayout.setTabId(tabId);
                reportLayout.setTemplateId(templateId);
                reportLayout.setVisibility(View.VISIBLE);
                bindClick(reportLayout, gameInfo);
            } else {
                adapterGame.add(gameInfo);
            }
        }

        // Header slots beyond the game count are hidden but keep their space, and they lose their
        // click listener; with two games, only the third slot (i = 2) is hidden.
        for (int i = this.games.size(); i < 3; i++) {
            layouts[i].setVisibility(View.INVISIBLE);
            layouts[i].setOnClickListener(null);
        }

        // The adapter is updated on every bind, with an empty list when there are three games or
        // fewer, so rows from an earlier bind are cleared.
        adapter.setTabId(tabId);
        adapter.setTemplateId(templateId);
        adapter.setGames(adapterGame);
    }

    private void bindClick(RelativeLayout layout, GameInfo gameInfo) {
        layout.setOnClickListener(new GameClickListener(this, gameInfo));
    }

    /**
     * The count is the value stored in preferences under the game id, or
     * RandomUtils2.nextInt(10000, 20000) when none is stored, plus RandomUtils2.nextInt(50), so
     * the shown number can differ on each bind.
     */
    private void bindOnlineNum(GameInfo gameInfo, TextView textView) {
        int playerNum = PreferencesUtils.getInt(gameInfo.getGameId(), RandomUtils2.nextInt(10000, 20000)) +
                RandomUtils2.nextInt(50);
        textView.setText(String.format(textView.getResources().getString(R.string.cmgame_sdk_format_online_num),
                playerNum));
    }

    /**
     * Static entry used by GameClickListener after a launch to report the click with this holder's
     * tab and template ids.
     */
    public static void openGame(RankCardViewHolder holder, String gameId) {
        holder.reportClick(gameId);
    }

    private void reportClick(String gameId) {
        GameReporter gameReporter = new GameReporter();
        gameReporter.reportClick(gameId, tabId, templateId);
    }

    private void initAdapter() {
        this.adapter = new RankAdapter();
    }

    @Override
    public void setTitle(String title) {
        // An empty title leaves the current text and visibility unchanged.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (this.titleView.getVisibility() != View.VISIBLE) {
            this.titleView.setVisibility(View.VISIBLE);
        }
        this.titleView.setText(title);
    }

    @Override
    public CubeItemPresenter createPresenter() {
        return this.createPresenter2();
    }

    public RankCardPresenter createPresenter2() {
        return new RankCardPresenter(this);
    }

    @Override
    public void setGames(List<GameInfo> games) {
        // An empty list is ignored, so the previously shown games stay on screen.
        if (CollectionUtils.isEmpty(games)) {
            return;
        }
        this.games.clear();
        this.games.addAll(games);
        bindGames();
    }

    @Override
    public void bindLayout(CubeLayoutInfo cubeLayoutInfo, CubeContext cubeContext, int position) {
        // The ids are stored before super.bindLayout so that games bound from within that call
        // already carry them into the slots and the adapter.
        this.tabId = cubeContext.getTabId();
        this.templateId = cubeLayoutInfo.getId();
        this.recyclerView.setAdapter(this.adapter);
        super.bindLayout(cubeLayoutInfo, cubeContext, position);
    }

    @Override
    public void release() {
        super.release();
        // Detaching the adapter here pairs with attaching it in bindLayout.
        this.recyclerView.setAdapter(null);
    }
}
