/*
 * Opens the game list behind a home-feed column's "more" button and checks how it loads, pages and
 * reacts to taps, all against the in-process server from TestBackend. open() runs the whole way
 * in: it grants file permission, finds the column's header row in the home feed, taps its more
 * button, takes the MoreListActivity that starts, and waits until its AdGameFragment holds a first
 * page. Two tests build on open(). The error test repeats its steps by hand because open() would
 * wait for data that never arrives.
 */
package com.eldatix.gamecenter.business.home.view.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.detail.view.GameDetailActivityV2;
import com.eldatix.gamecenter.business.home.view.homeV3.HomeFeedTest;
import com.eldatix.gamecenter.business.home.view.homeV3.ImmediatelyHomeFragment;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.common.AppConstants;
import com.eldatix.yblib.download.impl.DownloadImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreListTest {

    /**
     * Needs main already on the home feed, and needs the column title to exist there. The header
     * row's index comes from indexOf() and is handed to row() together with the adapter's header
     * count. Returns only once the first page is in the adapter, so callers can index into the
     * data straight away.
     */
    static AdGameFragment open(MainActivityV2 main, String column) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.filePermission);
        ImmediatelyHomeFragment feed = HomeFeedTest.feed(main);
        View header = HomeFeedTest.row(feed.homeRecyclerView, HomeFeedTest.indexOf(feed, 1, column), feed.homeAdapterV3.getHeaderLayoutCount());
        header.findViewById(R.id.tv_more_game).performClick();
        // TestBackend.next gives the MoreListActivity that the tap started from main.
        MoreListActivity more = TestBackend.next(main, MoreListActivity.class);
        // The list fragment is looked up by its class name, which is the tag it is found under.
        AdGameFragment list = (AdGameFragment) more.getSupportFragmentManager().findFragmentByTag(AdGameFragment.class.getName());
        // The adapter is null until the fragment sets it up, and its data stays empty until the
        // first page answers. Waiting for both keeps the index checks below from racing the
        // request.
        TestBackend.runUntil(() -> list.getAdapter() != null && !list.getAdapter().getData().isEmpty());
        return list;
    }

    @Test
    public void columnListPagesToEndWithAdSlots() {
        AdGameFragment list = open(TestBackend.startToMain(), "新游尝鲜");
        // The column with this title is column 202 on the test server.
        assertEquals(202, list.columnId);
        // six games and the two template-ad slots, at 3 and at the end
        assertEquals(8, list.getAdapter().getData().size());
        // Ad slots sit among the games with negative ids: -1 at index 3 and -2 at index 7, the
        // last of 8.
        assertEquals(-1, list.getAdapter().getData().get(3).getId());
        assertEquals(-2, list.getAdapter().getData().get(7).getId());
        // Brings position 8 into view, one past the last data item; with no header in this list
        // that is the load-more footer, whose showing asks for page 2.
        HomeFeedTest.row(list.getView().findViewById(R.id.more_recycler_view), list.getAdapter().getData().size(), 0);
        TestBackend.runUntil(() -> list.getAdapter().getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        // Page 2 was requested and brought the list to End without adding rows, so the size is
        // still 8.
        assertEquals(2, list.currentPage);
        assertEquals(8, list.getAdapter().getData().size());
    }

    @Test
    public void rowOpensDetailAndItsButtonStartsDownload() {
        AdGameFragment list = open(TestBackend.startToMain(), "热门下载");
        androidx.recyclerview.widget.RecyclerView recycler = list.getView().findViewById(R.id.more_recycler_view);
        AppInfo game = list.getAdapter().getData().get(0);
        View row = HomeFeedTest.row(recycler, 0, 0);
        // A tap on the row body starts the game's detail screen.
        row.performClick();
        Intent detail = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(GameDetailActivityV2.class.getName(), detail.getComponent().getClassName());

        // The row's button starts a download, seen as a callback registered for the game's
        // download URL.
        row.findViewById(R.id.item_btn).performClick();
        // The callback key is the adapter's class name, then its hashCode, then the row position
        // 0.
        TestBackend.runUntil(() -> DownloadImpl.getInstance().hasRegisterCallback(game.getGameDownloadUrl(),
                list.getAdapter().getClass().getName() + list.getAdapter().hashCode() + 0));
    }

    @Test
    public void failedFirstPageShowsError() {
        MainActivityV2 main = TestBackend.startToMain();
        // Only the next call to the column-page endpoint fails, with status 500 and body "busy",
        // so the list's first page request is the one that fails.
        TestBackend.server().failNext("game/gameApp/columnByPage", 500, "busy");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.filePermission);
        ImmediatelyHomeFragment feed = HomeFeedTest.feed(main);
        HomeFeedTest.row(feed.homeRecyclerView, HomeFeedTest.indexOf(feed, 1, "热门下载"), feed.homeAdapterV3.getHeaderLayoutCount())
                .findViewById(R.id.tv_more_game).performClick();
        MoreListActivity more = TestBackend.next(main, MoreListActivity.class);
        AdGameFragment list = (AdGameFragment) more.getSupportFragmentManager().findFragmentByTag(AdGameFragment.class.getName());
        // On the failed first page the error layout shows and the adapter stays empty.
        TestBackend.runUntil(() -> list.getView().findViewById(R.id.ll_error_layout).getVisibility() == View.VISIBLE);
        assertTrue(list.getAdapter().getData().isEmpty());
    }
}
