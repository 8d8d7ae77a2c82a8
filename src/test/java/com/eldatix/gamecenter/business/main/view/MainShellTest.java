/*
 * Checks the main screen's update prompt and tab switching. The stored APK record for the app's
 * package is given versionCode 22 before start, so the started app shows an UpdateDialog. The
 * dialog is dismissed, then the category tab and the Me tab are selected in turn, and each tab's
 * fragment and action bar are checked. The old versionCode goes back in finally, so later tests
 * using the same store see it unchanged.
 */
package com.eldatix.gamecenter.business.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.category.view.GameCategoryFragment;
import com.eldatix.gamecenter.business.mine.personal.view.MeFragment;
import com.eldatix.gamecenter.uicomponent.widget.UpdateDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Test
    public void tabsSwitchAndNewerVersionShowsUpdateDialog() {
        JsonObject apk = TestBackend.server().store().find("apks", "packName", "com.eldatix.gamecenter");
        int given = apk.get("versionCode").getAsInt();
        apk.addProperty("versionCode", 22);
        try {
            MainActivityV2 main = TestBackend.startToMain();
            TestBackend.runUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // The dialog is closed before the tab checks.
            ShadowDialog.getLatestDialog().dismiss();

            assertEquals("游戏中心", main.getString(main.tabTitle[0]));
            main.tabLayout.getTabAt(1).select();
            // Idling commits the tab's fragment transaction, so the lookup by tag "1" finds it.
            ShadowLooper.idleMainLooper();
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("1") instanceof GameCategoryFragment);
            assertEquals(View.VISIBLE, main.getXhActionBar().getVisibility());

            main.tabLayout.getTabAt(2).select();
            ShadowLooper.idleMainLooper();
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof MeFragment);
            // The Me tab hides the action bar, which the category tab keeps shown.
            assertEquals(View.GONE, main.getXhActionBar().getVisibility());
        } finally {
            apk.addProperty("versionCode", given);
        }
    }
}
