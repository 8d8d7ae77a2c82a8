/*
 * Builds one quit-dialog stats row through chained setters and sends it with report(); the fields
 * stay on the instance between sends.
 */
package com.cmcm.cmgame.report;

import org.json.JSONObject;

/**
 * Quit-dialog stats: the action (1 shown, 2 game clicked, 3 quit, 4 close), the dialog's report
 * type, the game's grid position and name (or the dialog's source text), and which dialog sent it.
 */
public class ClickReporter {
    private byte action;
    private byte reportType;
    /**
     * Stays -1 unless a grid position is set; the four-argument report never sets it, so a reused
     * instance keeps its last position.
     */
    private int position = -1;
    private String gameName = "";
    private byte source;

    public ClickReporter setAction(byte action) {
        this.action = action;
        return this;
    }

    public ClickReporter setReportType(byte reportType) {
        this.reportType = reportType;
        return this;
    }

    public ClickReporter setPosition(int position) {
        this.position = position;
        return this;
    }

    public ClickReporter setGameName(String gameName) {
        this.gameName = gameName;
        return this;
    }

    public ClickReporter setSource(byte source) {
        this.source = source;
        return this;
    }

    /**
     * Sets the four values and sends; on a fresh instance, report((byte) 3, type, "", src) yields
     * a quit row with position -1.
     */
    public void report(byte action, byte reportType, String gameName, byte source) {
        setAction(action).setReportType(reportType).setGameName(gameName).setSource(source).report();
    }

    public void reportEvent(byte action, byte reportType, String gameName, byte source) {
        report(action, reportType, gameName, source);
    }

    /**
     * Copies every field into a new row and posts it to the quit-click table; nothing is reset
     * afterwards.
     */
    public void report() {
        JSONObject row = new JSONObject();
        Reporter.put(row, "action", action);
        Reporter.put(row, "report_type", reportType);
        Reporter.put(row, "position", position);
        Reporter.put(row, "game_name", gameName);
        Reporter.put(row, "source", source);
        Reporter.send("gamemoneysdk_quit_click", row);
    }
}
