/*
 * Opens the game zone from BqActivity's start against the test backend and checks the banner,
 * tabs, half, video, recent-play and reward cards: what each shows, that a tap starts the right
 * game or page, and which reports the server stores. card finds a holder by view type after laying
 * the whole list out 20000 px tall. startedGame reads the game id from the launched game screen's
 * intent. reports counts stored rows that match given field values, so each test compares the
 * count before and after an action. The last test edits the store's seed cards and puts them back
 * in finally.
 */
package com.cmcm.cmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.adapter.MultiTypeAdapter;
import com.cmcm.cmgame.common.promotebanner.PromoteBannerView;
import com.cmcm.cmgame.common.view.RecentPlayView;
import com.cmcm.cmgame.cube.card.HalfCardAdapter;
import com.cmcm.cmgame.cube.card.VideoGroupHolder;
import com.cmcm.cmgame.cube.tabs.TabsViewHolder;
import com.cmcm.cmgame.cube.video.InlineVideoPlayer;
import com.cmcm.cmgame.cube.video.VideoCardAdapter;
import com.cmcm.cmgame.cube.video.VideoCardHolder;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.new_.banner.BannerCardViewHolder;
import com.cmcm.cmgame.new_.recentplay.RecentPlayViewHolder;
import com.cmcm.cmgame.new_.reward.RewardCardViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.gamecenter.BqActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

