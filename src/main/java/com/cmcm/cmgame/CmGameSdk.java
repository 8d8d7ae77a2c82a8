package com.cmcm.cmgame;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.callback.IGetGameListCallback;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Entry point of the H5 game SDK: keeps the app info, the host callbacks and the game list in
 * memory, and opens games.
 */
public final class CmGameSdk {
    private static final String LAYOUT_CONFIG_PATH = "/operate/layout/config";
    private static final String GAME_LIST_CACHE = "cmgame_game_list.json";
    private static final String PREFS = "cmgame_sdk";
    private static final String KEY_LAST_PLAY = "last_play_game_ids";
    private static final int LAST_PLAY_MAX = 20;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private static Application sApplication;
    private static CmGameAppInfo sAppInfo;
    private static IImageLoader sImageLoader;
    private static final List<GameInfo> sGameInfoList = new ArrayList<>();

    private static IAppCallback sGameClickCallback;
    private static IGamePlayTimeCallback sGamePlayTimeCallback;
    private static IGameAdCallback sGameAdCallback;
    private static IGameAccountCallback sGameAccountCallback;
    private static IGameExitInfoCallback sGameExitInfoCallback;
    private static IGameListReadyCallback sGameListReadyCallback;
    private static View sMoveView;

    private CmGameSdk() {
    }

    /**
     * Keeps the app info and image loader, puts the last cached game list in memory and refreshes
     * it from the server.
     */
    public static void initCmGameSdk(Application application, CmGameAppInfo appInfo, IImageLoader imageLoader) {
        sApplication = application;
        sAppInfo = appInfo;
        sImageLoader = imageLoader;
        List<GameInfo> cached = readCachedList();
        if (!cached.isEmpty()) {
            setGameList(cached);
        }
        requestGameList(null, false);
    }

    public static CmGameAppInfo getCmGameAppInfo() {
        return sAppInfo;
    }

    static IImageLoader getImageLoader() {
        return sImageLoader;
    }

    /**
     * A list already in memory is delivered at once (isFromCache true); the server's list follows.
     * onFailed comes only when neither gave a list.
     */
    public static void getGameInfoList(IGetGameListCallback callback) {
        List<GameInfo> current = copyGameList();
        boolean delivered = !current.isEmpty();
        if (delivered && callback != null) {
            callback.onSuccess(current, true);
        }
        requestGameList(callback, delivered);
    }

