/*
 * Counts started activities through the application's lifecycle callbacks. The count rising to one
 * means the app came to the front, and falling to zero means it left; listeners hear each change.
 * A stop caused by a configuration change sets a flag that the next start clears, so the old and
 * new activity of a rotation do not produce a background/foreground pair.
 */
package com.eldatix.gamecenter.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app as a whole goes to the background (no activity started) and when it
 * comes back. A configuration change (rotation) does not count.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    private static ForegroundCallbacks instance;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    private boolean foreground;
    private boolean changingConfiguration;

    /**
     * Registers only on the first call; later calls return the same instance and ignore their
     * application argument.
     */
    public static ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public ForegroundCallbacks addListener(Listener listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // The start right after a configuration-change stop belongs to the re-created activity, so
        // it only clears the flag and fires nothing.
        if (changingConfiguration) {
            changingConfiguration = false;
            return;
        }
        if (startedCount == 1) {
            boolean wasBackground = !foreground;
            foreground = true;
            if (wasBackground) {
                for (Listener listener : listeners) {
                    listener.onBecameForeground();
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // startedCount still drops here, but the re-created activity's start raises it again, so
        // the rotation sends no background event.
        if (activity.isChangingConfigurations()) {
            changingConfiguration = true;
            return;
        }
        if (startedCount == 0) {
            foreground = false;
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }
}
