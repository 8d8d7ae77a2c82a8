package com.cmcm.cmgame.adnew.data;

/**
 * One ad slot to load: its id, the source that serves it, the kind of ad, the page it is shown on
 * (for the stats) and the ad type the host's IGameAdCallback is told.
 */
public class AdConfig {
    public static final String TYPE_FEED = "信息流";
    public static final String TYPE_EXPRESS_FEED = "模板信息流";
    public static final String TYPE_INTERACTION = "模板插屏";

    private final String adId;
    private final String adSource;
    private final String adType;
    private final String pageType;
    private final int exposedActon;

    public AdConfig(String adId, String adSource, String adType, String pageType, int exposedActon) {
        this.adId = adId;
        this.adSource = adSource;
        this.adType = adType;
        this.pageType = pageType;
        this.exposedActon = exposedActon;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdType() {
        return adType;
    }

    public String getPageType() {
        return pageType;
    }

    public int getExposedActon() {
        return exposedActon;
    }
}
