/*
 * Static entry point that keeps the host's app info, image loader and callbacks in static fields.
 * initCmGameSdk and the set/remove pairs write them, and the rest of the SDK reads them.
 * initCmGameSdk must run first: until it does, getGameInfoList reports failure and startH5Game
 * does nothing. Game starts and exits come back through onGameLaunch and onGameExit. These forward
 * to the host callbacks, to the server, and to a recently-played id list kept in
 * SharedPreferences. The list-ready callback fires on every successful "main" layout load, whether
 * started here or by GameView.
 */
package com.cmcm.cmgame;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cmcm.cmgame.callback.IGetGameListCallback;
import com.cmcm.cmgame.cloudconfig.CloudConfigLoader;
import com.cmcm.cmgame.cube.CubeLayoutModel;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.gamedata.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.login.GameTokenManager;
import com.cmcm.cmgame.login.LoginManager;
import com.cmcm.cmgame.login.ServiceRequests;
import com.cmcm.cmgame.popup2.MagicDialogManager;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.GameLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Entry point of the H5 game SDK: keeps the app info, the host callbacks and the game list in
 * memory, and opens games.
 */
public final class CmGameSdk {
    /**
     * The scene whose layout holds the game list; GameView uses the same name.
     */
    private static final String MAIN_SCENE = "main";
    private static final String PREFS = "cmgame_sdk";
    /**
     * Game ids joined by commas, newest first, in the PREFS file.
     */
    private static final String KEY_LAST_PLAY = "last_play_game_ids";
    /**
     * Saving a 21st distinct id drops the oldest one.
     */
    private static final int LAST_PLAY_MAX = 20;

    private static Application sApplication;
    private static CmGameAppInfo sAppInfo;
    private static IImageLoader sImageLoader;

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
     * Keeps the app info and image loader and starts the SDK's parts: cloud config, guest login,
     * game token and the day's token refresh, config support and ad config, and the "main" layout
     * (cached copy first).
     */
    public static void initCmGameSdk(Application application, CmGameAppInfo appInfo, IImageLoader imageLoader) {
        sApplication = application;
        sAppInfo = appInfo;
        sImageLoader = imageLoader;
        AppUtils2.init(application);
        CloudConfigLoader.register();
        // The game token fetch and the token refresh run only after a successful login.
        LoginManager.getInstance().login((success, msg) -> {
            if (success) {
                GameTokenManager.getGameToken();
                LoginManager.getInstance().refreshToken();
            }
        });
        ServiceRequests.fetchConfigSupport();
        MagicDialogManager.getInstance().fetchPopConfig(null);
        ServiceRequests.fetchAdConfig(AppUtils2.getChannel(), false);
        // A failed load is ignored here; only the list-ready callback is affected, since it is not
        // called.
        CubeLayoutModel.requestLayoutFromNetwork(MAIN_SCENE, new CubeLayoutModel.LayoutCallback() {
            @Override
            public void onSuccess(List<CubeLayoutInfo> layoutInfoList, boolean isDefaultData) {
                notifyListReady();
            }

            @Override
            public void onFailed(Throwable e) {
            }
        }, true);
    }

    public static CmGameAppInfo getCmGameAppInfo() {
        return sAppInfo;
    }

    public static IImageLoader getImageLoader() {
        return sImageLoader;
    }

