/*
 * Posts one row holding the section and event names to the load-event table on each report call.
 */
package com.cmcm.cmgame.report;

import org.json.JSONObject;

/**
 * Loading events of a section.
 */
public class LoadEventReporter {
    public void report(String section, String event) {
        JSONObject row = new JSONObject();
        Reporter.put(row, "section", section);
        Reporter.put(row, "event", event);
        Reporter.send("gamemoneysdk_load_event", row);
    }
}
