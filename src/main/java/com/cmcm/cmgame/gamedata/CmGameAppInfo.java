/*
 * Holds what the host app passes in at init as plain mutable fields: the SDK app id, the server
 * host, a Pangle slot holder (TTInfo), a GDT slot holder and a reward-ad percentage. Nothing here
 * checks or defaults the values. Each getter returns null, or 0 for the int, until its setter has
 * run. GameConfig reads TTInfo through CmGameSdk and hands its slot ids to the game screens.
 */
package com.cmcm.cmgame.gamedata;

/**
 * What the host app tells the SDK at init: its SDK app id, the SDK server host, and the ad slot
 * ids the game screens may use.
 */
public class CmGameAppInfo {
    /**
     * This is the SDK app id, separate from GDTAdInfo's own appId.
     */
    private String appId;
    private String appHost;
    /**
     * Stays null until setTtInfo runs; GameConfig then falls back to an empty TTInfo, so every
     * slot id it returns is null.
     */
    private TTInfo ttInfo;
    private GDTAdInfo gdtAdInfo;
    /**
     * Held as an int, so it reads 0 until the host sets it.
     */
    private int rewardAdProbability;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppHost() {
        return appHost;
    }

    public void setAppHost(String appHost) {
        this.appHost = appHost;
    }

    public TTInfo getTtInfo() {
        return ttInfo;
    }

    public void setTtInfo(TTInfo ttInfo) {
        this.ttInfo = ttInfo;
    }

    public void setGdtAdInfo(GDTAdInfo gdtAdInfo) {
        this.gdtAdInfo = gdtAdInfo;
    }

    /**
     * Percent chance (0-100) that a reward ad is offered.
     */
    public void setRewardAdProbability(int rewardAdProbability) {
        // Stored exactly as given; no clamping to the 0-100 range happens here.
        this.rewardAdProbability = rewardAdProbability;
    }

    /**
     * Pangle slot ids.
     */
    public static class TTInfo {
        /**
         * Stored as gameLoadExAdId but set and read through setGameLoad_EXADId and
         * getGameLoad_EXADId; GameConfig.getExpressBannerId returns it.
         */
        private String gameLoadExAdId;
        private String gameListExpressFeedId;
        private String gameEndExpressFeedAdId;
        private String rewardVideoId;
        private String fullVideoId;
        /**
         * These are two separate slots: GameConfig returns this one from getGameListInteractionId
         * and the next one from getExpressInteractionId.
         */
        private String gamelistExpressInteractionId;
        private String expressInteractionId;
        /**
         * GameConfig.getNativeBannerId and getInteractionId read this field and the next, each
         * null unless the host sets it.
         */
        private String nativeBannerId;
        private String interactionId;

        public void setGameLoad_EXADId(String gameLoadExAdId) {
            this.gameLoadExAdId = gameLoadExAdId;
        }

        public void setGameListExpressFeedId(String gameListExpressFeedId) {
            this.gameListExpressFeedId = gameListExpressFeedId;
        }

        public void setGameEndExpressFeedAdId(String gameEndExpressFeedAdId) {
            this.gameEndExpressFeedAdId = gameEndExpressFeedAdId;
        }

        public void setRewardVideoId(String rewardVideoId) {
            this.rewardVideoId = rewardVideoId;
        }

        public void setFullVideoId(String fullVideoId) {
            this.fullVideoId = fullVideoId;
        }

        public void setGamelistExpressInteractionId(String gamelistExpressInteractionId) {
            this.gamelistExpressInteractionId = gamelistExpressInteractionId;
        }

        public void setExpressInteractionId(String expressInteractionId) {
            this.expressInteractionId = expressInteractionId;
        }

        public String getRewardVideoId() {
            return rewardVideoId;
        }

        public String getFullVideoId() {
            return fullVideoId;
        }

        public String getExpressInteractionId() {
            return expressInteractionId;
        }

        public String getGameListExpressFeedId() {
            return gameListExpressFeedId;
        }

        public String getGamelistExpressInteractionId() {
            return gamelistExpressInteractionId;
        }

        /** The template banner shown over the game. */
        public String getGameLoad_EXADId() {
            return gameLoadExAdId;
        }

        /**
         * The native banner and native interstitial slots; the host sets them only if it has them.
         */
        public String getNativeBannerId() {
            return nativeBannerId;
        }

        public void setNativeBannerId(String nativeBannerId) {
            this.nativeBannerId = nativeBannerId;
        }

        public String getInteractionId() {
            return interactionId;
        }

        public void setInteractionId(String interactionId) {
            this.interactionId = interactionId;
        }
    }

    /**
     * GDT slot ids.
     */
    public static class GDTAdInfo {
        /**
         * This is GDT's own app id, separate from the outer SDK appId.
         */
        private String appId;
        private String gameLoadInterId;
        private String rewardVideoId;
        private String bannerId;
        private String playGameInterId;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setGameLoadInterId(String gameLoadInterId) {
            this.gameLoadInterId = gameLoadInterId;
        }

        public void setRewardVideoId(String rewardVideoId) {
            this.rewardVideoId = rewardVideoId;
        }

        public void setBannerId(String bannerId) {
            this.bannerId = bannerId;
        }

        public void setPlayGameInterId(String playGameInterId) {
            this.playGameInterId = playGameInterId;
        }
    }
}
