package com.cmcm.cmgame.adnew.loader;

import android.app.Activity;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdLoadListener;
import com.cmcm.cmgame.adnew.source.AdSource;

/**
 * Stands for a source no factory serves: it loads nothing and hands on to the next loader.
 */
public class EmptyAdLoader extends BaseAdLoader {

    public EmptyAdLoader(Activity activity, AdConfig adConfig, AdSource adSource, IAdLoadListener adLoadListener, AdParams adParams) {
        super(activity, adConfig, adSource, adLoadListener, adParams);
    }

    @Override
    public void doLoadSelf() {
        loadNext();
    }

    @Override
    public String getAdSourceName() {
        return adConfig.getAdSource();
    }
}
