/*
 * Holds a game card's desc as Gson reads it: title, game ids, an optional "more" action, a paging
 * cursor and a card_desc string. It also holds a per-game Point map that the client fills, which
 * is not part of the JSON. getCursor and ActionInfo.getRule turn a missing value into an empty
 * string, so callers can pass them on without a null check. getTitle, getData and getCardDesc can
 * return null.
 */
package com.cmcm.cmgame.gamedata.bean;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A game card's desc: title, game ids, a "more" action and the cursor for the next part.
 */
public class GameCardDescInfo extends BaseCardDescInfo {
    @SerializedName("title")
    private String title;
    @SerializedName("data")
    private List<String> data;
    @SerializedName("action")
    private ActionInfo action;
    @SerializedName("cursor")
    private String cursor;
    @SerializedName("card_desc")
    private String cardDesc;
    /**
     * Transient, so Gson never reads or writes it; it is created on the first putGamePoint and
     * keyed by game id.
     */
    private transient Map<String, Point> gamePoints;

    public String getTitle() {
        return title;
    }

    public List<String> getData() {
        return data;
    }

    public ActionInfo getAction() {
        return action;
    }

    public String getCursor() {
        return cursor != null ? cursor : "";
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public Point getGamePoint(String gameId) {
        // Returns null both before any point has been put and for an id that has no point.
        return gamePoints != null ? gamePoints.get(gameId) : null;
    }

    public void putGamePoint(String gameId, Point point) {
        if (gamePoints == null) {
            gamePoints = new HashMap<>();
        }
        // Putting a second point for the same id replaces the earlier one.
        gamePoints.put(gameId, point);
    }

    /**
     * The card's "more" entry: a text or an icon leading to a target uri, and the rule for more
     * games.
     */
    public static class ActionInfo {
        @SerializedName("type")
        private String type;
        @SerializedName("text")
        private String text;
        @SerializedName("icon")
        private String icon;
        @SerializedName("target")
        private String target;
        @SerializedName("rule")
        private String rule;

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }

        public String getTarget() {
            return target;
        }

        public String getRule() {
            return rule != null ? rule : "";
        }
    }
}
