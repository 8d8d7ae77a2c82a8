/*
 * Gson bean of the games answer: the game wrappers, the order version, and the common part that
 * tells whether the call worked.
 */
package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.bean.CommonRes;
import com.cmcm.cmgame.gamedata.bean.GameInfoWrapper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of /operate/layout/games.
 */
public class GetGameInfoRes {
    @SerializedName("resp_common")
    private CommonRes respCommon;
    @SerializedName("data")
    private List<GameInfoWrapper> data;
    @SerializedName("order_version")
    private int orderVersion;

    public List<GameInfoWrapper> getData() {
        return data;
    }

    public int getOrderVersion() {
        return orderVersion;
    }

    /**
     * Inverse of the success checks on the other answers: true when the common part is missing or
     * its ret is anything but 0.
     */
    public boolean isNotSuccessful() {
        return respCommon == null || respCommon.getRet() != 0;
    }
}
