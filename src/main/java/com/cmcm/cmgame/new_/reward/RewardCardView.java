package com.cmcm.cmgame.new_.reward;

import com.cmcm.cmgame.cube.CubeHost;
import com.cmcm.cmgame.gamedata.bean.RewardCardDescInfo;

import java.util.List;

/**
 * View side of a reward card, filled by RewardCardPresenter.
 */
public interface RewardCardView extends CubeHost {

    void hide();

    void showRewards(List<RewardCardDescInfo.Data> data);
}
