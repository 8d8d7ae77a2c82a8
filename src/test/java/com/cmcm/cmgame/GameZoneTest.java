package com.cmcm.cmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.adapter.MultiTypeAdapter;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.gamecenter.BqActivity;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.common.utils.shareUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Store;

/** The SDK's game zone (BqActivity with GameView): the server's cards, a tile starting its game, the app's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class GameZoneTest {

    private final Store store = TestBackend.server().store();

    @Before
    public void currentApplication() {
        Utils.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A first start, then the game zone, with its card list laid out. */
    private GameView openZone(ActivityController<BqActivity>[] zone) {
        zone[0] = GameScreens.openZone();
        GameView cards = zone[0].get().findViewById(R.id.gameView);
        int count = store.object("cmgame").getAsJsonObject("layouts").getAsJsonArray("main").size();
        TestBackend.runUntil(() -> {
            layout(cards);
            return cards.getAdapter() != null && cards.getAdapter().getItemCount() == count;
        });
        return cards;
    }

    /** Lays the window out on a screen tall enough for every card. */
    private static void layout(View view) {
        view = view.getRootView();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** The holder of the server's card with this id. */
    private RecyclerView.ViewHolder card(GameView cards, String id) {
        List<?> items = ((MultiTypeAdapter<?>) cards.getAdapter()).items;
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(((CubeLayoutInfo) items.get(i)).getId())) {
                return cards.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("no card " + id);
    }

    /** Taps the first game of the "hot games" list card; returns that game's id. */
    private String tapFirstTile(GameView cards) {
        RecyclerView games = GameScreens.find(card(cards, "main_hot").itemView, RecyclerView.class);
        TestBackend.runUntil(() -> {
            layout(cards);
            return games.getChildCount() > 0;
        });
        games.getChildAt(0).performClick();
        return store.object("cmgame").getAsJsonObject("layouts").getAsJsonArray("main").get(0)
                .getAsJsonObject().getAsJsonObject("desc").getAsJsonArray("data").get(0).getAsString();
    }

    private JsonObject me() {
        for (JsonObject u : store.users()) {
            if (u.get("id").getAsInt() == UserInfoManger.get().getUserId()) return u;
        }
        throw new AssertionError("no user");
    }

    @Test
    public void zoneShowsEveryCardOfTheLayoutAndATileStartsItsGame() {
        @SuppressWarnings("unchecked")
        ActivityController<BqActivity>[] zone = new ActivityController[1];
        GameView cards = openZone(zone);
        // each card of the layout is shown by its own card view (the flow-ad card comes with the ad SDK's cards)
        List<?> items = ((MultiTypeAdapter<?>) cards.getAdapter()).items;
        for (int i = 0; i < items.size(); i++) {
            CubeLayoutInfo item = (CubeLayoutInfo) items.get(i);
            if (!"flow_ad".equals(item.getView())) {
                assertFalse(item.getView(), cards.findViewHolderForAdapterPosition(i) instanceof MultiTypeAdapter.ItemViewHolder);
            }
        }
        String openOneGame = String.valueOf(shareUtils.getIntData(shareUtils.TASK_DAY_OPEN_ONE_GAME, 0));

        String gameId = tapFirstTile(cards);
        ActivityController<H5GameActivity> game = GameScreens.nextGame();
        assertEquals(GameScreens.pageOf(gameId), GameScreens.loadedUrl(game.get()));
        // the app's click callback (BqActivity) finished the day's "open one game" task on the server
        JsonObject me = me();
        TestBackend.runUntil(() -> me.has("taskStates") && me.getAsJsonObject("taskStates").has(openOneGame));
    }

    @Test
    public void zoneHearsPlayTimeAndGameStateWhileOpen() {
        @SuppressWarnings("unchecked")
        ActivityController<BqActivity>[] zone = new ActivityController[1];
        GameView cards = openZone(zone);
        long before = shareUtils.getLongDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_TIME_TOTAL, 0);
        tapFirstTile(cards);
        ActivityController<H5GameActivity> game = GameScreens.nextGame();
        ShadowLooper.idleMainLooper(95, TimeUnit.SECONDS);
        game.get().onBackPressed();
        game.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        // the play-time callback adds the 95 s to today's total
        assertEquals(before + 95_000, shareUtils.getLongDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_TIME_TOTAL, 0));
        // the game-state broadcast reaches the zone's receiver while the zone is open, and no one after
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(broadcasts.sendBroadcast(new Intent(H5GameActivity.ACTION_GAME_STATE)));
        zone[0].pause().stop().destroy();
        assertFalse(broadcasts.sendBroadcast(new Intent(H5GameActivity.ACTION_GAME_STATE)));
    }
}
