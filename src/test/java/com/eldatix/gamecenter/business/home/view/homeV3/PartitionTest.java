/*
 * Tests the home tab's partition page against the test server. It checks the tabs built from the
 * server's partitions, paging with ad slots in the last partition, and an end view that leads to
 * the category tab. It also covers a partition that grows on refresh, a failed first page with
 * retry, and that play time is still counted after a partition page is destroyed. partitions()
 * reaches the page as a user does, through the instant-play feed and then tab 1, and page()
 * selects a tab and waits for its adapter. The one test that edits the shared server store
 * restores it in a finally block.
 */
package com.eldatix.gamecenter.business.home.view.homeV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.common.utils.shareUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartitionTest {

    /** The home tab's partition page, opened as a person does, with its tabs built. */
    static PartitionHomeFragment partitions(MainActivityV2 main) {
        // Waiting for the instant-play feed first ensures the home fragment and its tab layout
        // exist before tab 1 is selected.
        HomeFeedTest.feed(main);
        main.mHomeFragmentV3.tabLayout.getTabAt(1).select();
        TestBackend.runUntil(() -> main.mHomeFragmentV3.fragmentMap.get(1) != null);
        PartitionHomeFragment home = (PartitionHomeFragment) main.mHomeFragmentV3.fragmentMap.get(1);
        // Three tabs, one per partition the server returns.
        TestBackend.runUntil(() -> home.tabLayout != null && home.tabLayout.getTabCount() == 3);
        return home;
    }

    static PartitionDetailsFragment page(PartitionHomeFragment home, int tab) {
        home.tabLayout.getTabAt(tab).select();
        // Waits for both the page fragment and its adapter, since the adapter is set only after
        // the fragment is created.
        TestBackend.runUntil(() -> home.fragmentMap.get(tab) != null && ((PartitionDetailsFragment) home.fragmentMap.get(tab)).mPartitionDetailsAdapter != null);
        return (PartitionDetailsFragment) home.fragmentMap.get(tab);
    }

    @Test
    public void lastPartitionPagesWithAdSlotsAndItsEndOpensCategoryTab() throws Exception {
        MainActivityV2 main = TestBackend.startToMain();
        PartitionHomeFragment home = partitions(main);
        assertEquals("休闲小游戏", home.partitionBeanList.get(2).getColumnName());
        PartitionDetailsFragment last = page(home, 2);
        // page 1: eleven games, three in the top row, eight in the list with an ad slot after each two
        TestBackend.runUntil(() -> !last.mPartitionDetailsAdapter.getData().isEmpty());
        assertEquals("天天消除", last.tvFirst.getText().toString());
        assertEquals(11, last.mPartitionDetailsAdapter.getData().size());
        // Adapter item 2 is an ad slot, marked by id -1.
        assertEquals(-1, last.mPartitionDetailsAdapter.getData().get(2).getId());
        // the ad slot is answered through the ad layer: an ad, or hidden when there is none
        View ad = HomeFeedTest.row(last.recyclerGame, 2, last.mPartitionDetailsAdapter.getHeaderLayoutCount());
        // Either outcome passes: a hidden container when there is no ad, or a non-empty ad title.
        TestBackend.runUntil(() -> ad.findViewById(R.id.ad_container).getVisibility() == View.GONE
                || ((TextView) ad.findViewById(R.id.ad_title)).length() > 0);

        // page 2 holds the twelfth game, fewer than a page: the end, whose text leads to the category tab
        HomeFeedTest.row(last.recyclerGame, last.mPartitionDetailsAdapter.getData().size(), last.mPartitionDetailsAdapter.getHeaderLayoutCount());
        TestBackend.runUntil(() -> last.mPartitionDetailsAdapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        AppInfo twelfth = last.mPartitionDetailsAdapter.getData().get(last.mPartitionDetailsAdapter.getData().size() - 1);
        // The last item, id 1, is the twelfth game that arrived with page 2.
        assertEquals(1, twelfth.getId());
        View endView = HomeFeedTest.row(last.recyclerGame, last.mPartitionDetailsAdapter.getData().size(), last.mPartitionDetailsAdapter.getHeaderLayoutCount());
        assertEquals(main.getString(R.string.toast_tip_partitionLast), ((TextView) endView.findViewById(R.id.tv_more)).getText().toString());
        // Tapping the end view starts the main screen with PAGE_SWITCH_TAG set to 1.
        endView.findViewById(R.id.load_more_load_end_view).performClick();
        TestBackend.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivityV2.class.getName(), restart.getComponent().getClassName());
        assertEquals(1, restart.getIntExtra(MainActivityV2.PAGE_SWITCH_TAG, -1));
        // the system hands it to the running main screen (singleTask), which switches to Category
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(restart.getComponent(), 0).launchMode);
        main.onNewIntent(restart);
        assertEquals(1, main.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void leavingAPartitionPageKeepsTheFeedsPlayTimeCallback() {
        MainActivityV2 main = TestBackend.startToMain();
        PartitionHomeFragment home = partitions(main);
        PartitionDetailsFragment first = page(home, 0);
        page(home, 2);
        // the pager keeps one page either side: the first partition's page is destroyed
        TestBackend.runUntil(() -> first.isRemoving() || first.isDetached() || first.getActivity() == null);

        // Today's stored play total is read first. A game exit of 30 must then add 30 000, that is
        // 30 × 1000, which shows the exit callback still counts after the page is gone.
        long before = shareUtils.getLongDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_TIME_TOTAL, 0);
        GameInfo game = new Gson().fromJson("{\"game_id\":\"default_2048\",\"name\":\"2048\"}", GameInfo.class);
        CmGameSdk.onGameExit(game, 30);
        assertEquals(before + 30_000, shareUtils.getLongDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_TIME_TOTAL, 0));
    }

    @Test
    public void partitionOfThreeGamesThatGrowsShowsItsTopRowAgainOnRefresh() {
        // Partition 101's game array is changed in place in the shared store. While it holds only
        // its own games, the list adapter stays empty once appInfo3 is set.
        JsonObject partition = TestBackend.server().store().find("partitions", "columnId", "101");
        JsonArray games = partition.getAsJsonArray("games");
        MainActivityV2 main = TestBackend.startToMain();
        PartitionDetailsFragment first = page(partitions(main), 0);
        TestBackend.runUntil(() -> first.appInfo3 != null);
        assertTrue(first.mPartitionDetailsAdapter.getData().isEmpty());
        // A deep copy leaves the original array untouched, so the finally block can put it back.
        // Appending partition 102's games makes the partition larger.
        JsonArray six = games.deepCopy();
        six.addAll(TestBackend.server().store().find("partitions", "columnId", "102").getAsJsonArray("games"));
        partition.add("games", six);
        try {
            first.refreshData();
            TestBackend.runUntil(() -> !first.mPartitionDetailsAdapter.getData().isEmpty());
            // After refresh the list has data, and the top view must be attached again as the
            // adapter's header.
            assertTrue(first.mPartitionDetailsAdapter.hasHeaderLayout());
            assertEquals(first.mPartitionDetailsAdapter.getHeaderLayout(), first.topViewLayout.getParent());
        } finally {
            partition.add("games", games);
        }
    }

    @Test
    public void failedFirstPageShowsErrorAndRetryLoads() {
        MainActivityV2 main = TestBackend.startToMain();
        PartitionHomeFragment home = partitions(main);
        PartitionDetailsFragment first = page(home, 0);
        // Waiting for the first page to load means failNext hits the second partition's request,
        // not the first's.
        TestBackend.runUntil(() -> first.appInfo1 != null);
        TestBackend.server().failNext("home/partition/list", 500, "busy");
        PartitionDetailsFragment second = page(home, 1);
        TestBackend.runUntil(() -> second.errorView.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.noData), second.errorPromptText.getText().toString());

        // Retrying reloads the partition. Its top row shows "农场物语" first, while the list adapter
        // stays empty.
        second.errorView.findViewById(R.id.tv_no_data_retry).performClick();
        TestBackend.runUntil(() -> "农场物语".contentEquals(second.tvFirst.getText()));
        assertTrue(second.mPartitionDetailsAdapter.getData().isEmpty());
    }
}
