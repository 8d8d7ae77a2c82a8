/*
 * Singleton registry: listeners are added and removed under the object's lock, and
 * notifyVisibilityChanged passes the new visibility to each listener registered at the moment of
 * the call.
 */
package com.cmcm.cmgame.common.view.cubeview;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the cards when the game list page is shown or hidden.
 */
public final class CubeViewManager {
    private static final CubeViewManager INSTANCE = new CubeViewManager();

    private final List<OnVisibilityChangedListener> listeners = new ArrayList<>();

    private CubeViewManager() {
    }

    public static CubeViewManager getInstance() {
        return INSTANCE;
    }

    public interface OnVisibilityChangedListener {
        /**
         * visible is View.VISIBLE, INVISIBLE or GONE.
         */
        void onVisibilityChanged(int visible);
    }

    public synchronized void addVisibilityListener(OnVisibilityChangedListener listener) {
        // Null and duplicates are skipped, so a listener is called once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeVisibilityListener(OnVisibilityChangedListener listener) {
        listeners.remove(listener);
    }

    public void notifyVisibilityChanged(int visible) {
        List<OnVisibilityChangedListener> copy;
        synchronized (this) {
            // The snapshot is taken under the lock and the calls run outside it, so a listener may
            // add or remove listeners during its callback and the lock is not held while listeners
            // run.
            copy = new ArrayList<>(listeners);
        }
        for (OnVisibilityChangedListener listener : copy) {
            listener.onVisibilityChanged(visible);
        }
    }
}
