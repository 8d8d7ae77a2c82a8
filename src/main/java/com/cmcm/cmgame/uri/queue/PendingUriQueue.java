/*
 * Process-wide first-in, first-out queue of links waiting to be handled. addUri appends at the
 * tail, and pollUri removes from the head, returning null when the queue is empty. The single
 * instance is created lazily with double-checked locking on the volatile field.
 */
package com.cmcm.cmgame.uri.queue;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.concurrent.LinkedBlockingDeque;

public class PendingUriQueue {

    public final LinkedBlockingDeque<Uri> uris = new LinkedBlockingDeque<>();
    public static volatile PendingUriQueue instance;

    public static PendingUriQueue getInstance() {
        if (instance == null) {
            synchronized (PendingUriQueue.class) {
                if (instance == null) {
                    instance = new PendingUriQueue();
                }
            }
        }
        return instance;
    }

    public void addUri(Uri uri) {
        // Null links are dropped here, because LinkedBlockingDeque throws on null elements.
        if (uri == null) {
            return;
        }

        uris.addLast(uri);
    }

    @Nullable
    public Uri pollUri() {
        return uris.pollFirst();
    }
}
