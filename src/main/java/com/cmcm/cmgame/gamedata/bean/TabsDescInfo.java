package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A "tabs" card's desc: its tabs, each a "sub_tab" card.
 */
public class TabsDescInfo extends BaseCardDescInfo {
    @SerializedName("data")
    private List<CubeLayoutInfo> data;

    public List<CubeLayoutInfo> getData() {
        return data;
    }
}
