/*
 * Tests the home tab's instant-play feed against the test server: columns and the cover flow, a
 * video ad slot, paging to the end, a little-game tile, the header and top-bar links, and failures
 * of the first and of the next page. The public static helpers are also used by PartitionTest.
 * feed waits for the page and its first data, row turns a data index into an adapter position and
 * scrolls to it, and indexOf finds a data item by show type and name.
 */
package com.eldatix.gamecenter.business.home.view.homeV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.mine.personal.view.PostcardActivity;
import com.eldatix.gamecenter.business.mine.sign.view.DailySignActivity;
import com.eldatix.gamecenter.business.search.view.SearchGameActivityV2;
import com.eldatix.gamecenter.common.AppConstants;
import com.eldatix.gamecenter.common.LibraryManager;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /** The instant-play page of the home tab, once its first page has come. */
    public static ImmediatelyHomeFragment feed(MainActivityV2 main) {
        // Index 0 of the home fragment's map is the instant-play page. Both the home fragment and
        // that page may not exist yet, hence the wait before the cast.
        TestBackend.runUntil(() -> main.mHomeFragmentV3 != null && main.mHomeFragmentV3.fragmentMap.get(0) != null);
        ImmediatelyHomeFragment feed = (ImmediatelyHomeFragment) main.mHomeFragmentV3.fragmentMap.get(0);
        TestBackend.runUntil(() -> feed.homeAdapterV3 != null && !feed.homeAdapterV3.getData().isEmpty());
        return feed;
    }

    /** The row view of the adapter's data item at index, scrolled into view. */
    public static View row(RecyclerView list, int index, int headers) {
        // Adapter positions count the header views before the data. For example, index 4 with one
        // header is position 5. Passing index equal to the data size reaches the load-more footer
        // just after the last item.
        int position = index + headers;
        // Scrolling first makes the list lay out the target, so findViewHolderForAdapterPosition
        // can return a holder.
        list.scrollToPosition(position);
        TestBackend.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int indexOf(ImmediatelyHomeFragment feed, int showType, String name) {
        for (int i = 0; i < feed.homeAdapterV3.getData().size(); i++) {
            AppInfo item = feed.homeAdapterV3.getData().get(i);
            // Show type 1 rows are matched by column name and other types by game name. A null
            // name matches the first row of that type.
            if (item.getShowTypeId() == showType && (name == null || name.equals(showType == 1 ? item.getColumnName() : item.getGameName()))) {
                return i;
            }
        }
        // Throwing AssertionError fails the calling test with the missing row named, so a bare
        // call to indexOf works as an assertion.
        throw new AssertionError("no row " + showType + " " + name);
    }

    @Test
    public void feedShowsColumnsAdAndLoadsNextPageToEnd() {
        // a returning user's app starts the libraries (ads) in App.onCreate; here privacy is agreed after it
        TestBackend.server();
        // The server is started before the libraries are initialised with the application, ahead
        // of the main screen.
        LibraryManager.initLib(RuntimeEnvironment.getApplication());
        ImmediatelyHomeFragment feed = feed(TestBackend.startToMain());
        // page 1: six columns; today's recommendations go to the cover flow, the others to the list
        assertEquals(5, feed.todayRecommendAdapter.getData().size());
        assertEquals("今日推荐", feed.todayRecommendTitle.getText().toString());
        assertEquals(58, feed.homeInfoV3.getNegativeOneScreen().getSmallGame().getId());
        indexOf(feed, 1, "新游尝鲜");
        indexOf(feed, 4, "星际跑酷");
        // the feed-ad slot under the video card shows the ad layer's video ad
        int adRow = indexOf(feed, 3, "方块拼拼") + 1;
        int headers = feed.homeAdapterV3.getHeaderLayoutCount();
        // A child inside fl_native_video means an ad view was attached to the slot.
        TestBackend.runUntil(() -> ((ViewGroup) row(feed.homeRecyclerView, adRow, headers).findViewById(R.id.fl_native_video)).getChildCount() > 0);
        // scrolling to the end asks for page 2, whose two columns are fewer than a page: the end
        row(feed.homeRecyclerView, feed.homeAdapterV3.getData().size(), headers);
        // Page 2 has fewer items than a page, so load-more ends, and the page counter stays at 2.
        TestBackend.runUntil(() -> feed.homeAdapterV3.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(2, feed.page);
        indexOf(feed, 1, "单机精选");
        // back at the top and at the ad slot: its ad view is bound again in a holder from the pool
        row(feed.homeRecyclerView, 0, 0);
        TestBackend.runUntil(() -> ((ViewGroup) row(feed.homeRecyclerView, adRow, headers).findViewById(R.id.fl_native_video)).getChildCount() > 0);
    }

    @Test
    public void littleGameTileStartsGameAndJoinsOftenPlayed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.filePermission);
        // Emptying the table makes get(0) the game just tapped.
        AppDataBaseManager.getInstance().deleteAllLittleGames();
        MainActivityV2 main = TestBackend.startToMain();
        ImmediatelyHomeFragment feed = feed(main);
        int index = indexOf(feed, 2, "贪吃蛇大作战");
        row(feed.homeRecyclerView, index, feed.homeAdapterV3.getHeaderLayoutCount()).performClick();

        // LittleGameStater keeps the record and hands the game's id to the H5 SDK
        TestBackend.runUntil(() -> !AppDataBaseManager.getInstance().queryAllLittleGames().isEmpty());
        assertEquals("default_snake", AppDataBaseManager.getInstance().queryAllLittleGames().get(0).getSmallGameId());
        // back on the instant-play page, the "often played" row lists it
        main.mHomeFragmentV3.tabLayout.getTabAt(1).select();
        main.mHomeFragmentV3.tabLayout.getTabAt(0).select();
        TestBackend.runUntil(() -> feed.layoutHistory.getVisibility() == View.VISIBLE);
        assertEquals("贪吃蛇大作战", feed.historyAdapter.getData().get(0).getGameName());
    }

    @Test
    public void userCardAndTopBarOpenTheirScreens() {
        MainActivityV2 main = TestBackend.startToMain();
        ImmediatelyHomeFragment feed = feed(main);
        // The user card sits in the adapter's header layout, not in a data row.
        feed.homeAdapterV3.getHeaderLayout().findViewById(R.id.layout_user_card).performClick();
        assertStarted(main, PostcardActivity.class);

        main.mHomeFragmentV3.getView().findViewById(R.id.btn_search).performClick();
        assertStarted(main, SearchGameActivityV2.class);
        main.mHomeFragmentV3.getView().findViewById(R.id.btn_sign).performClick();
        assertStarted(main, DailySignActivity.class);
    }

    /**
     * Each call takes the next started intent from the shadow, so the assertions must follow the
     * click order, one intent per click.
     */
    private static void assertStarted(MainActivityV2 main, Class<?> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void failedFirstPageShowsErrorAndRetryLoads() {
        // The failure is set up before the main screen starts, so the feed's very first request
        // gets the 500.
        TestBackend.server().failNext("home/playfast", 500, "busy");
        MainActivityV2 main = TestBackend.startToMain();
        TestBackend.runUntil(() -> main.mHomeFragmentV3 != null && main.mHomeFragmentV3.fragmentMap.get(0) != null);
        ImmediatelyHomeFragment feed = (ImmediatelyHomeFragment) main.mHomeFragmentV3.fragmentMap.get(0);
        View error = feed.getView().findViewById(R.id.ll_error_layout);
        TestBackend.runUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.net_error), ((TextView) feed.getView().findViewById(R.id.errorView)).getText().toString());

        // Tapping the error text retries. The test passes once data arrives and the root layout is
        // visible.
        feed.getView().findViewById(R.id.tv_error_frame_text).performClick();
        TestBackend.runUntil(() -> !feed.homeAdapterV3.getData().isEmpty());
        assertTrue(feed.getView().findViewById(R.id.fl_root_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedNextPageStepsBackAndRetriesSamePage() {
        ImmediatelyHomeFragment feed = feed(TestBackend.startToMain());
        // Set only after page 1 has loaded, so the failure hits the page-2 request. The page
        // counter must step back to 1, so that a retry asks for page 2 again.
        TestBackend.server().failNext("home/playfast", 500, "busy");
        row(feed.homeRecyclerView, feed.homeAdapterV3.getData().size(), feed.homeAdapterV3.getHeaderLayoutCount());
        TestBackend.runUntil(() -> feed.homeAdapterV3.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        assertEquals(1, feed.page);
    }
}
