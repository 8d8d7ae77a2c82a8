package com.cmcm.cmgame.callback;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.List;

/**
 * Result of CmGameSdk.getGameInfoList. onSuccess may come twice: first from the cached list
 * (isFromCache true), then from the server.
 */
public interface IGetGameListCallback {
    void onSuccess(List<GameInfo> gameInfoList, boolean isFromCache);

    void onFailed(Throwable throwable);
}
