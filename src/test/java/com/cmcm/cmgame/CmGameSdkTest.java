package com.cmcm.cmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.callback.IGetGameListCallback;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.eldatix.gamecenter.common.LibraryManager;
import com.eldatix.gamecenter.common.utils.CmGameImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CmGameSdkTest {

    /**
     * With the SDK server out of reach, the "main" layout comes from the bundled asset, and a game
     * of it opens the game screen.
     */
    @Test
    public void gameListFallsBackToDefaultLayoutAndGameOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CmGameAppInfo appInfo = new CmGameAppInfo();
        appInfo.setAppId(LibraryManager.CM_GAME_APP_ID);
        appInfo.setAppHost(LibraryManager.CM_GAME_HOST);
        CmGameSdk.initCmGameSdk(app, appInfo, new CmGameImageLoader());

        final List<GameInfo> games = new ArrayList<>();
        final boolean[] fromDefault = {false};
        CmGameSdk.getGameInfoList(new IGetGameListCallback() {
            @Override
            public void onSuccess(List<GameInfo> gameInfoList, boolean isFromCache) {
                games.clear();
                games.addAll(gameInfoList);
                fromDefault[0] = isFromCache;
            }

            @Override
            public void onFailed(Throwable throwable) {
            }
        });
        for (int i = 0; i < 200 && games.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(games.isEmpty());
        assertTrue(fromDefault[0]);
        assertEquals("default_2048", games.get(0).getGameId());

        CmGameSdk.startH5Game("default_2048");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(H5GameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("default_2048", CmGameSdk.getLastPlayGameInfoList().get(0).getGameId());
    }
}
