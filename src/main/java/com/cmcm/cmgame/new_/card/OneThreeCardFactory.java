/*
 * Delegate the cube list uses to build this card. It claims layout entries whose view type is
 * card_three_one, supplies the card's layout resource, and wraps the inflated view in a
 * OneThreeCardHolder, which creates its own presenter.
 */
package com.cmcm.cmgame.new_.card;

import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.delegate.CubeItemDelegate;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.cube.CubeContext;

/**
 * A factory for {@link OneThreeCardHolder}.
 */
public class OneThreeCardFactory extends CubeItemDelegate<OneThreeCardHolder> {

    public OneThreeCardFactory(CubeContext host) {
        super(host);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_group_card;
    }

    @Override
    public OneThreeCardHolder createViewHolder(View itemView) {
        return new OneThreeCardHolder(itemView);
    }

    @Override
    public boolean matches(CubeLayoutInfo layoutInfo, int position) {
        // The constant comes first, so a null view type yields false instead of throwing.
        return "card_three_one".equals(layoutInfo.getView());
    }
}
