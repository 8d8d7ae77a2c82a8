/*
 * Gson bean of the layout answer: the layout cards to lay out, the game wrappers they show, the
 * order version and the common part. Unlike the other answers, it also hands out the common part
 * itself.
 */
package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.bean.CommonRes;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfoWrapper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of /operate/layout/config (and its part): the cards and the games they show.
 */
public class GetLayoutRes {
    @SerializedName("resp_common")
    private CommonRes respCommon;
    @SerializedName("layout")
    private List<CubeLayoutInfo> layout;
    @SerializedName("data")
    private List<GameInfoWrapper> data;
    @SerializedName("order_version")
    private int orderVersion;

    public CommonRes getRespCommon() {
        return respCommon;
    }

    public List<CubeLayoutInfo> getLayout() {
        return layout;
    }

    public List<GameInfoWrapper> getData() {
        return data;
    }

    public int getOrderVersion() {
        return orderVersion;
    }

    /**
     * True when the common part is missing or its ret is not 0, so callers test it before reading
     * layout or data.
     */
    public boolean isNotSuccessful() {
        return respCommon == null || respCommon.getRet() != 0;
    }
}
