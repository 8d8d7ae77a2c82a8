/*
 * Checks the Me tab's rows, banner, badges and header against the test server's store. meTab opens
 * the tab and saves the activity in a field, so opened must run only after meTab. opened takes the
 * next started intent, and clickBanner taps one page of the looping banner. Several tests change
 * the server's user before the tab opens, so the first data the tab loads already reflects the
 * change. Changes to the local database are undone in a finally block.
 */
package com.eldatix.gamecenter.business.mine.personal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.mine.coin.view.MyCoinActivity;
import com.eldatix.gamecenter.business.mine.game.view.DownManageActivity;
import com.eldatix.gamecenter.business.mine.game.view.MyGameActivity;
import com.eldatix.gamecenter.business.mine.game.view.UpdateGameActivity;
import com.eldatix.gamecenter.business.mine.task.view.TaskCenterActivity;
import com.eldatix.gamecenter.business.mine.turntable.view.TurntableLotteryActivity;
import com.eldatix.gamecenter.business.setting.view.SettingActivity;
import com.eldatix.gamecenter.common.LibraryManager;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.eldatix.gamecenter.common.utils.shareUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * This is set by meTab and read by opened, so opened throws a NullPointerException if meTab
     * has not run first.
     */
    private MainActivityV2 main;

    private MeFragment meTab() {
        main = TestBackend.startToMain();
        main.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        return (MeFragment) main.getSupportFragmentManager().findFragmentByTag("2");
    }

    private String opened() {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
        // only the activity started after the previous check.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    /** Taps the banner's page at a position (the looping pager holds it one page further on). */
    private void clickBanner(MeFragment me, int position) {
        // Stopping auto-play keeps the pager from moving off the chosen page between
        // setCurrentItem and the click.
        me.banner.stop();
        // For example, banner page 0 is pager item 1. Passing false jumps straight there without a
        // smooth scroll.
        me.banner.setCurrentItem(position + 1, false);
        ShadowLooper.idleMainLooper();
        // ViewPager2 holds its pages in a RecyclerView, which is its child 0.
        RecyclerView pages = (RecyclerView) me.banner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(position + 1).itemView.performClick();
    }

    @Test
    public void rowsAndBannerOpenTheirScreens() {
        MeFragment me = meTab();
        // Each array index is the adapter position of a row, so row 0 should open MyCoinActivity
        // and row 5 should open SettingActivity.
        Class<?>[] screens = {MyCoinActivity.class, UpdateGameActivity.class, DownManageActivity.class,
                MyGameActivity.class, CustomerActivity.class, SettingActivity.class};
        for (int row = 0; row < screens.length; row++) {
            me.mRecyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
            assertEquals(screens[row].getName(), opened());
        }
        // Banner page 0 opens the task center and page 2 opens the lottery. Page 1 is the one
        // rewardVideoCountsTowardsTheVideoTask taps.
        clickBanner(me, 0);
        assertEquals(TaskCenterActivity.class.getName(), opened());
        clickBanner(me, 2);
        assertEquals(TurntableLotteryActivity.class.getName(), opened());
    }

    @Test
    public void downloadsRowCountsDownloadsInProgress() {
        // Of these two records, only status 2 is expected to count, so the badge should read "1"
        // and not "2".
        AppInfo running = new AppInfo();
        running.id = 901;
        running.setDownloadStatus(2);
        AppInfo done = new AppInfo();
        done.id = 902;
        done.setDownloadStatus(5);
        AppDataBaseManager.getInstance().insertAppInfo(running, done);
        try {
            MeFragment me = meTab();
            TestBackend.runUntil(() -> {
                // Row 2 is the downloads row. Its badge uses the same tv_coin id as the coin row.
                TextView badge = me.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_coin);
                return "1".contentEquals(badge.getText());
            });
        } finally {
            // Deleting in finally keeps these rows from reaching later tests that share the
            // database.
            AppDataBaseManager.getInstance().deleteAppInfo(running, done);
        }
    }

    /** The server's user of this device (the returning user the app signs in). */
    private JsonObject deviceUser() {
        Store store = TestBackend.server().store();
        // This signs in with the same "a:"-prefixed Android id and reads the user that the sign-in
        // resolves to.
        return store.user(store.signInDevice(Collections.singletonList("a:" + TestBackend.androidId())));
    }

    @Test
    public void rewardVideoCountsTowardsTheVideoTask() {
        // a returning user's app starts the ad SDKs in App.onCreate; here privacy is agreed after it
        LibraryManager.initLib(RuntimeEnvironment.getApplication());
        MeFragment me = meTab();
        // The banner is tapped only after the app has stored "8" as the daily video task id,
        // because the test then expects task "8" on the server to be credited.
        TestBackend.runUntil(() -> "8".equals(shareUtils.getStringData(shareUtils.TASK_DAY_VIDEO_TYPE_ID, "")));
        clickBanner(me, 1);
        JsonObject user = deviceUser();
        // "taskStates" and entry "8" may not exist until the first report arrives, so each level
        // is checked with has() before it is read.
        TestBackend.runUntil(() -> user.has("taskStates") && user.getAsJsonObject("taskStates").has("8")
                && user.getAsJsonObject("taskStates").getAsJsonObject("8").get("completedNumber").getAsInt() == 1);
    }

    @Test
    public void headerShowsTheSavedProfile() {
        JsonObject user = deviceUser();
        // Adding a phone lets the app start logged in. For id 7, for example, the number is "138"
        // + 10000007 = "13810000007".
        TestBackend.server().store().signInPhone("138" + (10000000 + user.get("id").getAsInt()), user);
        MeFragment me = meTab();
        me.mUsername.performClick();
        PersonalActivity personal = TestBackend.next(main, PersonalActivity.class);
        personal.name.setText("改过的名");
        personal.getXhActionBar().rightText.performClick();
        // The assertions below run only after the save has finished the activity, which shows that
        // the Me header was refreshed from the saved profile.
        TestBackend.runUntil(personal::isFinishing);
        assertEquals("改过的名", me.mUsername.getText().toString());
        assertEquals("改过的名", UserInfoManger.get().getUserInfo().getNickname());
    }

    /** A user with coins sees the total on the first row, after the coin icon. */
    @Test
    public void coinRowShowsTotalWithCoinIcon() {
        // The server's user is changed before the tab opens, so the tab's first fetch already
        // returns 120.
        deviceUser().addProperty("coinTotal", 120);
        MeFragment me = meTab();
        TextView coins = me.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_coin);
        TestBackend.runUntil(() -> "120".contentEquals(coins.getText()));
        // Compound drawable 0 is the left one, and a nonzero bounds width shows that the icon was
        // sized so it can be drawn.
        assertTrue(coins.getCompoundDrawables()[0].getBounds().width() > 0);
    }
}
