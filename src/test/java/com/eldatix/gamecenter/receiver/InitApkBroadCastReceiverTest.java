/*
 * One Robolectric test sends the package broadcasts the system would. After a package-added
 * broadcast for a game whose download is complete, the game's row changes to INSTALL and its
 * downloaded apk is deleted; after the package is removed and a package-removed broadcast sent,
 * the row is gone. The row is looked up by its download URL throughout.
 */
package com.eldatix.gamecenter.receiver;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.detail.view.GameDetailTest;
import com.eldatix.gamecenter.common.annotation.GameStatus;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.yblib.download.impl.DownloadFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InitApkBroadCastReceiverTest {

    /** An installed package marks its downloaded game installed and drops the apk; a removal drops the row. */
    @Test
    public void addedPackageMarksGameInstalledAndRemovalDropsIt() {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = "com.example.game.tanks";
        AppInfo info = new AppInfo();
        info.setId(3);
        info.setGamePackageName(pkg);
        info.setGameDownloadUrl(TestBackend.server().url() + "/apk/" + pkg + ".apk");
        // The row starts as COMPLETE with an apk file at the path createDownloadFile gives for its
        // URL, the state a finished download leaves.
        info.setDownloadStatus(GameStatus.COMPLETE);
        File apk = DownloadFileUtils.createDownloadFile(info.getGameDownloadUrl());
        GameInfoManager.insert(info);

        // The package is registered with the package manager before the added broadcast and
        // removed from it before the removal broadcast, so the package manager agrees with each
        // broadcast when the receiver handles it.
        GameDetailTest.installPackage(pkg);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        // Both changes are polled for rather than asserted right after sendBroadcast returns.
        TestBackend.runUntil(() -> GameInfoManager.query(info.getGameDownloadUrl()).getDownloadStatus() == GameStatus.INSTALL);
        assertFalse(apk.exists());

        shadowOf(app.getPackageManager()).removePackage(pkg);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        TestBackend.runUntil(() -> GameInfoManager.query(info.getGameDownloadUrl()) == null);
    }
}
