/*
 * Decides whether a refresh deep link is meant for this card. The URI's scene must equal the
 * presenter's host name, its view_id must equal the id of the loaded layout entry, and the card
 * must pass its visibility check. Only then does it trigger a refresh and return true.
 */
package com.cmcm.cmgame.new_.card;

import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.cmgame.deeplink.UriListener;

/**
 * Handles URIs related to One-three card.
 */
public class CardUriHandler implements UriListener {

    public final OneThreeCardPresenter presenter;

    public CardUriHandler(OneThreeCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onUri(Uri uri) {
        String scene = uri.getQueryParameter("scene");
        if (!TextUtils.equals(scene, presenter.getHostName())) {
            return false;
        }
        String viewId = uri.getQueryParameter("view_id");
        if (!TextUtils.equals(viewId, OneThreeCardPresenter.getLayoutInfo(presenter).getId())) {
            return false;
        }
        // A card that fails the visibility check returns false, leaving the URI unclaimed.
        if (!presenter.getItem().isVisible()) {
            return false;
        }
        OneThreeCardPresenter.onUriMatched(presenter);
        // Returning true marks the URI as handled by this card.
        return true;
    }
}
