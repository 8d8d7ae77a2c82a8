/*
 * Account endpoint urls, each joined from the base url once, when the class is first loaded, and
 * never rebuilt afterwards.
 */
package com.cmcm.cmgame.login;

import com.cmcm.cmgame.utils.AppUtils2;

/**
 * Account endpoints of the SDK server.
 */
final class LoginUrls {
    static final String authLoginUrl = AppUtils2.getBaseUrl() + "/account/auth_login";
    static final String guestLoginUrl = AppUtils2.getBaseUrl() + "/account/guest_login";
    static final String refreshTokenUrl = AppUtils2.getBaseUrl() + "/account/refresh_token";

    private LoginUrls() {
    }
}
