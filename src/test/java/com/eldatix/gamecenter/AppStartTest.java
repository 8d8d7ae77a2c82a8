/*
 * Launches the launcher activity from the manifest and checks the app's state after start:
 * SplashActivity is the resumed screen, the Room database opens and is empty, run-time receivers
 * are registered for package and connectivity broadcasts, and the privacy agreement is not yet
 * accepted on a first start.
 */
package com.eldatix.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;


import com.eldatix.gamecenter.business.welcome.view.SplashActivity;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.eldatix.gamecenter.receiver.InitApkBroadCastReceiver;
import com.eldatix.gamecenter.receiver.NetChangeReceiver;
import com.eldatix.yblib.utils.ConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startOpensStoresAndRegistersReceivers() {
        assertEquals(SplashActivity.class, Launcher.launch().getClass());
        Application app = RuntimeEnvironment.getApplication();

        // Room database open and usable
        assertTrue(AppDataBaseManager.getInstance().queryAllAppInfo().isEmpty());
        // package and network receivers registered at run time
        assertFalse(shadowOf(app).getReceiversForIntent(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:some.game"))).isEmpty());
        // NetChangeReceiver has to be among the receivers for connectivity changes.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))
                .stream().anyMatch(r -> r instanceof NetChangeReceiver));
        // A package removal reaches InitApkBroadCastReceiver, while for package added the test
        // checks only that some receiver is registered.
        assertTrue(shadowOf(app).getReceiversForIntent(
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:some.game")))
                .stream().anyMatch(r -> r instanceof InitApkBroadCastReceiver));
        // nothing agreed yet on a first start
        assertFalse(ConfigUtils.hasAgreementPrivacy());
    }
}
