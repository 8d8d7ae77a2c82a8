/*
 * Holds the LoginManager for a MembershipManager listener and declares no methods of its own.
 */
package com.cmcm.cmgame.login;

import com.cmcm.cmgame.membership.MembershipManager;

/**
 * 会员状态回调
 */
public class MembershipCallback implements MembershipManager.MembershipListener {

    public final LoginManager loginManager;

    public MembershipCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

}
