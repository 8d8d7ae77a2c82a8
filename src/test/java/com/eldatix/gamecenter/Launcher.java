package com.eldatix.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import com.blankj.utilcode.util.Utils;
import com.eldatix.yblib.network.YBClient;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts activities the way the system does: the launcher from the manifest, then each started intent. */
public final class Launcher {

    private Launcher() {
    }

    static {
        // the replacement server, and the yb.host setting pointing the app at it, before any app class reads it
        TestBackend.server();
    }

    /** The launcher activity that the manifest names for this package, created, started and resumed. */
    public static Activity launch() {
        awaitEarlierRequests();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /**
     * Waits (10 s at most) for requests that an earlier test of this JVM left running, so that their
     * replies can't land in this test's app after its own.
     */
    private static void awaitEarlierRequests() {
        Dispatcher dispatcher = ((OkHttpClient) YBClient.getInstance().mRetrofit.callFactory()).dispatcher();
        long end = System.currentTimeMillis() + 10_000;
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Builds and resumes the activity that an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // on a device utilcode's file provider hands it the application; each test has a new one
            Utils.init(RuntimeEnvironment.getApplication());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            ShadowLooper.idleMainLooper();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity of this app that {@code from} started, started in turn; null when there is none. */
    public static Activity next(Activity from) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(from.getPackageName())) {
                return start(intent);
            }
        }
        return null;
    }
}
