package com.cmcm.cmgame.ad.callback;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.dialog.DislikeDialog;

/**
 * A dislike choice is only logged. No report or ad change follows.
 */
public class FilterWordClickListener implements DislikeDialog.DislikeListener{

	public final TemplateInterstitialAd owner;

	public FilterWordClickListener(TemplateInterstitialAd owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(FilterWord filterWord) {
		Logger2.d("gamesdk_ExpressInterac", "点击 " + filterWord.getName());
	}

	
}
