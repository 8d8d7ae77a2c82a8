/*
 * Picks the Pangle loader for a config by its ad type string; each call builds a new loader from
 * the same five arguments.
 */
package com.cmcm.cmgame.adnew.tt.loader;

import android.app.Activity;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdLoadListener;
import com.cmcm.cmgame.adnew.loader.BaseAdLoader;
import com.cmcm.cmgame.adnew.loaderfactory.BaseLoaderFactory;
import com.cmcm.cmgame.adnew.source.AdSource;

/**
 * The Pangle (TT) loaders by ad type.
 */
public class TTLoaderFactory implements BaseLoaderFactory {
    @Override
    public BaseAdLoader create(Activity activity, AdConfig adConfig, AdSource adSource, IAdLoadListener adLoadListener, AdParams adParams) {
        // A switch on a String needs a non-null ad type; a null type throws NullPointerException
        // here.
        switch (adConfig.getAdType()) {
            case AdConfig.TYPE_FEED:
                return new TTFeedAdLoader(activity, adConfig, adSource, adLoadListener, adParams);
            case AdConfig.TYPE_EXPRESS_FEED:
                return new TTExpressFeedAdLoader(activity, adConfig, adSource, adLoadListener, adParams);
            case AdConfig.TYPE_INTERACTION:
                return new TTInteractionLoader(activity, adConfig, adSource, adLoadListener, adParams);
            // Any other type string yields null, which BaseLoaderFactory reads as no Pangle loader
            // for that type.
            default:
                return null;
        }
    }
}
