package com.cmcm.cmgame.report;

import org.json.JSONObject;

/**
 * Login failures: which request (1 guest, 2 refresh, 3 game token, 4 auth), what went wrong
 * (1 refused, 2 empty data, 3 error), a text, the request and the answer.
 */
public class LoginReporter {
    public void report(int requestType, int errorType, String message, String request, String response) {
        JSONObject row = new JSONObject();
        Reporter.put(row, "request_type", requestType);
        Reporter.put(row, "error_type", errorType);
        Reporter.put(row, "msg", message);
        Reporter.put(row, "request", request);
        Reporter.put(row, "response", response);
        Reporter.send("gamemoneysdk_login", row);
    }
}
