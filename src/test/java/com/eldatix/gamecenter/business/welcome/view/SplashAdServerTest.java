package com.eldatix.gamecenter.business.welcome.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.eldatix.gamecenter.Launcher;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.ad.AdHost;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.common.LibraryManager;
import com.eldatix.yblib.utils.ConfigUtils;
import com.eldatix.yblib.utils.store.StoreImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The splash ad as the app's start gets it from the replacement server, with no test-side ad host. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdServerTest {

    /** The ad reports the server received from index from on. */
    private static List<JsonObject> reports(int from) {
        JsonArray log = TestBackend.server().store().list("adLog");
        List<JsonObject> reports = new ArrayList<>();
        synchronized (TestBackend.server().store()) {
            for (int i = from; i < log.size(); i++) reports.add(log.get(i).getAsJsonObject());
        }
        return reports;
    }

    @Test
    public void splashAdShowsThenMainAndItsShowAndClickReachTheAdLog() {
        TestBackend.server(); // the host setting, before any app class reads it
        TestBackend.androidId();
        ConfigUtils.agreementPrivacy();
        // App.onCreate starts the ad SDKs for a user who has agreed; here the agreement comes after it
        LibraryManager.adLibrary(RuntimeEnvironment.getApplication());
        StoreImpl.getInstance().putBoolean(SplashActivity.GUIDE_KEY, false);
        int before = TestBackend.server().store().list("adLog").size();

        SplashActivity splash = (SplashActivity) Launcher.launch();
        TestBackend.runUntil(() -> AdHost.showsAd(splash.splash_ad) && reports(before).size() == 1);
        splash.splash_ad.getChildAt(0).performClick();
        TestBackend.runUntil(() -> reports(before).size() == 2);
        MainActivityV2 main = TestBackend.next(splash, MainActivityV2.class);

        assertFalse(main.isFinishing());
        // the main screen's start-up requests done (its last one brings the home pop-up), so none outlives the test
        TestBackend.runUntil(() -> main.popWindow != null);
        List<JsonObject> reports = reports(before);
        for (int i = 0; i < 2; i++) {
            JsonObject report = reports.get(i);
            assertEquals(String.valueOf(i), report.get("Type").getAsString());
            assertEquals("xhyx_kp", report.get("PositionID").getAsString());
            assertEquals("887310001", report.get("AdverID").getAsString());
            assertEquals("10", report.get("SourceID").getAsString());
            assertEquals("1", report.get("PlaceID").getAsString());
        }
    }
}
