/*
 * Registers the search card with the cube list. It supplies the search layout, builds a
 * SearchCardViewHolder for each inflated view, and matches layout entries whose view type is
 * exactly "card_search".
 */
package com.cmcm.cmgame.new_.search;

import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.delegate.CubeItemDelegate;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public class SearchCardItemFactory extends CubeItemDelegate<SearchCardViewHolder> {

    public SearchCardItemFactory(CubeContext cubeContext) {
        super(cubeContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_search;
    }

    @Override
    public SearchCardViewHolder createViewHolder(View itemView) {
        return new SearchCardViewHolder(itemView);
    }

    @Override
    public boolean matches(CubeLayoutInfo item, int position) {
        // Comparing from the literal means a null view type matches nothing.
        return "card_search".equals(item.getView());
    }

}
