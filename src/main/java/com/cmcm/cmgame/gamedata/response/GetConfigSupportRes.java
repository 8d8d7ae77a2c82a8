/*
 * Gson bean of the support-config answer, carrying the H5 pay url, which counts only when
 * isSuccessful holds.
 */
package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.bean.CommonRes;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of /xyx_sdk/config/support.
 */
public class GetConfigSupportRes {
    @SerializedName("resp_common")
    private CommonRes respCommon;
    @SerializedName("h5pay_url")
    private String h5PayUrl;

    public String getH5PayUrl() {
        return h5PayUrl;
    }

    /**
     * True only when the common part is present and its ret is 0; an answer without that part
     * counts as a failure.
     */
    public boolean isSuccessful() {
        return respCommon != null && respCommon.getRet() == 0;
    }
}
