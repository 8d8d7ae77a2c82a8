/*
 * One Robolectric test checks that the guide's skip button stores the guide flag as false,
 * finishes the guide and returns to the splash screen.
 */
package com.eldatix.gamecenter.business.welcome.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eldatix.gamecenter.Launcher;
import com.eldatix.gamecenter.R;
import com.eldatix.yblib.utils.ConfigUtils;
import com.eldatix.yblib.utils.store.StoreImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void skipStoresGuideDoneAndReturnsToSplash() {
        Activity splash = Launcher.launch();
        ConfigUtils.agreementPrivacy();
        Activity guide = Launcher.start(new android.content.Intent(splash, GuideActivity.class));

        guide.findViewById(R.id.guide_skip).performClick();

        // The read falls back to true, so this assertion passes only if skipping actually wrote
        // false.
        assertFalse(StoreImpl.getInstance().getBoolean("guide", true));
        assertTrue(guide.isFinishing());
        Activity back = Launcher.next(guide);
        assertEquals(SplashActivity.class, back.getClass());
    }
}
