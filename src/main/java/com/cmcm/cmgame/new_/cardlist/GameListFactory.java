/*
 * Registers the card game list as a cube item type: a layout entry matches only when its view
 * string equals card_game_list, and each match is inflated from cmgame_sdk_item_view_group_card
 * and wrapped in a new CardGroupViewHolder.
 */
package com.cmcm.cmgame.new_.cardlist;

import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.delegate.CubeItemDelegate;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public class GameListFactory extends CubeItemDelegate<CardGroupViewHolder> {

    public GameListFactory(CubeContext itemListener) {
        super(itemListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_group_card;
    }

    @Override
    public CardGroupViewHolder createViewHolder(View itemView) {
        return new CardGroupViewHolder(itemView);
    }

    @Override
    public boolean matches(CubeLayoutInfo itemInfo, int position) {
        // Calling equals on the literal means a null view string simply fails to match.
        return "card_game_list".equals(itemInfo.getView());
    }
}
