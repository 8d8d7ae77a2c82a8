/*
 * Keeps listeners in one static list, locking on that list both to add and to clear; clearing is
 * package-private so that VipStateUtils.reset can drop every waiting listener.
 */
package com.cmcm.cmgame.membership;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners waiting for the user's VIP state.
 */
public final class MembershipManager {
    private static final List<MembershipListener> LISTENERS = new ArrayList<>();

    private MembershipManager() {
    }

    public interface MembershipListener {
    }

    public static void addListener(MembershipListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.add(listener);
        }
    }

    static void clearListeners() {
        synchronized (LISTENERS) {
            LISTENERS.clear();
        }
    }
}
