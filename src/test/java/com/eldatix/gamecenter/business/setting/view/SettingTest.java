/*
 * Robolectric tests drive the settings screen, always reached through openSettings, which follows
 * the real path from the main screen's Me tab rather than launching the activity directly. The
 * tests cover clearing the cache, the network_clear switch that decides whether a package-added
 * broadcast deletes a downloaded apk, the mobile data limit kept in the store, the update row that
 * reacts to the versionCode in the test server's store, and the privacy page loaded from the
 * server. State is shared through StoreImpl, the app database and the server store, so the update
 * test restores the versionCode it edits in a finally block.
 */
package com.eldatix.gamecenter.business.setting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.mine.personal.view.MeFragment;
import com.eldatix.gamecenter.uicomponent.widget.CacheDialog;
import com.eldatix.yblib.download.impl.DownloadFileUtils;
import com.eldatix.yblib.utils.store.StoreImpl;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /** Main screen → Me tab → its settings row. */
    static SettingActivity openSettings() {
        MainActivityV2 main = TestBackend.startToMain();
        // Tab index 2 is selected and the fragment is then looked up by tag "2", so the two must
        // stay in step; idling the main looper lets the tab's fragment transaction commit before
        // the lookup.
        main.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        // The settings row sits at adapter position 5, and its view holder exists only once the
        // recycler view has laid that row out, so the test waits for it before clicking.
        TestBackend.runUntil(() -> me.mRecyclerView.findViewHolderForAdapterPosition(5) != null);
        me.mRecyclerView.findViewHolderForAdapterPosition(5).itemView.performClick();
        return TestBackend.next(main, SettingActivity.class);
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsZero() throws IOException {
        SettingActivity settings = openSettings();
        // The file goes under the activity's cache directory so that the shown cache size counts
        // it; the write is 3 × 1024 × 1024 zero bytes, i.e. 3 MiB.
        File cached = new File(settings.getCacheDir(), "img/cached.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        // initData is called again because the size was read when the screen opened, before the
        // file existed; the pattern accepts 3 followed by any two decimals and MB, so small files
        // already in the cache do not break it.
        settings.initData();
        assertTrue(settings.huancun_tv.getText().toString().matches("3\\.\\d\\dMB"));

        // The cache row opens a CacheDialog, and the test polls until the label reads 0M before
        // checking that the file is gone and the dialog has closed.
        settings.huancun.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CacheDialog);
        TestBackend.runUntil(() -> "0M".contentEquals(settings.huancun_tv.getText()));
        assertFalse(cached.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clearSwitchDecidesWhetherAnInstallDeletesItsDownload() throws IOException {
        SettingActivity settings = openSettings();
        // A game row with a download URL on the test server goes into the app database, and
        // createDownloadFile makes the local apk file for that URL, which the install broadcast
        // may later delete.
        AppInfo game = new AppInfo();
        game.setGamePackageName("com.example.game.runner");
        game.setGameDownloadUrl(TestBackend.server().url() + "/apk/com.example.game.runner.apk");
        game.setId(9001);
        AppDataBaseManager.getInstance().insertAppInfo(game);
        File apk = DownloadFileUtils.createDownloadFile(game.getGameDownloadUrl());
        // The switch starts checked, which agrees with the default true that the store read below
        // falls back to.
        assertTrue(settings.clear_togglebutton.isChecked());

        // A touch tap turns the switch off and stores network_clear as false, so the install
        // broadcast leaves the apk in place.
        tap(settings.clear_togglebutton);
        assertFalse(StoreImpl.getInstance().getBoolean("network_clear", true));
        installed(settings, "com.example.game.runner");
        assertTrue(apk.exists());

        // Switched back on, the same broadcast removes the apk; the deletion is polled for rather
        // than asserted right after the broadcast.
        tap(settings.clear_togglebutton);
        installed(settings, "com.example.game.runner");
        TestBackend.runUntil(() -> !apk.exists());
    }

    /** A finger's tap on a view, down then up at its middle. */
    private static void tap(View view) {
        // Both events land at the view's centre so they fall inside its bounds, and the up event
        // is stamped 50 ms after the down.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Running the main looper for one second lets work the click posted, including delayed
        // work, run before the caller asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void installed(SettingActivity settings, String packageName) {
        // The package is passed as a package: URI, the form the system uses for package-added
        // broadcasts; idling the looper delivers it to registered receivers.
        settings.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void mobileDataLimitIsKeptAndShownAgain() {
        SettingActivity settings = openSettings();
        // With nothing stored yet, the label shows the no_limit string.
        assertEquals(settings.getString(R.string.no_limit), settings.network_flow.getText().toString());

        // The flow row opens an AlertDialog whose list item 2 is the 100M choice; picking it
        // stores the int 100 under network_data and updates the label.
        settings.flow.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        shadowOf(choices).performItemClick(2);
        ShadowLooper.idleMainLooper();

        assertEquals("100M", settings.network_flow.getText().toString());
        assertEquals(100, StoreImpl.getInstance().getInt("network_data", -1));
        // Finishing and reopening through the main screen shows that the label is read back from
        // the store, not only kept in the first activity's view.
        settings.finish();
        SettingActivity again = openSettings();
        assertEquals("100M", again.network_flow.getText().toString());
    }

    @Test
    public void onlyAVersionAboveTheInstalledOneOpensTheUpdatePage() {
        // The app's own apk entry in the server store is edited in place, and the seed versionCode
        // is put back in finally so later tests see it unchanged.
        JsonObject apk = TestBackend.server().store().find("apks", "packName", "com.eldatix.gamecenter");
        int given = apk.get("versionCode").getAsInt();
        // With versionCode 15 the label stays empty and with 23 it shows update_have, so the
        // installed version code lies between them: at least 15 and below 23.
        apk.addProperty("versionCode", 15);
        try {
            SettingActivity older = openSettings();
            // The label is read only after rec is set, so the empty-text check reflects the
            // server's reply and not the screen's starting state.
            TestBackend.runUntil(() -> older.rec != null);
            assertEquals("", older.setting_uptade_tv.getText().toString());
            older.finish();

            apk.addProperty("versionCode", 23);
            SettingActivity settings = openSettings();
            TestBackend.runUntil(() -> settings.rec != null);
            assertEquals(settings.getString(R.string.update_have), settings.setting_uptade_tv.getText().toString());

            // The update row opens UpdateActivity with the server's version as the string extra
            // "23" and the entry's downloadUrl.
            settings.setting_uptade_rl.performClick();
            UpdateActivity update = TestBackend.next(settings, UpdateActivity.class);
            assertEquals("23", update.getIntent().getStringExtra("version"));
            assertEquals(apk.get("downloadUrl").getAsString(), update.getIntent().getStringExtra("downloadUrl"));
        } finally {
            apk.addProperty("versionCode", given);
        }
    }

    @Test
    public void agreementPageLoadsFromTheServerAndBackCloses() {
        SettingActivity settings = openSettings();
        // The privacy row opens DialogActivity, which hosts a PrivacyAgreementFragment in
        // dialog_web_root; its web view loads /doc/privacy.html from the test server, and its
        // title shows text_private.
        settings.mPrivacy_bar.performClick();
        DialogActivity page = TestBackend.next(settings, DialogActivity.class);
        PrivacyAgreementFragment fragment = (PrivacyAgreementFragment) page.getSupportFragmentManager().findFragmentById(R.id.dialog_web_root);

        assertEquals(TestBackend.server().url() + "/doc/privacy.html", shadowOf(fragment.mWebView).getLastLoadedUrl());
        assertEquals(settings.getString(R.string.text_private), fragment.mWebviewTitle.getText().toString());
        // The fragment's back control finishes the activity that hosts it.
        fragment.mBack_fl.performClick();
        assertTrue(page.isFinishing());
    }
}
