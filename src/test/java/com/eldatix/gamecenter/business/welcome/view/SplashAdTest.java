/*
 * Robolectric tests call the splash screen's ad-loading methods directly, with the AdHost rule
 * supplying ad switches and recording the codes the app asks for and the reports it sends. Each
 * test lets the ad load, checks the view that shows it, then advances time and reads the next
 * started activity to confirm the move to MainActivityV2. nextScreen returns null when no activity
 * has been started, so a missing move fails as a value mismatch rather than an exception.
 */
package com.eldatix.gamecenter.business.welcome.view;

import static com.eldatix.gamecenter.ad.AdHost.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eldatix.gamecenter.Launcher;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.AdHost;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Rule
    public final AdHost host = new AdHost();

    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void resourceZeroRetriesWithTheOtherCodeAndShowsThePangleSplash() {
        SplashActivity splash = (SplashActivity) Launcher.launch();
        // The xhyx_kp switch is added after launch; loading xhyx_info_kp with resource 0 and retry
        // true makes the app ask for xhyx_kp alone, and the ad then shown reports tt-kp.
        host.switches.put("xhyx_kp", detail(3, "xhyx_kp", 10, "tt-kp"));

        splash.loadAdData(detail(2, "xhyx_info_kp", 0), true);
        AdHost.run(100);

        assertEquals(Collections.singletonList("xhyx_kp"), host.askedCodes);
        assertEquals(View.VISIBLE, splash.splash_ad.getVisibility());
        assertTrue(AdHost.showsAd(splash.splash_ad));
        assertEquals("tt-kp", host.reports.get(0).get("AdverID"));
        // 5000 ms after the ad appears, the splash starts MainActivityV2.
        AdHost.run(5000);
        assertEquals(MainActivityV2.class.getName(), nextScreen(splash));
    }

    @Test
    public void selfRenderFeedPlaysThenGoesToMain() {
        // The RxJava computation scheduler is replaced with a TestScheduler, so work timed on it
        // moves only when advanceTimeBy is called; five seconds on, the splash starts
        // MainActivityV2.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        SplashActivity splash = (SplashActivity) Launcher.launch();

        splash.loadAdData(detail(4, "xhyx_info_kp", 10, "tt-info"), false);
        AdHost.run(100);

        assertTrue(AdHost.showsAd(splash.findViewById(R.id.splash_ad_video_layout)));
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        AdHost.run(100);
        assertEquals(MainActivityV2.class.getName(), nextScreen(splash));
    }

    @Test
    public void klevinShowsWhenTheSwitchNamesIt() {
        // READ_PHONE_STATE is granted before launch; loadAdYouKe then shows its ad in a dialog,
        // asks AdHost for no codes, and moves to MainActivityV2 after 5000 ms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = (SplashActivity) Launcher.launch();

        splash.loadAdYouKe(false);
        AdHost.run(100);

        assertTrue(AdHost.showsAd(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        AdHost.run(5000);
        assertEquals(MainActivityV2.class.getName(), nextScreen(splash));
        assertTrue(host.askedCodes.isEmpty());
    }
}
