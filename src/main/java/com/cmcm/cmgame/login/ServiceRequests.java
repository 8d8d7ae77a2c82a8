/*
 * Builds and sends the SDK's HTTP requests through HttpHelper, each paired with a callback class
 * that handles its reply. Config support and the ad config are GET requests; related games and
 * play-time reports are JSON bodies posted with common parameters from RequestBuilder under
 * "common". Related games are served from GameInfoCache when present, and the callback fills that
 * cache on success.
 */
package com.cmcm.cmgame.login;

import android.text.TextUtils;

import com.cmcm.cmgame.ad.GameInfoCache;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.login.request.RequestBuilder;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.DeviceUtils;
import com.cmcm.cmgame.utils.HttpHelper;
import com.eldatix.yblib.network.YBClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRequests {

    /**
     * Built once when the class is initialised, so the base URL must be available by then.
     */
    public static final String CONFIG_SUPPORT_URL = AppUtils2.getBaseUrl()
            + "/xyx_sdk/config/support";

    public static void fetchConfigSupport() {
        Map<String, Object> extraParam = new HashMap<>();
        extraParam.put("app_id", AppUtils2.getAppId());
        // The user id is sent as its decimal string.
        extraParam.put("ver", 101);
        extraParam.put("uid", Long.toString(AppUtils2.getUserId()));

        HttpHelper.get(CONFIG_SUPPORT_URL, extraParam,
                new ConfigSupportCallback());
    }

    public static void fetchRelatedGames(String scene, String gameId) {
        List<CmRelatedGameBean> relatedGames;
        // The cache key is the game id when given, otherwise the scene; RelatedGamesCallback saves
        // under the same key.
        if (!TextUtils.isEmpty(gameId)) {
            relatedGames = GameInfoCache.getRelatedGames(gameId);
        } else {
            relatedGames = GameInfoCache.getRelatedGames(scene);
        }
        // A cached non-empty list means no request is made; the method only logs.
        if (relatedGames != null && !relatedGames.isEmpty()) {
            Logger2.d("gamesdk_ServiceRequest", "getGameRecommendRelatedData scene: " + scene + " gameId: " + gameId);
            return;
        }
        JSONObject requestBody = new JSONObject();
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBody.put("common", requestBuilder.buildRequestParams());
            requestBody.put("scene", scene);
            // scene_params is added only when a last-played game id is known.
            if (!TextUtils.isEmpty(gameId)) {
                JSONObject sceneParams = new JSONObject();
                sceneParams.put("last_played_game", gameId);
                requestBody.put("scene_params", sceneParams);
            }
            // The request asks for a count of 8 related games.
            requestBody.put("count", 8);
            requestBody.put("x", DeviceUtils.getAndroidId(AppUtils2.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(HttpHelper.MEDIA_TYPE_JSON, requestBody.toString());
        String url = YBClient.host("http://recommend.gamesdk.example/xyx-personalize/recommend/related_games");
        HttpHelper.post(url, body, new RelatedGamesCallback(scene, gameId));
    }

    public static void fetchAdConfig(String channel, boolean isFromNet) {
        // When isFromNet is true the default config path is used; otherwise the path contains the
        // channel.
        String url = YBClient.host(isFromNet ?
                "https://adconfig.gamesdk.example/gamesdk/default/cmgamesdk_ad_config.json" :
                "https://adconfig.gamesdk.example/gamesdk/" + channel + "/cmgamesdk_ad_config.json");
        HttpHelper.get(url, null, new GameAdConfigCallback());
    }

    public static void reportTotalPlayTime(String gameId, String gameData) {
        // Reporting can be switched off, in which case nothing is sent.
        if (!AppUtils2.isReportEnabled()) {
            Logger2.v("gamesdk_GameData", "reportTotalPlayTime => Ignore for setting");
            return;
        }
        try {
            JSONObject requestBody = new JSONObject();
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBody.put("common", requestBuilder.buildRequestParams());
            requestBody.put("game_id", gameId);
            // gameData must be JSON object text; if it cannot be parsed the exception is caught
            // below, logged, and no request is sent.
            requestBody.put("game_data", new JSONObject(gameData));
            String url = YBClient.host("https://gamedata.gamesdk.example/xyxjili/gamedata/report");
            RequestBody body = RequestBody.create(HttpHelper.MEDIA_TYPE_JSON, requestBody.toString());
            HttpHelper.post(url, body, new TotalPlayTimeCallback());
        } catch (Exception e) {
            Logger2.e("gamesdk_GameData", "reportTotalPlayTime error", e);
        }
    }

}
