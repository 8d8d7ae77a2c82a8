/*
 * View holder for the recent-play card that serves as its own CubeHost and creates a
 * RecentPlayPresenter bound to itself.
 */
package com.cmcm.cmgame.new_.recentplay;

import android.view.View;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.cube.CubeHost;
import com.cmcm.cmgame.gamedata.holder.CubeViewHolder;

public class RecentPlayViewHolder extends CubeViewHolder<RecentPlayPresenter> implements CubeHost {

    public RecentPlayViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public RecentPlayPresenter createPresenter() {
        return new RecentPlayPresenter(this);
    }

}
