/*
 * Starts a token refresh on the given LoginManager when the result is true; a false result is
 * ignored.
 */
package com.cmcm.cmgame.login;

import com.cmcm.cmgame.ResultCallback2;

public class AccountCallback implements ResultCallback2 {
    public final LoginManager target;

    public AccountCallback(LoginManager target) {
        this.target = target;
    }

    @Override
    public void onResult(Boolean value, String data) {
        if(value){
            target.refreshToken();
        }
    }
}
