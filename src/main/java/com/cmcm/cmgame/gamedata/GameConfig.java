package com.cmcm.cmgame.gamedata;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.utils.GameAdUtils;

/**
 * The in-game ad slots the host set in CmGameAppInfo.TTInfo (a game's own ids override them in
 * TTGameAdManager), and the template ad sizes the SDK's ad config gives.
 */
public final class GameConfig {
    private GameConfig() {
    }

    private static CmGameAppInfo.TTInfo ttInfo() {
        CmGameAppInfo info = CmGameSdk.getCmGameAppInfo();
        return info != null && info.getTtInfo() != null ? info.getTtInfo() : new CmGameAppInfo.TTInfo();
    }

    public static String getRewardVideoId() {
        return ttInfo().getRewardVideoId();
    }

    public static String getFullVideoId() {
        return ttInfo().getFullVideoId();
    }

    public static String getExpressInteractionId() {
        return ttInfo().getExpressInteractionId();
    }

    public static String getGameListExpressFeedId() {
        return ttInfo().getGameListExpressFeedId();
    }

    public static String getGameListInteractionId() {
        return ttInfo().getGamelistExpressInteractionId();
    }

    public static String getInteractionId() {
        return ttInfo().getInteractionId();
    }

    public static String getExpressBannerId() {
        return ttInfo().getGameLoad_EXADId();
    }

    public static String getNativeBannerId() {
        return ttInfo().getNativeBannerId();
    }

    public static ExpressSize getExpressBannerSize() {
        return ExpressSize.of("express_banner");
    }

    public static ExpressSize getExpressConfig() {
        return ExpressSize.of("express_interaction");
    }

    public static ExpressSize getAdConfig() {
        return getExpressConfig();
    }

    /**
     * A template ad's size in dp (express_width / express_height of the ad config item); null
     * when the config gives no width, so the ad keeps its default size.
     */
    public static final class ExpressSize {
        private final int width;
        private final int height;

        private ExpressSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        static ExpressSize of(String item) {
            int width = GameAdUtils.getTypedAdConfigValue(item, "express_width", 0, int.class);
            if (width <= 0) {
                return null;
            }
            return new ExpressSize(width, GameAdUtils.getTypedAdConfigValue(item, "express_height", 0, int.class));
        }

        public int getExpress_width() {
            return width;
        }

        public int getExpress_height() {
            return height;
        }
    }
}
