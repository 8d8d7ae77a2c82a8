/*
 * Opens the game zone against the test backend and checks its cards through their view holders:
 * the 1+3 card and its tiles, the rank card, the search card leading to the search screen, and the
 * first-packet option. Expected titles, names and ids are read from the same store the zone is
 * drawn from. openZone, card and texts lay views out by hand and poll with TestBackend.runUntil
 * until the wanted state shows, because a RecyclerView binds children only when laid out. The last
 * tests drive OneThreeCardPresenter directly, with a recording view and entries put into
 * GameDataManager, to pin down its title row rules and which refresh uris it takes.
 */
package com.cmcm.cmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.cmcm.cmgame.ad.GameInfoCache;
import com.cmcm.cmgame.adapter.MultiTypeAdapter;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.cubeview.rank.RankCardViewHolder;
import com.cmcm.cmgame.deeplink.UriListenerRegistry;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.manager.GameDataManager;
import com.cmcm.cmgame.new_.card.OneThreeCardHolder;
import com.cmcm.cmgame.new_.card.OneThreeCardPresenter;
import com.cmcm.cmgame.new_.card.OneThreeCardView;
import com.cmcm.cmgame.new_.search.SearchCardViewHolder;
import com.cmcm.cmgame.search.CmSearchActivity;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.gamecenter.BqActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/** The game zone's 1+3 card, rank card, search card with the search screen, and the game tile. */
@RunWith(RobolectricTestRunner.class)
public class CardsATest {

    /**
     * The backend store the zone is drawn from. Tests read expected values from it, and those that
     * edit it restore it in a finally block.
     */
    private final Store store = TestBackend.server().store();

