package com.cmcm.cmgame.adnew.loaderfactory;

import android.app.Activity;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdLoadListener;
import com.cmcm.cmgame.adnew.loader.BaseAdLoader;
import com.cmcm.cmgame.adnew.source.AdSource;

/**
 * Makes the loaders of one ad source; null when it has none for the config's ad type.
 */
public interface BaseLoaderFactory {
    BaseAdLoader create(Activity activity, AdConfig adConfig, AdSource adSource, IAdLoadListener adLoadListener, AdParams adParams);
}
