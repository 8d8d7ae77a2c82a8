/*
 * Drives the Me tab against the test server's store to check the played-games and update lists.
 * The test records a play of game "2", opens the Me tab's fragment, and clicks row 3 to reach the
 * played-games screen. It then raises that game's version in the store and clicks row 1 to reach
 * the updates screen. Finally it reports the package as removed and waits for the store to drop
 * the game. clickRow lays the list out before clicking, because a RecyclerView has no view holders
 * until it has been laid out.
 */
package com.eldatix.gamecenter.business.mine.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.mine.personal.view.MeFragment;
import com.eldatix.gamecenter.common.OpenGamePost;
import com.eldatix.gamecenter.common.utils.ReportUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyGamesAndUpdatesTest {

    /** A played game is listed under my games; once the server has a newer version it is listed under updates; a removed package leaves the updates. */
    @Test
    public void playedGameShowsInMyGamesThenAsUpdate() {
        MainActivityV2 main = TestBackend.startToMain();
        JsonObject game = TestBackend.server().store().find("games", "id", "2");
        // The store's own element is kept so the finally block can put it back, whether or not an
        // assertion fails.
        JsonElement version = game.get("gameVersion");
        try {
            OpenGamePost.PostPlayGame("2");
            main.tabLayout.getTabAt(2).select();
            // Running the queued main-thread tasks lets the tab's fragment transaction commit
            // before the fragment is looked up by tag "2".
            ShadowLooper.idleMainLooper();
            MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("2");

            clickRow(me.mRecyclerView, 3);
            MyGameActivity myGames = TestBackend.next(main, MyGameActivity.class);
            // The header holder is set only after the screen has loaded its data, so reading the
            // adapter any earlier would hit null.
            TestBackend.runUntil(() -> myGames.gameHeaderHolder != null);
            List<AppInfo> played = myGames.gameHeaderHolder.getAdapter().getData();
            assertEquals(2, played.get(0).getId());

            // This edits the same JsonObject the server answers from, so the next version check
            // sees "9.0".
            game.addProperty("gameVersion", "9.0");
            clickRow(me.mRecyclerView, 1);
            UpdateGameActivity updates = TestBackend.next(main, UpdateGameActivity.class);
            TestBackend.runUntil(() -> updates.mUpdateContent.getVisibility() == View.VISIBLE);
            assertEquals(2, ((AppInfo) updates.gameHeaderHolder.getAdapter().getData().get(0)).getId());

            new ReportUtil().setRemoveReport(game.get("gamePackageName").getAsString());
            // This reads the last user in the store's list and waits until its "gamesSeen" object
            // no longer has key "2".
            TestBackend.runUntil(() -> !TestBackend.server().store().users().get(TestBackend.server().store().users().size() - 1)
                    .getAsJsonObject("gamesSeen").has("2"));
        } finally {
            game.add("gameVersion", version);
        }
    }

    /**
     * Measuring and laying out at 1080x1920 binds the rows. Without it,
     * findViewHolderForAdapterPosition returns null, and the assertNotNull turns that into a clear
     * failure rather than a NullPointerException.
     */
    static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.performClick();
    }
}
