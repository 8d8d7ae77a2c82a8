package com.cmcm.cmgame.gamedata.bean;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One H5 game as the SDK server lists it (read with Gson).
 */
public class GameInfo implements Cloneable {
    @SerializedName("game_id")
    private String gameId;
    @SerializedName("name")
    private String name;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("icon_url_square")
    private String iconUrlSquare;
    @SerializedName("slogan")
    private String slogan;
    @SerializedName("h5_game")
    private H5Game h5Game;
    /**
     * 1 = the game runs in landscape.
     */
    @SerializedName("screen_orientation")
    private int screenOrientation;
    @SerializedName("type_tag")
    private List<String> typeTagList;
    /**
     * Ad slots this game uses instead of the app's.
     */
    @SerializedName("h5_extend")
    private H5Extend h5Extend;
    /**
     * How a list shows the entry: 100 = a keyword row heading the games after it.
     */
    @SerializedName("show_type")
    private int showType;
    /**
     * Row and column of the game in the card it was last shown in.
     */
    private transient Point point;
    private transient boolean needReportVisible = true;

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlSquare() {
        return iconUrlSquare;
    }

    public String getSlogan() {
        return slogan;
    }

    public H5Game getH5Game() {
        return h5Game;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public List<String> getTypeTagList() {
        return typeTagList != null ? typeTagList : new ArrayList<>();
    }

    public H5Extend getH5Extend() {
        return h5Extend;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public int getShowType() {
        return showType;
    }

    public boolean isNeedReportVisible() {
        return needReportVisible;
    }

    public void setNeedReportVisible(boolean needReportVisible) {
        this.needReportVisible = needReportVisible;
    }

    @Override
    public GameInfo clone() {
        try {
            GameInfo copy = (GameInfo) super.clone();
            copy.point = point != null ? new Point(point) : null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Per-game ad slot ids.
     */
    public static class H5Extend {
        @SerializedName("reward_video_id")
        private String rewardVideoID;
        @SerializedName("full_video_id")
        private String fullVideoID;
        @SerializedName("express_interaction_id")
        private String expressInteractionID;

        public String getRewardVideoID() {
            return rewardVideoID;
        }

        public String getFullVideoID() {
            return fullVideoID;
        }

        public String getExpressInteractionID() {
            return expressInteractionID;
        }
    }

    /**
     * Where the game page is served.
     */
    public static class H5Game {
        @SerializedName("h5_game_url")
        private String h5_game_url;

        public String getH5_game_url() {
            return h5_game_url;
        }
    }
}
