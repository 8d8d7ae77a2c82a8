/*
 * Binds the banner card to a PromoteBannerView found in the item layout, and acts as the
 * BannerCardView that its own presenter calls back. The presenter supplies a ratio and an entry
 * list. The holder turns the ratio into a float and shows or collapses the banner widget.
 */
package com.cmcm.cmgame.new_.banner;

import android.view.View;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.common.promotebanner.PromoteBannerView;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.gamedata.bean.BannerDescInfo;
import com.cmcm.cmgame.gamedata.holder.CubeViewHolder;
import com.cmcm.cmgame.utils.CollectionUtils;

import java.util.List;

public class BannerCardViewHolder extends CubeViewHolder<BannerCardPresenter>
        implements BannerCardView {

    public PromoteBannerView bannerView;

    public BannerCardViewHolder(@NonNull View itemView) {
        super(itemView);
        bannerView = itemView.findViewById(R.id.banner_view);
    }

    @Override
    public void setRatio(int total, int height) {
        // Multiplying by 1.0f forces float division: 16 and 9 give about 1.78 instead of the
        // integer 1.
        bannerView.setRatio(1.0f * total / height);
    }

    @Override
    public void showBanners(List<BannerDescInfo.Data> data) {
        if (CollectionUtils.isNotEmpty(data)) {
            bannerView.setVisibility(View.VISIBLE);
            // The widget gets the presenter's host context before its entries are set.
            CubeContext cubeContext = getPresenter().getHost();
            bannerView.setCubeContext(cubeContext);
            bannerView.setBannerData(data);
        } else {
            // GONE, rather than INVISIBLE, makes an empty banner take no space in the list.
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public BannerCardPresenter createPresenter() {
        return new BannerCardPresenter(this);
    }
}
