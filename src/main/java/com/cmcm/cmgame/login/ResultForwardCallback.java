/*
 * Continues a token flow after a prior step: success requests the game token with the wrapped
 * response callback, and failure reports null with the message through
 * GameTokenManager.notifyResult.
 */
package com.cmcm.cmgame.login;

import com.cmcm.cmgame.ResultCallback2;
import com.cmcm.cmgame.utils.HttpHelper;

public final class ResultForwardCallback implements ResultCallback2 {
    public final HttpHelper.ResponseCallback callback;

    public ResultForwardCallback(HttpHelper.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean aBoolean, String msg) {
        if (aBoolean) {
            GameTokenManager.requestGameToken(callback);
        } else {
            GameTokenManager.notifyResult(null, msg);
        }
    }
}
