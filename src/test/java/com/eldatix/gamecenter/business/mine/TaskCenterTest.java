package com.eldatix.gamecenter.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.mine.task.view.TaskCenterActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    @Rule
    public final CoinScreens screens = new CoinScreens();

    private static TaskCenterActivity openTasks(MainActivityV2 main) {
        CoinScreens.meBanner(main, 0);
        TaskCenterActivity tasks = TestBackend.next(main, TaskCenterActivity.class);
        TestBackend.runUntil(() -> tasks.isLoad);
        return tasks;
    }

    /**
     * The system's grant of the phone permission: the app's own declared permissions count as
     * granted here, so a denied one stands out of the declared list until the settings page grants it.
     */
    private static void callPhone(boolean granted) {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        String from = granted ? "denied." + Manifest.permission.CALL_PHONE : Manifest.permission.CALL_PHONE;
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            if (info.requestedPermissions[i].equals(from)) {
                info.requestedPermissions[i] = granted ? Manifest.permission.CALL_PHONE : "denied." + Manifest.permission.CALL_PHONE;
            }
        }
    }

    private static void tapButton(ListView list, int row) {
        list.getAdapter().getView(row, null, list).findViewById(R.id.item_task_btn).performClick();
    }

    /** A permission task: to the system settings, back with the permission, done, its coins claimed once. */
    @Test
    public void permissionTaskDoneThenClaimedOnce() {
        callPhone(false);
        MainActivityV2 main = CoinScreens.meTab(TestBackend.startToMain());
        JsonObject user = CoinScreens.user(0);
        TaskCenterActivity tasks = openTasks(main);
        assertEquals(1, tasks.arrayList_new.size());
        tapButton(tasks.mLv_new, 0);
        Intent settings = shadowOf(tasks).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        callPhone(true);
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(tasks);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(tasks);
        });
        TestBackend.runUntil(() -> tasks.arrayList_new.get(0).getTaskStatus() == 1);
        tapButton(tasks.mLv_new, 0);
        TestBackend.runUntil(() -> tasks.arrayList_new.isEmpty());
        assertEquals(CoinScreens.string(R.string.task_center_reward_hint), CoinScreens.toast());
        assertEquals(100, CoinScreens.coins(user));

        // the server keeps it claimed: back in the task centre the task is gone, the coins came once
        tasks.finish();
        TaskCenterActivity again = openTasks(main);
        assertTrue(again.arrayList_new.isEmpty());
        assertEquals(100, CoinScreens.coins(user));
    }

    /** A refresh that brings no task data keeps the tasks shown, and a task done after it still counts. */
    @Test
    public void refreshWithoutDataKeepsTasksWorking() {
        MainActivityV2 main = CoinScreens.meTab(TestBackend.startToMain());
        CoinScreens.user(0);
        TaskCenterActivity tasks = openTasks(main);
        TestBackend.server().failNext("game/task/homeTaskConfig", 200, "success");
        tasks.onRefresh(tasks.mSmart_refresh);
        tapButton(tasks.mLv_every_day, 0);
        CoinScreens.watchVideo();
        TestBackend.runUntil(() -> tasks.arrayList_day.get(0).getCompletedNumber() == 1);
    }

    /** The video task: a reward video counts it done, then its coins are claimed and the row says so. */
    @Test
    public void videoTaskDoneAndClaimed() {
        MainActivityV2 main = CoinScreens.meTab(TestBackend.startToMain());
        JsonObject user = CoinScreens.user(0);
        TaskCenterActivity tasks = openTasks(main);
        assertEquals("8", tasks.arrayList_day.get(0).getTaskSecondType());
        for (int watched = 1; watched <= 3; watched++) {
            tapButton(tasks.mLv_every_day, 0);
            CoinScreens.watchVideo();
            int done = watched;
            TestBackend.runUntil(() -> tasks.arrayList_day.get(0).getCompletedNumber() == done);
        }
        assertEquals(1, tasks.arrayList_day.get(0).getTaskStatus());
        tapButton(tasks.mLv_every_day, 0);
        TestBackend.runUntil(() -> tasks.arrayList_day.get(0).getCoinStatus() == 1);
        assertEquals(50, CoinScreens.coins(user));
        assertEquals(CoinScreens.string(R.string.task_center_received_reward_btn),
                ((android.widget.TextView) tasks.mLv_every_day.getAdapter().getView(0, null, tasks.mLv_every_day)
                        .findViewById(R.id.item_task_btn)).getText().toString());
    }
}
