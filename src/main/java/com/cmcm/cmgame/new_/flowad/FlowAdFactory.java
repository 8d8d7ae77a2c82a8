/*
 * Registers the feed ad as a cube item type: entries whose view string equals flow_ad are inflated
 * from cmgame_sdk_item_view_flow_ad and wrapped in a FlowAdViewHolder. The one AdHelper given at
 * construction is passed to every holder this factory creates; if it is null, those holders skip
 * ad loading.
 */
package com.cmcm.cmgame.new_.flowad;

import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.delegate.CubeItemDelegate;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.utils.AdHelper;

public class FlowAdFactory extends CubeItemDelegate<FlowAdViewHolder> {

    public AdHelper adHelper;

    public FlowAdFactory(CubeContext itemListener, AdHelper adHelper) {
        super(itemListener);
        this.adHelper = adHelper;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_flow_ad;
    }

    @Override
    public FlowAdViewHolder createViewHolder(View itemView) {
        return new FlowAdViewHolder(itemView, adHelper);
    }

    @Override
    public boolean matches(CubeLayoutInfo itemInfo, int position) {
        return "flow_ad".equals(itemInfo.getView());
    }
}
