/*
 * Tests the download manager reached from the Me tab's third row. Both tests set game 2's file
 * size in the server store to 4 MiB so a download runs long enough to pause part-way. Each undoes
 * that edit and removes the local download record and file in finally. The first test seeds a
 * paused record through GameInfoManager. The second starts the download from the manager's
 * recommended column. Clicks go through helpers that measure and lay out the RecyclerView first,
 * since rows are not bound until then.
 */
package com.eldatix.gamecenter.business.mine.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.mine.personal.view.MeFragment;
import com.eldatix.gamecenter.common.annotation.GameStatus;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.yblib.download.impl.DownloadFileUtils;
import com.eldatix.yblib.download.impl.DownloadImpl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownManageTest {

    /** A paused download listed in the manager resumes, pauses again and is deleted. */
    @Test
    public void downloadResumesPausesAndIsDeleted() {
        JsonObject game = TestBackend.server().store().find("games", "id", "2");
        JsonObject details = TestBackend.server().store().object("gameDetails").getAsJsonObject("2");
        details.addProperty("fileSize", 4 * 1024 * 1024); // long enough to pause on the way
        // The record is built from the server's game JSON with Gson, so its download URL matches
        // what the server serves.
        AppInfo paused = new Gson().fromJson(game, AppInfo.class);
        String url = paused.getGameDownloadUrl();
        paused.setDownloadStatus(GameStatus.PAUSE);
        DownloadFileUtils.createDownloadFile(url); // a paused download keeps its (here empty) file
        GameInfoManager.insert(paused);
        try {
            DownManageActivity manager = openManager();
            // The manager's download section must hold exactly the one seeded record.
            TestBackend.runUntil(() -> manager.headerHolder != null && manager.headerHolder.getAdapter().getData().size() == 1);

            // The first click on the row's button resumes the paused download. The second click
            // below pauses it again.
            click(manager, R.id.get_game);
            // the row as the manager lists it now (its list may load again while opening)
            TestBackend.runUntil(() -> manager.headerHolder.getAdapter().getItem(0).getDownloadStatus() == GameStatus.LOADING);
            click(manager, R.id.get_game);
            TestBackend.runUntil(() -> GameInfoManager.query(url).getDownloadStatus() == GameStatus.PAUSE);
            long kept = GameInfoManager.query(url).getDownloadedLen();
            // Some bytes were kept but fewer than the 4 MiB whole, so the pause came mid-download.
            assertTrue(kept > 0 && kept < 4 * 1024 * 1024);

            // The row's noselect_item view deletes the download, removing both the record and the
            // file.
            click(manager, R.id.noselect_item);
            // The section's holder may be dropped entirely once it has no rows, hence the null
            // check.
            TestBackend.runUntil(() -> manager.headerHolder == null || manager.headerHolder.getAdapter().getData().isEmpty());
            assertNull(GameInfoManager.query(url));
            assertFalse(DownloadFileUtils.checkFileExist(url));
        } finally {
            details.remove("fileSize");
            GameInfoManager.remove(url);
            DownloadFileUtils.deleteDownloadFile(url);
        }
    }

    /**
     * A game downloaded from the manager's column: pausing keeps its row and partial file, resuming
     * appends to that file, and deleting it while running takes it off the list for good.
     */
    @Test
    public void columnDownloadPausesResumesAndIsDeletedWhileRunning() {
        JsonObject details = TestBackend.server().store().object("gameDetails").getAsJsonObject("2");
        details.addProperty("fileSize", 4 * 1024 * 1024);
        String url = TestBackend.server().store().find("games", "id", "2").get("gameDownloadUrl").getAsString();
        try {
            DownManageActivity manager = openManager();
            File file = DownloadFileUtils.getDownloadFile(url);
            TestBackend.runUntil(() -> !manager.gameHeaderHolders.isEmpty());
            // Starts the download from the row at adapter position 1 of the first recommended
            // section.
            click(manager.mRecycler_down_recommend, manager.gameHeaderHolders.get(0).getAdapter(), 1, R.id.download_btn);
            TestBackend.runUntil(() -> manager.headerHolder != null
                    && manager.headerHolder.getAdapter().getItem(0).getDownloadStatus() == GameStatus.LOADING);

            click(manager, R.id.get_game);
            // Waits for the row to leave LOADING, then idles 100 ms so any last update lands
            // before both the row and the stored record are checked.
            TestBackend.runUntil(() -> manager.headerHolder.getAdapter().getItem(0).getDownloadStatus() != GameStatus.LOADING);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertEquals(GameStatus.PAUSE, manager.headerHolder.getAdapter().getItem(0).getDownloadStatus());
            assertEquals(GameStatus.PAUSE, GameInfoManager.query(url).getDownloadStatus());
            long kept = file.length();
            assertTrue(kept > 0);

            click(manager, R.id.get_game);
            TestBackend.runUntil(() -> {
                // The file must never shrink, which shows that resuming appends to it. The wait
                // ends once it has grown more than 64 KiB past the paused length.
                assertTrue(file.length() >= kept);
                return file.length() > kept + 64 * 1024;
            });

            click(manager, R.id.noselect_item);
            long settled = System.currentTimeMillis() + 1000; // the task ends and the lists reload
            // runUntil polls until one second of real time has passed.
            TestBackend.runUntil(() -> System.currentTimeMillis() > settled);
            assertTrue(manager.headerHolder.getAdapter().getData().isEmpty());
            assertNull(GameInfoManager.query(url));
            assertFalse(file.exists());
        } finally {
            details.remove("fileSize");
            // Stops any download still running so it does not reach later tests.
            DownloadImpl.getInstance().cancelAllTasks();
            GameInfoManager.remove(url);
            DownloadFileUtils.deleteDownloadFile(url);
        }
    }

    /** Opens the download manager from the Me tab, with file access granted. */
    private static DownManageActivity openManager() {
        // Storage permissions are granted before the app starts, so the manager can read and write
        // download files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivityV2 main = TestBackend.startToMain();
        // Tab 2 is the Me tab, and its fragment is found by the tag "2".
        main.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        // Row 2 of the Me list opens the download manager.
        clickRow(me.mRecyclerView, 2);
        return TestBackend.next(main, DownManageActivity.class);
    }

    /** Clicks a view of the section's first row, laid out in the manager's list. */
    private static void click(DownManageActivity manager, int id) {
        click(manager.mRecycler_down_manage, manager.headerHolder.getAdapter(), 0, id);
    }

    /** Clicks a view of a row of a section (adapter) shown in the given list, laid out first. */
    private static void click(RecyclerView list, BaseQuickAdapter<?, ?> adapter, int position, int id) {
        layout(list);
        // getViewByPosition gives null when the row is not bound; the assertion fails the test
        // then.
        View view = adapter.getViewByPosition(position, id);
        assertNotNull(view);
        view.performClick();
    }

    private static void clickRow(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.performClick();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
