package com.cmcm.cmgame.report;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * Card and game-list stats: a row of what was shown or clicked (event, type, action), where
 * (page, tab, template, cube, source) and which game, sent through Reporter.
 */
public class GameReporter {
    static final String TABLE = "gamemoneysdk_game";

    private final JSONObject row = new JSONObject();

    private GameReporter put(String key, Object value) {
        Reporter.put(row, key, value);
        return this;
    }

    public GameReporter setEventId(int eventId) {
        return put("event_id", eventId);
    }

    public GameReporter setEventType(int eventType) {
        return put("event_type", eventType);
    }

    public GameReporter setType(int type) {
        return put("type", type);
    }

    public GameReporter setAction(int action) {
        return put("action", action);
    }

    public GameReporter setGameId(String gameId) {
        return put("game_id", gameId);
    }

    public GameReporter setGameName(String gameName) {
        return put("game_name", gameName);
    }

    public GameReporter setTabId(String tabId) {
        return put("tab_id", tabId);
    }

    public GameReporter setTemplateId(String templateId) {
        return put("template_id", templateId);
    }

    public GameReporter setCubeId(String cubeId) {
        return put("cube_id", cubeId);
    }

    public GameReporter setSource(String source) {
        return put("source", source);
    }

    public GameReporter setTarget(String target) {
        return put("target", target);
    }

    public GameReporter setContextPage(String contextPage) {
        return put("context_page", contextPage);
    }

    public GameReporter setPageName(String pageName) {
        return put("page_name", pageName);
    }

    public void report() {
        Reporter.send(TABLE, row);
    }

    /**
     * A card's row: the event, the game (if any), the scene and the card's id.
     */
    public void report(int eventId, String gameName, String scene, String cardId) {
        setEventId(eventId).setGameName(gameName).setPageName(scene).setCubeId(cardId).report();
    }

    /**
     * A card shown on a page.
     */
    public void reportCardShow(int eventId, String gameName, String pageName, String cardId) {
        report(eventId, gameName, pageName, cardId);
    }

    /**
     * A game of a card clicked.
     */
    public void reportClick(String gameId, String tabId, String templateId) {
        setAction(2).setGameId(gameId).setTabId(tabId).setTemplateId(templateId).report();
    }

    /**
     * A game tile clicked: its place in the list (x, y), its tags, the theme and the tab.
     */
    public void reportClickEvent(int eventId, String gameName, int x, int y, String tags,
                                 String theme, int type, int action, String tabId) {
        setEventId(eventId).setGameName(gameName).setType(type).setAction(action).setTabId(tabId);
        put("x", x).put("y", y).put("tags", tags).put("theme", theme).report();
    }

    /**
     * The game's type tags joined with commas, "" when there are none.
     */
    public static String formatTypeTags(List<String> tags) {
        return tags == null ? "" : TextUtils.join(",", tags);
    }
}
