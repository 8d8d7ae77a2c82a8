/*
 * Caches the related-games list returned for a scene so later fetchRelatedGames calls can skip the
 * request. The reply is parsed, and only a successful one with at least one game is saved;
 * failures are logged with the scene.
 */
package com.cmcm.cmgame.login;

import android.text.TextUtils;

import com.cmcm.cmgame.ad.GameInfoCache;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.gamedata.response.GetGameRelatedGamesRes;
import com.cmcm.cmgame.utils.HttpHelper;
import com.cmcm.cmgame.utils.JsonUtils;

import java.util.List;

public final class RelatedGamesCallback implements HttpHelper.ResponseCallback {
    public final String scene;
    /**
     * When non-empty, replaces the scene as the cache key.
     */
    public final String gameId;

    public RelatedGamesCallback(String scene, String gameId) {
        this.scene = scene;
        this.gameId = gameId;
    }

    @Override
    public void onResponse(String response) {
        GetGameRelatedGamesRes res = JsonUtils.fromJson(
                GetGameRelatedGamesRes.class, response);
        if (res != null && res.isSuccessful()) {
            List<CmRelatedGameBean> relatedGames = res.getCmRelatedGameInfo();
            // An empty list is not saved, so the next fetch for the same key sends the request
            // again.
            if (relatedGames != null && relatedGames.size() > 0) {
                Logger2.i("gamesdk_ServiceRequest", "getGameRecommendRelatedData success and scene: " + scene);
                // The key rule, game id if non-empty and otherwise scene, matches the lookup in
                // ServiceRequests.fetchRelatedGames.
                GameInfoCache.saveRelatedGames(
                        !TextUtils.isEmpty(gameId) ? gameId : scene, relatedGames);
            }
        } else {
            Logger2.w("gamesdk_ServiceRequest", "getGameRecommendRelatedData error and scene: " + scene);
        }
    }

    @Override
    public void onFailure(Throwable e) {
    }
}
