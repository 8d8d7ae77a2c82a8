/*
 * Sends game show, click and play rows to one play table through a single shared instance that
 * holds no state. Every public call funnels into send with an action code: 1 for a show, 2 for
 * both reportClick and reportGameItem, and 3 for a play. Play rows take their source fields from a
 * PlayReportEntry built where the game was started.
 */
package com.cmcm.cmgame.report;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * Shows, clicks and plays of games, with where they were shown.
 */
public final class PlayReport {
    private static final PlayReport INSTANCE = new PlayReport();

    private PlayReport() {
    }

    public static PlayReport getInstance() {
        return INSTANCE;
    }

    /**
     * Where a game was started from: page, keyword or theme, style version and position.
     */
    public static class PlayReportEntry {
        /**
         * All fields are final, so an entry keeps the source exactly as it was when built.
         */
        public final String pageName;
        public final String keyword;
        public final String version;
        public final int sourceType;
        public final int position;

        public PlayReportEntry(String pageName, String keyword, String version, int sourceType, int position) {
            this.pageName = pageName;
            this.keyword = keyword;
            this.version = version;
            this.sourceType = sourceType;
            this.position = position;
        }
    }

    public void reportShow(String gameId, String searchKeyword, List<String> tags, String pageName,
                           String keyword, String version, int sourceType, int position) {
        send(1, gameId, searchKeyword, tags, pageName, keyword, version, sourceType, position);
    }

    public void reportClick(String gameId, String searchKeyword, List<String> tags, String pageName,
                            String keyword, String version, int sourceType, int position) {
        send(2, gameId, searchKeyword, tags, pageName, keyword, version, sourceType, position);
    }

    public void reportGameItem(String gameId, String searchKeyword, List<String> tags, String pageName,
                               String keyword, String version, int sourceType, int position) {
        // Uses the same action code 2 as reportClick, so the two rows can't be told apart by their
        // action.
        send(2, gameId, searchKeyword, tags, pageName, keyword, version, sourceType, position);
    }

    /**
     * The game screen opened; entry may be null when the start came from nowhere in particular.
     */
    public void reportPlay(String gameId, List<String> tags, PlayReportEntry entry) {
        // Without an entry, the row carries an empty page, keyword and version, and 0 for source
        // type and position.
        if (entry == null) {
            send(3, gameId, "", tags, "", "", "", 0, 0);
        } else {
            // The search keyword is always empty on a play row; only the entry's fields say where
            // the play came from.
            send(3, gameId, "", tags, entry.pageName, entry.keyword, entry.version, entry.sourceType,
                    entry.position);
        }
    }

    private void send(int action, String gameId, String searchKeyword, List<String> tags,
                      String pageName, String keyword, String version, int sourceType, int position) {
        JSONObject row = new JSONObject();
        Reporter.put(row, "action", action);
        Reporter.put(row, "game_id", gameId);
        Reporter.put(row, "search_keyword", searchKeyword);
        // Tags are joined with commas, e.g. ["puzzle", "casual"] becomes "puzzle,casual"; null
        // tags give an empty string.
        Reporter.put(row, "tags", tags != null ? TextUtils.join(",", tags) : "");
        Reporter.put(row, "page_name", pageName);
        Reporter.put(row, "keyword", keyword);
        Reporter.put(row, "version", version);
        Reporter.put(row, "source_type", sourceType);
        Reporter.put(row, "position", position);
        // Reporter.send drops the row when reporting is off or no base url is set.
        Reporter.send("gamemoneysdk_play", row);
    }
}
