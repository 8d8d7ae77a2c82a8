/*
 * Click listener that keeps the search card holder it was built for and forwards each tap to
 * SearchCardViewHolder.launchSearch.
 */
package com.cmcm.cmgame.new_.search;

import android.view.View;

public class SearchClickListener implements View.OnClickListener {

    public final SearchCardViewHolder owner;

    public SearchClickListener(SearchCardViewHolder holder) {
        owner = holder;
    }

    @Override
    public void onClick(View view) {
        SearchCardViewHolder.launchSearch(owner);
    }

}
