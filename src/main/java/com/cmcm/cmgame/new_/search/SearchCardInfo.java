/*
 * Gson-mapped card description for the search card. "name" fills the search box text and "hot_key"
 * is recorded as the search hot key.
 */
package com.cmcm.cmgame.new_.search;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.google.gson.annotations.SerializedName;

public class SearchCardInfo extends BaseCardDescInfo {

    @SerializedName("name")
    public String name;
    @SerializedName("hot_key")
    public String hotKey;

    public String getHotKey() {
        return hotKey;
    }

    public String getName() {
        return name;
    }
}
