package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A "banner" card's desc: its pictures and their "width:height" scale.
 */
public class BannerDescInfo extends BaseCardDescInfo {
    @SerializedName("data")
    private List<Data> data;
    @SerializedName("scale")
    private String scale;

    public List<Data> getData() {
        return data;
    }

    public String getScale() {
        return scale;
    }

    /**
     * One picture and the uri a tap on it opens.
     */
    public static class Data {
        @SerializedName("title")
        private String title;
        @SerializedName("image")
        private String image;
        @SerializedName("target")
        private String target;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getTarget() {
            return target;
        }
    }
}
