/*
 * Delegate that claims layout entries whose view type is "ranking" and creates a
 * RankCardViewHolder from the rank item layout for them; viewPosition plays no part in the match.
 */
package com.cmcm.cmgame.cubeview.rank;

import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.delegate.CubeItemDelegate;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public class RankCardFactory extends CubeItemDelegate<RankCardViewHolder> {

    public RankCardFactory(CubeContext cubeContext) {
        super(cubeContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_rank;
    }

    @Override
    public RankCardViewHolder createViewHolder(View view) {
        return new RankCardViewHolder(view);
    }

    @Override
    public boolean matches(CubeLayoutInfo cubeLayoutInfo, int viewPosition) {
        return "ranking".equals(cubeLayoutInfo.getView());
    }
}
