/*
 * Presenter for the recent-play card, created by RecentPlayViewHolder with that holder as its host
 * view. Its bindItem reads nothing from the entry.
 */
package com.cmcm.cmgame.new_.recentplay;

import com.cmcm.cmgame.cube.CubeHost;
import com.cmcm.cmgame.cube2.CubeItemPresenter;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public class RecentPlayPresenter extends CubeItemPresenter<CubeHost> {

    public RecentPlayPresenter(CubeHost item) {
        super(item);
    }

    @Override
    public void bindItem(CubeLayoutInfo item, int position) {

    }
}
