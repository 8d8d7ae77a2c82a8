package com.cmcm.cmgame.deeplink;

import android.net.Uri;

/**
 * Registered for a scheme and host in {@link UriListenerRegistry}; true claims the uri.
 */
public interface UriListener {

    boolean onUri(Uri uri);
}