    /**
     * A list already in memory is delivered at once (isFromCache true); the games of the "main"
     * layout follow (isFromCache true when they are the bundled default). onFailed comes only
     * when neither gave a list.
     */
    public static void getGameInfoList(final IGetGameListCallback callback) {
        List<GameInfo> current = GameDataCache.getAllGames();
        // Records whether the caller already got a list, so that a later failure is not also
        // reported.
        final boolean delivered = !current.isEmpty();
        if (delivered && callback != null) {
            callback.onSuccess(current, true);
        }
        // Before init no layout is loaded. A caller that got a cached list hears nothing more.
        if (sAppInfo == null) {
            if (callback != null && !delivered) {
                callback.onFailed(new IllegalStateException("CmGameSdk is not initialized."));
            }
            return;
        }
        // A caller already served from memory is called a second time on success: first with true,
        // then with the list after this load.
        CubeLayoutModel.loadLayout(MAIN_SCENE, new CubeLayoutModel.LayoutCallback() {
            @Override
            public void onSuccess(List<CubeLayoutInfo> layoutInfoList, boolean isDefaultData) {
                notifyListReady();
                if (callback != null) {
                    callback.onSuccess(GameDataCache.getAllGames(), isDefaultData);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                if (callback != null && !delivered) {
                    callback.onFailed(e);
                }
            }
        });
    }

    /**
     * Most recently started first; games no longer known are left out.
     */
    public static List<GameInfo> getLastPlayGameInfoList() {
        List<GameInfo> result = new ArrayList<>();
        // Reads the prefs on every call. Before init the id list is empty, so the result is too.
        for (String gameId : readLastPlayIds()) {
            GameInfo info = GameDataCache.getGameInfo(gameId);
            if (info != null) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Opens the game with this id; a game not known yet is asked from the server first.
     */
    public static void startH5Game(final String gameId) {
        if (sApplication == null || TextUtils.isEmpty(gameId)) {
            return;
        }
        // An empty result shows a not-supported toast. Otherwise the first game found is launched.
        GameDataCache.queryGames(Collections.singletonList(gameId), games -> {
            if (games.isEmpty()) {
                Toast.makeText(sApplication, R.string.cmgame_sdk_not_support_game, Toast.LENGTH_SHORT).show();
            } else {
                GameLauncher.launch(games.get(0), null);
            }
        });
    }

    /**
     * Called by GameLauncher as a game starts: tells the host and records the game as played.
     */
    public static void onGameLaunch(GameInfo info) {
        // The host hears of the click before the id moves to the front of the recent list.
        if (sGameClickCallback != null) {
            sGameClickCallback.gameClickCallback(info.getGameId(), info.getName());
        }
        saveLastPlay(info.getGameId());
    }

    /**
     * Called by the game screen when it closes: the host hears the play time, and the server
     * gets it as the game's total of this session.
     */
    public static void onGameExit(GameInfo info, int playTimeInSeconds) {
        // The server report always goes first, then each host callback that is set. 95 seconds
        // gives the body {"play_time":95}.
        ServiceRequests.reportTotalPlayTime(info.getGameId(),
                "{\"play_time\":" + playTimeInSeconds + "}");
        if (sGamePlayTimeCallback != null) {
            sGamePlayTimeCallback.gamePlayTimeCallback(info.getGameId(), playTimeInSeconds);
        }
        if (sGameExitInfoCallback != null) {
            // Any exception in here is swallowed, including one thrown by the host's callback, so
            // the exit flow goes on.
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

    /**
     * Each setter replaces the previous callback. Its remove method sets it to null, and after
     * that the matching event is skipped.
     */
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
     * Both getters return null when the host set no callback.
     */
    public static IGameAccountCallback getGameAccountCallback() {
        return sGameAccountCallback;
    }

    public static IGameAdCallback getGameAdCallback() {
        return sGameAdCallback;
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

    /**
     * Package-private so GameView can call it after showing cards. It fires on every successful
     * load, so the host may be told more than once.
     */
    static void notifyListReady() {
        if (sGameListReadyCallback != null) {
            sGameListReadyCallback.onGameListReady();
        }
    }

    private static List<String> readLastPlayIds() {
        if (sApplication == null) {
            return new ArrayList<>();
        }
        // Gives "" when nothing was ever saved, which yields an empty list.
        String ids = prefs().getString(KEY_LAST_PLAY, "");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            // Arrays.asList is fixed-size. Copying it into an ArrayList lets saveLastPlay remove
            // and insert.
            list.addAll(Arrays.asList(ids.split(",")));
        }
        return list;
    }

    private static void saveLastPlay(String gameId) {
        List<String> ids = readLastPlayIds();
        // Removing the id first keeps each id only once: playing "b" with "a,b,c" stored gives
        // "b,a,c".
        ids.remove(gameId);
        ids.add(0, gameId);
        while (ids.size() > LAST_PLAY_MAX) {
            ids.remove(ids.size() - 1);
        }
        prefs().edit().putString(KEY_LAST_PLAY, TextUtils.join(",", ids)).apply();
    }

    /**
     * Needs sApplication to be set.
     */
    private static SharedPreferences prefs() {
        return sApplication.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
