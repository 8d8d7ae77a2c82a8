/*
 * Checks the dialogs shown when the player presses back in a game. When the server returns games
 * related to the one being played, GameCloseDialog lists them. When the related-games request
 * fails, QuitDialog recommends other games instead. In both cases, tapping a row dismisses the
 * dialog and starts that game, and the quit button finishes the game activity. noShortcutOffer
 * raises the shortcut wait to an hour so that the shortcut guide cannot take the back press on a
 * slow run, and restoreConfig puts it back to 60.
 */
package com.cmcm.cmgame.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.GameScreens;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.ad.GameInfoCache;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.eldatix.gamecenter.TestBackend;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QuitDialogsTest {

    private final JsonObject shortcutConfig = TestBackend.server().store().object("cmgame")
            .getAsJsonArray("cloudConfig").get(0).getAsJsonObject().getAsJsonObject("key_value");

    /** The shortcut offer (after the cloud config's wait) does not come first on a slow run. */
    @Before
    public void noShortcutOffer() {
        // A 3600 s wait cannot run out while the test runs, so back always reaches the quit
        // dialogs.
        shortcutConfig.addProperty("config_time", 3600);
    }

    @After
    public void restoreConfig() {
        shortcutConfig.addProperty("config_time", 60);
    }

    /**
     * Reads the game id from the ext_game_info JSON extra that the game screen was started with.
     */
    private static String gameIdOf(H5GameActivity screen) {
        return new Gson().fromJson(screen.getIntent().getStringExtra("ext_game_info"), GameInfo.class).getGameId();
    }

    /**
     * RecyclerView binds view holders only during layout, so this lays the list out again on each
     * poll until the row at the position has a holder, then returns that holder.
     */
    private static RecyclerView.ViewHolder row(Dialog dialog, int listId, int position) {
        RecyclerView list = dialog.findViewById(listId);
        TestBackend.runUntil(() -> {
            GameScreens.layout(list, 1200);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The server relates games to the one played: leaving shows them; one starts, quit closes the game. */
    @Test
    public void leavingShowsRelatedGamesOneStartsQuitCloses() {
        ActivityController<H5GameActivity> game = GameScreens.openFromHome();
        String playing = gameIdOf(game.get());
        // The related games must already be cached before back is pressed, or the dialog would
        // have nothing to list.
        TestBackend.runUntil(() -> GameInfoCache.getRelatedGames(playing) != null);

        game.get().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GameCloseDialog && dialog.isShowing());
        // The first related game must differ from the one being played, so starting it shows that
        // the tap changed games.
        String related = GameInfoCache.getRelatedGames(playing).get(0).getGameId();
        assertFalse(related.equals(playing));
        RecyclerView.ViewHolder first = row(dialog, R.id.rec_game_listview, 0);
        // The row shows the same name that the cache holds for that game id.
        assertEquals(GameInfoCache.getGameInfo(related).getName(), ((TextView) first.itemView.findViewById(R.id.game_name)).getText().toString());
        // A tap on the row dismisses the dialog and starts the related game.
        first.itemView.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(related, gameIdOf(GameScreens.nextGame().get()));

        // Back on the original game again, where its quit button has to finish the activity.
        game.get().onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cmgame_sdk_tv_quit_btn).performClick();
        assertTrue(game.get().isFinishing());
    }

    /** Without related games (the server failed) the other games are recommended; one starts, quit closes the game. */
    @Test
    public void withoutRelatedGamesOtherGamesAreRecommended() {
        // The next related-games request gets a 500 from the backend, so no related games are
        // cached.
        TestBackend.server().failNext("xyx-personalize/recommend/related_games", 500, "down");
        ActivityController<H5GameActivity> game = GameScreens.openFromHome();
        String playing = gameIdOf(game.get());
        // Runs the posted work so the failed reply is handled before back is pressed.
        ShadowLooper.idleMainLooper();

        game.get().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // QuitDialog, not GameCloseDialog, is the dialog shown when there are no related games.
        assertTrue(dialog instanceof QuitDialog && dialog.isShowing());
        QuitDialog quit = (QuitDialog) dialog;
        // The adapter holds five recommended games.
        assertEquals(5, quit.adapter.getItemCount());
        RecyclerView.ViewHolder first = row(dialog, R.id.cmgame_sdk_game_recommend_layout, 0);
        // The first adapter item is the game the first row stands for, and it must not be the one
        // being played.
        String other = quit.adapter.items.get(0).getGameId();
        assertFalse(other.equals(playing));
        first.itemView.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(other, gameIdOf(GameScreens.nextGame().get()));

        // Runs two seconds of posted main-thread work before the second back press.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        game.get().onBackPressed();
        // The quit button of the newest dialog finishes the game activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.cmgame_sdk_tv_quit_btn).performClick();
        assertTrue(game.get().isFinishing());
    }
}
