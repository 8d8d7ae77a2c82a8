/*
 * Passes the HTTP outcome to GameTokenManager.notifyResult: the response text with a null message
 * on success, or null with the exception message on failure.
 */
package com.cmcm.cmgame.login;

import com.cmcm.cmgame.utils.HttpHelper;

public final class GameDataReportCallback implements HttpHelper.ResponseCallback {

    @Override
    public void onResponse(String response) {
        GameTokenManager.notifyResult(response, null);
    }

    @Override
    public void onFailure(Throwable e) {
        GameTokenManager.notifyResult(null, e.getMessage());
    }
}
