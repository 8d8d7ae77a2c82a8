/*
 * Logs the outcome of a play-time report, the response text on success or the exception on
 * failure; nothing else is done with the reply.
 */
package com.cmcm.cmgame.login;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.utils.HttpHelper;

public final class TotalPlayTimeCallback implements HttpHelper.ResponseCallback {
    @Override
    public void onResponse(String response) {
        Logger2.d("gamesdk_GameData", "reportTotalPlayTime onSuccess: " + response);
    }

    @Override
    public void onFailure(Throwable e) {
        Logger2.e("gamesdk_GameData", "reportTotalPlayTime onFailure: ", e);
    }
}
