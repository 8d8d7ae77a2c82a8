/*
 * Robolectric tests drive the game SDK from the app's first start into a game screen, then check
 * the work the SDK does around that game against the test backend's store. The areas covered are
 * URI routing and the phone login it can open, the popup picked by the app's install age, the
 * cloud config file cache and its refetch interval, and the report rows sent to the server. setUp
 * runs before each test and sets the first-install time to now; installedAgo moves that time back.
 * Asynchronous results are awaited with TestBackend.runUntil, polling the store under keys such as
 * "cmgameSmsCodes", "cmgameAccounts" and "cmgameReports".
 */
package com.cmcm.cmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.blankj.utilcode.util.Utils;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.PhoneLoginActivity;
import com.cmcm.cmgame.cloudconfig.CloudConfigFacade;
import com.cmcm.cmgame.cloudconfig.CloudConfigLoader;
import com.cmcm.cmgame.deeplink.UriRouter;
import com.cmcm.cmgame.popup.view.MagicDialog;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.gamecenter.BqActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** The SDK's jobs around a game launched from the app: deep links, phone login, popups, cloud config, reports. */
@RunWith(RobolectricTestRunner.class)
public class SdkAroundGameTest {

    /**
     * The backend's data; tests read results from it and, in the cloud config test, edit it and
     * put the old value back in a finally block.
     */
    private final Store store = TestBackend.server().store();

    /**
     * Utils gets the Application before any screen is built, and the install time is reset so a
     * test that moved it earlier does not leak into the next.
     */
    @Before
    public void currentApplication() {
        Utils.init(RuntimeEnvironment.getApplication());
        // a first start: the app was installed just now
        installedAgo(0);
    }

