/*
 * Click handler for the card's action text: it opens the target URI through the holder, then sends
 * the click report with the card's current layout id.
 */
package com.cmcm.cmgame.new_.card;

import android.net.Uri;
import android.view.View;

/**
 * on click to text listener
 */
public class TextClickListener implements View.OnClickListener {
    public final OneThreeCardHolder holder;
    public final Uri uri;

    public TextClickListener(OneThreeCardHolder holder, Uri uri) {
        this.holder = holder;
        this.uri = uri;
    }

    @Override
    public void onClick(View view) {
        OneThreeCardHolder.dispatchTextUri(holder, uri);
        OneThreeCardHolder.triggerReport(holder);
    }
}
