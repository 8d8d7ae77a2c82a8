/*
 * One test seeds the backend with an account under "old-token", together with the SDK's login
 * cache and a last-refresh time a day back. It then taps a game on home and checks that init
 * swapped the token while keeping uid 69001. The host's account callback must get the stored
 * restore payload. The game page's URL must finally receive the "cmcp" game token as a cookie.
 */
package com.cmcm.cmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.CookieManager;

import com.blankj.utilcode.util.Utils;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.login.LoginManager;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.eldatix.gamecenter.TestBackend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** An SDK account signed in yesterday: its token is refreshed (the host hears the account), and the game page gets a game token. */
@RunWith(RobolectricTestRunner.class)
public class SdkLoginTokenTest {

    @Test
    public void yesterdaysTokenIsRefreshedAndTheGamePageGetsAGameToken() {
        Store store = TestBackend.server().store();
        // Utils needs the Application before the SDK starts.
        Utils.init(RuntimeEnvironment.getApplication());
        JsonObject account = new JsonObject();
        account.addProperty("uid", 69001);
        account.addProperty("token", "old-token");
        account.addProperty("restore_payload", "rp-yesterday");
        // Accounts are keyed by token, the key the SDK's refresh must replace.
        store.object("cmgameAccounts").add("old-token", account);
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the cached token and uid are in place before the app starts
        // and the SDK starts signed in.
        app.getSharedPreferences("cmgamesdk_login_cache", Context.MODE_PRIVATE).edit()
                .putString("key_biz_token_cache", "old-token").putLong("key_user_id_cache", 69001).commit();
        // 24 × 3600 × 1000 = 86,400,000 ms ago, a day old at start.
        app.getSharedPreferences("cmgamesdk_prefs", Context.MODE_PRIVATE).edit()
                .putLong("key_last_refresh_token", System.currentTimeMillis() - 24 * 3600 * 1000L).commit();
        List<String> accounts = new ArrayList<>();
        CmGameSdk.setGameAccountCallback(accounts::add);

        GameScreens.clickLittleGameTile(GameScreens.homeOf(GameScreens.firstStartToMain()));
        // signed in from the cache, the SDK's init refreshes yesterday's token
        TestBackend.runUntil(() -> !"old-token".equals(LoginManager.getInstance().getToken2()) && !accounts.isEmpty());
        // The old key is gone and the new token is a key of the store, so the refresh replaced the
        // entry instead of adding one.
        assertFalse(store.object("cmgameAccounts").has("old-token"));
        assertTrue(store.object("cmgameAccounts").has(LoginManager.getInstance().getToken2()));
        assertEquals(69001, LoginManager.getInstance().getUid2());
        assertEquals("rp-yesterday", accounts.get(0));

        ActivityController<H5GameActivity> game = GameScreens.nextGame();
        // Waits for the game token to be saved under "cmcp" before checking the cookie.
        TestBackend.runUntil(() -> PreferencesUtils.getString("cmcp", "").length() > 0);
        String page = game.get().getIntent().getStringExtra("ext_game_info");
        // Takes the game URL out of the JSON extra: from the first "http" up to the next double
        // quote.
        String url = page.substring(page.indexOf("http"), page.indexOf("\"", page.indexOf("http")));
        // String.valueOf turns a missing cookie into "null", so the poll keeps going instead of
        // throwing.
        TestBackend.runUntil(() -> String.valueOf(CookieManager.getInstance().getCookie(url)).contains("cmcp=" + PreferencesUtils.getString("cmcp", "")));
    }
}
