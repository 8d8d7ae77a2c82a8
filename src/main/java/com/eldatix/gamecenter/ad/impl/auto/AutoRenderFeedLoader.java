/*
 * Feed-ad loader that gives AbstractAdLoader a new AdInterface for each network:
 * GdtAutoRenderFeedImpl, whose request always fails with code "-1", or TTAutoRenderFeedImpl.
 */
package com.eldatix.gamecenter.ad.impl.auto;

import com.eldatix.gamecenter.ad.impl.AbstractAdLoader;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.model.AdParam;
import com.eldatix.gamecenter.bean.ADBean;

/**
 * 信息流广告加载器
 */
public class AutoRenderFeedLoader extends AbstractAdLoader {

    public AutoRenderFeedLoader(AdParam param, ADBean.DetailBean detailBean) {
        super(param, detailBean);
    }

    /**
     * Each call builds a new instance, so requests share no ad state.
     */
    @Override
    public AdInterface<?> createGdtAdImpl() {
        return new GdtAutoRenderFeedImpl();
    }

    @Override
    public AdInterface<?> createTTAdImpl() {
        return new TTAutoRenderFeedImpl();
    }
}