/** The game zone's banner, tabs, half, video, recent-play and reward cards, from BqActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class CardsBTest {

    private ActivityController<BqActivity> zone;
    private GameView gameView;

    @Before
    public void currentApplication() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** A first start (the privacy dialog agreed: the SDK starts, the guide skipped), then the game zone, until its cards are listed. */
    private void openZone() {
        zone = GameScreens.openZone();
        gameView = zone.get().findViewById(R.id.gameView);
        // Unlike CardsATest, the wait ends as soon as the adapter lists any card at all.
        TestBackend.runUntil(() -> gameView.getAdapter() != null && gameView.getAdapter().getItemCount() > 0);
    }

    /** The holder of the zone's card of a view, laid out (the list as tall as all its cards). */
    @SuppressWarnings("unchecked")
    private <H extends RecyclerView.ViewHolder> H card(String view) {
        List<CubeLayoutInfo> cards = ((MultiTypeAdapter<CubeLayoutInfo>) gameView.getAdapter()).items;
        // If several cards share a view type, the last one wins, because position keeps being
        // overwritten.
        int position = -1;
        for (int i = 0; i < cards.size(); i++) {
            if (view.equals(cards.get(i).getView())) position = i;
        }
        assertTrue("no " + view + " card", position >= 0);
        layout(gameView);
        return (H) gameView.findViewHolderForAdapterPosition(position);
    }

    private static void layout(View view) {
        // Idles the main looper first, so work posted there runs before the measure and layout.
        ShadowLooper.idleMainLooper();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** The id of the game the SDK opened its game screen for (from the application); the screen is opened, then left. */
    private static String startedGame() {
        Intent intent = gameScreen();
        // The game screen is set up and then paused, stopped and destroyed, so each call leaves no
        // game screen running.
        ActivityController<H5GameActivity> game = Robolectric.buildActivity(H5GameActivity.class, intent).setup();
        game.pause().stop().destroy();
        // The id comes from the ext_game_info extra, parsed as GameInfo JSON.
        return new Gson().fromJson(intent.getStringExtra("ext_game_info"), GameInfo.class).getGameId();
    }

    /** The intent of the game screen the SDK started (from the application). */
    private static Intent gameScreen() {
        Intent[] found = new Intent[1];
        TestBackend.runUntil(() -> {
            // Drains the started activities, skipping those without ext_game_info. runUntil
            // repeats this until one with the extra appears.
            for (Intent intent; found[0] == null
                    && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (intent.hasExtra("ext_game_info")) found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** How many of the SDK's game reports the server keeps have these fields. */
    private static int reports(String... fields) {
        int count = 0;
        for (JsonElement report : TestBackend.server().store().list("cmgameReports")) {
            JsonObject row = report.getAsJsonObject().getAsJsonObject("data");
            // Only rows in the gamemoneysdk_game table can count.
            boolean all = "gamemoneysdk_game".equals(report.getAsJsonObject().get("table").getAsString());
            // fields holds name and value pairs: an even index is a field name and the next index
            // is its wanted string value, so the array must have an even length.
            for (int i = 0; i < fields.length; i += 2) {
                all &= row.has(fields[i]) && row.get(fields[i]).getAsString().equals(fields[i + 1]);
            }
            if (all) count++;
        }
        return count;
    }

    private static JsonObject seedCard(String id) {
        for (JsonElement card : TestBackend.server().store().object("cmgame").getAsJsonObject("layouts").getAsJsonArray("main")) {
            if (card.getAsJsonObject().get("id").getAsString().equals(id)) return card.getAsJsonObject();
        }
        throw new AssertionError("no card " + id);
    }

    private static JsonObject entry(String json) {
        // The {host} placeholder becomes the test server's url, so images point at that server.
        return JsonParser.parseString(json.replace("{host}", TestBackend.server().url())).getAsJsonObject();
    }

    @Test
    public void bannerShowsTheServersPicturesAndATapStartsItsGame() {
        openZone();
        PromoteBannerView view = this.<BannerCardViewHolder>card("banner").bannerView;
        assertEquals(View.VISIBLE, view.getVisibility());
        // Two real banners from the seed. The height must be 9/16 of the width, within 1 px for
        // rounding.
        assertEquals(2, view.banner.getRealCount());
        assertEquals(view.getWidth() * 9 / 16, view.getHeight(), 1);

        // the page shown (the looping pager holds the first banner one page further on)
        view.banner.stop();
        RecyclerView pages = (RecyclerView) view.banner.getViewPager2().getChildAt(0);
        // Adapter position 1 of the pager's inner RecyclerView holds the first banner. Stopping
        // the banner first keeps the page from moving before the click.
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("farm_story", startedGame());
    }

    @Test
    public void tabsSwitchToTheCardsOfTheTappedTab() {
        openZone();
        TabsPagerView pager = this.<TabsViewHolder>card("tabs").tabsPagerView;
        assertEquals(2, pager.tabStrip.getChildCount());
        assertEquals("休闲", ((TextView) pager.tabStrip.getChildAt(0)).getText().toString());
        assertEquals("动作", ((TextView) pager.tabStrip.getChildAt(1)).getText().toString());
        assertEquals("main_tab_casual_list", pageCards(pager).get(0).getId());

        pager.tabStrip.getChildAt(1).performClick();
        // Tapping the second tab makes it current and swaps the page list to its single card.
        assertEquals(1, pager.currentTab);
        assertEquals(1, pageCards(pager).size());
        assertEquals("main_tab_action_list", pageCards(pager).get(0).getId());
        layout(gameView);
        RecyclerView.ViewHolder shown = pager.pageView.findViewHolderForAdapterPosition(0);
        // The holder must not be a plain MultiTypeAdapter.ItemViewHolder and must have height, so
        // the page really laid its card out.
        assertFalse(shown instanceof MultiTypeAdapter.ItemViewHolder);
        assertTrue(shown.itemView.getHeight() > 0);
    }

    @SuppressWarnings("unchecked")
    private static List<CubeLayoutInfo> pageCards(TabsPagerView pager) {
        return ((MultiTypeAdapter<CubeLayoutInfo>) pager.pageView.getAdapter()).items;
    }

    @Test
    public void halfCardsShowTheirTextAndATapStartsTheGame() {
        openZone();
        RecyclerView cells = this.<VideoGroupHolder>card("card_half").recyclerView;
        layout(cells);
        assertEquals(2, cells.getAdapter().getItemCount());
        HalfCardAdapter.HalfCardViewHolder first = (HalfCardAdapter.HalfCardViewHolder) cells.findViewHolderForAdapterPosition(0);
        assertEquals("消除大师", first.titleView.getText().toString());
        assertEquals("开始", first.targetButton.getText().toString());
        assertEquals(first.gameCardRoot.getWidth() * 9 / 16, first.gameCardRoot.getHeight(), 1);

        // Name and value pairs for a type 15 report with this target, cube main and source
        // main_half. After the tap the count must grow by exactly one.
        String[] clicked = {"type", "15", "target", "cfgame://game?game_id=match_master", "cube_id", "main", "source", "main_half"};
        int clickedBefore = reports(clicked);
        first.itemView.performClick();
        assertEquals("match_master", startedGame());
        TestBackend.runUntil(() -> reports(clicked) == clickedBefore + 1);
    }

    @Test
    public void videoCardPlaysItsVideoMutedAndLoopingAndATapStartsTheGame() {
        openZone();
        VideoCardHolder card = card("card_video");
        assertEquals("看视频选游戏", card.titleText.getText().toString());
        RecyclerView cells = card.recyclerView;
        layout(cells);
        VideoCardAdapter.VideoViewHolder cell = (VideoCardAdapter.VideoViewHolder) cells.findViewHolderForAdapterPosition(0);
        assertEquals("农场物语", cell.titleView.getText().toString());
        // The player container keeps the 9/16 height-to-width ratio, within 1 px.
        assertEquals(cell.playerContainer.getWidth() * 9 / 16, cell.playerContainer.getHeight(), 1);
        InlineVideoPlayer player = (InlineVideoPlayer) cell.playerContainer.getChildAt(0);
        ShadowVideoView video = shadowOf((VideoView) player.getChildAt(0));
        assertEquals(TestBackend.server().url() + "/video/farm_story.mp4", video.getVideoURIString());
        assertTrue(player.isPlaying());
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Calling the prepared listener by hand with a fresh MediaPlayer shows how the player sets
        // it up: looping on and left volume 0.
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertTrue(mediaPlayer.isLooping());
        assertEquals(0f, shadowOf(mediaPlayer).getLeftVolume(), 0f);
        // a window over the zone (losing focus) pauses it; the zone's window back in focus plays it again,
        // reported as shown once more (the game id is the target's text after '=', the template the card's id)
        String[] shown = {"event_id", "16", "game_id", "farm_story", "tab_id", "main", "template_id", "main_video"};
        int shownBefore = reports(shown);
        zone.windowFocusChanged(false);
        assertFalse(player.isPlaying());
        zone.windowFocusChanged(true);
        assertTrue(player.isPlaying());
        TestBackend.runUntil(() -> reports(shown) == shownBefore + 1);

        // A click report, event 17, for the same game and template.
        String[] clicked = {"event_id", "17", "game_id", "farm_story", "template_id", "main_video"};
        int clickedBefore = reports(clicked);
        cell.itemView.performClick();
        assertEquals("farm_story", startedGame());
        TestBackend.runUntil(() -> reports(clicked) == clickedBefore + 1);
    }

    @Test
    public void recentPlayCardShowsTheGamesPlayedWhenTheZoneComesBack() {
        openZone();
        RecentPlayView recent = (RecentPlayView) this.<RecentPlayViewHolder>card("card_recent_play").itemView;
        // Hidden while no game has been played yet.
        assertEquals(View.GONE, recent.getVisibility());

        // Half-card tile 1 starts block_puzzle, the game the recent-play row must show afterwards.
        this.<VideoGroupHolder>card("card_half").recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the game screen covers the zone's window, and leaving the game shows it again (as the system tells the views)
        zone.pause().stop();
        zone.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.GONE);
        assertEquals("block_puzzle", startedGame());
        zone.restart().resume();
        zone.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        recent = (RecentPlayView) this.<RecentPlayViewHolder>card("card_recent_play").itemView;
        assertEquals(View.VISIBLE, recent.getVisibility());
        // One played game gives exactly one tile in the row, and tapping it starts that game
        // again.
        assertEquals(1, recent.gameRow.getChildCount());

        recent.gameRow.getChildAt(0).performClick();
        assertEquals("block_puzzle", startedGame());
    }

    @Test
    public void rewardCardShowsItsEntriesAndATapOpensTheEntrysPage() {
        openZone();
        RewardCardViewHolder reward = card("card_reward");
        assertEquals(View.VISIBLE, reward.rootView.getVisibility());
        assertEquals(2, reward.headerView.getChildCount());

        reward.headerView.getChildAt(0).performClick();
        // The reward entry opens with an ACTION_VIEW intent on the server's lucky_draw page, not
        // with a game screen.
        Intent page = shadowOf(zone.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(TestBackend.server().url() + "/h5/lucky_draw/index.html", page.getDataString());
    }

    /** Entries whose target no handler takes (or, in the reward card, without name or icon) are left out; a card left empty hides. */
    @Test
    public void bannerAndRewardCardsLeaveOutEntriesTheyCannotOpen() {
        JsonArray banners = seedCard("main_banner").getAsJsonObject("desc").getAsJsonArray("data");
        JsonObject rewardDesc = seedCard("main_reward").getAsJsonObject("desc");
        JsonArray rewards = rewardDesc.getAsJsonArray("data");
        // The banner list is deep-copied so finally can restore it. The reward array is swapped
        // out whole and put back as it was.
        JsonArray bannersBefore = banners.deepCopy();
        try {
            // Two more banners: one with an https target and one game link with no game_id. The
            // count must stay at the seed's two.
            banners.add(entry("{\"image\": \"{host}/img/x.png\", \"target\": \"https://example.invalid/ad\"}"));
            banners.add(entry("{\"image\": \"{host}/img/x.png\", \"target\": \"cfgame://game\"}"));
            JsonArray invalid = new JsonArray();
            // Three rewards: one without a name, one without an icon, and one with a vip target.
            // All three are dropped, so the card ends up hidden.
            invalid.add(entry("{\"icon\": \"{host}/img/x.png\", \"target\": \"cfgame://game?game_id=farm_story\"}"));
            invalid.add(entry("{\"name\": \"a\", \"target\": \"cfgame://game?game_id=farm_story\"}"));
            invalid.add(entry("{\"name\": \"b\", \"icon\": \"{host}/img/x.png\", \"target\": \"cfgame://vip\"}"));
            rewardDesc.add("data", invalid);
            openZone();

            assertEquals(2, this.<BannerCardViewHolder>card("banner").bannerView.banner.getRealCount());
            RewardCardViewHolder reward = card("card_reward");
            assertEquals(View.GONE, reward.rootView.getVisibility());
        } finally {
            seedCard("main_banner").getAsJsonObject("desc").add("data", bannersBefore);
            rewardDesc.add("data", rewards);
        }
    }
}
