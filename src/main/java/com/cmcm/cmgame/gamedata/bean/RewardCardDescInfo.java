package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A "card_reward" card's desc: its reward entries.
 */
public class RewardCardDescInfo extends BaseCardDescInfo {
    @SerializedName("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One entry: its name, icon, a line under the name and the uri a tap opens.
     */
    public static class Data {
        @SerializedName("name")
        private String name;
        @SerializedName("icon")
        private String icon;
        @SerializedName("desc")
        private String desc;
        @SerializedName("target")
        private String target;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getDesc() {
            return desc;
        }

        public String getTarget() {
            return target;
        }
    }
}
