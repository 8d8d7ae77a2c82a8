/*
 * Opens the phone login screen for links that have a non-empty from parameter, but only while
 * login is enabled; from is passed to the screen as an integer.
 */
package com.cmcm.cmgame.uri.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.cmgame.activity.PhoneLoginActivity;
import com.cmcm.cmgame.deeplink.UriHandler;
import com.cmcm.cmgame.utils.AppUtils2;

public class LoginUriHandler implements UriHandler {

    /**
     * A value that is null or not a plain integer becomes 0. For example, "12" gives 12 and "abc"
     * gives 0, so a malformed link still opens the login screen.
     */
    private int parseIntOrZero(String value) {
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                // do nothing
            }
        }
        return 0;
    }

    @Override
    public void handle(Context context, Uri uri) {
        String from = uri.getQueryParameter("from");
        PhoneLoginActivity.start(context, parseIntOrZero(from));
    }

    @Override
    public boolean accepts(Uri uri) {
        if (!AppUtils2.isLoginEnabled()) {
            return false;
        }

        String from = uri.getQueryParameter("from");
        return !TextUtils.isEmpty(from);
    }
}
