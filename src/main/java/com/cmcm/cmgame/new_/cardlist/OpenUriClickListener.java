/*
 * Click handler for the card header's icon: it opens the Uri captured by showIcon through
 * openUriFromGroup, then sends the same card report as the action text.
 */
package com.cmcm.cmgame.new_.cardlist;

import android.net.Uri;
import android.view.View;

public class OpenUriClickListener implements View.OnClickListener {

    public final CardGroupViewHolder holder;
    public final Uri uri;

    public OpenUriClickListener(CardGroupViewHolder holder, Uri uri) {
        this.holder = holder;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        CardGroupViewHolder.openUriFromGroup(holder, uri);
        CardGroupViewHolder.reportCard(holder);
    }
}
