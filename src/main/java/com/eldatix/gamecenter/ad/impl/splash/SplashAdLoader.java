/*
 * Splash form of AbstractAdLoader that hands its AdParam and local ad entry to the base class; its
 * two factory overrides return a new GdtSplashImpl or TTSplashImpl on each call.
 */
package com.eldatix.gamecenter.ad.impl.splash;

import com.eldatix.gamecenter.ad.impl.AbstractAdLoader;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.model.AdParam;
import com.eldatix.gamecenter.bean.ADBean;

public class SplashAdLoader extends AbstractAdLoader {

    public SplashAdLoader(AdParam param, ADBean.DetailBean localAdBean) {
        super(param, localAdBean);
    }

    @Override
    public AdInterface<?> createGdtAdImpl() {
        return new GdtSplashImpl();
    }

    @Override
    public AdInterface<?> createTTAdImpl() {
        return new TTSplashImpl();
    }

}
