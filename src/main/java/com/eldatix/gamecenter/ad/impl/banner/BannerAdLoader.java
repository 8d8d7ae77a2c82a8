/*
 * Banner loader that gives AbstractAdLoader a new banner AdInterface for each network,
 * GdtBannerImpl or TTBannerImpl, built fresh on every call.
 */
package com.eldatix.gamecenter.ad.impl.banner;

import com.eldatix.gamecenter.ad.impl.AbstractAdLoader;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.model.AdParam;
import com.eldatix.gamecenter.bean.ADBean;

/**
 * banner广告加载器
 */
public class BannerAdLoader extends AbstractAdLoader {

    public BannerAdLoader(AdParam adParam, ADBean.DetailBean detailBean) {
        super(adParam, detailBean);
    }

    @Override
    public AdInterface<?> createGdtAdImpl() {
        return new GdtBannerImpl();
    }

    @Override
    public AdInterface<?> createTTAdImpl() {
        return new TTBannerImpl();
    }
}
