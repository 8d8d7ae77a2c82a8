package com.cmcm.cmgame.cube.tabs;

import com.cmcm.cmgame.cube.CubeHost;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

import java.util.List;

/**
 * View side of a tabs card, filled by TabsBinder.
 */
public interface TabsView extends CubeHost {

    void setTabs(List<String> subTabs, List<String> titles, List<List<CubeLayoutInfo>> cubeLayoutInfoList);
}
