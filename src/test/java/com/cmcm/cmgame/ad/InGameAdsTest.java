/*
 * Robolectric tests start a game from the home feed once the remote ad config has loaded, then
 * drive its ads. The Consumer passed to startGame can change the app's slot ids first, and each ad
 * callback is recorded as "gameId:type:action". setUp finds the common default interaction ad
 * config in the backend store and keeps a deep copy. Tests edit that entry before starting the
 * game, and restore puts the copy back after every test. Ads are asked for through the
 * GameAdJsBridge registered on the WebView, or started by a page load. The shown ad is clicked and
 * dismissed, and the main looper is idled so the callbacks arrive before their order is asserted.
 */
package com.cmcm.cmgame.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.blankj.utilcode.util.Utils;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameScreens;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.GameAdJsBridge;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** The game screen's ads, from a game started on the home feed, through the Pangle stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InGameAdsTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> actions = new ArrayList<>();
    private JsonObject defaults;
    private JsonObject saved;
    private String gameId;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        // The live object inside the store; edits to it change what the backend serves.
        defaults = TestBackend.server().store().object("cmgame").getAsJsonObject("adConfig")
                .getAsJsonObject("YOUR_CM_GAME_APP_ID").getAsJsonObject("ad_config").getAsJsonObject("common")
                .getAsJsonObject("interactionADConfig").getAsJsonObject("default");
        // A deep copy, so the tests' edits do not reach the snapshot.
        saved = defaults.deepCopy();
    }

    @After
    public void restore() {
        // Keys are copied to a list before removal, since removing while iterating keySet would
        // fail; keys a test added are removed too.
        for (String key : new ArrayList<>(defaults.keySet())) defaults.remove(key);
        for (String key : saved.keySet()) defaults.add(key, saved.get(key));
    }

    @Test
    public void rewardVideoPlaysOnTheGamesRequestAndAnswersIt() {
        ActivityController<H5GameActivity> game = startGame(slots -> { });
        WebView web = webView(game.get());
        // The bridge object the game page calls, registered under GameAdJsBridge.NAME.
        GameAdJsBridge ads = (GameAdJsBridge) shadowOf(web).getJavascriptInterface(GameAdJsBridge.NAME);
        ads.showRewardVideoAd("onReward");
        Dialog video = shownAd();
        clickAd(video);
        // Moves the main looper clock six seconds ahead so the video's timed work runs before it
        // is dismissed.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        video.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // After the video closes, the bridge calls the JavaScript function named in the request
        // with true.
        assertEquals("javascript:onReward(true)", shadowOf(web).getLastEvaluatedJavascript());
        // Show, click and close, in that order.
        assertEquals(Arrays.asList(gameId + ":1:1", gameId + ":1:2", gameId + ":1:3"), actions);
        // the app's reward slot (CmGameAppInfo.TTInfo) in the ad-action report of the show
        TestBackend.runUntil(() -> {
            // the server adds reports meanwhile: read by index, an iterator would fail on the change
            JsonArray rows = TestBackend.server().store().list("cmgameReports");
            for (int i = 0; i < rows.size(); i++) {
                JsonElement row = rows.get(i);
                JsonObject data = row.getAsJsonObject().getAsJsonObject("data");
                if ("gamemoneysdk_sdk_ad_action".equals(row.getAsJsonObject().get("table").getAsString())
                        && "YOUR_TT_REWARD_VIDEO_AD_ID".equals(data.get("ad_id").getAsString()) && data.get("action").getAsInt() == 1) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void withoutRewardVideoTheConfigPlaysFullScreenVideoInItsPlace() {
        // Together with an empty reward slot below, this makes the full-screen video answer the
        // reward request.
        defaults.addProperty("replace_rewardvideo", true);
        ActivityController<H5GameActivity> game = startGame(slots -> slots.setRewardVideoId(""));
        WebView web = webView(game.get());
        ((GameAdJsBridge) shadowOf(web).getJavascriptInterface(GameAdJsBridge.NAME)).showRewardVideoAd("onReward");
        Dialog video = shownAd();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        video.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onReward(true)", shadowOf(web).getLastEvaluatedJavascript());
        // No click in this test, so only actions 1 and 3.
        assertEquals(Arrays.asList(gameId + ":4:1", gameId + ":4:3"), actions);
    }

    @Test
    public void gameStartShowsFullScreenVideoWhenTheConfigSaysSo() {
        // These two values make the game start show the full-screen video.
        defaults.addProperty("play_game_num", 0);
        defaults.addProperty("interaction_ad_probability", 0);
        // without the app's banner slot: only the video's actions
        ActivityController<H5GameActivity> game = startGame(slots -> slots.setGameLoad_EXADId(null));
        // The page load starts the game-start video.
        pageLoaded(game.get());
        Dialog video = shownAd();
        clickAd(video);
        video.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The callback sees actions 1, 2, 4 and 3, in that order.
        assertEquals(Arrays.asList(gameId + ":4:1", gameId + ":4:2", gameId + ":4:4", gameId + ":4:3"), actions);
    }

    @Test
    public void gameAsksForInterstitialShownInItsContainer() {
        // With the probability at 100, the request always shows.
        defaults.addProperty("interaction_ad_probability", 100);
        ActivityController<H5GameActivity> game = startGame(slots -> slots.setInteractionId("interstitial-slot"));
        GameAdJsBridge ads = (GameAdJsBridge) shadowOf(webView(game.get())).getJavascriptInterface(GameAdJsBridge.NAME);
        ads.showInterstitialAd();
        View close = game.get().findViewById(R.id.cmgame_sdk_close_button_area);
        // The close button's grandparent is the interstitial's container.
        ViewGroup root = (ViewGroup) close.getParent().getParent();
        assertEquals(View.VISIBLE, root.getVisibility());
        game.get().findViewById(R.id.cmgame_sdk_image_view_ad).performClick();
        close.performClick();
        // Closing hides the container as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, root.getVisibility());
        assertEquals(Arrays.asList(gameId + ":5:1", gameId + ":5:2"), actions);
    }

    @Test
    public void bannerShowsAtTheBottomOfTheGame() {
        ActivityController<H5GameActivity> game = startGame(slots -> slots.setGameLoad_EXADId("banner-slot"));
        GameAdJsBridge ads = (GameAdJsBridge) shadowOf(webView(game.get())).getJavascriptInterface(GameAdJsBridge.NAME);
        ads.showBannerAd();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout banner = bannerOf(game.get());
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.getChildAt(0).performClick();
        ads.hideBannerAd();
        // Hiding the banner sets GONE.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(Arrays.asList(gameId + ":7:1", gameId + ":7:2"), actions);
    }

    @Test
    public void configTurningTheTemplateBannerOffShowsTheNativeBanner() {
        // With the template banner off, the native banner slot set below serves the request.
        defaults.addProperty("show_express_banner", 0);
        ActivityController<H5GameActivity> game = startGame(slots -> {
            slots.setGameLoad_EXADId("banner-slot");
            slots.setNativeBannerId("native-banner-slot");
        });
        ((GameAdJsBridge) shadowOf(webView(game.get())).getJavascriptInterface(GameAdJsBridge.NAME)).showBannerAd();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout banner = bannerOf(game.get());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The native banner fills its own title view.
        assertEquals("Ad", ((TextView) banner.findViewById(R.id.cmgame_sdk_ad_title)).getText().toString());
        banner.getChildAt(0).performClick();
        assertEquals(Arrays.asList(gameId + ":2:1", gameId + ":2:2"), actions);
    }

    /** Starts the app, taps the first little game on the home feed and builds the game screen; the ads have loaded. */
    private ActivityController<H5GameActivity> startGame(Consumer<CmGameAppInfo.TTInfo> slots) {
        MainActivityV2 main = GameScreens.firstStartToMain();
        // Waits for the config from the server, so the values edited in defaults are the ones in
        // use.
        TestBackend.runUntil(() -> GameInfoCache.getAdConfig() != null && GameInfoCache.getAdConfig().isFromRemote());
        // Slots are changed after the config loads and before the game starts.
        slots.accept(CmGameSdk.getCmGameAppInfo().getTtInfo());
        // Set before the tap, so every action of this game is recorded.
        CmGameSdk.setGameAdCallback((id, type, action, channel) -> actions.add(id + ":" + type + ":" + action));
        gameId = GameScreens.clickLittleGameTile(GameScreens.homeOf(main)).getSmallGameId();
        ActivityController<H5GameActivity> game = GameScreens.nextGame();
        // Lets the posted start-up work run.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /**
     * The WebView is taken as the first child of the content's first child, a fixed spot in the
     * game screen's layout.
     */
    private static WebView webView(H5GameActivity game) {
        ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        return (WebView) root.getChildAt(0);
    }

    private static FrameLayout bannerOf(H5GameActivity game) {
        ViewGroup root = (ViewGroup) webView(game).getParent();
        // The banner is taken as the WebView's parent's second-to-last child.
        return (FrameLayout) root.getChildAt(root.getChildCount() - 2);
    }

    private static void pageLoaded(H5GameActivity game) {
        WebView web = webView(game);
        // Robolectric loads no page, so the WebViewClient is told by hand that the last loaded URL
        // finished.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ad screen the stand-in shows, once its show has been told. */
    private Dialog shownAd() {
        // Asserts the latest dialog is showing, then idles the looper so its show callback is
        // delivered.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * The ad's view is the first child of the dialog's content.
     */
    private static void clickAd(Dialog dialog) {
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
    }
}
