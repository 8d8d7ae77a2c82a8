/*
 * Handles uris whose url query parameter names an http or https page, by starting a view intent
 * for it. Callers check accepts before handle, because handle parses the parameter without testing
 * it.
 */
package com.cmcm.cmgame.uri.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.cmgame.deeplink.UriHandler;
import com.cmcm.cmgame.utils.ActivityUtils;

/**
 * Opens the web page of the url parameter (http or https), e.g. cfgame://h5?url=https%3A%2F%2F...
 */
public class H5UriHandler implements UriHandler {

    @Override
    public void handle(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.getQueryParameter("url")));
        ActivityUtils.start(context, intent);
    }

    @Override
    public boolean accepts(Uri uri) {
        String url = uri.getQueryParameter("url");
        // The prefix test is case-sensitive, so "HTTPS:" is refused.
        return !TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"));
    }
}
