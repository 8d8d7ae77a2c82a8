/*
 * One Robolectric test checks that when the app goes to the background and comes back, it starts
 * AdvActivity, which shows an ad, sends a report naming its source and finishes after the ad. The
 * AdHost rule supplies the ad switches and records the reports the app sends.
 */
package com.eldatix.gamecenter.business.welcome.view;

import static com.eldatix.gamecenter.ad.AdHost.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.eldatix.gamecenter.App;
import com.eldatix.gamecenter.Launcher;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.AdHost;
import com.eldatix.gamecenter.common.utils.ForegroundCallbacks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdvActivityTest {

    @Rule
    public final AdHost host = new AdHost();

    @Test
    public void comingBackToTheForegroundShowsTheAdThenReturns() {
        Application app = RuntimeEnvironment.getApplication();
        // the listener is process-wide: start it afresh on this test's application
        ReflectionHelpers.setStaticField(ForegroundCallbacks.class, "instance", null);
        ((App) app).initForegroundListener();
        // The switch under xhyx_kp_home_change names gdt-home as the ad source, and the first
        // report checked below must carry that value.
        host.switches.put("xhyx_kp_home_change", detail(5, "xhyx_kp_home_change", 15, "gdt-home"));
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        // Activities started during setup are cleared, so the next started activity read after the
        // resume is the one the return to the foreground caused.
        shadowOf(app).clearNextStartedActivities();

        // Pausing and stopping, then restarting and resuming the guide, takes the app to the
        // background and back, which the foreground listener answers by starting AdvActivity.
        guide.pause().stop();
        guide.restart().resume();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AdvActivity.class.getName(), next.getComponent().getClassName());

        Activity adv = Launcher.start(next);
        // 100 ms after start the container shows the ad and the first report names gdt-home; 5000
        // ms later the ad screen is finishing.
        AdHost.run(100);
        assertTrue(AdHost.showsAd(adv.findViewById(R.id.adv_container)));
        assertEquals("gdt-home", host.reports.get(0).get("AdverID"));
        AdHost.run(5000);
        assertTrue(adv.isFinishing());
    }
}
