package com.cmcm.cmgame.report;

import org.json.JSONObject;

/**
 * Ad action stats (named after its stats table): one row per load, show, click, close or failure
 * of an ad.
 */
public class gamemoneysdk_sdk_ad_action {

    /**
     * @param action 1 show, 2 click, 4 nothing to show, 5 first click, 20 close, 21 load failed,
     *               22 complete, 23 reward, 25 skip, 26 video error, 27 closed unrewarded,
     *               28 no ad id, 29 closed by the game, 40 render failed
     */
    public void doReportEx(String name, String adId, String message, byte action, String adScene,
                           String gameName, String adType, String adSource) {
        JSONObject row = new JSONObject();
        Reporter.put(row, "name", name);
        Reporter.put(row, "ad_id", adId);
        Reporter.put(row, "msg", message);
        Reporter.put(row, "action", action);
        Reporter.put(row, "ad_scene", adScene);
        Reporter.put(row, "game_name", gameName);
        Reporter.put(row, "ad_type", adType);
        Reporter.put(row, "ad_source", adSource);
        Reporter.send("gamemoneysdk_sdk_ad_action", row);
    }
}
