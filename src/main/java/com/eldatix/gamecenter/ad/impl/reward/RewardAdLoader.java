/*
 * Reward-video form of AbstractAdLoader that hands its AdParam and local ad entry to the base
 * class; its two factory overrides return a new GdtRewardImpl or TTRewardImpl on each call.
 */
package com.eldatix.gamecenter.ad.impl.reward;

import com.eldatix.gamecenter.ad.impl.AbstractAdLoader;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.model.AdParam;
import com.eldatix.gamecenter.bean.ADBean;

public class RewardAdLoader extends AbstractAdLoader {

    public RewardAdLoader(AdParam param, ADBean.DetailBean localAdBean) {
        super(param, localAdBean);
    }

    @Override
    public AdInterface<?> createGdtAdImpl() {
        return new GdtRewardImpl();
    }

    @Override
    public AdInterface<?> createTTAdImpl() {
        return new TTRewardImpl();
    }

}
