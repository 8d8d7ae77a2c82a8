/*
 * Robolectric tests follow the splash screen's guest login against the test server. On success the
 * server holds a guest user tied to this device's Android id, and the app stores its token, user
 * id, user tags and game categories. When the login call fails with status 500, the app shows
 * load_userinfo_error, stays logged out and caches no categories, yet still opens the main screen.
 */
package com.eldatix.gamecenter.business.welcome.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.utils.store.StoreImpl;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {

    @Test
    public void freshInstallLogsInAsGuestAndOpensMain() {
        MainActivityV2 main = TestBackend.startToMain();
        assertFalse(main.isFinishing());
        // The category cache is the value the test waits on before checking the rest of the stored
        // login data.
        TestBackend.runUntil(() -> !StoreImpl.getInstance().getString("game_category", "").isEmpty());

        // the server holds the guest it made for this device, and the app holds its token and id
        JsonObject user = TestBackend.server().store().user(StoreImpl.getInstance().getString(YBClient.X_GAME_TOKEN, ""));
        assertNotNull(user);
        assertTrue(user.getAsJsonArray("devices").toString().contains(TestBackend.androidId()));
        assertEquals(user.get("id").getAsInt(), UserInfoManger.get().getUserId());
        // labels and categories come from the server's seed
        assertEquals("休闲,益智,", StoreImpl.getInstance().getString("userTag", ""));
        assertTrue(StoreImpl.getInstance().getString("game_category", "").contains("休闲益智"));
    }

    @Test
    public void failedLoginShowsErrorAndStillOpensMain() {
        // failNext makes the next request to game/login/v2 fail with status 500, so the splash
        // takes its error path.
        TestBackend.server().failNext("game/login/v2", 500, "busy");
        MainActivityV2 main = TestBackend.startToMain();

        // the splash's own error path: a toast, no user, no category cache; the main screen still opens
        String error = RuntimeEnvironment.getApplication().getString(R.string.load_userinfo_error);
        // A toast is matched by the text of its android.R.id.message view, and the toasts are
        // polled because the failed reply is not handled by the time the main screen opens.
        TestBackend.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(toast -> error.contentEquals(((TextView) toast.getView().findViewById(android.R.id.message)).getText())));
        assertFalse(main.isFinishing());
        assertFalse(UserInfoManger.get().isLogin());
        assertEquals("", StoreImpl.getInstance().getString("game_category", ""));
    }
}
