package com.cmcm.cmgame.utils;

import android.app.Activity;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.listener.IAdLoadListener;
import com.cmcm.cmgame.adnew.loaderfactory.AdLoaderFactory;
import com.cmcm.cmgame.adnew.result.AbstractAdResult;
import com.cmcm.cmgame.adnew.source.AdSource;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.gamedata.GameConfig;

import java.util.List;

/**
 * Loads the game list's feed ads (the host's game-list feed slot, CmGameAppInfo.TTInfo) through the
 * adnew loaders for the list's cards.
 */
public class AdHelper {
    private static final String SOURCE = "穿山甲";
    /** The ad type the host's IGameAdCallback is told for a game-list feed ad. */
    private static final int EXPOSE_ACTION = 3;

    private final Activity activity;

    public AdHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads one feed ad for the card {@code cardId}; the callback gets the first ad loaded, and
     * nothing when none could be.
     */
    public void loadAd(final String cardId, final LoadCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AdConfig config = new AdConfig(GameConfig.getGameListExpressFeedId(), SOURCE,
                AdConfig.TYPE_EXPRESS_FEED, "游戏列表信息流", EXPOSE_ACTION);
        AdLoaderFactory.createLoader(activity, config, new AdSource(SOURCE), new IAdLoadListener() {
            @Override
            public void onAdLoaded(List<AbstractAdResult<?>> ads) {
                if (!ads.isEmpty()) {
                    callback.onAdLoaded(ads.get(0));
                }
            }

            @Override
            public void onAdFailed(String errorType, int errorCode, String errorMsg) {
                Logger2.info("gamesdk_AdHelper", "flow ad of " + cardId + " failed: " + errorMsg);
            }
        }, null).load();
    }

    public interface LoadCallback {
        void onAdLoaded(AbstractAdResult<?> result);
    }
}
