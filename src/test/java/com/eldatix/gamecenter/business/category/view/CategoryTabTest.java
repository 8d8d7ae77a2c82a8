/*
 * Runs the app against the test backend and exercises the category tab: opening its pages,
 * listing, paging and opening games, the recommend page's sections, and the search banner in the
 * action bar. Each test starts from MainActivityV2. openPage picks a page of the
 * GameCategoryFragment in tab 1, after which runUntil waits for adapter data fed by the backend.
 * The backend's store outlives every test in the JVM, so a test that edits a category's game list
 * puts it back: category 1 in restoreCategory and category 2 in a finally block.
 */
package com.eldatix.gamecenter.business.category.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.detail.view.DetailSimpleFragment;
import com.eldatix.gamecenter.business.detail.view.GameDetailActivityV2;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.mine.game.view.DownManageActivity;
import com.eldatix.gamecenter.business.search.view.SearchGameActivityV2;
import com.eldatix.gamecenter.common.AppConstants;
import com.eldatix.gamecenter.uicomponent.widget.DownloadView;
import com.eldatix.yblib.download.impl.DownloadImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

    /**
     * Built for each test instance. server() starts the backend on first use, and the tests edit
     * this object to change the games that category 1 serves.
     */
    private final JsonObject category1 = TestBackend.server().store().find("categories", "id", "1");
    /**
     * A detached copy, so the restore still brings back the original list if a test edits the
     * array in place.
     */
    private final JsonArray games1 = category1.getAsJsonArray("games").deepCopy();

    @After
    public void restoreCategory() {
        // JsonObject.add replaces an existing member, so this undoes any replacement a test made.
        category1.add("games", games1);
    }

    @Test
    public void categoryPageListsGamesWhoseButtonDownloadsAndRowOpensDetail() {
        MainActivityV2 main = TestBackend.startToMain();
        CommonFragment page = (CommonFragment) openPage(main, 0);
        // Category 1 holds two games in the backend's data.
        TestBackend.runUntil(() -> page.adGameAdapter.getData().size() == 2);
        assertEquals("消除大师", page.adGameAdapter.getItem(0).getGameName());
        View row = row(page.recyclerGame, 0);
        // Before any download, the row's button shows the get_game text.
        assertEquals(main.getString(R.string.get_game), ((DownloadView) row.findViewById(R.id.get_game_select_category)).optionText.getText().toString());

        row.findViewById(R.id.img_download).performClick();
        assertTrue(DownloadImpl.getInstance().hasTask(page.adGameAdapter.getItem(0).getGameDownloadUrl()));
        // Cancelled so the started download does not run on into later tests.
        DownloadImpl.getInstance().cancelAllTasks();

        row.performClick();
        // next() takes the detail activity from the intents main has started and starts it.
        GameDetailActivityV2 detail = TestBackend.next(main, GameDetailActivityV2.class);
        assertEquals(2, detail.getIntent().getIntExtra("game_id", 0));
        // the row's detail type (2) picks the page's fragment
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag(DetailSimpleFragment.class.getName()));
    }

    @Test
    public void recommendCategoryShowsChildSectionsAndMoreOpensThatCategorysList() {
        MainActivityV2 main = TestBackend.startToMain();
        // Page 4 of the category tab is the recommend page.
        RecommendFragment page = (RecommendFragment) openPage(main, 4);
        // four child categories: a title, the games and a split line each
        TestBackend.runUntil(() -> page.recommendAdapter.getData().size() == 4 * 2 + 6);
        AppInfo title = page.recommendAdapter.getItem(0);
        assertEquals("休闲益智", title.getColumnTypeName());
        assertEquals("消除大师", page.recommendAdapter.getItem(1).getGameName());

        // The more link sits on the first section's title row and opens the list of that child
        // category.
        row(page.recyclerGame, 0).findViewById(R.id.tv_more).performClick();
        GameListCategoryActivity list = TestBackend.next(main, GameListCategoryActivity.class);
        // Category 1 has its two games here, since restoreCategory runs after any test that
        // changed them.
        TestBackend.runUntil(() -> list.adGameAdapter.getData().size() == 2);
        assertEquals("棋牌合集", list.adGameAdapter.getItem(1).getGameName());
    }

    @Test
    public void categoryGameListPagesToItsEndAndOpensTheDownloadManager() {
        JsonArray twelve = new JsonArray();
        // Game ids 1 to 6 twice over make 12 entries, more than the 10 the first page brings.
        for (int i = 0; i < 12; i++) twelve.add(i % 6 + 1);
        category1.add("games", twelve);
        MainActivityV2 main = TestBackend.startToMain();
        RecommendFragment page = (RecommendFragment) openPage(main, 4);
        TestBackend.runUntil(() -> page.recommendAdapter.getData().size() > 0);
        row(page.recyclerGame, 0).findViewById(R.id.tv_more).performClick();
        GameListCategoryActivity list = TestBackend.next(main, GameListCategoryActivity.class);
        // The first page stops at 10, leaving 2 for a second page.
        TestBackend.runUntil(() -> list.adGameAdapter.getData().size() == 10);

        // Scrolling to the end asks for more. The second page adds the last 2 games, and the
        // load-more state must then be End.
        list.recyclerGame.scrollToPosition(10);
        TestBackend.runUntil(() -> list.adGameAdapter.getData().size() == 12);
        assertEquals(LoadMoreStatus.End, list.adGameAdapter.getLoadMoreModule().getLoadMoreStatus());

        // rightIcon in the list's action bar opens the download manager.
        list.findViewById(R.id.rightIcon).performClick();
        assertEquals(DownManageActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchBannerRotatesHotWordsAndOpensSearchWithTheShownWord() {
        MainActivityV2 main = TestBackend.startToMain();
        main.tabLayout.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        // The first wait needs a word to be shown at all; the second waits for the switcher to
        // rotate to a different one.
        TestBackend.runUntil(() -> main.getXhActionBar().textSwitcherView.getShowContent() != null);
        String first = main.getXhActionBar().textSwitcherView.getShowContent();
        TestBackend.runUntil(() -> !first.equals(main.getXhActionBar().textSwitcherView.getShowContent()));
        String shown = main.getXhActionBar().textSwitcherView.getShowContent();

        main.findViewById(R.id.textBannerLayout).performClick();
        // The search intent must carry the word that was on screen at the time of the click.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchGameActivityV2.class.getName(), search.getComponent().getClassName());
        assertEquals(shown, search.getStringExtra(SearchGameActivityV2.SEARCH_KEY));

        // rightSecondIcon in main's action bar also opens the download manager.
        main.findViewById(R.id.rightSecondIcon).performClick();
        assertEquals(DownManageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryPageLoadsMoreAtTheBottomUntilItsEndAndAnEmptyCategoryShowsItsPrompt() {
        JsonArray twelve = new JsonArray();
        for (int i = 0; i < 12; i++) twelve.add(i % 6 + 1);
        category1.add("games", twelve);
        // Category 2 is emptied to check the empty prompt. The old array is kept and put back in
        // finally, because restoreCategory only covers category 1.
        JsonObject category2 = TestBackend.server().store().find("categories", "id", "2");
        JsonArray games2 = category2.getAsJsonArray("games");
        category2.add("games", new JsonArray());
        try {
            MainActivityV2 main = TestBackend.startToMain();
            CommonFragment page = (CommonFragment) openPage(main, 0);
            TestBackend.runUntil(() -> page.adGameAdapter.getData().size() == 10);
            // fullScroll runs on every round of runUntil, so it is repeated as rows are added
            // until the second page brings the total to 12.
            TestBackend.runUntil(() -> {
                page.nestedScrollView.fullScroll(View.FOCUS_DOWN);
                return page.adGameAdapter.getData().size() == 12;
            });
            assertEquals(LoadMoreStatus.End, page.adGameAdapter.getLoadMoreModule().getLoadMoreStatus());

            // Page 1 shows category 2, which now has no games.
            CommonFragment empty = (CommonFragment) openPage(main, 1);
            // Both the empty view and a non-empty prompt text are required before the text is
            // compared.
            TestBackend.runUntil(() -> empty.adGameAdapter.hasEmptyView() && empty.errorPromptText.getText().length() > 0);
            assertEquals(main.getString(R.string.empty_app_s), empty.errorPromptText.getText().toString());
            assertEquals(0, empty.adGameAdapter.getData().size());
        } finally {
            category2.add("games", games2);
        }
    }

    /**
     * Grants the file permission, opens tab 1 and waits until the category fragment has its five
     * pages. It then selects the page at position and returns it once it is resumed.
     */
    private static androidx.fragment.app.Fragment openPage(MainActivityV2 main, int position) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.filePermission);
        main.tabLayout.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        GameCategoryFragment category = (GameCategoryFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        // Polled until all five pages exist, before one is selected by position.
        TestBackend.runUntil(() -> category.pagerAdapter.getCount() == 5);
        category.tabLayout.getTabAt(position).select();
        TestBackend.runUntil(() -> category.fragmentMap.get(position) != null && category.fragmentMap.get(position).isResumed());
        return category.fragmentMap.get(position);
    }

    /**
     * Waits until the list has a holder for the position, since a row can only be clicked once it
     * is bound.
     */
    private static View row(RecyclerView list, int position) {
        TestBackend.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
