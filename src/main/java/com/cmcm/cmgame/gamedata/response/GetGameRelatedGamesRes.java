/*
 * Gson bean of the related-games answer; the JSON "data" array fills cmRelatedGameInfo.
 */
package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.bean.CommonRes;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the related-games recommendation.
 */
public class GetGameRelatedGamesRes {
    @SerializedName("resp_common")
    private CommonRes respCommon;
    @SerializedName("data")
    private List<CmRelatedGameBean> cmRelatedGameInfo;

    public List<CmRelatedGameBean> getCmRelatedGameInfo() {
        return cmRelatedGameInfo;
    }

    /**
     * True only with a common part whose ret is 0; test it before reading the list, which stays
     * null when the answer has no data.
     */
    public boolean isSuccessful() {
        return respCommon != null && respCommon.getRet() == 0;
    }
}
