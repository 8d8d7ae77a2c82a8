/*
 * Wraps a Banner in a ratio frame: the constructor adds the banner at full size with an image
 * adapter over an empty list, a circle indicator and a tap listener, and setBannerData later swaps
 * in the pages.
 */
package com.cmcm.cmgame.common.promotebanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cmcm.cmgame.common.view.RatioFrameLayout;
import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.deeplink.UriRouter;
import com.cmcm.cmgame.gamedata.bean.BannerDescInfo;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner card's carousel: one image page per banner, looping; a tap opens the banner's target.
 * Its height follows its width by the card's ratio.
 */
public class PromoteBannerView extends RatioFrameLayout {

    public Banner<BannerDescInfo.Data, BannerImageAdapter<BannerDescInfo.Data>> banner;
    public CubeContext cubeContext;

    public PromoteBannerView(Context context) {
        this(context, null);
    }

    public PromoteBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        banner = new Banner<>(context);
        // Match-parent both ways, so the banner takes the size that RatioFrameLayout measures.
        addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The adapter starts with no data; pages appear only after setBannerData.
        banner.setAdapter(new BannerImageAdapter<BannerDescInfo.Data>(new ArrayList<>()) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerDescInfo.Data data, int position, int size) {
                // Each page's image is loaded into the holder's view when the page is bound.
                ImageLoader.load(holder.itemView.getContext(), data.getImage(), holder.imageView);
            }
        });
        banner.setIndicator(new CircleIndicator(context));
        // The listener gets the tapped page's data, whose target string goes to UriRouter with
        // this view's context.
        banner.setOnBannerListener((data, position) ->
                UriRouter.routeUriString(getContext(), data.getTarget()));
    }

    public void setCubeContext(CubeContext cubeContext) {
        this.cubeContext = cubeContext;
    }

    public void setBannerData(List<BannerDescInfo.Data> data) {
        banner.setDatas(data);
    }
}
