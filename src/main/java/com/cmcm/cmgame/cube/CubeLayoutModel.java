/*
 * Loads the game-center layout for a scene, and the game details it references, by posting JSON
 * requests to three server endpoints and turning the replies into callbacks. A full layout request
 * goes out through requestLayoutFromNetwork. Its reply comes back through LayoutResponseHandler
 * into parseLayoutResponse, which caches the game data, keeps the response payload and order
 * version, and writes the raw body to a per-scene file. Partial layout and game-info requests take
 * the same route through their own handlers and parsers. Every request body carries the order
 * version held in cachedOrderVersion and persisted in preferences, and the parsers refresh it from
 * accepted replies. The scene "main" falls back to a layout bundled in assets when no usable data
 * is available.
 */
package com.cmcm.cmgame.cube;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cmcm.cmgame.LayoutPayloadStore;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfoWrapper;
import com.cmcm.cmgame.gamedata.AssetJsonReader;
import com.cmcm.cmgame.gamedata.response.GetGameInfoRes;
import com.cmcm.cmgame.gamedata.response.GetLayoutRes;
import com.cmcm.cmgame.gamedata.GameDataCache;
import com.cmcm.cmgame.gamedata.LayoutViewNames;
import com.cmcm.cmgame.login.ApiConfig;
import com.cmcm.cmgame.login.request.RequestBuilder;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.HttpHelper;
import com.cmcm.cmgame.utils.PathUtils;
import com.cmcm.cmgame.utils.FileHelper;
import com.cmcm.cmgame.utils.CollectionUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CubeLayoutModel {
    /**
     * Log tag, also used by the response handlers.
     */
    static final String TAG = "gamesdk_GameData";

    public static final String LAYOUT_CONFIG_URL = ApiConfig.BASE_URL + "/operate/layout/config";
    public static final String LAYOUT_GAMES_URL = ApiConfig.BASE_URL + "/operate/layout/games";
    public static final String LAYOUT_CONFIG_PART_URL = ApiConfig.BASE_URL + "/operate/layout/config/part";
    /**
     * Preference key under which the order version survives restarts.
     */
    private static final String CACHE_KEY_ORDER_VERSION = "sp_sdk_cube_order_version";
    /**
     * In-memory copy of the order version; 0 means nothing is loaded yet, so loadOrderVersion
     * reads preferences again.
     */
    public static int cachedOrderVersion = 0;

    /**
     * Receives full layouts; the boolean is true when the layout came from the disk cache or the
     * bundled default rather than a fresh network reply.
     */
    public interface LayoutCallback {
        void onSuccess(List<CubeLayoutInfo> layoutInfoList, boolean isDefaultData);

        void onFailed(Throwable e);
    }

    public interface LayoutPartCallback {
        void onLayoutPartLoaded(List<CubeLayoutInfo> layoutInfoList);

        void onFailed(Throwable e);
    }

    public interface GameInfoCallback {
        void onGameInfoLoaded(List<GameInfo> gameInfoList);

        void onGameInfoFailed();
    }

    /**
     * Clones the GameInfo of each wrapper and skips wrappers whose info is null, so the result can
     * be shorter than the input; changes to the returned objects do not touch the cached wrappers.
     */
    public static List<GameInfo> toGameInfos(List<GameInfoWrapper> infoList) {
        List<GameInfo> list = new ArrayList<>(infoList.size());
        for (GameInfoWrapper item : infoList) {
            GameInfo gameInfo = item.getInfo();
            if (gameInfo != null) {
                list.add(gameInfo.clone());
            }
        }
        return list;
    }

    public static void notifyLayoutSuccess(LayoutCallback callback,
                                           List<CubeLayoutInfo> layoutInfoList, boolean local) {
        if (callback != null) {
            callback.onSuccess(layoutInfoList, local);
        }
    }

    public static void notifyLayoutFailed(LayoutCallback callback,
                                          Throwable e) {
        if (callback != null) {
            callback.onFailed(e);
        }
    }

    /**
     * The scene "main" never reports a failure here: it is answered with the bundled default
     * layout instead, while other scenes get onFailed.
     */
    public static void notifyLayoutError(String sceneId,
                                         LayoutCallback callback, Throwable e) {
        if ("main".equals(sceneId)) {
            useDefaultLayoutData(callback);
        } else {
            notifyLayoutFailed(callback, e);
        }
    }

    public static void notifyGameInfoSuccess(GameInfoCallback callback,
                                             List<GameInfo> infoList) {
        if (callback != null) {
            callback.onGameInfoLoaded(infoList);
        }
    }

    public static void notifyGameInfoFailed(GameInfoCallback callback) {
        if (callback != null) {
            callback.onGameInfoFailed();
        }
    }

    public static void onLayoutPartResponse(String responseBody,
                                            LayoutPartCallback callback) {
        parseLayoutPartResponse(responseBody, callback);
    }

    public static void onGameInfoResponse(String responseBody,
                                          GameInfoCallback callback) {
        parseGameInfoResponse(responseBody, callback);
    }

    public static void handleLayoutResponse(String sceneId, String responseBody,
                                            LayoutCallback callback, boolean local) {
        parseLayoutResponse(sceneId, responseBody, callback, local);
    }

    /**
     * With local true, the body came from the disk cache, so it is not written back. Payload and
     * order version are kept only when the reply has a common section. The callback runs before
     * the body is saved to disk.
     */
    public static void parseLayoutResponse(String sceneId, String body,
                                           LayoutCallback callback, boolean local) {
        if (TextUtils.isEmpty(body)) {
            notifyLayoutError(sceneId, callback, new RuntimeException("Response was empty."));
            return;
        }
        try {
            GetLayoutRes layoutRes = new Gson().fromJson(body, GetLayoutRes.class);
            if (layoutRes == null) {
                notifyLayoutError(sceneId, callback,
                        new RuntimeException("The request was failed."));
                return;
            }
            // A reply with no layout entries counts as an error, even if it parsed.
            if (CollectionUtils.isEmpty(layoutRes.getLayout())) {
                notifyLayoutError(sceneId, callback,
                        new RuntimeException("The data was invalid."));
                return;
            }
            if (layoutRes.getRespCommon() != null) {
                String payload = layoutRes.getRespCommon().getPayload();
                PreferencesUtils.putString("sp_layout_payload", payload);
                LayoutPayloadStore.save(payload);
                saveOrderVersion(layoutRes.getOrderVersion());
            }
            GameDataCache.cache(layoutRes.getData());
            notifyLayoutSuccess(callback, layoutRes.getLayout(), local);
            if (!local) {
                saveLayoutCache(sceneId, body);
            }
        } catch (Exception e) {
            Logger2.error("CubeModel", "onRequestLayoutDataSuccess", e);
            notifyLayoutError(sceneId, callback, e);
        }
    }

    /**
     * With local true, cached data (or, for "main" with no cache, the default layout) is delivered
     * at once, and the network request is still posted afterwards, so the callback can be called
     * twice. A non-main scene with no cache hears nothing until the reply arrives.
     */
    public static void requestLayoutFromNetwork(final String sceneId,
                                                final LayoutCallback callback, boolean local) {
        if (local) {
            String sceneData = loadLayoutCache(sceneId);
            if (TextUtils.isEmpty(sceneData)) {
                if ("main".equals(sceneId)) {
                    useDefaultLayoutData(callback);
                }
            } else {
                parseLayoutResponse(sceneId, sceneData, callback, true);
            }
        }
        String body = buildLayoutRequestBody(sceneId);
        RequestBody requestBody = RequestBody.create(HttpHelper.JSON, body);
        Headers headers = HttpHelper.buildHeaders(body);
        HttpHelper.post(LAYOUT_CONFIG_URL, headers, requestBody,
                new LayoutResponseHandler(sceneId, callback));
    }

    public static void onLayoutRequestFailed(String sceneId,
                                             LayoutCallback callback, Throwable e) {
        notifyLayoutError(sceneId, callback, e);
    }

    /**
     * A null callback returns before parsing, so no order version is saved in that case. Unlike
     * the full layout parser, this one also rejects replies marked not successful, and it neither
     * caches game data nor writes a disk file.
     */
    public static void parseLayoutPartResponse(String body, LayoutPartCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(body)) {
            callback.onFailed(new RuntimeException("Response was empty."));
            return;
        }
        try {
            GetLayoutRes layoutRes = new Gson().fromJson(body, GetLayoutRes.class);
            if (layoutRes == null || layoutRes.isNotSuccessful()) {
                callback.onFailed(new RuntimeException("The request was failed."));
                return;
            }
            if (CollectionUtils.isEmpty(layoutRes.getLayout())) {
                callback.onFailed(new RuntimeException("The data was invalid."));
                return;
            }
            callback.onLayoutPartLoaded(layoutRes.getLayout());
            // Saved only after the callback has received the layout.
            saveOrderVersion(layoutRes.getOrderVersion());
        } catch (Exception e) {
            callback.onFailed(e);
            Logger2.error("CubeModel", "onRequestLayoutDataSuccess", e);
        }
    }

    /**
     * There is no separate empty-body check: Gson returns null for a null or empty string, which
     * lands in the failure branch.
     */
    public static void parseGameInfoResponse(String body, final GameInfoCallback callback) {
        try {
            GetGameInfoRes layoutRes = new Gson().fromJson(body, GetGameInfoRes.class);
            if (layoutRes == null || layoutRes.isNotSuccessful()) {
                notifyGameInfoFailed(callback);
                return;
            }
            List<GameInfoWrapper> wrappers = layoutRes.getData();
            if (CollectionUtils.isEmpty(wrappers)) {
                notifyGameInfoFailed(callback);
                return;
            }
            // Callers get clones, while the original wrappers go into GameDataCache after the
            // callback.
            notifyGameInfoSuccess(callback, toGameInfos(wrappers));
            saveOrderVersion(layoutRes.getOrderVersion());
            GameDataCache.cache(wrappers);
        } catch (Exception e) {
            notifyGameInfoFailed(callback);
            Logger2.error("CubeModel", "onRequestGameInfoSuccess", e);
        }
    }

    public static void onGameInfoFailure(Throwable e,
                                         GameInfoCallback callback) {
        onGameInfoRequestFailed(e, callback);
    }

    /**
     * When the "force_local" preference is set, only the disk cache is used and no request is
     * sent; a missing cache reaches parseLayoutResponse as empty and takes the error path, so
     * "main" still gets the default layout.
     */
    public static void loadLayout(String sceneId, LayoutCallback callback) {
        boolean forceLocal = PreferencesUtils.getBoolean("force_local", false);
        if (forceLocal) {
            String cache = loadLayoutCache(sceneId);
            parseLayoutResponse(sceneId, cache, callback, true);
        } else {
            requestLayoutFromNetwork(sceneId, callback, false);
        }
    }

    public static void requestGameInfo(List<String> gameIds, GameInfoCallback callback) {
        String body = buildGameIdsRequestBody(gameIds);
        final RequestBody requestBody = RequestBody.create(HttpHelper.JSON, body);
        final Headers headers = HttpHelper.buildHeaders(body);
        HttpHelper.post(LAYOUT_GAMES_URL, headers, requestBody,
                new GameInfoResponseHandler(callback));
    }

    public static void onGameInfoRequestFailed(Throwable e,
                                               GameInfoCallback callback) {
        notifyGameInfoFailed(callback);
        Logger2.error(TAG, "onRequestGameInfoFailed", e);
    }

    public static void requestLayoutPart(String sceneId, String viewName, String viewId,
                                         GameCardDescInfo expand,
                                         LayoutPartCallback layoutPartCallback) {
        // expand must be non-null because its cursor is read directly; the rule is sent as an
        // empty string when there is no action.
        String body = buildCardRequestJson(sceneId, viewName, viewId, expand.getCursor(),
                expand.getAction() != null ? expand.getAction().getRule() : "");
        RequestBody requestBody = RequestBody.create(HttpHelper.JSON, body);
        Headers headers = HttpHelper.buildHeaders(body);
        HttpHelper.post(LAYOUT_CONFIG_PART_URL, headers, requestBody,
                new LayoutPartResponseHandler(layoutPartCallback));
    }

    /**
     * Example: with 0 stored, every call reads preferences again and returns 0; once a reply
     * stores 5, calls return 5 from memory.
     */
    public static int loadOrderVersion() {
        if (cachedOrderVersion > 0) {
            return cachedOrderVersion;
        } else {
            return cachedOrderVersion = PreferencesUtils.getInt(CACHE_KEY_ORDER_VERSION, 0);
        }
    }

    /**
     * Writes preferences only when the value changes. Example: cached 3 and reply 3 means no
     * write; reply 5 updates both memory and preferences. A reply of 0 is stored too, and later
     * loads then go back to preferences.
     */
    public static void saveOrderVersion(int version) {
        if (cachedOrderVersion != version) {
            cachedOrderVersion = version;
            PreferencesUtils.putInt(CACHE_KEY_ORDER_VERSION, version);
        }
    }

    /**
     * Example: scene "main" maps to layout_main.cache inside the cache root. An empty string is
     * returned when that directory is unavailable.
     */
    public static String getLayoutCachePath(String sceneId) {
        File dir = FileHelper.getDir(AppUtils2.getCacheRoot());
        if (dir == null) {
            return "";
        }
        String fileName = String.format("layout_%s.cache", sceneId);
        return PathUtils.addSeparator(dir.getPath()) + fileName;
    }

    /**
     * Builds {common, views:[{view, id, extend:{rule, cursor}}], scene_id, order_version} for one
     * view. If a JSONException occurs, it is swallowed and the fields added so far are sent.
     */
    public static String buildCardRequestJson(String sceneId, String view, String viewId,
                                              String extendCursor, String extendRule) {
        JSONObject json = new JSONObject();
        try {
            RequestBuilder builder = new RequestBuilder();
            json.put("common", builder.buildRequestParams());
            JSONArray viewsArray = new JSONArray();
            JSONObject viewObject = new JSONObject();
            viewObject.put("view", view);
            viewObject.put("id", viewId);
            JSONObject extendObject = new JSONObject();
            extendObject.put("rule", extendRule);
            extendObject.put("cursor", extendCursor);
            viewObject.put("extend", extendObject);
            viewsArray.put(viewObject);
            json.put("views", viewsArray);
            json.put("scene_id", sceneId);
            int orderVersion = loadOrderVersion();
            json.put("order_version", orderVersion);
        } catch (JSONException ignored) {

        }
        return json.toString();
    }

    /**
     * Asks for every view name listed in LayoutViewNames.VIEWS, with no ids, so the server returns
     * the whole scene layout.
     */
    public static String buildLayoutRequestBody(String sceneId) {
        JSONObject json = new JSONObject();
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            json.put("common", requestBuilder.buildRequestParams());
            JSONArray viewsArray = new JSONArray();
            for (String viewName : LayoutViewNames.VIEWS) {
                JSONObject viewObject = new JSONObject();
                viewObject.put("view", viewName);
                viewsArray.put(viewObject);
            }
            json.put("views", viewsArray);
            json.put("scene_id", sceneId);
            int orderVersion = loadOrderVersion();
            json.put("order_version", orderVersion);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /**
     * The ids keep the caller's order; an empty list yields an empty game_ids array.
     */
    public static String buildGameIdsRequestBody(List<String> gameIds) {
        JSONObject json = new JSONObject();
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            json.put("common", requestBuilder.buildRequestParams());
            JSONArray idsArray = new JSONArray();
            for (String gameId : gameIds) {
                idsArray.put(gameId);
            }
            json.put("game_ids", idsArray);
            int orderVersion = loadOrderVersion();
            json.put("order_version", orderVersion);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public static void saveLayoutCache(String sceneId, String body) {
        FileHelper.writeFile(getLayoutCachePath(sceneId), body);
    }

    @Nullable
    public static String loadLayoutCache(String sceneId) {
        return FileHelper.readFile(getLayoutCachePath(sceneId));
    }

    // 获取默认数据
    public static void useDefaultLayoutData(LayoutCallback callback) {
        // The bundled asset is used only when both its layout list and its game data are
        // non-empty. It is reported with the flag true, and its game data is cached after the
        // callback runs.
        GetLayoutRes layoutRes = AssetJsonReader.readJson("cmgamesdk_layout_main.json",
                GetLayoutRes.class);
        // A null result means the asset could not be read or parsed.
        if (layoutRes == null) {
            notifyLayoutFailed(callback, new RuntimeException("Get default data failed."));
            return;
        }
        List<CubeLayoutInfo> layoutInfoList = layoutRes.getLayout();
        List<GameInfoWrapper> infoList = layoutRes.getData();
        if (CollectionUtils.isNotEmpty(layoutInfoList)
                && CollectionUtils.isNotEmpty(infoList)) {
            String message = "useDefaultLayoutData: " + layoutInfoList.size();
            notifyLayoutSuccess(callback, layoutInfoList, true);
            GameDataCache.cache(infoList);
        } else {
            String message = "useDefaultLayoutData layoutInfoList=" + CollectionUtils.isNotEmpty(
                    layoutInfoList) + " " + CollectionUtils.isNotEmpty(infoList);
            notifyLayoutFailed(callback, new RuntimeException("Default data is invalid."));
        }
    }
}
