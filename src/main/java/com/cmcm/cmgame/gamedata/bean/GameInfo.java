package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One H5 game as the SDK server lists it (read with Gson).
 */
public class GameInfo {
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
