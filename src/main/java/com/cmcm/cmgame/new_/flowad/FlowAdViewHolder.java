/*
 * Hosts a feed ad row whose content layout starts collapsed to zero size and GONE. loadAd asks the
 * shared AdHelper for an ad sized to the screen width minus 30 dp, and AdLoadCallback puts the ad
 * view into the container and expands the layout. FlowAdListener collapses it again when the ad
 * closes. bindLayout registers a VisibilityListener with CubeViewManager and release removes it;
 * that listener sets adShown whenever visibility changes to a value other than VISIBLE.
 */
package com.cmcm.cmgame.new_.flowad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.common.view.cubeview.CubeViewManager;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.holder.CubeViewHolder;
import com.cmcm.cmgame.utils.AdHelper;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.DensityUtil;

public class FlowAdViewHolder extends CubeViewHolder<FlowAdPresenter> implements FlowAdHost {

    public FrameLayout adContainer;
    public ViewGroup contentLayout;
    public final AdHelper adHelper;
    public boolean adShown = false;

    /**
     * One listener instance per holder, so bindLayout adds and release removes the same object.
     */
    public CubeViewManager.OnVisibilityChangedListener adListener = new VisibilityListener(this);

    public FlowAdViewHolder(@NonNull View itemView, AdHelper adHelper) {
        super(itemView);
        this.adHelper = adHelper;
        bindViews();
    }

    private void bindViews() {
        contentLayout = itemView.findViewById(R.id.cmgame_sdk_content_layout);
        adContainer = itemView.findViewById(R.id.cmgame_sdk_ad_container);
        // Collapsed from construction, so the row takes no space until an ad view arrives.
        hideAdContainer();
    }

    private void showAdContainer() {
        // Restores full width and wrapped height, because hideAdContainer set both to zero;
        // changing only the visibility would leave a layout of size zero.
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setLayoutParams(params);
    }

    private void hideAdContainer() {
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.width = 0;
        params.height = 0;
        contentLayout.setVisibility(View.GONE);
        contentLayout.setLayoutParams(params);
    }

    @Override
    public FlowAdPresenter createPresenter() {
        return new FlowAdPresenter(this);
    }

    @Override
    public void bindLayout(CubeLayoutInfo layoutInfo, CubeContext itemListener, int position) {
        super.bindLayout(layoutInfo, itemListener, position);
        CubeViewManager.getInstance().addVisibilityListener(adListener);
    }

    @Override
    public void loadAd(String adId) {
        // Without an AdHelper, no ad is requested and the slot stays collapsed.
        if (adHelper == null) {
            return;
        }
        // The width is the screen width in dp minus 30: on a 360 dp screen, the ad is requested
        // 330 dp wide.
        AdParams params = AdParams.createBuild().setBannerContainer(adContainer)
                .setWidthDp(DensityUtil.getWidthInDp(AppUtils2.getContext()) - 30).build();
        adHelper.loadAd(adId, new AdLoadCallback(this, params));
    }


    @Override
    public void release() {
        CubeViewManager.getInstance().removeVisibilityListener(adListener);
    }

    public static void showContainer(FlowAdViewHolder holder) {
        holder.showAdContainer();
    }

    public static void hideContainer(FlowAdViewHolder holder) {
        holder.hideAdContainer();
    }

    public static FrameLayout getAdContainer(FlowAdViewHolder holder) {
        return holder.adContainer;
    }

    /**
     * Returns the value it has just assigned.
     */
    public static boolean setAdShown(FlowAdViewHolder holder, boolean value) {
        return holder.adShown = value;
    }
}
