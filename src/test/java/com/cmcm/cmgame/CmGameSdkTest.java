/*
 * Robolectric tests that start the app from cold with the CM game SDK, run against an in-process
 * test backend whose Store holds the seeded server state, and check what the SDK and app recorded
 * against that state. Each test reaches its screen through Launcher or GameScreens and agrees to
 * the privacy dialog. Because network answers land asynchronously, each test polls with
 * TestBackend.runUntil before asserting. State that lives across tests in one JVM (the SDK's
 * login, its preferences, blankj's application) is cleared or re-set where a test depends on it.
 */
package com.cmcm.cmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.ad.GameInfoCache;
import com.cmcm.cmgame.cloudconfig.CloudConfigFacade;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.login.LoginManager;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.blankj.utilcode.util.Utils;
import com.eldatix.gamecenter.Launcher;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.business.home.view.homeV3.ImmediatelyHomeFragment;
import com.eldatix.gamecenter.common.LittleGameGenerator;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class CmGameSdkTest {

    /**
     * The same store the backend serves from, so tests read both the seeded data and the records
     * the app's requests left behind.
     */
    private final Store store = TestBackend.server().store();

    /** The app hands the SDK blankj's application, which a test JVM keeps from its first test. */
    @Before
    public void currentApplication() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the game ids the server's "main" layout lists, taken from each card's desc.data array.
     * Cards without data add nothing, and non-primitive entries are skipped: cards
     * [{desc:{data:["a","b"]}}, {desc:{}}] give ["a","b"].
     */
    private List<String> mainLayoutGameIds() {
        List<String> ids = new ArrayList<>();
        for (JsonElement card : store.object("cmgame").getAsJsonObject("layouts").getAsJsonArray("main")) {
            JsonObject desc = card.getAsJsonObject().getAsJsonObject("desc");
            for (JsonElement id : desc.has("data") ? desc.getAsJsonArray("data") : new JsonArray()) {
                if (id.isJsonPrimitive()) ids.add(id.getAsString());
            }
        }
        return ids;
    }

    /**
     * Keeps the list's order and its duplicates, so tests can compare it with containsAll or
     * contains.
     */
    private static List<String> ids(List<GameInfo> games) {
        List<String> ids = new ArrayList<>();
        for (GameInfo game : games) {
            ids.add(game.getGameId());
        }
        return ids;
    }

    @Test
    public void consentStartsSdkWithGuestLoginGameTokenAndConfigs() {
        // a first start: no SDK account in memory (this JVM's earlier tests leave theirs, its token maybe refreshed since)
        LoginManager.getInstance().clearLoginInfo();
        Activity splash = Launcher.launch();
        // Agreeing to the privacy dialog is what starts the SDK; without the click no guest login
        // or config request happens.
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        // this start's guest account and its game token (an earlier test's answers may still land in the SDK's prefs)
        TestBackend.runUntil(() -> {
            JsonObject guest = store.object("cmgameAccounts").getAsJsonObject(LoginManager.getInstance().getToken2());
            return guest != null && guest.has("game_tokens")
                    && PreferencesUtils.getString("cmcp", "").equals(guest.getAsJsonObject("game_tokens").getAsJsonObject("cmcp").get("game_token").getAsString())
                    && PreferencesUtils.getString("h5pay_url", "").length() > 0
                    && CloudConfigFacade.getString(3, "section_sdk_shortcut", "configs", null) != null;
        });
        // The splash screen closes itself once the consented start has gone through.
        assertTrue(splash.isFinishing());

        JsonObject account = store.object("cmgameAccounts").getAsJsonObject(LoginManager.getInstance().getToken2());
        assertEquals(account.get("uid").getAsLong(), LoginManager.getInstance().getUid2());
        assertEquals(account.getAsJsonObject("game_tokens").getAsJsonObject("cmcp").get("game_token").getAsString(),
                PreferencesUtils.getString("cmcp", ""));
        assertEquals(store.object("cmgame").get("h5payUrl").getAsString(), PreferencesUtils.getString("h5pay_url", ""));
        // the app's channel's ad config, not the default one
        TestBackend.runUntil(() -> GameInfoCache.getAdConfig() != null && GameInfoCache.getAdConfig().isFromRemote());
        assertTrue(GameInfoCache.getAdConfig().getAdConfig().toString().contains("reward_ad_probability"));
    }

    @Test
    public void splashKeepsTheServersGameList() {
        GameScreens.firstStartToMain();
        // containsAll lets the client's list hold extra games, but every id from the server's main
        // layout must be present.
        TestBackend.runUntil(() -> ids(LittleGameGenerator.get().gameInfoList).containsAll(mainLayoutGameIds()));
    }

    @Test
    public void homeTileOpensGameScreenAndRecordsItAsOftenPlayed() {
        // The tile is the feed's first item of game type 2 that has a small-game id.
        ImmediatelyHomeFragment home = GameScreens.homeOf(GameScreens.firstStartToMain());
        AppInfo tile = GameScreens.clickLittleGameTile(home);

        ActivityController<H5GameActivity> game = GameScreens.nextGame();
        // The game screen's web view must have loaded the H5 URL the server stores for the tapped
        // id.
        assertEquals(GameScreens.pageOf(tile.getSmallGameId()), GameScreens.loadedUrl(game.get()));
        assertEquals(tile.getSmallGameId(), CmGameSdk.getLastPlayGameInfoList().get(0).getGameId());

        // the app starts again: the game shows in the "often played" row
        game.pause().stop().destroy();
        ImmediatelyHomeFragment again = GameScreens.homeOf(TestBackend.startToMain());
        RecyclerView feed = again.requireView().findViewById(R.id.rv_adapter);
        TestBackend.runUntil(() -> {
            // Layout runs on every poll because the history row only exists once the feed's rows
            // are bound at this height.
            GameScreens.layout(feed, 4000);
            RecyclerView row = feed.findViewById(R.id.rv_history);
            return row != null && row.getAdapter().getItemCount() > 0 && feed.findViewById(R.id.layout_history).getVisibility() == View.VISIBLE;
        });
        // Records come back newest first, so index 0 is the game just played.
        List<LittleGameRecord> records = AppDataBaseManager.getInstance().queryAllLittleGamesByDescLimit(5);
        assertEquals(tile.getSmallGameId(), records.get(0).getSmallGameId());
        assertEquals(tile.getGameName(), records.get(0).getGameName());
    }

    @Test
    public void leavingGameReportsPlayTimeFinishesTaskAndBroadcasts() {
        ImmediatelyHomeFragment home = GameScreens.homeOf(GameScreens.firstStartToMain());
        List<Intent> states = new ArrayList<>();
        // The receiver keeps every game-state broadcast in arrival order, so the last entry is the
        // latest state.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent);
            }
        }, new IntentFilter("cmgamesdk_game_state"));
        AppInfo tile = GameScreens.clickLittleGameTile(home);
        // Counted before the game opens, so the new report sits at index reportsBefore.
        int reportsBefore = store.list("cmgamePlayReports").size();

        ActivityController<H5GameActivity> game = GameScreens.nextGame();
        // Advancing the main looper's clock by 95 s is the play time the app measures, which is
        // why 95 is expected in the duration, the report and the broadcast.
        ShadowLooper.idleMainLooper(95, TimeUnit.SECONDS);
        game.get().onBackPressed();
        game.pause().stop().destroy();

        // Keeps the last stored user whose id matches the app's logged-in user.
        JsonObject user = null;
        for (JsonObject u : store.users()) {
            if (u.get("id").getAsInt() == UserInfoManger.get().getUserId()) user = u;
        }
        JsonObject me = user;
        // Waits for three separate asynchronous effects: a new play report, "exit" as the latest
        // broadcast, and the user's duration plus task "11" state on the server.
        TestBackend.runUntil(() -> store.list("cmgamePlayReports").size() > reportsBefore
                && "exit".equals(states.get(states.size() - 1).getStringExtra("game_state"))
                && me.has("gameDuration") && me.has("taskStates") && me.getAsJsonObject("taskStates").has("11"));
        assertEquals(95, me.get("gameDuration").getAsInt());
        // A status of 1 on task "11" is what the game exit leaves for this user.
        assertEquals(1, me.getAsJsonObject("taskStates").getAsJsonObject("11").get("taskStatus").getAsInt());
        JsonObject report = store.list("cmgamePlayReports").get(reportsBefore).getAsJsonObject();
        assertEquals(tile.getSmallGameId(), report.get("game_id").getAsString());
        assertEquals(95, report.getAsJsonObject("game_data").get("play_time").getAsInt());
        Intent exit = states.get(states.size() - 1);
        assertEquals("exit", exit.getStringExtra("game_state"));
        assertEquals(tile.getSmallGameId(), exit.getStringExtra("game_id"));
        assertEquals(95L, exit.getLongExtra("play_time", 0));
    }

    @Test
    public void layoutServerFailureFallsBackToBundledGames() {
        // Only the next layout-config request fails with 500, which sends the SDK to its bundled
        // list.
        TestBackend.server().failNext("operate/layout/config", 500, "down");
        Launcher.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        List<GameInfo> games = new ArrayList<>();
        // Single-element arrays let the anonymous callback write results the test reads
        // afterwards.
        boolean[] isDefault = {false};
        CmGameSdk.getGameInfoList(new com.cmcm.cmgame.callback.IGetGameListCallback() {
            @Override
            public void onSuccess(List<GameInfo> list, boolean fromCache) {
                games.addAll(list);
                // fromCache is true when the delivered list comes from the bundled defaults rather
                // than the server.
                isDefault[0] = fromCache;
            }

            @Override
            public void onFailed(Throwable throwable) {
            }
        });
        // "default_2048" is an id from the bundled list, so its presence shows the fallback was
        // used.
        TestBackend.runUntil(() -> ids(games).contains("default_2048"));
        assertTrue(isDefault[0]);
    }
}