    /**
     * Writes firstInstallTime on Robolectric's shadow PackageInfo for this package. For example, 4
     * * 86400_000 ms sets it four days back. The tests call it before opening the game, so the
     * popup choice sees the new age.
     */
    private static void installedAgo(long millis) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .firstInstallTime = System.currentTimeMillis() - millis;
    }

    /**
     * Goes through the first start to the main screen, taps the little-game tile on home and
     * returns the controller of the H5GameActivity started next.
     */
    private static ActivityController<H5GameActivity> gameFromHome() {
        GameScreens.clickLittleGameTile(GameScreens.homeOf(GameScreens.firstStartToMain()));
        return GameScreens.nextGame();
    }

    @Test
    public void deepLinksOpenAGameAndThePhoneLoginWhichSignsIn() {
        List<String> accounts = new ArrayList<>();
        // Each account payload the SDK hands the host is collected, so the last one can be checked
        // after the phone login.
        CmGameSdk.setGameAccountCallback(accounts::add);
        ActivityController<H5GameActivity> game = gameFromHome();

        // 200 means the router handled the URI; the game route starts a further game screen whose
        // loaded page must be farm_story's.
        assertEquals(200, UriRouter.routeUri(game.get(), Uri.parse("cfgame://game?game_id=farm_story")));
        assertEquals(GameScreens.pageOf("farm_story"), GameScreens.loadedUrl(GameScreens.nextGame().get()));
        // An unknown host gives 404 even with a valid game_id, so the host and not the query picks
        // the route.
        assertEquals(404, UriRouter.routeUriString(game.get(), "cfgame://nowhere?game_id=farm_story"));

        assertEquals(200, UriRouter.routeUriString(game.get(), "cfaction://login?from=2"));
        // The shadow application's queue yields the intent the login route started, and the login
        // screen is built from it so its extras reach the activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.cmgame_sdk_phone_input)).setText("13800001234");
        login.findViewById(R.id.cmgame_sdk_send_code).performClick();
        // The backend files the SMS code under the phone number; the test waits for it and types
        // it back as a user would.
        TestBackend.runUntil(() -> store.object("cmgameSmsCodes").has("13800001234"));
        ((EditText) login.findViewById(R.id.cmgame_sdk_code_input)).setText(store.object("cmgameSmsCodes").get("13800001234").getAsString());
        login.findViewById(R.id.cmgame_sdk_phone_login).performClick();

        // The login screen finishing marks the sign-in as done. The account is then looked up in
        // the store by the token LoginManager now holds.
        TestBackend.runUntil(login::isFinishing);
        JsonObject account = store.object("cmgameAccounts").getAsJsonObject(com.cmcm.cmgame.login.LoginManager.getInstance().getToken2());
        assertEquals("13800001234", account.get("mobile").getAsString());
        // The masked number keeps the first three and last four digits: 13800001234 becomes
        // 138****1234.
        assertEquals("138****1234", PreferencesUtils.getString("key_masked_mobile", ""));
        assertEquals(account.get("restore_payload").getAsString(), accounts.get(accounts.size() - 1));
    }

    @Test
    public void gamePageShowsItsPopupWhoseTapOpensTheTarget() {
        ActivityController<H5GameActivity> game = gameFromHome();
        // The popup comes after its config loads, so the test polls; the instanceof check comes
        // before the cast below.
        TestBackend.runUntil(() -> ShadowDialog.getLatestDialog() instanceof MagicDialog && ShadowDialog.getLatestDialog().isShowing());
        MagicDialog dialog = (MagicDialog) ShadowDialog.getLatestDialog();
        // the newcomer's popup waits three days after install: the next one shows
        assertEquals("p_racer", dialog.popItem.getPopups_id());

        // One tap on the image must both close the dialog and open the popup's target game.
        dialog.findViewById(R.id.cmgame_sdk_dialog_image).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(GameScreens.pageOf("crazy_racer"), GameScreens.loadedUrl(GameScreens.nextGame().get()));
        // The key is "section_common_sdk_dialog_" + popup id + "_dialog_show_count"; 1 means this
        // was the popup's first show.
        assertEquals(1, PreferencesUtils.getInt("section_common_sdk_dialog_p_racer_dialog_show_count", 0));
    }

    @Test
    public void pastTheNewcomersDaysThePopupThatShowsOpensTheGameZone() {
        // 4 × 86,400,000 ms is four days, past the three-day wait noted in the popup test above.
        installedAgo(4 * 86400_000L);
        gameFromHome();
        TestBackend.runUntil(() -> ShadowDialog.getLatestDialog() instanceof MagicDialog && ShadowDialog.getLatestDialog().isShowing());
        MagicDialog dialog = (MagicDialog) ShadowDialog.getLatestDialog();
        assertEquals("p_newbie", dialog.popItem.getPopups_id());
        dialog.findViewById(R.id.cmgame_sdk_dialog_image).performClick();
        assertEquals(BqActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cloudConfigIsCachedAsJsonAndFetchedAgainOnlyAfterThirtyMinutes() throws Exception {
        GameScreens.firstStartToMain();
        // Polls until the shortcut section's "configs" value has loaded, which also means the
        // cache file has been written.
        TestBackend.runUntil(() -> CloudConfigFacade.getString(3, "section_sdk_shortcut", "configs", null) != null);
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cmgamesdk_cloudcfg.json");
        assertTrue(new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("section_sdk_shortcut"));

        // The value is edited in the backend's first cloud config entry, so any refetch would
        // return "v2".
        JsonObject values = store.object("cmgame").getAsJsonArray("cloudConfig").get(0).getAsJsonObject().getAsJsonObject("key_value");
        String given = values.get("configs").getAsString();
        values.addProperty("configs", "v2");
        try {
            // the screen comes on within the half hour: the cached config stays
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            // A check that nothing changed can only wait: pending work runs, 300 ms pass for
            // background threads, then pending work runs again.
            TestBackend.runUntil(() -> true);
            Thread.sleep(300);
            TestBackend.runUntil(() -> true);
            assertEquals(given, CloudConfigFacade.getString(3, "section_sdk_shortcut", "configs", null));
            // 31 minutes later it is fetched again
            PreferencesUtils.putLong(CloudConfigLoader.getCacheKey(), System.currentTimeMillis() - 31 * 60 * 1000L);
            // With the stamp set 31 × 60 × 1000 = 1,860,000 ms back, this screen-on passes the
            // half-hour limit and triggers a fetch.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            TestBackend.runUntil(() -> "v2".equals(CloudConfigFacade.getString(3, "section_sdk_shortcut", "configs", null)));
            // The refetched value is also written back to the JSON cache file.
            assertTrue(new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("v2"));
        } finally {
            values.addProperty("configs", given);
        }
    }

    @Test
    public void playsLoadStepsAndLoginErrorsReachTheReportServer() {
        // a fresh install: no SDK account from an earlier test of this JVM, and the guest login fails
        com.cmcm.cmgame.login.LoginManager.getInstance().clearLoginInfo();
        // The next guest_login call answers 500 "down", so a failed login report is expected.
        TestBackend.server().failNext("account/guest_login", 500, "down");
        // Only rows added after this index belong to this test.
        int before = store.list("cmgameReports").size();
        ActivityController<H5GameActivity> game = gameFromHome();
        // The extra holds the game's info as JSON text; the report's game_id must appear inside
        // it.
        String gameId = game.get().getIntent().getStringExtra("ext_game_info");
        // All three tables must have arrived before the rows are checked.
        TestBackend.runUntil(() -> tables(before).contains("gamemoneysdk_play") && tables(before).contains("gamemoneysdk_load_scene")
                && tables(before).contains("gamemoneysdk_login"));
        for (JsonElement row : rows(before)) {
            JsonObject report = row.getAsJsonObject();
            if (report.get("table").getAsString().equals("gamemoneysdk_play")) {
                // Each play row must carry action 3 and a game_id taken from the launched game.
                assertEquals(3, report.getAsJsonObject("data").get("action").getAsInt());
                assertTrue(gameId.contains(report.getAsJsonObject("data").get("game_id").getAsString()));
            }
            // Every new row, of any table, must carry a non-empty common block.
            assertTrue(report.getAsJsonObject("common").size() > 0);
        }
    }

    /**
     * Reads by index and rereads the list size on each pass, so rows added while it runs are still
     * picked up.
     */
    private List<JsonElement> rows(int from) {
        List<JsonElement> rows = new ArrayList<>();
        for (int i = from; i < store.list("cmgameReports").size(); i++) rows.add(store.list("cmgameReports").get(i));
        return rows;
    }

    /**
     * The table names of the rows added since from, in arrival order.
     */
    private List<String> tables(int from) {
        List<String> tables = new ArrayList<>();
        for (JsonElement row : rows(from)) tables.add(row.getAsJsonObject().get("table").getAsString());
        return tables;
    }
}
