package com.eldatix.gamecenter.ad.impl.feed;

import com.eldatix.gamecenter.ad.impl.AbstractAdLoader;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.model.AdParam;
import com.eldatix.gamecenter.bean.ADBean;

/**
 * 模板渲染信息流广告加载器
 */
public class FeedAdLoader extends AbstractAdLoader {

    /**
     * Builds a template feed loader from the request parameters and the ad config bean.
     */
    public FeedAdLoader(AdParam param, ADBean.DetailBean detailBean) {
        super(param, detailBean);
    }

    /**
     * Each call returns a new Gdt template feed implementation with no ad loaded yet.
     */
    @Override
    public AdInterface<?> createGdtAdImpl() {
        return new GdtFeedImpl();
    }

    /**
     * Each call returns a new TT template feed implementation with no ad loaded yet.
     */
    @Override
    public AdInterface<?> createTTAdImpl() {
        return new TTFeedImpl();
    }
}
