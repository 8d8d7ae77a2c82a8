package com.eldatix.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.welcome.view.SplashActivity;
import com.eldatix.yblib.utils.ConfigUtils;
import com.eldatix.yblib.utils.store.StoreImpl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The replacement server (stubs/backend) for tests: one a test JVM, started on first use, with the
 * yb.host setting pointing every host of the app at it. Call {@link #server()} (or {@link Launcher})
 * before anything loads YBClient, which reads the setting once.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty("yb.host", server.url());
        }
        return server;
    }

    /** This device's android id (one made for the test when it has none), the id a guest logs in by. */
    public static String androidId() {
        String id = ConfigUtils.getAndroidId(RuntimeEnvironment.getApplication());
        if (id.isEmpty()) {
            id = "test-" + UUID.randomUUID();
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
        }
        return id;
    }

    /**
     * Starts the app from its launcher as a returning user (privacy agreed, guide seen) and runs
     * the splash until it opens MainActivityV2, which is returned started and resumed.
     */
    public static MainActivityV2 startToMain() {
        server();
        androidId();
        ConfigUtils.agreementPrivacy();
        StoreImpl.getInstance().putBoolean(SplashActivity.GUIDE_KEY, false);
        return next(Launcher.launch(), MainActivityV2.class);
    }

    /** Runs the app until {@code from} starts an activity of type, then starts that activity. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        runUntil(() -> {
            for (Intent intent; found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return type.cast(Launcher.start(found[0]));
    }

    /**
     * Runs the paused main looper, 50 ms of its clock at a time, while background (Rx io, OkHttp)
     * threads work, until condition holds; fails after 20 s.
     */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
