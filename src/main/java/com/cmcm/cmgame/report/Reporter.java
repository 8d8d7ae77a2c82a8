package com.cmcm.cmgame.report;

import android.text.TextUtils;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.login.request.RequestBuilder;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.HttpHelper;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Sends stats rows to the SDK server's report endpoint, one table name per kind of row.
 */
public class Reporter {
    static final String REPORT_PATH = "/xyx_sdk/report";

    /**
     * A plain click row: where, action, and two free texts.
     */
    public void report(String source, int action, String extra1, String extra2) {
        JSONObject row = new JSONObject();
        put(row, "source", source);
        put(row, "action", action);
        put(row, "extra1", extra1);
        put(row, "extra2", extra2);
        send("gamemoneysdk_click", row);
    }

    static JSONObject row(Map<String, Object> values) {
        return new JSONObject(values);
    }

    static void put(JSONObject row, String key, Object value) {
        try {
            row.put(key, value);
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts the row with the common request fields; nothing is sent when reporting is off.
     */
    public static void send(String table, JSONObject row) {
        if (!AppUtils2.isReportEnabled() || TextUtils.isEmpty(AppUtils2.getBaseUrl())) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("common", new RequestBuilder().buildRequestParams());
            body.put("table", table);
            body.put("data", row);
            HttpHelper.post(AppUtils2.getBaseUrl() + REPORT_PATH,
                    RequestBody.create(HttpHelper.JSON, body.toString()), null);
        } catch (Exception e) {
            Logger2.e("gamesdk_report", "report " + table, e);
        }
    }
}
