/*
 * Covers the user card opened from the home feed's header and the Me tab's customer service row.
 * userCard waits for the first home page and its header before clicking the card. tile lays out a
 * list so that one of its rows can be clicked. Tests clear or fill the device's little-game
 * records first, so the card's column comes either from the server's recommendations or from the
 * recent local records. shows walks a view tree to find visible text.
 */
package com.eldatix.gamecenter.business.mine.personal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.business.home.view.homeV3.ImmediatelyHomeFragment;
import com.eldatix.gamecenter.business.login.view.LoginActivityV2;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.common.LibraryManager;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.utils.store.StoreImpl;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;



/** The user card from the home feed's header, and customer service from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class UserCardTest {

    /** The ad SDKs started as App does on a returning user's start; the card's ad code is the server's (a Pangle placeholder). */
    @Rule
    public final ExternalResource adSdks = new ExternalResource() {
        // The rule's before() runs ahead of every test method, with the test server set up before
        // the ad library starts.
        @Override
        protected void before() {
            TestBackend.server();
            LibraryManager.adLibrary(RuntimeEnvironment.getApplication());
        }
    };

    private static PostcardActivity userCard(MainActivityV2 main) {
        // The first page of the home feed is created only after loading, so fragmentMap entry 0
        // may still be null when the activity starts.
        TestBackend.runUntil(() -> main.mHomeFragmentV3 != null && main.mHomeFragmentV3.fragmentMap.get(0) != null);
        ImmediatelyHomeFragment feed = (ImmediatelyHomeFragment) main.mHomeFragmentV3.fragmentMap.get(0);
        TestBackend.runUntil(() -> feed.homeAdapterV3 != null && feed.homeAdapterV3.getHeaderLayout() != null);
        feed.homeAdapterV3.getHeaderLayout().findViewById(R.id.layout_user_card).performClick();
        return TestBackend.next(main, PostcardActivity.class);
    }

    /**
     * Laying the list out at 1080x1000 binds its rows, so the row at the given position has a view
     * holder.
     */
    private static View tile(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void userCardShowsRankRecommendationsAndAdAndATileStartsItsGame() {
        // With no little-game records on the device, the card shows the server's recommendations
        // rather than a recent-games list.
        AppDataBaseManager.getInstance().deleteAllLittleGames();
        PostcardActivity card = userCard(TestBackend.startToMain());
        // This is checked before any play is reported, so no rank can exist yet.
        assertEquals(card.getString(R.string.text_no_top_rank), card.percentText.getText().toString());
        assertEquals(View.VISIBLE, card.percentText.getVisibility());

        // the layout shows the column from the start: its title comes with the server's answer
        TestBackend.runUntil(() -> card.columnTitleText.length() > 0);
        assertEquals(View.VISIBLE, card.recommendLayout.getVisibility());
        assertEquals("猜你喜欢", card.columnTitleText.getText().toString());
        assertEquals(5, card.mRowGameAdapter.getData().size()); // the five the card asks for
        TestBackend.runUntil(() -> card.adRoot.getVisibility() == View.VISIBLE);
        assertTrue(card.adTitle.getText().length() > 0);

        // Clicking a tile starts its game, which adds a little-game record. The table was emptied
        // above, so the record at index 0 is this game.
        tile(card.recommendList, 1).performClick();
        TestBackend.runUntil(() -> !AppDataBaseManager.getInstance().queryAllLittleGames().isEmpty());
        assertEquals("小蛇快跑", AppDataBaseManager.getInstance().queryAllLittleGames().get(0).getGameName());

        card.mPersonIcon.performClick(); // a guest is sent to log in first
        TestBackend.next(card, LoginActivityV2.class);
    }

    /** A phone user's 200 s of play: the card shows the hours, the share of users who played less and the rank picture. */
    @Test
    public void userCardShowsPlayTimeAndRankFromTheServer() {
        MainActivityV2 main = TestBackend.startToMain();
        PostcardActivity card = userCard(main);
        // The user is found through the token the app saved and is made type 2 on the server,
        // since the doc comment describes this as a phone user.
        TestBackend.server().store().user(StoreImpl.getInstance().getString(YBClient.X_GAME_TOKEN, "")).addProperty("userType", 2);
        // The count is taken before the play is reported. The comment below relies on no other
        // user of the server having played.
        int users = TestBackend.server().store().users().size();
        CmGameSdk.onGameExit(new Gson().fromJson("{\"game_id\":\"default_2048\",\"name\":\"2048\"}", GameInfo.class), 200);
        TestBackend.runUntil(() -> card.playTimeText.getVisibility() == View.VISIBLE);
        // 200 seconds of play is expected to format as 1. The next check expects the integer share
        // 100*(users-1)/users, so 5 users give 80.
        assertEquals(card.getString(R.string.text_play_time, 1), card.playTimeText.getText().toString());
        // no other user of this server has played
        assertEquals(card.getString(R.string.text_top_rank, 100 * (users - 1) / users), card.percentText.getText().toString());
        // The rank picture is loaded asynchronously, so the test only waits until a drawable is
        // present.
        TestBackend.runUntil(() -> card.gradeIcon.getDrawable() != null);
    }

    @Test
    public void userCardShowsRecentLittleGamesFromTheDevice() {
        AppDataBaseManager.getInstance().deleteAllLittleGames();
        // Six records with increasing click times are stored. The card is expected to list only
        // five of them and to show the more icon.
        for (int i = 1; i <= 6; i++) {
            LittleGameRecord record = new LittleGameRecord();
            record.setGameName("最近" + i);
            record.setSmallGameId("recent_" + i);
            record.setClickTime("2024-01-0" + i + " 10:00:00");
            AppDataBaseManager.getInstance().insertLittleGame(record);
        }
        PostcardActivity card = userCard(TestBackend.startToMain());
        // The card swaps in the record adapter once it finds local records, and that swap is what
        // this waits for.
        TestBackend.runUntil(() -> card.recommendList.getAdapter() == card.mRowRecordAdapter);
        assertEquals(card.getString(R.string.text_local_store_game_list), card.columnTitleText.getText().toString());
        assertEquals(5, card.mRowRecordAdapter.getData().size());
        assertEquals(View.VISIBLE, card.moreIcon.getVisibility());
    }

    @Test
    public void customerServiceRowOpensItsPage() {
        MainActivityV2 main = TestBackend.startToMain();
        main.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = main.findViewById(R.id.me_recyclerview);
        // Row 4 is the customer service row. It may not be bound right after the tab switch, so
        // the click waits for its holder.
        TestBackend.runUntil(() -> rows.findViewHolderForAdapterPosition(4) != null);
        rows.findViewHolderForAdapterPosition(4).itemView.performClick();
        CustomerActivity customer = TestBackend.next(main, CustomerActivity.class);
        assertTrue(shows(customer.getWindow().getDecorView(), customer.getString(R.string.contact_customer_service)));
    }

    /**
     * This searches the tree depth first. A TextView counts only if its text matches and isShown
     * is true, which requires it and every ancestor to be visible. Any other leaf view returns
     * false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText()) && view.isShown();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
