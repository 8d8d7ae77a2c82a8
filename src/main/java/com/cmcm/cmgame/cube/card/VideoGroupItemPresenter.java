/*
 * Presenter that VideoGroupHolder creates for the half-card row. Its bindItem reads nothing,
 * because the holder's bindLayout fills the cards itself.
 */
package com.cmcm.cmgame.cube.card;

import com.cmcm.cmgame.cube2.CubeItemPresenter;
import com.cmcm.cmgame.cube.CubeHost;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public class VideoGroupItemPresenter extends CubeItemPresenter<CubeHost> {

    public VideoGroupItemPresenter(CubeHost item) {
        super(item);
    }

    @Override
    public void bindItem(CubeLayoutInfo cubes, int position) {

        //可以在这里读取除background、button、text等子控件意外数据
    }


}
