/*
 * Tests the search screen against the test server and the app's database. openSearch reaches the
 * screen from the search banner on tab 1. type only sets the text box, and row waits until a
 * result row is bound. The first test checks matches, the history tag, opening a game's details,
 * and starting a little game. The second seeds seven history keys and walks through expanding,
 * collapsing, reusing and clearing the history, plus the no-result toast.
 */
package com.eldatix.gamecenter.business.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.bean.SearchHistory;
import com.eldatix.gamecenter.business.detail.view.GameDetailActivityV2;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.eldatix.yblib.network.YBClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void noSearchHistory() {
        // the app's database outlives a test in this JVM
        AppDataBaseManager.getInstance().deleteAllSearchHistories();
    }

    @Test
    public void searchListsMatchesKeepsTheKeyAsHistoryAndShowsRecommendedColumns() {
        SearchGameActivityV2 search = openSearch();
        TestBackend.runUntil(() -> search.recommendGameLayout.getVisibility() == View.VISIBLE);
        // The recommendation header is expected to hold exactly two column views.
        assertEquals(2, search.searchRecommendAdapter.getHeaderLayout().getChildCount());

        type(search, "星际");
        // The action bar's right text runs the search. The typed key should then appear as the
        // first history tag.
        search.findViewById(R.id.rightText).performClick();
        TestBackend.runUntil(() -> search.smartSearchRecyclerView.getVisibility() == View.VISIBLE
                && search.searchHistoryLayout.getVisibility() == View.VISIBLE);
        assertEquals(1, search.smartSearchMultiAdapter.getData().size());
        assertEquals("星际跑酷", search.smartSearchMultiAdapter.getItem(0).getGameName());
        assertEquals("星际", ((TextView) search.mAutoFlowLayout.getChildAt(0).findViewById(R.id.tag_content)).getText().toString());

        row(search, 0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(GameDetailActivityV2.class.getName(), detail.getComponent().getClassName());
        // Both extras default to 0, so a missing extra fails this check instead of passing
        // silently.
        assertEquals(1, detail.getIntExtra("game_id", 0));
        assertEquals(1, detail.getIntExtra(GameDetailActivityV2.GAME_TYPE, 0));

        // a little game (found whatever the case of the key) starts through LittleGameStater, which records it;
        // typed once the first key's searches are answered, so no late answer of theirs replaces its results
        TestBackend.runUntil(() -> ((OkHttpClient) YBClient.getInstance().mRetrofit.callFactory()).dispatcher().runningCallsCount() == 0);
        // No search button is clicked here. The test expects typing alone to update the results.
        type(search, "snake");
        TestBackend.runUntil(() -> search.smartSearchMultiAdapter.getData().size() == 1
                && "default_snake".equals(search.smartSearchMultiAdapter.getItem(0).getSmallGameId()));
        row(search, 0).performClick();
        List<LittleGameRecord> played = AppDataBaseManager.getInstance().queryAllLittleGames();
        // The newest record is expected at the end of the list, so the last entry should be the
        // game just started.
        assertEquals("default_snake", played.get(played.size() - 1).getSmallGameId());
    }

    @Test
    public void historyShowsSixThenAllCollapsesAgainIsReusedAndClears_andNoResultToasts() {
        // The click times run from 10:00:01 to 10:00:07, so "key7" is the newest. It is expected
        // first, ahead of the six shown while collapsed.
        for (int i = 1; i <= 7; i++) {
            AppDataBaseManager.getInstance().insertSearchHistory(new SearchHistory("key" + i, "2099-01-01 10:00:0" + i));
        }
        SearchGameActivityV2 search = openSearch();
        TestBackend.runUntil(() -> search.mAutoFlowLayout.getChildCount() == 6 && search.moreHistory.getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.see_more), search.moreHistory.getText().toString());

        search.moreHistory.performClick();
        TestBackend.runUntil(() -> search.mAutoFlowLayout.getChildCount() == 7);
        assertEquals(search.getString(R.string.collapse), search.moreHistory.getText().toString());
        search.moreHistory.performClick();
        TestBackend.runUntil(() -> search.mAutoFlowLayout.getChildCount() == 6);

        // Tapping tag 0 fills the box with "key7", which confirms the tags are listed newest
        // first.
        search.mAutoFlowLayout.getChildAt(0).performClick();
        assertEquals("key7", ((EditText) search.findViewById(R.id.editText)).getText().toString());

        type(search, "zzz");
        search.findViewById(R.id.rightText).performClick();
        // The toast's text is read from its standard message view.
        TestBackend.runUntil(() -> ShadowToast.getLatestToast() != null && search.getString(R.string.search_no_result).equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString()));

        // Clearing should hide the history section and also empty the table, so both are checked.
        search.cleanAllHistory.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, search.searchHistoryLayout.getVisibility());
        assertTrue(AppDataBaseManager.getInstance().queryAllHistories().isEmpty());
    }

    private static SearchGameActivityV2 openSearch() {
        MainActivityV2 main = TestBackend.startToMain();
        main.tabLayout.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.textBannerLayout).performClick();
        return TestBackend.next(main, SearchGameActivityV2.class);
    }

    private static void type(SearchGameActivityV2 search, String text) {
        ((EditText) search.findViewById(R.id.editText)).setText(text);
    }

    private static View row(SearchGameActivityV2 search, int position) {
        // Results are bound after an asynchronous answer, so the holder at this position may not
        // exist when the method is called.
        TestBackend.runUntil(() -> search.smartSearchRecyclerView.findViewHolderForAdapterPosition(position) != null);
        return search.smartSearchRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
