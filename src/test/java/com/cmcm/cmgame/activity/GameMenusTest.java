/*
 * One Robolectric test opens a game from home and presses each entry of the game screen's popup
 * menu and of its "more" sheet, checking the effect of each. The effects checked are WebView
 * reload counts, report rows in the backend store, a PhoneLoginActivity start, the share intent's
 * text, a pinned shortcut and the screen finishing. The test sets screen and web first, and the
 * helpers use them. The helpers reopen the menu or sheet on every call, because an entry's click
 * can close it.
 */
package com.cmcm.cmgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcm.cmgame.GameScreens;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.dialog.GameMoreDialog;
import com.cmcm.cmgame.gamedata.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.eldatix.gamecenter.TestBackend;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameMenusTest {

    /**
     * Set by the test before any helper runs; the helpers click on this screen.
     */
    private H5GameActivity screen;
    private WebView web;

    /**
     * Presses the menu button each time and asserts the latest popup is showing before finding the
     * item in it.
     */
    private View popupItem(int id) {
        screen.findViewById(R.id.cmgame_sdk_game_menu_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /**
     * The sheet fills in asynchronously, so it is returned only once its name text shows this
     * game's name.
     */
    private Dialog moreDialog(GameInfo game) {
        screen.findViewById(R.id.cmgame_sdk_game_more_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GameMoreDialog && dialog.isShowing());
        TestBackend.runUntil(() -> game.getName().equals(((TextView) dialog.findViewById(R.id.text_name)).getText().toString()));
        return dialog;
    }

    /**
     * The table must match exactly, while the game id only has to appear somewhere in the data's
     * JSON text.
     */
    private static boolean reported(String table, String gameId) {
        for (JsonElement row : TestBackend.server().store().list("cmgameReports")) {
            JsonObject report = row.getAsJsonObject();
            if (table.equals(report.get("table").getAsString()) && report.get("data").toString().contains(gameId)) return true;
        }
        return false;
    }

    private Intent nextStarted() {
        // A one-element array lets the polling lambda keep the intent it took off the queue.
        Intent[] next = new Intent[1];
        TestBackend.runUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void menuAndMoreSheetEntriesDoTheirThing() {
        ActivityController<H5GameActivity> game = GameScreens.openFromHome();
        screen = game.get();
        web = GameScreens.find(screen.getWindow().getDecorView(), WebView.class);
        // The id comes from the intent's JSON extra, and the full info from GameDataCache.
        GameInfo info = GameDataCache.getGameInfo(new Gson().fromJson(screen.getIntent().getStringExtra("ext_game_info"), GameInfo.class).getGameId());

        // the menu: refresh reloads the game, feedback reaches the server, login opens phone login, exit closes
        popupItem(R.id.cmgame_sdk_item_refresh).performClick();
        // The reload count adds up across the test: 1 here, 2 after the sheet's reload entry.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        popupItem(R.id.cmgame_sdk_item_feedback).performClick();
        TestBackend.runUntil(() -> reported("gamemoneysdk_click", info.getGameId()));
        popupItem(R.id.cmgame_sdk_item_login_tv).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the more sheet: share sends the game's link, reload, bind phone, create shortcut
        moreDialog(info).findViewById(R.id.share_wechat_friend_ly).performClick();
        // The share is started as a chooser; the intent carrying the text sits inside it as
        // EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(info.getH5Game().getH5_game_url()));
        TestBackend.runUntil(() -> reported("gamemoneysdk_share_info", info.getGameId()));
        moreDialog(info).findViewById(R.id.layout_reload).performClick();
        assertEquals(2, shadowOf(web).getReloadInvocations());
        moreDialog(info).findViewById(R.id.layout_bind).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        Dialog sheet = moreDialog(info);
        sheet.findViewById(R.id.create_shortcut_btn).performClick();
        // The shortcut button closes the sheet.
        assertFalse(sheet.isShowing());
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // Exactly one pinned shortcut, labelled with the game's name.
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        assertEquals(info.getName(), shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());

        popupItem(R.id.cmgame_sdk_item_exit).performClick();
        // The finish runs on the main looper, so the looper is idled before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}
