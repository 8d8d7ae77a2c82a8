// Stand-in for the launcher-shortcut library used by the game SDK (not on any registry): one pinned-shortcut request.
package com.cmcm.shortcut.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public class ShortcutRequest {
    final Context context;
    final String id;
    final Drawable icon;
    final Intent intent;
    final boolean pinned;
    final CharSequence shortLabel;
    final CharSequence longLabel;

    private ShortcutRequest(ShortcutRequestBuilder builder) {
        this.context = builder.context;
        this.id = builder.id;
        this.icon = builder.icon;
        this.intent = builder.intent;
        this.pinned = builder.pinned;
        this.shortLabel = builder.shortLabel;
        this.longLabel = builder.longLabel;
    }

    public static class ShortcutRequestBuilder {
        private final Context context;
        private final String id;
        private Drawable icon;
        private Intent intent;
        private boolean pinned;
        private CharSequence shortLabel;
        private CharSequence longLabel;

        public ShortcutRequestBuilder(Context context, String id) {
            this.context = context;
            this.id = id;
        }

        public ShortcutRequestBuilder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public ShortcutRequestBuilder setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public ShortcutRequestBuilder setPinned(boolean pinned) {
            this.pinned = pinned;
            return this;
        }

        public ShortcutRequestBuilder setShortLabel(CharSequence shortLabel) {
            this.shortLabel = shortLabel;
            return this;
        }

        public ShortcutRequestBuilder setLongLabel(CharSequence longLabel) {
            this.longLabel = longLabel;
            return this;
        }

        public ShortcutRequest build() {
            return new ShortcutRequest(this);
        }
    }
}
