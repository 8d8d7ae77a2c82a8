/*
 * Gson-mapped description of a half-card row, holding a list of card items under "data" and a
 * "scale" string. VideoGroupHolder splits the scale on a colon into a width and a height, as in
 * "16:9". Each item carries a background and an icon image, the title, subtitle and button text
 * shown on the card, and a target string that is routed when the card is tapped.
 */
package com.cmcm.cmgame.cube.card;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HalfCardDescInfo extends BaseCardDescInfo {
    @SerializedName("data")
    public List<CardItemInfo> items;

    @SerializedName("scale")
    public String scale;

    public List<CardItemInfo> getData() {
        return items;
    }

    public String getScale() {
        return scale;
    }

    public static class CardItemInfo {
        @SerializedName("background")
        public String background;

        @SerializedName("title")
        public String title;

        @SerializedName("subtitle")
        public String subtitle;

        @SerializedName("button_text")
        public String buttonText;

        @SerializedName("icon")
        public String icon;

        @SerializedName("target")
        public String target;

        public String getBackground() {
            return background;
        }

        public String getIcon() {
            return icon;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTarget() {
            return target;
        }

        public String getTitle() {
            return title;
        }
    }
}
