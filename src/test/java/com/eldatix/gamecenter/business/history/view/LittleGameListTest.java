/*
 * Tests the screen that lists the little games a user has played, using records written straight
 * into the app's database. It checks newest-first ordering, the ad slot placed among the records,
 * and that tapping a tile refreshes that game's click time. It also checks that clearing the
 * records empties the list and shows a recommendation row. Each test seeds rows with record() and
 * opens the screen through openFromHome. The @Before hook empties the table first, so counts such
 * as four items depend only on the rows seeded here.
 */
package com.eldatix.gamecenter.business.history.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.eldatix.gamecenter.common.utils.DateUtil;
import com.eldatix.gamecenter.uicomponent.widget.CleanLocalGameRecordDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LittleGameListTest {

    @Before
    public void noPlayedGames() {
        // the app's database outlives a test in this JVM
        AppDataBaseManager.getInstance().deleteAllLittleGames();
    }

    @Test
    public void playedGamesListNewestFirstWithAnAdSlotAndATileStartsItsGame() {
        // The click time is today's date (its first 10 characters) plus " 00:00:0", and the loop
        // appends 1, 2 or 3. This gives seconds 01 to 03, so little3 is the newest record and
        // little1 the oldest.
        String played = DateUtil.getNowDate().substring(0, 10) + " 00:00:0";
        for (int i = 1; i <= 3; i++) record("little" + i, "小游戏" + i, played + i);
        LittleGameListActivity list = openFromHome();
        // newest first, an ad slot after every second record
        TestBackend.runUntil(() -> list.mLittleGamePageAdapter.getData().size() == 4);
        assertEquals("little3", list.mLittleGamePageAdapter.getItem(0).getSmallGameId());
        assertEquals(-1, list.mLittleGamePageAdapter.getItem(2).getId());
        // The recommendation row stays hidden while there are played records.
        assertEquals(View.GONE, list.singleRowRoot.getVisibility());
        // the ad slot asks for its feed ad; with no ad for it, the slot hides
        TestBackend.runUntil(() -> list.mRecyclerView.findViewHolderForAdapterPosition(2) != null
                && list.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cl_root).getVisibility() == View.GONE);

        // Position 1 is little2. Tapping it stores a new click time, so it moves to the top of the
        // descending query, and its time no longer equals the seeded "…00:00:02".
        list.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_little_game_item).performClick();
        List<LittleGameRecord> records = AppDataBaseManager.getInstance().queryAllLittleGamesByDesc();
        assertEquals("little2", records.get(0).getSmallGameId());
        assertNotEquals(played + 2, records.get(0).getClickTime());
    }

    @Test
    public void clearingThePlayedGamesEmptiesTheListAndShowsRecommendations() {
        // A single record stamped with the current time, so the list holds exactly one item.
        record("little1", "小游戏1", DateUtil.getNowDate());
        LittleGameListActivity list = openFromHome();
        TestBackend.runUntil(() -> list.mLittleGamePageAdapter.getData().size() == 1);

        // rightText opens the clean-up dialog. Idling commits the dialog fragment, so the lookup
        // by its tag finds it.
        list.findViewById(R.id.rightText).performClick();
        ShadowLooper.idleMainLooper();
        CleanLocalGameRecordDialog dialog = (CleanLocalGameRecordDialog) list.getSupportFragmentManager().findFragmentByTag("CleanLocalGameRecordDialog");
        dialog.getView().findViewById(R.id.tv_clean_confirm).performClick();
        // Confirming must empty both the list and the table, and must fill and show the
        // recommendation row.
        TestBackend.runUntil(() -> list.singleRowRoot.getVisibility() == View.VISIBLE && !list.mSingleRowGameAdapter.getData().isEmpty());
        assertTrue(list.mLittleGamePageAdapter.getData().isEmpty());
        assertTrue(AppDataBaseManager.getInstance().queryAllLittleGames().isEmpty());
        assertEquals("猜你喜欢", list.recommendTitleText.getText().toString());

        TestBackend.runUntil(() -> list.mRecommendList.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first recommendation stores it as a played game, so the table's only row
        // then has that game's id.
        list.mRecommendList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("default_2048", AppDataBaseManager.getInstance().queryAllLittleGames().get(0).getSmallGameId());
    }

    private static void record(String id, String name, String clickTime) {
        LittleGameRecord record = new LittleGameRecord();
        record.setSmallGameId(id);
        record.setGameName(name);
        record.setClickTime(clickTime);
        AppDataBaseManager.getInstance().insertLittleGame(record);
    }

    /**
     * Opens the list screen directly from the main screen with the flag true, and returns the
     * activity that the main screen started.
     */
    private static LittleGameListActivity openFromHome() {
        MainActivityV2 main = TestBackend.startToMain();
        // what the home feed's "often played" row does (the feed itself is the home issue's)
        LittleGameListActivity.startLittleGamePage(main, true);
        return TestBackend.next(main, LittleGameListActivity.class);
    }
}
