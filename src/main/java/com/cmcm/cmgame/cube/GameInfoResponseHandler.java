/*
 * Adapts the game-info HTTP reply to CubeLayoutModel: a body goes to onGameInfoResponse for
 * parsing, and a transport failure goes to onGameInfoFailure, which reports failure to the
 * callback and logs it.
 */
package com.cmcm.cmgame.cube;

import com.cmcm.cmgame.utils.HttpHelper;

public final class GameInfoResponseHandler implements HttpHelper.ResponseCallback {
    public final CubeLayoutModel.GameInfoCallback gameInfoCallback;

    public GameInfoResponseHandler(CubeLayoutModel.GameInfoCallback gameInfoCallback) {
        this.gameInfoCallback = gameInfoCallback;
    }

    @Override
    public void onResponse(String responseBody) {
        CubeLayoutModel.onGameInfoResponse(responseBody, gameInfoCallback);
    }

    @Override
    public void onFailure(Throwable e) {
        CubeLayoutModel.onGameInfoFailure(e, gameInfoCallback);
    }
}
