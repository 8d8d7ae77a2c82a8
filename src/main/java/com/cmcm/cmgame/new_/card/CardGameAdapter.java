/*
 * Adapter for a card's game grid: each item is inflated from one grid layout and bound by
 * GameItemViewHolder. The hosting CubeContext and the card id are kept in fields, and every bind
 * passes both to the holder before the game. Set them before data arrives so items never bind with
 * stale values. setGames replaces the list and redraws the grid.
 */
package com.cmcm.cmgame.new_.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.holder.GameItemViewHolder;
import com.cmcm.cmgame.cube.CubeContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows games in a card.
 */
public class CardGameAdapter extends RecyclerView.Adapter<GameItemViewHolder> {

    public List<GameInfo> games = new ArrayList<>();
    public CubeContext view;
    public String viewId;

    @Override
    public void onViewRecycled(@NonNull GameItemViewHolder holder) {
        // Lets the holder drop its per-item state before RecyclerView reuses the view.
        holder.recycle();
    }

    @Override
    @NonNull
    public GameItemViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cmgame_sdk_item_game_classify_grid, parent, false);
        return new GameItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GameItemViewHolder holder, int position) {
        // The position is in 0..getItemCount()-1, and getItemCount reads the size of the same
        // list.
        GameInfo game = games.get(position);
        holder.setTabInfo(view);
        holder.setThemeName(viewId);
        holder.bind(game);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * set hosting tab
     */
    public void setView(CubeContext view) {
        this.view = view;
    }

    /**
     * set the id of the card view
     */
    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    /**
     * set the data of the game
     */
    public void setGames(List<GameInfo> games) {
        // A null or empty list is ignored, so the games already shown stay on screen; this method
        // cannot clear a card.
        if (games == null || games.size() == 0) {
            return;
        }
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list don't show until setGames runs again.
        this.games.clear();
        this.games.addAll(games);
        // The whole grid rebinds, because no per-item change is computed.
        notifyDataSetChanged();
    }

}
