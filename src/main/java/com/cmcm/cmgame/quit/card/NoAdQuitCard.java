/*
 * Card that offers a quit choice with up to twelve recommended games, built from the provider's
 * ids and looked up in GameInfoCache. After construction, bindViews wires the buttons, builds the
 * grid and fills it. Close and cancel refresh the host, while quit dismisses it. A tapped game
 * goes through GameClickListener to this card's onGameStart, which refreshes the host before
 * asking it to start the game.
 */
package com.cmcm.cmgame.quit.card;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.GameStartListener;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.ad.GameInfoCache;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.delegate.BaseItemAdapter;
import com.cmcm.cmgame.adapter.MultiTypeAdapter;
import com.cmcm.cmgame.ui.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NoAdQuitCard extends BaseCard implements View.OnClickListener, GameStartListener {

    public RecyclerView recommendList;
    public TextView recommendTip;
    public MultiTypeAdapter<String> adapter;

    public NoAdQuitCard(@NonNull CardHost hostCard, @NonNull GameIdProvider provider) {
        super(hostCard, provider);
    }

    public static RecyclerView getRecommendList(NoAdQuitCard card) {
        return card.recommendList;
    }

    /**
     * The constructor does not call this, so the owner must call it once after creating the card.
     * setupRecycler must run before updateVisibility, because it creates the adapter used there.
     */
    public void bindViews() {
        findView(R.id.cmgame_sdk_iv_close_btn).setOnClickListener(this);
        findView(R.id.cmgame_sdk_tv_cancel_btn).setOnClickListener(this);
        findView(R.id.cmgame_sdk_tv_quit_btn).setOnClickListener(this);
        recommendTip = findView(R.id.cmgame_sdk_tv_tv_recommend_tip);
        recommendTip.setText(Html.fromHtml(
                getHostContext().getResources().getString(R.string.cmgame_sdk_label_game_recommend_2)));
        recommendList = findView(R.id.rec_game_listview);
        setupRecycler();
        updateVisibility();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cmgame_sdk_dialog_game_quit_none_ad;
    }

    /**
     * Card width in pixels, taken from a dimension resource.
     */
    public int getCardWidth() {
        return getResources2().getDimensionPixelOffset(R.dimen.cmgame_sdk_dialog_game_quit_none_ad_width);
    }

    public int getCardHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }


    @NonNull
    private List<String> getLimitedGameIds() {
        List<String> data = getGameIds();
        if (data == null || data.isEmpty()) {
            return new ArrayList<>();
        } else {
            return new ArrayList<>(data.subList(0, Math.min(12, data.size())));
        }
    }

    /**
     * With no ids, the tip and the grid are hidden and the adapter gets no items.
     */
    private void updateVisibility() {
        List<String> data = getLimitedGameIds();
        if (data.size() > 0) {
            recommendTip.setVisibility(View.VISIBLE);
            recommendList.setVisibility(View.VISIBLE);
            adapter.setItems(data);
        } else {
            recommendTip.setVisibility(View.GONE);
            recommendList.setVisibility(View.GONE);
        }
    }

    private void setupRecycler() {
        adapter = new MultiTypeAdapter<>();
        // GameIdAdapter receives this card as its GameStartListener, and since its matches always
        // returns true, it renders every id.
        adapter.setDefaultDelegate(new GameIdAdapter(this));

        // The column count comes from an integer resource.
        recommendList.setLayoutManager(new GridLayoutManager(
                getHostContext(), getResources2().getInteger(R.integer.cmgamesdk_quit_game_rec_game_row)));
        recommendList.setAdapter(adapter);

        // The spacing decoration is added on a later UI pass through LayoutSpacingTask.
        recommendList.post(new LayoutSpacingTask(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close and cancel both just refresh the host; quit asks it to dismiss through dismiss2.
        if (id == R.id.cmgame_sdk_iv_close_btn || id == R.id.cmgame_sdk_tv_cancel_btn) {
            refresh();
        } else if (id == R.id.cmgame_sdk_tv_quit_btn) {
            dismissCard();
        }
    }


    @Override
    public void onGameStart(String gameId) {
        // The host is refreshed before it is asked to start the game.
        refresh();
        launchGame(gameId);
    }

    public static class GameIdAdapter extends BaseItemAdapter<String, GameIdAdapter.GameCardHolder> {

        public GameStartListener listener;

        public GameIdAdapter(GameStartListener listener) {
            this.listener = listener;
        }

        public static GameStartListener getListener(GameIdAdapter adapter) {
            return adapter.listener;
        }

        @Override
        public int getLayoutId() {
            return R.layout.cmgame_sdk_dialog_game_quit_none_ad_gamid_layout;
        }

        @Override
        public GameCardHolder createViewHolder(View view) {
            return new GameCardHolder(view);
        }

        @Override
        public void onBind(GameCardHolder holder, String gameId, int position) {
            // Each id is resolved through GameInfoCache at bind time, so the name and square icon
            // reflect the cache at the moment the row is shown.
            GameInfo info = GameInfoCache.getGameInfoById(gameId);
            ImageLoader.loadIcon(holder.icon.getContext(), info.getIconUrlSquare(), holder.icon);
            holder.name.setText(info.getName());

            // A fresh GameClickListener on each bind ties the click to this row's id.
            holder.itemView.setOnClickListener(new GameClickListener(this, gameId));
        }

        @Override
        public boolean matches(String item, int position) {
            return true;
        }

        public static class GameCardHolder extends RecyclerView.ViewHolder {
            public final ImageView icon;
            public final TextView name;

            public GameCardHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.game_icon);
                name = itemView.findViewById(R.id.game_name);
            }
        }
    }


}