    @Before
    public void currentApplication() {
        // Before each test, Utils gets the Robolectric application, and both storage permissions
        // are granted to that application.
        Utils.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A first start (the privacy dialog agreed: the SDK starts, the guide skipped) to the main screen, then the game zone with its cards laid out. */
    private GameView openZone() {
        ActivityController<BqActivity> zone = GameScreens.openZone();
        GameView cards = zone.get().findViewById(R.id.gameView);
        // The wait ends once the adapter lists as many items as the store's main layout has cards;
        // the list is laid out again on each pass so it can bind them.
        int count = layoutCards().size();
        TestBackend.runUntil(() -> {
            layout(cards);
            return cards.getAdapter() != null && cards.getAdapter().getItemCount() == count;
        });
        return cards;
    }

    /** Lays a view out on the screen's width; the card list as high as its window, anything else at full length. */
    private static void layout(View view) {
        // The card list gets its window's height, so only the cards on screen are bound, which is
        // why card scrolls first. Any other view gets 20000 px so that all its children are laid
        // out.
        int height = view instanceof GameView ? view.getRootView().getHeight() : 20000;
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    private List<JsonElement> layoutCards() {
        List<JsonElement> cards = new ArrayList<>();
        store.object("cmgame").getAsJsonObject("layouts").getAsJsonArray("main").forEach(cards::add);
        return cards;
    }

    private JsonObject desc(String cardId) {
        for (JsonElement card : layoutCards()) {
            // Returns the desc of the first layout card with that id; an unknown id fails the
            // test.
            if (card.getAsJsonObject().get("id").getAsString().equals(cardId)) return card.getAsJsonObject().getAsJsonObject("desc");
        }
        throw new AssertionError("no card " + cardId);
    }

    private String name(String id) {
        return GameScreens.game(id).get("name").getAsString();
    }

    /** The holder of the server's card with this id. */
    private static RecyclerView.ViewHolder card(GameView cards, String id) {
        // Scrolling and laying the list out again are needed because
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        List<?> items = ((MultiTypeAdapter<?>) cards.getAdapter()).items;
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(((CubeLayoutInfo) items.get(i)).getId())) {
                cards.scrollToPosition(i);
                layout(cards);
                return cards.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("no card " + id);
    }

    /** The texts of the given id in each child of a list, once it has children. */
    private static List<String> texts(View root, RecyclerView list, int textId) {
        // Only the children laid out at that moment are read, so for a long list the result stops
        // at what fits in the root's layout.
        TestBackend.runUntil(() -> {
            layout(root);
            return list.getChildCount() > 0;
        });
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The game screen that was started last opens this game's page. */
    private void assertGameScreenOpens(String gameId) {
        // Compares the url loaded by the most recently started game screen with the page url built
        // for this game id.
        assertEquals(GameScreens.pageOf(gameId), GameScreens.loadedUrl(GameScreens.nextGame().get()));
    }

    private List<String> names(JsonElement ids) {
        List<String> names = new ArrayList<>();
        ids.getAsJsonArray().forEach(id -> names.add(name(id.getAsString())));
        return names;
    }

    @Test
    public void oneThreeCardShowsItsGamesAndItsActionBringsTheNextOnes() {
        GameView cards = openZone();
        OneThreeCardHolder holder = (OneThreeCardHolder) card(cards, "main_new");
        assertEquals(desc("main_new").get("title").getAsString(), holder.titleView.getText().toString());
        assertEquals(desc("main_new").getAsJsonObject("action").get("text").getAsString(), holder.actionTextView.getText().toString());
        // The tiles must show, in order, the names of the ids in the card's data.
        assertEquals(names(desc("main_new").get("data")), texts(cards, holder.gameRecycler, R.id.cmgame_sdk_gameNameTv));

        // "换一批": the server's next page of the card (from its cursor) replaces the games
        holder.actionTextView.performClick();
        // These three names are the store's next page for this card. Each pass lays the list out
        // and reads the tiles again until they show exactly these.
        List<String> next = Arrays.asList(name("match_master"), name("farm_story"), name("crazy_racer"));
        TestBackend.runUntil(() -> {
            layout(cards);
            return next.equals(texts(cards, holder.gameRecycler, R.id.cmgame_sdk_gameNameTv));
        });
    }

    @Test
    public void gameTileShowsItsPlayersAndStartsItsGame() {
        GameView cards = openZone();
        OneThreeCardHolder holder = (OneThreeCardHolder) card(cards, "main_new");
        texts(cards, holder.gameRecycler, R.id.cmgame_sdk_gameNameTv);
        // Tile 1 is used so the click must open data[1], not just the first game.
        View tile = holder.gameRecycler.getChildAt(1);
        // The online count is checked only as digits followed by the fixed suffix, since the
        // number itself is not taken from the store.
        assertTrue(((TextView) tile.findViewById(R.id.cmgame_sdk_onlineNumTv)).getText().toString().matches("\\d+人在玩"));
        tile.performClick();
        assertGameScreenOpens(desc("main_new").getAsJsonArray("data").get(1).getAsString());
    }

    @Test
    public void rankCardShowsTheTopThreeAndTheRestAndEachStartsItsGame() {
        GameView cards = openZone();
        RankCardViewHolder rank = (RankCardViewHolder) card(cards, "main_rank");
        List<String> ranked = names(desc("main_rank").get("data"));
        assertEquals(desc("main_rank").get("title").getAsString(), rank.titleView.getText().toString());
        // The first three names fill the top-three fields in order. The recycler holds the rest,
        // starting at the fourth name, which is why its first row shows rank 4.
        assertEquals(ranked.subList(0, 3), Arrays.asList(rank.firstName.getText().toString(),
                rank.secondName.getText().toString(), rank.thirdName.getText().toString()));
        assertEquals(ranked.subList(3, ranked.size()), texts(cards, rank.recyclerView, R.id.cmgame_sdk_rank_adapter_item_game_title_tv));
        assertEquals("4", ((TextView) rank.recyclerView.getChildAt(0).findViewById(R.id.cmgame_sdk_rank_adapter_item_ranking_num)).getText().toString());

        // Child 1 of the recycler is overall rank 5, so it must open data index 4.
        rank.recyclerView.getChildAt(1).performClick();
        assertGameScreenOpens(desc("main_rank").getAsJsonArray("data").get(4).getAsString());
        // the first of the top three, too
        rank.firstItem.performClick();
        assertGameScreenOpens(desc("main_rank").getAsJsonArray("data").get(0).getAsString());
    }

    @Test
    public void rankCardBoundAgainWithTwoGamesKeepsNoThirdGame() {
        GameView cards = openZone();
        RankCardViewHolder rank = (RankCardViewHolder) card(cards, "main_rank");
        // Binding again with two games must leave the third slot invisible and without a click
        // listener from the earlier binding.
        rank.setGames(new ArrayList<>(rank.games.subList(0, 2)));
        assertEquals(View.INVISIBLE, rank.thirdItem.getVisibility());
        assertFalse(rank.thirdItem.hasOnClickListeners());
    }

    @Test
    public void searchCardOpensTheSearchScreenWhereAFoundGameStarts() {
        GameView cards = openZone();
        SearchCardViewHolder search = (SearchCardViewHolder) card(cards, "main_search");
        assertEquals(desc("main_search").get("name").getAsString(), search.searchText.getText().toString());
        // the card asked the recommendation server for the search page's games
        TestBackend.runUntil(() -> GameInfoCache.getRelatedGames(CmSearchActivity.SCENE) != null);
        search.itemView.performClick();

        // TestBackend.next returns the CmSearchActivity started from GameView's activity.
        CmSearchActivity screen = TestBackend.next(GameView.getActivity(), CmSearchActivity.class);
        EditText box = screen.findViewById(R.id.cmgame_sdk_search_edit);
        // the card's hot key is the search box's hint
        assertEquals(desc("main_search").get("hot_key").getAsString(), box.getHint().toString());
        RecyclerView results = screen.findViewById(R.id.cmgame_sdk_search_result_view);
        View root = screen.getWindow().getDecorView();
        // with no keyword: the recommended games
        List<String> all = new ArrayList<>();
        store.object("cmgame").getAsJsonArray("games").forEach(g -> all.add(g.getAsJsonObject().get("name").getAsString()));
        // With no keyword, the results are the store's games in order, at most eight of them.
        assertEquals(all.subList(0, Math.min(8, all.size())), texts(root, results, R.id.game_title_tv));

        box.setText("赛车");
        // This keyword leaves exactly one result: crazy_racer's name.
        assertEquals(Arrays.asList(name("crazy_racer")), texts(root, results, R.id.game_title_tv));
        results.getChildAt(0).performClick();
        assertGameScreenOpens("crazy_racer");
    }

    /** Records what the presenter shows. */
    private static class CardView implements OneThreeCardView {
        final List<String> shown = new ArrayList<>();
        List<GameInfo> games;

        @Override public void showTitle(String title) { shown.add("title " + title); }
        @Override public void showActionText(String text, Uri uri) { shown.add("text " + text + " " + uri); }
        @Override public void showIcon(String icon, Uri uri) { shown.add("icon " + icon + " " + uri); }
        @Override public void showGames(List<GameInfo> list) { games = list; }
        @Override public boolean isVisible() { return true; }
        @Override public void hideActions() { shown.add("hidden"); }
    }

    private static List<String> bind(String descJson) {
        // The desc is stored under scene rules and id card, the same pair the CubeContext and the
        // layout info name, so bindItem finds it.
        GameDataManager.getInstance().putBean("rules", "card", new Gson().fromJson(descJson, GameCardDescInfo.class));
        CardView view = new CardView();
        OneThreeCardPresenter presenter = new OneThreeCardPresenter(view);
        presenter.setHost(new CubeContext("rules"));
        presenter.bindItem(new Gson().fromJson("{\"id\":\"card\",\"view\":\"card_three_one\"}", CubeLayoutInfo.class), 0);
        // Returns the lines the presenter showed, in call order, leaving out the games.
        return view.shown;
    }

    @Test
    public void oneThreeCardTitleRowRules() {
        String more = "cfgame://game?game_id=farm_story";
        // a titled card shows its title and an action the router can open
        assertEquals(Arrays.asList("title 新游", "text 更多 " + more),
                bind("{\"title\":\"新游\",\"action\":{\"type\":\"text\",\"text\":\"更多\",\"target\":\"" + more + "\"}}"));
        // an action no handler takes is left out, the title stays
        assertEquals(Arrays.asList("title 新游"),
                bind("{\"title\":\"新游\",\"action\":{\"type\":\"text\",\"text\":\"更多\",\"target\":\"https://example.invalid/x\"}}"));
        // without a title the row stays only for a usable text or icon action
        assertEquals(Arrays.asList("icon {host}/i.png " + more),
                bind("{\"action\":{\"type\":\"icon\",\"icon\":\"{host}/i.png\",\"target\":\"" + more + "\"}}"));
        // Each of these three descs leaves nothing usable: an empty text, a type other than text
        // or icon, and no action at all. In each case hideActions is the only call.
        assertEquals(Arrays.asList("hidden"), bind("{\"action\":{\"type\":\"text\",\"text\":\"\",\"target\":\"" + more + "\"}}"));
        assertEquals(Arrays.asList("hidden"), bind("{\"action\":{\"type\":\"button\",\"text\":\"更多\",\"target\":\"" + more + "\"}}"));
        assertEquals(Arrays.asList("hidden"), bind("{}"));
    }

    @Test
    public void withFirstPacketOnTheTileFetchesTheGamePageBeforeStartingIt() {
        // The entry that enables section_first_packet is added before the zone opens and removed
        // in finally, so other tests see the seed unchanged.
        JsonObject entry = new Gson().fromJson("{\"func_type\": 1, \"section\": \"section_first_packet\", \"priority\": 1,"
                + " \"key_value\": {\"enable\": 1}}", JsonObject.class);
        store.object("cmgame").getAsJsonArray("cloudConfig").add(entry);
        try {
            GameView cards = openZone();
            OneThreeCardHolder holder = (OneThreeCardHolder) card(cards, "main_new");
            texts(cards, holder.gameRecycler, R.id.cmgame_sdk_gameNameTv);
            String gameId = desc("main_new").getAsJsonArray("data").get(0).getAsString();
            String url = GameScreens.pageOf(gameId);
            holder.gameRecycler.getChildAt(0).performClick();
            assertGameScreenOpens(gameId);
            // The packet file sits under first_packet in the cache dir, named by the hex of the
            // page url's String hashCode.
            java.io.File packet = new java.io.File(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "first_packet"),
                    Integer.toHexString(url.hashCode()));
            assertTrue(packet.exists());
            // After the fetch, the tile's mask view is gone.
            assertEquals(View.GONE, holder.gameRecycler.getChildAt(0).findViewById(R.id.mask_view).getVisibility());
        } finally {
            store.object("cmgame").getAsJsonArray("cloudConfig").remove(entry);
        }
    }

    /** Records nothing but its visibility. */
    private static class ShownCard extends CardView {
        boolean visible;

        @Override public boolean isVisible() { return visible; }
    }

    @Test
    public void refreshUriIsTakenOnlyByTheShownCardItNames() {
        GameDataManager.getInstance().putBean("rules", "card", new Gson().fromJson("{\"title\":\"新游\"}", GameCardDescInfo.class));
        ShownCard view = new ShownCard();
        OneThreeCardPresenter presenter = new OneThreeCardPresenter(view);
        presenter.setHost(new CubeContext("rules"));
        presenter.bindItem(new Gson().fromJson("{\"id\":\"card\",\"view\":\"card_three_one\"}", CubeLayoutInfo.class), 0);
        try {
            // While the card is not visible, even a uri naming its own scene and id is not taken.
            // Once it is visible, a different scene or a different id is still declined.
            assertFalse(UriListenerRegistry.handleUri(Uri.parse("cfaction://refresh_card?scene=rules&view_id=card")));
            view.visible = true;
            assertFalse(UriListenerRegistry.handleUri(Uri.parse("cfaction://refresh_card?scene=other&view_id=card")));
            assertFalse(UriListenerRegistry.handleUri(Uri.parse("cfaction://refresh_card?scene=rules&view_id=other")));
        } finally {
            // Runs even when an assertion fails, so the presenter is always detached before the
            // test ends.
            presenter.onDetach();
        }
    }

    @Test
    public void refreshOfAShownCardWithoutADescriptionLeavesIt() {
        ShownCard view = new ShownCard();
        view.visible = true;
        OneThreeCardPresenter presenter = new OneThreeCardPresenter(view);
        presenter.setHost(new CubeContext("rules"));
        presenter.bindItem(new Gson().fromJson("{\"id\":\"bare\",\"view\":\"card_three_one\"}", CubeLayoutInfo.class), 0);
        try {
            // A visible card with a matching scene and id takes the uri even though nothing is
            // stored under rules and bare, and it then shows nothing.
            assertTrue(UriListenerRegistry.handleUri(Uri.parse("cfaction://refresh_card?scene=rules&view_id=bare")));
            assertTrue(view.shown.isEmpty());
        } finally {
            presenter.onDetach();
        }
    }
}
