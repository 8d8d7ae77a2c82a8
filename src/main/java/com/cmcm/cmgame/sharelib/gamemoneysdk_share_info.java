package com.cmcm.cmgame.sharelib;

import com.cmcm.cmgame.report.Reporter;

import org.json.JSONObject;

/**
 * Share stats: the game, the scene and what happened (1 share panel shown, 2 shared to a target,
 * 3 panel cancelled).
 */
public class gamemoneysdk_share_info {
    public void reportShareAction(CmShareBean bean, String shareAction) {
        JSONObject row = new JSONObject();
        try {
            row.put("game_id", bean.getGameId());
            row.put("action", bean.getAction());
            row.put("share_action", shareAction);
        } catch (Exception ignored) {
        }
        Reporter.send("gamemoneysdk_share_info", row);
    }
}
