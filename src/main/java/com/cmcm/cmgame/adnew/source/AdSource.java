package com.cmcm.cmgame.adnew.source;

/**
 * Where an ad came from: the channel name the host's IGameAdCallback is told.
 */
public class AdSource {
    private final String sourceType;

    public AdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }
}
