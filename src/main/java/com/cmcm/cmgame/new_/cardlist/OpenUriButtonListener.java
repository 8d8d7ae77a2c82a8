/*
 * Click handler for the card header's action text: it opens the Uri captured when showActionText
 * ran, then sends the card report through the holder.
 */
package com.cmcm.cmgame.new_.cardlist;

import android.net.Uri;
import android.view.View;

public class OpenUriButtonListener implements View.OnClickListener {
    public final CardGroupViewHolder holder;
    public final Uri uri;

    public OpenUriButtonListener(CardGroupViewHolder holder, Uri uri) {
        this.holder = holder;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        CardGroupViewHolder.openUri(holder, uri);
        CardGroupViewHolder.reportCard(holder);
    }
}
