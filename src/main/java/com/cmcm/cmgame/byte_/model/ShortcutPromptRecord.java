/*
 * Carries one row of the prompt_info table: a game id, the time in milliseconds the game was last
 * prompted, and a count.
 */
package com.cmcm.cmgame.byte_.model;

public class ShortcutPromptRecord {
    private String gameId;
    private long lastTime;
    private int count;

    /**
     * ShortcutDbHelper uses this when reading a row, filling each field through the setters from
     * the cursor.
     */
    public ShortcutPromptRecord() {

    }

    public ShortcutPromptRecord(String gameId, long lastTime, int count) {
        this.gameId = gameId;
        this.lastTime = lastTime;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public long getLastTime() {
        return lastTime;
    }

    public String getGameId() {
        return gameId;
    }
}
