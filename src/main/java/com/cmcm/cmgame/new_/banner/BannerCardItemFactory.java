/*
 * Plugs the banner card into the cube list. It names the banner item layout, wraps each inflated
 * view in a BannerCardViewHolder, and claims any layout entry whose view type string is exactly
 * "banner".
 */
package com.cmcm.cmgame.new_.banner;

import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.delegate.CubeItemDelegate;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public class BannerCardItemFactory extends CubeItemDelegate<BannerCardViewHolder> {

    public BannerCardItemFactory(CubeContext cubeContext) {
        super(cubeContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_banner;
    }

    @Override
    public BannerCardViewHolder createViewHolder(View itemView) {
        return new BannerCardViewHolder(itemView);
    }

    @Override
    public boolean matches(CubeLayoutInfo item, int position) {
        // Calling equals on the literal means a null view type just fails to match instead of
        // throwing.
        return "banner".equals(item.getView());
    }

}
