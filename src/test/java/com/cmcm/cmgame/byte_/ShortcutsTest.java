/*
 * Follows the shortcut offer from end to end when the player leaves a game. The served config's
 * wait is set to zero, so pressing back shows ShortcutGuideDialog. Its create button pins a
 * shortcut through the platform ShortcutManager, and starting the pinned intent through
 * GameShortcutDelegateActivity opens the same game again. A second back press then shows
 * GameCloseDialog, because the offer is made only once. shortcutConfig is edited in place in the
 * backend's store, and restoreConfig puts config_time back to 60 after each test.
 */
package com.cmcm.cmgame.byte_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.TextView;

import com.cmcm.cmgame.GameScreens;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.byte_.dialog.ShortcutGuideDialog;
import com.cmcm.cmgame.cloudconfig.CloudConfigFacade;
import com.cmcm.cmgame.dialog.GameCloseDialog;
import com.cmcm.cmgame.gameshortcut.activity.GameShortcutDelegateActivity;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.TaskExecutor;
import com.eldatix.gamecenter.TestBackend;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {

    /**
     * The key_value object of the first cloudConfig entry in the test backend's cmgame store;
     * changing its properties changes the config that the backend holds.
     */
    private final JsonObject shortcutConfig = TestBackend.server().store().object("cmgame")
            .getAsJsonArray("cloudConfig").get(0).getAsJsonObject().getAsJsonObject("key_value");

    @After
    public void restoreConfig() {
        // Sets the value back to 60, the 60 s wait that ShortcutNotifierTest expects.
        shortcutConfig.addProperty("config_time", 60);
    }

    /**
     * Queues a marker task on TaskExecutor and runs the backend until the marker has flipped the
     * one-element flag array. The method is package-visible and static so ShortcutNotifierTest can
     * call it too.
     */
    static void runQueuedSdkTasks() {
        boolean[] done = {false};
        TaskExecutor.execute(() -> done[0] = true);
        TestBackend.runUntil(() -> done[0]);
    }

    /** The cloud config's group offers the shortcut on leaving (no wait here); created, it opens the game; never offered twice. */
    @Test
    public void leavingOffersShortcutWhichOpensTheGame() {
        // A zero wait makes the offer due as soon as the notifier has started.
        shortcutConfig.addProperty("config_time", 0);
        ActivityController<H5GameActivity> game = GameScreens.openFromHome();
        GameInfo info = new Gson().fromJson(game.get().getIntent().getStringExtra("ext_game_info"), GameInfo.class);
        TestBackend.runUntil(() -> "default".equals(CloudConfigFacade.getString(3, "section_sdk_shortcut", "configs", "")));
        // Lets the SDK tasks queued while the game started finish before back is pressed.
        runQueuedSdkTasks();

        game.get().onBackPressed();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof ShortcutGuideDialog && guide.isShowing());
        // The guide's title has to show the name of the game being played.
        assertEquals(info.getName(), ((TextView) guide.findViewById(R.id.game_title)).getText().toString());
        guide.findViewById(R.id.create_shortcut_btn).performClick();
        // Runs the main-thread work posted by the click before the pinned shortcuts are read.
        ShadowLooper.idleMainLooper();
        List<ShortcutInfo> pinned = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // Exactly one shortcut is pinned, and its short label is the game's name.
        assertEquals(1, pinned.size());
        assertEquals(info.getName(), pinned.get(0).getShortLabel().toString());
        assertEquals("已添加到桌面", ShadowToast.getTextOfLatestToast());

        // the home-screen shortcut opens the game
        Robolectric.buildActivity(GameShortcutDelegateActivity.class, pinned.get(0).getIntent()).setup();
        H5GameActivity opened = GameScreens.nextGame().get();
        assertEquals(info.getGameId(), new Gson().fromJson(opened.getIntent().getStringExtra("ext_game_info"), GameInfo.class).getGameId());

        // offered once: leaving again shows the quit dialog
        guide.findViewById(R.id.close_btn).performClick();
        // Drains the queued tasks again before the second back press, so the notifier's state is
        // settled.
        runQueuedSdkTasks();
        game.get().onBackPressed();
        // The quit dialog appears instead of the guide, because the shortcut was already offered.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameCloseDialog);
    }
}
