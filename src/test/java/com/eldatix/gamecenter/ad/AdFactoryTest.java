/*
 * Drives AdFactory's loading calls in a Robolectric activity while the AdHost rule answers each ad
 * position's switch request from its switches map and records every report query. Each test
 * registers position details by ad code and starts loads. It then advances the main looper's clock
 * by 100 ms and checks what reached the per-code listeners, the shown dialogs, the banner pool and
 * the recorded reports.
 */
package com.eldatix.gamecenter.ad;

import static com.eldatix.gamecenter.ad.AdHost.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.eldatix.gamecenter.ad.impl.AdFactory;
import com.eldatix.gamecenter.ad.impl.AdPoolHelper;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdFactoryTest {

    /**
     * A new rule instance is made for each test. before() makes Rx io work run in place and puts
     * the rule first among YBClient's interceptors, and after() restores the previous Retrofit, so
     * switches and reports start empty in every test.
     */
    @Rule
    public final AdHost host = new AdHost();

    /**
     * Keyed by ad code; a later success for the same code would replace the earlier view.
     */
    private final Map<String, View> loaded = new HashMap<>();
    /**
     * Errors overwrite the entry, while shows and clicks are appended with a space, so a show
     * followed by a click reads "show click".
     */
    private final Map<String, String> events = new HashMap<>();

    /**
     * Captures the ad code so that callbacks from several loaders running at once each land under
     * their own key.
     */
    private AdLoadListener listener(String code) {
        return new AdLoadListener() {
            @Override
            public void loadAdSuccess(View adView) {
                loaded.put(code, adView);
            }

            @Override
            public void loadAdError(String errorCode, String message) {
                events.put(code, "error " + message);
            }

            @Override
            public void onAdShow() {
                // The first event for a code is stored as it is; later ones are joined after a
                // space.
                events.merge(code, "show", (a, b) -> a + " " + b);
            }

            @Override
            public void onAdClick() {
                events.merge(code, "click", (a, b) -> a + " " + b);
            }
        };
    }

    @Test
    public void eachAdTypeReachesItsListenerWithAPlaceholder() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Resource 10 is served by Pangle and 15 by GDT. A code missing from this map would be
        // answered with a null detail.
        host.switches.put("splash", detail(1, "splash", 10, "tt-splash"));
        host.switches.put("auto", detail(2, "auto", 10, "tt-auto"));
        host.switches.put("banner", detail(3, "banner", 15, "gdt-banner"));
        host.switches.put("reward", detail(4, "reward", 15, "gdt-reward"));
        host.switches.put("feed", detail(5, "feed", 15, "gdt-feed"));
        host.switches.put("full", detail(6, "full", 10, "tt-full"));

        AdFactory ads = AdFactory.getInstance();
        ads.loadSplashAd(activity, activity, activity, container, "splash", listener("splash"));
        ads.loadAutoRenderFeed(activity, activity, "auto", 300, 158, listener("auto"));
        ads.preloadBannerAd(activity, activity, activity, "banner", 600, 100, true, listener("banner"));
        ads.loadRewardAd(activity, activity, activity, "reward", listener("reward"));
        ads.loadTemplateFeedAd(activity, activity, "feed", 300, 0, false, listener("feed"));
        ads.loadFullScreenVideo(activity, activity, activity, "full", listener("full"));
        // Io work already runs in place, so the 100 ms of looper time is for the callbacks posted
        // to the main looper.
        AdHost.run(100);

        // All six loads succeed, including the reward and full-screen ones whose returned views
        // are not checked for the placeholder.
        assertEquals(6, loaded.size());
        // showsAd walks down the view tree looking for a TextView whose text is "Ad".
        for (String code : new String[]{"splash", "auto", "banner", "feed"}) {
            assertTrue(code, AdHost.showsAd(loaded.get(code)));
        }
        // reward and full-screen videos play on their own screen
        List<Dialog> screens = ShadowDialog.getShownDialogs();
        // Only dialogs whose decor view contains the "Ad" placeholder are counted, so other shown
        // dialogs do not change the count.
        assertEquals(2, screens.stream().filter(d -> AdHost.showsAd(d.getWindow().getDecorView())).count());
        assertEquals("show", events.get("reward"));
        assertEquals("show", events.get("full"));
        // a preloaded banner waits in the pool for its page
        assertSame(loaded.get("banner"), AdPoolHelper.get().getViewCache("banner"));
    }

    @Test
    public void showAndClickAreReported() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Id 7, resource 10 and ads id tt-7 come back in every report as PlaceID, SourceID and
        // AdverID.
        host.switches.put("xhyx_kp", detail(7, "xhyx_kp", 10, "tt-7"));

        AdFactory.getInstance().loadSplashAd(activity, activity, activity, container, "xhyx_kp", listener("xhyx_kp"));
        AdHost.run(100);
        // Clicking the loaded splash view is what fires onAdClick and the second report.
        loaded.get("xhyx_kp").performClick();
        AdHost.run(100);

        assertEquals("show click", events.get("xhyx_kp"));
        // There is one report per event. The loop checks by index that the first report, for the
        // show, has Type 0 and the second, for the click, has Type 1.
        assertEquals(2, host.reports.size());
        for (int i = 0; i < 2; i++) {
            Map<String, String> report = host.reports.get(i);
            assertEquals("xhyx_kp", report.get("PositionID"));
            assertEquals("7", report.get("PlaceID"));
            assertEquals("tt-7", report.get("AdverID"));
            assertEquals("10", report.get("SourceID"));
            assertEquals(String.valueOf(i), report.get("Type"));
            assertEquals("1", report.get("adType"));
            assertEquals("com.eldatix.gamecenter", report.get("AppPackage"));
        }
    }
}
