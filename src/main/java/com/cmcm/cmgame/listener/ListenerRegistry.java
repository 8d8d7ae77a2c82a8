/*
 * Keeps a process-wide, lazily created list of Listener objects and calls onNotify on each one in
 * insertion order. Every method is synchronized on the registry, so listeners run while its lock
 * is held.
 */
package com.cmcm.cmgame.listener;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
    private static final class Holder {
        /**
         * The instance is created on the first getInstance call, when the JVM initializes Holder.
         */
        private static final ListenerRegistry INSTANCE = new ListenerRegistry();
        private Holder() {}
        public static ListenerRegistry getInstance() {
            return INSTANCE;
        }
    }

    private List<Listener> mListeners = new ArrayList<>();

    private ListenerRegistry() {}

    public static ListenerRegistry getInstance() {
        return Holder.getInstance();
    }

    public synchronized void addListener(Listener listener) {
        // Null listeners and listeners already registered are ignored, so each listener is
        // notified at most once per notifyListeners call.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void notifyListeners() {
        for (Listener listener : mListeners) {
            if (listener != null) {
                listener.onNotify();
            }
        }
    }

    public synchronized void removeListener(Listener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    public interface Listener {
        void onNotify();
    }
}
