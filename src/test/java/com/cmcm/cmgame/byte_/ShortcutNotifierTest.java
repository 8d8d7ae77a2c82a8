/*
 * Checks when ShortcutNotifier.shouldNotify allows a home-screen shortcut offer for the game being
 * played. The test opens the H5 game screen from home and waits until the test backend's cloud
 * config has delivered the shortcut section. It then starts notifiers through started() and moves
 * each notifier's lastNotifyTime back to simulate time passing, so nothing sleeps. The cases share
 * state in order: the click recorded, the game marked as shown and the stripped permissions all
 * stay in place for the checks after them.
 */
package com.cmcm.cmgame.byte_;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.cmcm.cmgame.GameScreens;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.byte_.shortcut.ClickRecorder;
import com.cmcm.cmgame.byte_.shortcut.ShortcutManager2;
import com.cmcm.cmgame.byte_.shortcut.ShortcutNotifier;
import com.cmcm.cmgame.cloudconfig.CloudConfigFacade;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.eldatix.gamecenter.TestBackend;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortcutNotifierTest {

    /**
     * Must be assigned before started() is called, because every notifier is built against this
     * screen.
     */
    private H5GameActivity screen;

    private ShortcutNotifier started(String gameId) {
        ShortcutNotifier notifier = new ShortcutNotifier(screen, gameId);
        notifier.notifyShortcut();
        // Drains the SDK task executor, so whatever notifyShortcut queued has run before
        // shouldNotify is asked.
        ShortcutsTest.runQueuedSdkTasks();
        return notifier;
    }

    /** Offered only after the cloud config's wait (60 s here), for a known game, not prompted or created before, with the permissions. */
    @Test
    public void offeredOnlyWhenEveryRuleHolds() {
        screen = GameScreens.openFromHome().get();
        String gameId = new Gson().fromJson(screen.getIntent().getStringExtra("ext_game_info"), GameInfo.class).getGameId();
        // Waits until the served cloud config answers "default" for the shortcut section, so the
        // rules read the backend's values rather than local defaults.
        TestBackend.runUntil(() -> "default".equals(CloudConfigFacade.getString(3, "section_sdk_shortcut", "configs", "")));

        // This notifier never had notifyShortcut called, so it declines even though every other
        // rule could hold.
        assertFalse("not started", new ShortcutNotifier(screen, gameId).shouldNotify());
        ShortcutNotifier notifier = started(gameId);
        assertFalse("the wait is not over", notifier.shouldNotify());
        // Moves the start back 59,000 ms, just short of the 60 s wait.
        notifier.lastNotifyTime -= 59_000;
        assertFalse("59 s of the wait", notifier.shouldNotify());
        // Another 1,001 ms makes 60,001 ms in total, which is past the wait, so the offer is now
        // allowed.
        notifier.lastNotifyTime -= 1_001;
        assertTrue(notifier.shouldNotify());

        // An id the backend doesn't know, so there is no name or icon to build a shortcut from.
        ShortcutNotifier unknown = started("no_such_game");
        unknown.lastNotifyTime -= 60_001;
        assertFalse("a game without name and icon", unknown.shouldNotify());

        // the shortcut was asked for once (its click recorded)
        new ClickRecorder().recordClick(notifier.pendingInfo.getGameIdHash());
        // The click was recorded under the game id hash kept in pendingInfo, which is enough for
        // the notifier to treat the shortcut as already created.
        assertFalse("already created", notifier.shouldNotify());

        // prompted before, in an earlier game session
        ShortcutManager2.getInstance().recordShown("farm_story");
        // The shown record is written before this notifier starts, as a session that prompted
        // earlier would have left it.
        ShortcutNotifier prompted = started("farm_story");
        prompted.lastNotifyTime -= 60_001;
        assertFalse("already prompted", prompted.shouldNotify());

        // a build without the install-shortcut permissions
        PackageInfo info = shadowOf(screen.getPackageManager()).getInternalMutablePackageInfo(screen.getPackageName());
        // Only INTERNET is left in the package's requested permissions, so the install-shortcut
        // permissions are missing.
        info.requestedPermissions = new String[]{"android.permission.INTERNET"};
        // A game id not touched by the earlier cases, so no click or shown record can be why it
        // declines.
        ShortcutNotifier withoutPermission = started("block_puzzle");
        withoutPermission.lastNotifyTime -= 60_001;
        assertFalse("no permission", withoutPermission.shouldNotify());
    }
}
