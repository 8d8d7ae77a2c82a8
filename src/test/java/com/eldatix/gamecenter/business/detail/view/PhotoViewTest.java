/*
 * Drives the app from the main screen's third tab to the download-management screen, then to a
 * game's detail page, then to the photo viewer, with Robolectric running the UI. It checks that
 * the viewer receives the detail page's screenshot list in order and opens on the tapped position.
 * It then checks that a tap on the photo finishes the viewer. The clickRow helper forces a
 * full-size layout so that list rows exist before they are clicked.
 */
package com.eldatix.gamecenter.business.detail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.home.view.header.GameHeaderHolder;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.mine.game.view.DownManageActivity;
import com.eldatix.gamecenter.business.mine.personal.view.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    /** A game's second screenshot opens the viewer on that page; a tap on the photo closes it. */
    @Test
    public void screenshotOpensViewerAtTappedPageAndTapCloses() {
        MainActivityV2 main = TestBackend.startToMain();
        // The fragment is looked up by the tag "2", the same number as the selected tab. Idling
        // the looper first runs the pending fragment transaction, so the lookup can find the
        // fragment.
        main.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        clickRow(me.mRecyclerView, 2);
        DownManageActivity manager = TestBackend.next(main, DownManageActivity.class);
        // The header holders fill in after the screen starts, so get(0) is only safe once the list
        // is non-empty.
        TestBackend.runUntil(() -> !manager.gameHeaderHolders.isEmpty());
        GameHeaderHolder column = manager.gameHeaderHolders.get(0);
        // Calls the click callback directly, with a null view, for position 0, the first game of
        // the first column.
        column.onItemClick(column.getAdapter(), null, 0);
        GameDetailActivityV2 detail = TestBackend.next(manager, GameDetailActivityV2.class);
        DetailImmerFragment page = (DetailImmerFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(DetailImmerFragment.class.getName());
        // Waits for the game's info to load, then idles so the detail list's rows are bound before
        // one is clicked.
        TestBackend.runUntil(() -> page.mGameInfoDetail != null);
        ShadowLooper.idleMainLooper();

        // Position 1 of the detail list is tapped, and the viewer is then expected to show item 1,
        // so the tapped row and the pager page must line up.
        clickRow(page.getView().findViewById(R.id.rvGameDetail), 1);
        PhotoViewActivity viewer = TestBackend.next(detail, PhotoViewActivity.class);
        // Copies the adapter's data, so the assertions compare the list as it is now: three URLs
        // served from the test server's /img/ path.
        ArrayList<String> shots = new ArrayList<>(page.detailSecondAdapter.getData());
        assertEquals(3, shots.size());
        assertTrue(shots.get(0).startsWith(TestBackend.server().url() + "/img/"));
        assertEquals(shots, viewer.urls);
        assertEquals(1, viewer.viewPager.getCurrentItem());

        // The viewer's window is measured and laid out at 1080×1920 by hand, so the pager's first
        // child has bounds and the touch point (300, 300) falls inside it.
        View root = viewer.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View photo = viewer.viewPager.getChildAt(0);
        // A down and an up at the same point, 50 ms apart, form a tap rather than a drag or a long
        // press.
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300, 300, 0));
        // Advancing the main looper by one second lets any delayed tap handling run before
        // isFinishing is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(viewer.isFinishing());
    }

    /**
     * RecyclerView creates view holders only during layout, so the list is laid out at exactly
     * 1080×1920 first. A position beyond what fits gets no holder, and the assertNotNull fails.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.performClick();
    }
}
