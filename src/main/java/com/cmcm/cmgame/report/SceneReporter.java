/*
 * Gathers one loading step of a game through chained setters and posts it as a row to the
 * load-scene table. Each setter stores one field and returns the same instance. network() samples
 * the connection type at the moment it is called, and report() copies everything into a new row.
 * Fields that are never set stay null or 0, and because org.json removes a key that is put with a
 * null value, unset strings are left out of the row.
 */
package com.cmcm.cmgame.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cmcm.cmgame.utils.AppUtils2;

import org.json.JSONObject;

import java.util.Locale;

/**
 * One row per step of a game's loading: the step, the one before, the time since the load began,
 * the download rate, and the game.
 */
public class SceneReporter {
    private String scene;
    private String lastScene;
    private int costTime;
    private int rxRate;
    private String gameId;
    private String gameName;
    private String gameType;
    private int loadType;
    private String traceId;
    private short webViewType;
    private String extraInfo;
    private String remark;
    /**
     * Null until network() runs; if report() comes first, the network key is missing from the row.
     */
    private String network;

    public SceneReporter setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public SceneReporter setLastScene(String lastScene) {
        this.lastScene = lastScene;
        return this;
    }

    public SceneReporter setCostTime(int costTime) {
        this.costTime = costTime;
        return this;
    }

    public SceneReporter setRxRate(int rxRate) {
        this.rxRate = rxRate;
        return this;
    }

    public SceneReporter setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public SceneReporter setGameName(String gameName) {
        this.gameName = gameName;
        return this;
    }

    public SceneReporter setGameType(String gameType) {
        this.gameType = gameType;
        return this;
    }

    public SceneReporter setLoadType(int loadType) {
        this.loadType = loadType;
        return this;
    }

    public SceneReporter setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public SceneReporter setWebViewType(short webViewType) {
        this.webViewType = webViewType;
        return this;
    }

    public SceneReporter setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public SceneReporter setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    /**
     * Notes the kind of network the load runs on.
     */
    public SceneReporter network() {
        // Starts as "none", so any failed lookup below leaves that value: no context, no manager,
        // no active or connected network, or no type name.
        network = "none";
        Context context = AppUtils2.getContext();
        ConnectivityManager cm = context != null
                ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected() && info.getTypeName() != null) {
            // Locale.ROOT keeps the lowercasing independent of the device language, e.g. "WIFI"
            // becomes "wifi" everywhere.
            network = info.getTypeName().toLowerCase(Locale.ROOT);
        }
        return this;
    }

    public void report() {
        JSONObject row = new JSONObject();
        Reporter.put(row, "scene", scene);
        Reporter.put(row, "last_scene", lastScene);
        Reporter.put(row, "cost_time", costTime);
        Reporter.put(row, "rx_rate", rxRate);
        Reporter.put(row, "game_id", gameId);
        Reporter.put(row, "game_name", gameName);
        Reporter.put(row, "game_type", gameType);
        Reporter.put(row, "load_type", loadType);
        Reporter.put(row, "trace_id", traceId);
        Reporter.put(row, "webview_type", webViewType);
        Reporter.put(row, "network", network);
        Reporter.put(row, "extra_info", extraInfo);
        Reporter.put(row, "remark", remark);
        // Nothing is cleared after sending, so reusing the instance for the next step resends
        // every field that isn't overwritten.
        Reporter.send("gamemoneysdk_load_scene", row);
    }
}
