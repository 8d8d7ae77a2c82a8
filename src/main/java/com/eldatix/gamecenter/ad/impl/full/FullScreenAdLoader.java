package com.eldatix.gamecenter.ad.impl.full;

import com.eldatix.gamecenter.ad.impl.AbstractAdLoader;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.model.AdParam;
import com.eldatix.gamecenter.bean.ADBean;

/**
 * Provides the full screen video implementation for each ad network. Every call returns a new
 * instance.
 */
public class FullScreenAdLoader extends AbstractAdLoader {

    public FullScreenAdLoader(AdParam param, ADBean.DetailBean localAdBean) {
        super(param, localAdBean);
    }

    @Override
    public AdInterface<?> createGdtAdImpl() {
        return new GdtFullScreenImpl();
    }

    @Override
    public AdInterface<?> createTTAdImpl() {
        return new TTFullScreenImpl();
    }

}
