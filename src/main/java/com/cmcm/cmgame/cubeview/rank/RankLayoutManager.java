/*
 * Linear layout manager for the ranking list whose canScrollVertically always returns false, so
 * the rows never scroll vertically inside the card.
 */
package com.cmcm.cmgame.cubeview.rank;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class RankLayoutManager extends LinearLayoutManager {
    public final RankCardViewHolder holder;

    public RankLayoutManager(RankCardViewHolder holder, Context context) {
        super(context);
        this.holder = holder;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
