package com.cmcm.cmgame.membership;

import com.cmcm.cmgame.utils.PreferencesUtils;

/**
 * The user's VIP state as last known.
 */
public final class VipStateUtils {
    private static final String KEY_VIP_STATE = "key_vip_state";

    private VipStateUtils() {
    }

    /**
     * Back to "not a member", with nobody waiting for the state.
     */
    public static void reset() {
        PreferencesUtils.putInt(KEY_VIP_STATE, 0);
        MembershipManager.clearListeners();
    }
}