    /**
     * Most recently started first; games no longer in the list are left out.
     */
    public static List<GameInfo> getLastPlayGameInfoList() {
        List<GameInfo> result = new ArrayList<>();
        for (String gameId : readLastPlayIds()) {
            GameInfo info = findGame(gameId);
            if (info != null) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Opens the game with this id. When the list is not loaded yet, it is fetched first.
     */
    public static void startH5Game(final String gameId) {
        if (sApplication == null || TextUtils.isEmpty(gameId)) {
            return;
        }
        GameInfo info = findGame(gameId);
        if (info != null) {
            launch(info);
            return;
        }
        getGameInfoList(new IGetGameListCallback() {
            private boolean done;

            @Override
            public void onSuccess(List<GameInfo> gameInfoList, boolean isFromCache) {
                GameInfo found = findGame(gameId);
                if (found != null && !done) {
                    done = true;
                    launch(found);
                } else if (!isFromCache && !done) {
                    done = true;
                    Toast.makeText(sApplication, R.string.cmgame_sdk_not_support_game, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                Toast.makeText(sApplication, R.string.cmgame_sdk_fail_no_network, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void launch(GameInfo info) {
        if (info.getH5Game() == null || TextUtils.isEmpty(info.getH5Game().getH5_game_url())) {
            Toast.makeText(sApplication, R.string.cmgame_sdk_not_support_game, Toast.LENGTH_SHORT).show();
            return;
        }
        if (sGameClickCallback != null) {
            sGameClickCallback.gameClickCallback(info.getGameId(), info.getName());
        }
        saveLastPlay(info.getGameId());
        H5GameActivity.showGameWithGameInfo(sApplication, info);
    }

    /**
     * Called by the game screen when it closes.
     */
    public static void onGameExit(GameInfo info, int playTimeInSeconds) {
        if (sGamePlayTimeCallback != null) {
            sGamePlayTimeCallback.gamePlayTimeCallback(info.getGameId(), playTimeInSeconds);
        }
        if (sGameExitInfoCallback != null) {
            try {
                JSONObject exitInfo = new JSONObject();
                exitInfo.put("gameId", info.getGameId());
                exitInfo.put("gameName", info.getName());
                exitInfo.put("playTime", playTimeInSeconds);
                sGameExitInfoCallback.gameExitInfoCallback(exitInfo.toString());
            } catch (Exception ignored) {
            }
        }
    }

    public static void setGameClickCallback(IAppCallback callback) {
        sGameClickCallback = callback;
    }

    public static void removeGameClickCallback() {
        sGameClickCallback = null;
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        sGamePlayTimeCallback = callback;
    }

    public static void removeGamePlayTimeCallback() {
        sGamePlayTimeCallback = null;
    }

    public static void setGameAdCallback(IGameAdCallback callback) {
        sGameAdCallback = callback;
    }

    public static void removeGameAdCallback() {
        sGameAdCallback = null;
    }

    public static void setGameAccountCallback(IGameAccountCallback callback) {
        sGameAccountCallback = callback;
    }

    public static void removeGameAccountCallback() {
        sGameAccountCallback = null;
    }

    public static void setGameExitInfoCallback(IGameExitInfoCallback callback) {
        sGameExitInfoCallback = callback;
    }

    public static void removeGameExitInfoCallback() {
        sGameExitInfoCallback = null;
    }

    public static void setGameListReadyCallback(IGameListReadyCallback callback) {
        sGameListReadyCallback = callback;
    }

    public static void removeGameListReadyCallback() {
        sGameListReadyCallback = null;
    }

    /**
     * The floating view shown over game screens; null removes it.
     */
    public static void setMoveView(View view) {
        sMoveView = view;
    }

    public static View getMoveView() {
        return sMoveView;
    }

    private static GameInfo findGame(String gameId) {
        synchronized (sGameInfoList) {
            for (GameInfo info : sGameInfoList) {
                if (gameId.equals(info.getGameId())) {
                    return info;
                }
            }
        }
        return null;
    }

    private static List<GameInfo> copyGameList() {
        synchronized (sGameInfoList) {
            return new ArrayList<>(sGameInfoList);
        }
    }

    private static void setGameList(List<GameInfo> list) {
        synchronized (sGameInfoList) {
            sGameInfoList.clear();
            sGameInfoList.addAll(list);
        }
        if (sGameListReadyCallback != null) {
            sGameListReadyCallback.onGameListReady();
        }
    }

    /**
     * Asks the SDK server for the "main" scene and keeps the games it lists. Results reach the
     * callback on the main thread; a failure is passed on only when nothing was delivered before.
     */
    private static void requestGameList(final IGetGameListCallback callback, final boolean delivered) {
        if (sAppInfo == null || TextUtils.isEmpty(sAppInfo.getAppHost())) {
            if (callback != null && !delivered) {
                callback.onFailed(new IllegalStateException("CmGameSdk is not initialized."));
            }
            return;
        }
        String body;
        try {
            JSONObject common = new JSONObject();
            common.put("app_id", sAppInfo.getAppId());
            JSONObject json = new JSONObject();
            json.put("common", common);
            json.put("views", new JSONArray());
            json.put("scene_id", "main");
            json.put("order_version", 0);
            body = json.toString();
        } catch (Exception e) {
            body = "{}";
        }
        Request request = new Request.Builder()
                .url(sAppInfo.getAppHost() + LAYOUT_CONFIG_PATH)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body))
                .build();
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final List<GameInfo> list = parseGameList(text);
                    if (list.isEmpty()) {
                        throw new IOException("The data was invalid.");
                    }
                    writeCachedList(list);
                    MAIN.post(() -> {
                        setGameList(list);
                        if (callback != null) {
                            callback.onSuccess(copyGameList(), false);
                        }
                    });
                } catch (Exception e) {
                    fail(e);
                } finally {
                    response.close();
                }
            }

            private void fail(final Throwable e) {
                if (callback != null && !delivered) {
                    MAIN.post(() -> callback.onFailed(e));
                }
            }
        });
    }

    /**
     * Reads the games from the response's "data" array; an entry may wrap its game in "info".
     */
    private static List<GameInfo> parseGameList(String text) throws Exception {
        List<GameInfo> list = new ArrayList<>();
        JSONArray data = new JSONObject(text).optJSONArray("data");
        if (data == null) {
            return list;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            JSONObject info = item.optJSONObject("info");
            GameInfo gameInfo = GSON.fromJson((info != null ? info : item).toString(), GameInfo.class);
            if (gameInfo != null && !TextUtils.isEmpty(gameInfo.getGameId())) {
                list.add(gameInfo);
            }
        }
        return list;
    }

    private static List<GameInfo> readCachedList() {
        File file = new File(sApplication.getFilesDir(), GAME_LIST_CACHE);
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            List<GameInfo> list = GSON.fromJson(new String(bytes, 0, read, StandardCharsets.UTF_8),
                    new TypeToken<List<GameInfo>>() {
                    }.getType());
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static void writeCachedList(List<GameInfo> list) {
        File file = new File(sApplication.getFilesDir(), GAME_LIST_CACHE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(GSON.toJson(list).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    private static List<String> readLastPlayIds() {
        if (sApplication == null) {
            return new ArrayList<>();
        }
        String ids = prefs().getString(KEY_LAST_PLAY, "");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            list.addAll(Arrays.asList(ids.split(",")));
        }
        return list;
    }

    private static void saveLastPlay(String gameId) {
        List<String> ids = readLastPlayIds();
        ids.remove(gameId);
        ids.add(0, gameId);
        while (ids.size() > LAST_PLAY_MAX) {
            ids.remove(ids.size() - 1);
        }
        prefs().edit().putString(KEY_LAST_PLAY, TextUtils.join(",", ids)).apply();
    }

    private static SharedPreferences prefs() {
        return sApplication.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
