/*
 * Registers the reward card with the cube list. It supplies the incentives layout, wraps each
 * inflated view in a RewardCardViewHolder, and matches layout entries whose view type is exactly
 * "card_reward".
 */
package com.cmcm.cmgame.new_.reward;

import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.delegate.CubeItemDelegate;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public class RewardCardItemFactory extends CubeItemDelegate<RewardCardViewHolder> {

    public RewardCardItemFactory(CubeContext cubeContext) {
        super(cubeContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_incentives;
    }

    @Override
    public RewardCardViewHolder createViewHolder(View itemView) {
        return new RewardCardViewHolder(itemView);
    }

    @Override
    public boolean matches(CubeLayoutInfo item, int position) {
        // Comparing from the literal means a null view type matches nothing.
        return "card_reward".equals(item.getView());
    }

}
