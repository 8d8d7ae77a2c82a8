/*
 * Drives game detail pages end to end against the test backend. The first test walks from the Me
 * tab through the download manager's recommended column to a detail page and downloads the game's
 * file. It then starts the package installer, stands in for the install with a registered launcher
 * activity and opens the game. Finally it removes the game's info, file and package. The second
 * test blanks the background colour in the backend's detail for game 1, checks that the page still
 * shows its download button, and restores the value afterwards.
 */
package com.eldatix.gamecenter.business.detail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.mine.game.view.DownManageActivity;
import com.eldatix.gamecenter.business.mine.personal.view.MeFragment;
import com.eldatix.gamecenter.business.home.view.header.GameHeaderHolder;

import com.blankj.utilcode.util.Utils;
import com.eldatix.gamecenter.common.annotation.GameStatus;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.yblib.download.impl.DownloadFileUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import backend.GameRoutes;

@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    /** From the Me tab's download manager, a recommended game opens its detail and is downloaded, installed and opened. */
    @Test
    public void recommendedGameDownloadsInstallsAndOpens() throws Exception {
        // FileProvider keeps the paths of the first test's app dirs for the whole JVM
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is not public, so it is opened by reflection; once it is cleared, FileProvider
        // builds its paths again from the running application.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        MainActivityV2 main = TestBackend.startToMain();
        // Storage permissions are granted before the download is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tab 2 holds the Me page, found under tag "2" after the looper has been idled.
        main.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        // Row 2 of the Me list opens the download manager.
        clickRow(me.mRecyclerView, 2);
        DownManageActivity manager = TestBackend.next(main, DownManageActivity.class);
        // The test waits until the manager has at least one recommended column.
        TestBackend.runUntil(() -> !manager.gameHeaderHolders.isEmpty());
        GameHeaderHolder column = manager.gameHeaderHolders.get(0);
        // The item click is called directly, with a null view, for the first game of the column.
        column.onItemClick(column.getAdapter(), null, 0);
        GameDetailActivityV2 detail = TestBackend.next(manager, GameDetailActivityV2.class);
        DetailImmerFragment page = (DetailImmerFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(DetailImmerFragment.class.getName());
        // mGameInfoDetail is set once the detail has loaded; the title and the three second-list
        // items are checked after that.
        TestBackend.runUntil(() -> page.mGameInfoDetail != null);
        assertEquals("星际跑酷", page.gameTitleText.getText().toString());
        assertEquals(3, page.detailSecondAdapter.getData().size());

        // The first click starts the download; LOADING and a percentage must show before it ends.
        page.downloadView.performClick();
        TestBackend.runUntil(() -> page.mGameInfoDetail.getDownloadStatus() == GameStatus.LOADING);
        assertTrue(page.downloadView.percentText.getText().toString().contains("%"));
        // the download's end is shown once the callback has set its status and file (on the download thread)
        TestBackend.runUntil(() -> detail.getString(R.string.status_install).contentEquals(page.downloadView.optionText.getText()));
        assertEquals(GameStatus.COMPLETE, page.mGameInfoDetail.getDownloadStatus());
        // The saved file's length must equal the size GameRoutes serves by default.
        assertEquals(GameRoutes.DEFAULT_FILE_SIZE, new File(page.mGameInfoDetail.getFilePath()).length());

        // With the download complete, the second click starts the installer's view intent for an
        // APK.
        page.downloadView.performClick();
        Intent install = shadowOf(Utils.getApp()).getNextStartedActivity(); // AppUtils starts it from utilcode's app
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Registering a launcher activity stands in for the install. onResume, called by hand,
        // rereads the status and turns the button to open.
        installPackage(page.mGameInfoDetail.getGamePackageName());
        shadowOf(detail.getMainLooper()).idle();
        page.onResume(); // back from the installer
        assertEquals(detail.getString(R.string.status_open), page.downloadView.optionText.getText().toString());
        // The third click starts the game; its launch intent resolves to the package registered
        // above.
        page.downloadView.performClick();
        Intent open = shadowOf(Utils.getApp()).getNextStartedActivity();
        assertEquals("com.example.game.runner", open.getComponent().getPackageName());
        // Removes the game's record, its file and the package, so a later test in the same JVM
        // sees an uninstalled game with no download.
        GameInfoManager.remove(page.mGameInfoDetail.getGameDownloadUrl());
        DownloadFileUtils.deleteDownloadFile(page.mGameInfoDetail.getGameDownloadUrl());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.game.runner");
    }

    /** A game whose detail comes with an empty background colour still opens its detail page. */
    @Test
    public void detailWithAnEmptyBackgroundColourStillShows() {
        // The live detail of game 1 in the backend's store; its colour is kept so finally can
        // restore it.
        JsonObject details = TestBackend.server().store().object("gameDetails").getAsJsonObject("1");
        JsonElement colour = details.get("backgroundColor");
        details.addProperty("backgroundColor", "");
        try {
            MainActivityV2 main = TestBackend.startToMain();
            // Opens the detail straight from main; next() then takes up the intent.
            GameDetailActivityV2.startGameDetailActivity(main, 1, 1);
            GameDetailActivityV2 detail = TestBackend.next(main, GameDetailActivityV2.class);
            DetailImmerFragment page = (DetailImmerFragment) detail.getSupportFragmentManager()
                    .findFragmentByTag(DetailImmerFragment.class.getName());
            TestBackend.runUntil(() -> page.mGameInfoDetail != null);
            // Runs what the loaded detail posted to the main looper before the button text is
            // read.
            ShadowLooper.idleMainLooper();
            // The button still reaches its downloadVideo text despite the empty colour.
            assertEquals(detail.getString(R.string.downloadVideo), page.downloadView.optionText.getText().toString());
        } finally {
            details.add("backgroundColor", colour);
        }
    }

    /** Stands for the installed game: a package with a launcher activity. */
    public static void installPackage(String packageName) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A MAIN/LAUNCHER filter on packageName.MainActivity lets a launch-intent lookup for the
        // package find this activity.
        ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    private static void clickRow(RecyclerView list, int position) {
        // The list is measured and laid out by hand at 1080 by 1920 so that its holders exist; a
        // missing holder fails the assertion instead of the click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.performClick();
    }
}
