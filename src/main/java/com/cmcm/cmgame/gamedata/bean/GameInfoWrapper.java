package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a layout's game data.
 */
public class GameInfoWrapper {
    @SerializedName("info")
    private GameInfo info;

    public GameInfo getInfo() {
        return info;
    }
}
