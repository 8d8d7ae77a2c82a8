/*
 * Gson bean for one video card: its name, a "width:height" scale string and a list of items. Each
 * item carries a description, a click target, an icon URL, a title and a video URL, mapped from
 * the JSON keys desc, target, icon, title and video_url.
 */
package com.cmcm.cmgame.cube.video;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoCardData extends BaseCardDescInfo {

    public static class VideoItem {
        @SerializedName("desc")
        public String description;

        @SerializedName("target")
        public String target;

        @SerializedName("icon")
        public String iconUrl;

        @SerializedName("title")
        public String title;

        @SerializedName("video_url")
        public String videoUrl;

        public String getDescription() {
            return description;
        }

        public String getTarget() {
            return target;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }

    @SerializedName("name")
    public String cardName;

    /**
     * Kept as text in "width:height" form. VideoCardPresenter parses it into two ints.
     */
    @SerializedName("scale")
    public String scale;

    @SerializedName("data")
    public List<VideoItem> items;

    public List<VideoItem> getData() {
        return items;
    }

    public String getName() {
        return cardName;
    }

    public String getScale() {
        return scale;
    }
}
