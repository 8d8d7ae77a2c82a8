/*
 * Click handler for the card's action icon: it opens the target URI through the holder, then sends
 * the click report (code 21) with the card's current layout id.
 */
package com.cmcm.cmgame.new_.card;

import android.net.Uri;
import android.view.View;

/**
 * on click to icon listener
 */
public class IconClickListener implements View.OnClickListener {
    public final OneThreeCardHolder holder;
    public final Uri uri;

    public IconClickListener(OneThreeCardHolder holder, Uri uri) {
        this.holder = holder;
        this.uri = uri;
    }

    @Override
    public void onClick(View view) {
        OneThreeCardHolder.dispatchIconUri(holder, uri);
        OneThreeCardHolder.triggerReport(holder);
    }
}
