/*
 * Base for loaders that serve ads from the Pangle SDK; it hands its arguments to BaseAdLoader and
 * adds a maker for the SDK's native ad object and a fixed source name.
 */
package com.cmcm.cmgame.adnew.tt.loader;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdLoadListener;
import com.cmcm.cmgame.adnew.loader.BaseAdLoader;
import com.cmcm.cmgame.adnew.source.AdSource;

/**
 * A loader of the Pangle (TT) source.
 */
public abstract class BaseTTLoader extends BaseAdLoader {

    public BaseTTLoader(Activity activity, AdConfig adConfig, AdSource adSource, IAdLoadListener adListener, AdParams adParams) {
        super(activity, adConfig, adSource, adListener, adParams);
    }

    public TTAdNative createDefaultTTAdNative() {
        // Builds a new TTAdNative on each call, tied to the loader's activity.
        return TTAdSdk.getAdManager().createAdNative(activity);
    }

    @Override
    public String getAdSourceName() {
        return "穿山甲";
    }
}
