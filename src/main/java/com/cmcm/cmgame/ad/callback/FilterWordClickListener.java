/*
 * Handles a choice made in the dislike dialog for a TemplateInterstitialAd by logging the chosen
 * filter word's name; the owner is stored, but this code does nothing else with it.
 */
package com.cmcm.cmgame.ad.callback;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.dislike.DislikeDialog;

public class FilterWordClickListener implements DislikeDialog.DislikeListener{

	public final TemplateInterstitialAd owner;

	public FilterWordClickListener(TemplateInterstitialAd owner) {
		this.owner = owner;
	}

	@Override
	public void onFilterSelected(FilterWord filterWord) {
		Logger2.d("gamesdk_ExpressInterac", "点击 " + filterWord.getName());
	}

	
}
