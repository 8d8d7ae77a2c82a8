package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The SDK's ad config: per country (or "common"), an "interactionADConfig" of items and their keys.
 */
public class CmGameAdConfig {
    @SerializedName("ad_config")
    private Map<String, Object> adConfig;
    private transient boolean fromRemote;

    public Map<String, Object> getAdConfig() {
        return adConfig;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

    public boolean isFromRemote() {
        return fromRemote;
    }
}
