/*
 * On each bind, requests an ad for the bound layout entry by passing the entry's id to loadAd on
 * the result of getItem(); FlowAdViewHolder implements that loadAd.
 */
package com.cmcm.cmgame.new_.flowad;

import com.cmcm.cmgame.cube2.CubeItemPresenter;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public class FlowAdPresenter extends CubeItemPresenter<FlowAdHost> {

    public FlowAdPresenter(FlowAdHost host) {
        super(host);
    }

    @Override
    public void bindItem(CubeLayoutInfo itemInfo, int position) {
        getItem().loadAd(itemInfo.getId());
    }
}
