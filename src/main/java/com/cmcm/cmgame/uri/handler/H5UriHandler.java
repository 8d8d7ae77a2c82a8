package com.cmcm.cmgame.uri.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.cmgame.deeplink.UriHandler;

/**
 * Opens the web page of the url parameter (http or https), e.g. cfgame://h5?url=https%3A%2F%2F...
 */
public class H5UriHandler implements UriHandler {

    @Override
    public void handle(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.getQueryParameter("url")));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean accepts(Uri uri) {
        String url = uri.getQueryParameter("url");
        return !TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"));
    }
}
