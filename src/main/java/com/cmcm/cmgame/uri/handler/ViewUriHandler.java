package com.cmcm.cmgame.uri.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.cmgame.deeplink.UriHandler;

/**
 * Accepts links that carry both a non-empty scene and a non-empty view_id. handle takes no action
 * for an accepted link.
 */
public class ViewUriHandler implements UriHandler {

    @Override
    public void handle(Context context, Uri uri) {

    }

    @Override
    public boolean accepts(Uri uri) {
        String scene = uri.getQueryParameter("scene");

        if (TextUtils.isEmpty(scene)) {
            return false;
        }

        String viewId = uri.getQueryParameter("view_id");

        if (TextUtils.isEmpty(viewId)) {
            return false;
        }

        return true;
    }
}
