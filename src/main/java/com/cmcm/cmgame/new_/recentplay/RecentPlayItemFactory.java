/*
 * Registers the recent-play card with the cube list. It supplies the recent-play layout, builds a
 * RecentPlayViewHolder for each inflated view, and matches layout entries whose view type is
 * exactly "card_recent_play".
 */
package com.cmcm.cmgame.new_.recentplay;

import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.delegate.CubeItemDelegate;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public class RecentPlayItemFactory extends CubeItemDelegate<RecentPlayViewHolder> {
    public RecentPlayItemFactory(CubeContext cubeContext) {
        super(cubeContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_recent_play;
    }

    @Override
    public RecentPlayViewHolder createViewHolder(View itemView) {
        return new RecentPlayViewHolder(itemView);
    }

    @Override
    public boolean matches(CubeLayoutInfo item, int position) {
        // Comparing from the literal means a null view type matches nothing.
        return "card_recent_play".equals(item.getView());
    }

}
