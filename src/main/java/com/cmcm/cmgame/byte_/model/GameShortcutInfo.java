/*
 * Holds the icon URL, name and id of a game offered for a shortcut, with a hashed form of the id
 * and a completeness check.
 */
package com.cmcm.cmgame.byte_.model;

import android.text.TextUtils;

public class GameShortcutInfo {

    private String iconUrl;
    private String gameName;
    private String gameId;

    public GameShortcutInfo(String iconUrl, String gameName, String gameId) {
        this.iconUrl = iconUrl;
        this.gameName = gameName;
        this.gameId = gameId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameIdHash() {
        // A null id gives "0"; otherwise it gives the decimal String.hashCode, so "a" gives "97".
        return gameId == null ? "0" : String.valueOf(gameId.hashCode());
    }

    public String getGameName() {
        return gameName;
    }

    public boolean isValid() {
        // Fails if any of the three fields is null or empty.
        return !TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(gameName) && !TextUtils.isEmpty(gameId);
    }
}
