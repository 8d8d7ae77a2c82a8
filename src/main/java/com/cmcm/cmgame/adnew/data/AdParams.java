/*
 * Carries the settings one ad load uses: how many ads to request, a container for banner ads, the
 * game id and name, and a width in dp. Builder fills a single AdParams instance and build returns
 * that same instance, not a copy.
 */
package com.cmcm.cmgame.adnew.data;

import android.view.ViewGroup;

import androidx.annotation.IntRange;

/**
 * @brief 广告加载时用到的一些数据属性
 */
public class AdParams {

    /**
     * Used as the starting value of loadAdCount, so an AdParams that is never configured requests
     * exactly one ad.
     */
    public static final int DEFAULT_LOAD_AD_COUNT = 1;

    public int loadAdCount = DEFAULT_LOAD_AD_COUNT;

    public ViewGroup bannerContainer;

    public String gameId;

    public String gameName;

    public int widthDp;

    public AdParams() {
    }


    public static AdParams.Builder createBuild() {
        return new AdParams.Builder();
    }

    public int getLoadAdCount() {
        return loadAdCount;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public static class Builder {

        /**
         * Every setter writes straight into this one object, so calling a setter after build also
         * changes the AdParams already handed out.
         */
        public final AdParams params = new AdParams();

        /**
         * 一次加载的广告数量
         */
        public AdParams.Builder setLoadAdCount(@IntRange(from = 1) int loadAdCount) {
            // The IntRange annotation only guides tooling; this check enforces the same rule when
            // the app runs, so 0 or -3 throws instead of being stored.
            if (loadAdCount <= 0) {
                throw new IllegalArgumentException("loadAdCount must > 0");
            }

            params.loadAdCount = loadAdCount;
            return this;
        }

        public AdParams.Builder setBannerContainer(ViewGroup bannerContainer) {
            this.params.bannerContainer = bannerContainer;
            return this;
        }

        public AdParams.Builder setGameId(String gameId) {
            params.gameId = gameId;
            return this;
        }

        public AdParams.Builder setWidthDp(int widthDp) {
            params.widthDp = widthDp;
            return this;
        }

        public AdParams build() {
            return params;
        }

    }

}
