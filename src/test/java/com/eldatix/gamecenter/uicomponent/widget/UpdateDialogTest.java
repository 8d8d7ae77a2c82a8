/*
 * Checks the in-app update flow end to end against the test backend. It raises the stored apk's
 * versionCode so the start's version check offers an update, clicks the dialog's update button,
 * and expects a view intent for a package archive once the download ends. The finally block puts
 * the seeded versionCode back and drops the download's record and file, so later tests see the
 * store and the disk as before.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.yblib.download.impl.DownloadFileUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /** The start's version check finds a newer apk; the dialog's button downloads it and its install follows. */
    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        // FileProvider keeps the paths of the first test's app dirs for the whole JVM
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and read with a null
        // instance.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        JsonObject apk = TestBackend.server().store().find("apks", "packName", "com.eldatix.gamecenter");
        int given = apk.get("versionCode").getAsInt();
        // The test relies on 24 being above the app's own version, otherwise no UpdateDialog
        // appears and the wait below never ends.
        apk.addProperty("versionCode", 24);
        // The seeded downloadUrl holds a {host} placeholder; filling in the server's url gives the
        // exact url that the cleanup needs to find the record and the file.
        String url = apk.get("downloadUrl").getAsString().replace("{host}", TestBackend.server().url());
        try {
            // Granted before startToMain, so the start already finds both storage permissions
            // held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            TestBackend.startToMain();
            // The dialog appears only after the version check answers, so the test waits until the
            // latest dialog is an UpdateDialog.
            TestBackend.runUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();

            dialog.update_btn.performClick();
            // peekNextStartedActivity leaves the intent in place; getNextStartedActivity on the
            // next line then takes it.
            TestBackend.runUntil(() -> shadowOf(Utils.getApp()).peekNextStartedActivity() != null);
            Intent install = shadowOf(Utils.getApp()).getNextStartedActivity(); // AppUtils starts it from utilcode's app
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(android.view.View.VISIBLE, dialog.update_pos_tv.getVisibility()); // progress was shown
        } finally {
            // Restored even when an assert fails, so other tests that start the app get no update
            // dialog.
            apk.addProperty("versionCode", given);
            GameInfoManager.remove(url);
            DownloadFileUtils.deleteDownloadFile(url);
        }
    }
}
