package com.cmcm.cmgame.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cmcm.cmgame.gamedata.GameConfig;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.GameAdUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** When a game start gets an ad (the per-game and per-day counters), and how the ad config is read. */
@RunWith(RobolectricTestRunner.class)
public class GameAdRulesTest {

    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        AppUtils2.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void clearConfig() {
        GameInfoCache.setAdConfig(null);
        Locale.setDefault(locale);
    }

    @Test
    public void countersShowAfterEachGamesFreePlaysThenEveryThirdPlayOfTheDay() {
        // game a: two free plays, then its first ad
        assertFalse(GameAdUtils.shouldShowAd("a", 2, 2));
        assertFalse(GameAdUtils.shouldShowAd("a", 2, 2));
        assertTrue(GameAdUtils.shouldShowAd("a", 2, 2));
        // then the day's count, shared by all games: the first play of a day only starts it
        assertFalse(GameAdUtils.shouldShowAd("a", 2, 2));
        assertFalse(GameAdUtils.shouldShowAd("a", 2, 2));
        // game b still has its own free play and first ad, which leave the day's count alone
        assertFalse(GameAdUtils.shouldShowAd("b", 1, 2));
        assertTrue(GameAdUtils.shouldShowAd("b", 1, 2));
        assertFalse(GameAdUtils.shouldShowAd("b", 1, 2));
        assertTrue(GameAdUtils.shouldShowAd("a", 2, 2));
        assertEquals(0, GameAdUtils.getTodayPlayNum());
        assertFalse(GameAdUtils.shouldShowAd("a", 2, 2));

        // a new day starts the count again
        PreferencesUtils.putLong("key_last_play_game_", System.currentTimeMillis() - 24L * 3600 * 1000);
        assertFalse(GameAdUtils.shouldShowAd("b", 1, 2));
        assertEquals(0, GameAdUtils.getTodayPlayNum());
    }

    @Test
    public void configValueComesFromTheCountryThenCommonItemsThenTheirDefaults() {
        Locale.setDefault(Locale.US);
        GameInfoCache.setAdConfig(new Gson().fromJson("{\"ad_config\":{"
                + "\"us\":{\"interactionADConfig\":{\"g1\":{\"interaction_ad_probability\":\"30.0\"},"
                + "\"default\":{\"show_native_banner\":0}}},"
                + "\"common\":{\"interactionADConfig\":{\"g2\":{\"interaction_ad_probability\":70,\"express_width\":300},"
                + "\"default\":{\"interaction_ad_probability\":10,\"show_native_banner\":1,\"replace_rewardvideo\":\"true\"},"
                + "\"express_interaction\":{\"express_width\":280,\"express_height\":400}}}}}", CmGameAdConfig.class));

        assertEquals(30, (int) GameAdUtils.getTypedAdConfigValue("g1", "interaction_ad_probability", 0, int.class));
        assertEquals(70, (int) GameAdUtils.getTypedAdConfigValue("g2", "interaction_ad_probability", 0, int.class));
        assertEquals(10, (int) GameAdUtils.getTypedAdConfigValue("g3", "interaction_ad_probability", 0, int.class));
        // the country's default wins over the common game item
        assertEquals(0, (int) GameAdUtils.getTypedAdConfigValue("g2", "show_native_banner", 1, int.class));
        assertTrue(GameAdUtils.getTypedAdConfigValue("", "replace_rewardvideo", false, boolean.class));
        assertEquals(5, (int) GameAdUtils.getTypedAdConfigValue("g1", "no_such_key", 5, int.class));

        // template ad sizes: the interstitial's from its item, none for the banner
        assertEquals(280, GameConfig.getExpressConfig().getExpress_width());
        assertEquals(400, GameConfig.getAdConfig().getExpress_height());
        assertNull(GameConfig.getExpressBannerSize());
    }
}
