package com.cmcm.cmgame.report;

import org.json.JSONObject;

/**
 * Ad errors: where, the ad SDK's code and message.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String where, int code, String message) {
        JSONObject row = new JSONObject();
        Reporter.put(row, "where", where);
        Reporter.put(row, "code", code);
        Reporter.put(row, "msg", message);
        Reporter.send("gamemoneysdk_ad_error", row);
    }
}
