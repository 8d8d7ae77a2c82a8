/*
 * Binds home-screen banner slides: each HomeInfo.BannerInfo is drawn as a rounded main image, with
 * an optional overlaid dynamic image. onCreateHolder inflates the slide layout into a
 * BannerViewHolder, and onBindView hands each slide to bindBanner, which loads both images through
 * Glide and places the overlay by the item's location code. The public context field is shared by
 * every bind and must be assigned before slides are bound, because bindBanner returns without
 * touching the views while it is null.
 */
package com.eldatix.gamecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.HomeInfo;
import com.eldatix.gamecenter.common.GlideApp;
import com.youth.banner.adapter.BannerAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 轮播图适配器
 */
public class HomeBannerAdapter extends BannerAdapter<HomeInfo.BannerInfo, HomeBannerAdapter.BannerViewHolder> {
    /**
     * Assigned by the caller after construction. Every Glide request uses it, and binding is
     * skipped entirely while it is null.
     */
    public Context context;

    protected HomeBannerAdapter() {
        super(null);  // 初始数据为空
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.mz_holder_home_banner, viewGroup, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder bannerViewHolder, HomeInfo.BannerInfo bannerInfo, int i, int i1) {
        bindBanner(bannerViewHolder,bannerInfo,i,i1);
    }


    public final void bindBanner(BannerViewHolder holder, HomeInfo.BannerInfo data, int position, int size) {

        if (context == null) {
            return;
        }
        // 加载主图
        int bannerWidth = ScreenUtils.getScreenWidth()-SizeUtils.dp2px(20);
        // Decode sizes come from the screen width. On a 1080 px screen at density 3, bannerWidth
        // is 1080 - 60 = 1020 and bannerHeight is 600, so the main image is requested at 510 x 600
        // and the dynamic one at 816 x 450.
        int bannerHeight = SizeUtils.dp2px(200);
        GlideApp.with(context)
                .load(data.getBannerUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(bannerWidth/2, bannerHeight)
                .into(holder.mainImage);

        // 检查dynamicImage是否为null
        ImageView dynamicImage = holder.dynamicImage;
        // If the inflated layout has no dynamicImage view, only the main image is shown.
        if (dynamicImage == null) {

            return;
        }
        // An empty dynamic URL or an isDynamic value of 0 hides the overlay. Hiding it is needed
        // because holders are reused and may still show an earlier slide's overlay.
        if (TextUtils.isEmpty(data.getDynamicUrl()) || (data.isDynamic() == 0)) {
            dynamicImage.setVisibility(View.GONE);
            return;
        }

        // 加载动态图片
        dynamicImage.setVisibility(View.VISIBLE);
        GlideApp.with(context)
                .load(data.getDynamicUrl())
                .format(DecodeFormat.PREFER_RGB_565)
                .override((int) (bannerWidth*0.8), SizeUtils.dp2px(150))
                .into(holder.dynamicImage);

        // 设置动态图片位置
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dynamicImage.getLayoutParams());
        // Each bind builds new FrameLayout params from the overlay's current params. Locations 1
        // and 3 set a side gravity and a 100 margin in raw pixels, not dp, location 2 centers with
        // no margin, and any other value sets no gravity here.
        switch (data.getDynamicLocation()) {
            case 1: // 左侧垂直居中
                params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                params.leftMargin = 100;
                break;
            case 2: // 中心
                params.gravity = Gravity.CENTER;
                break;
            case 3: // 右侧垂直居中
                params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                params.rightMargin = 100;
                break;
        }
        dynamicImage.setLayoutParams(params);
    }



    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView mainImage;
        public ImageView dynamicImage;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
             mainImage= itemView.findViewById(R.id.mainImage);
             dynamicImage = itemView.findViewById(R.id.dynamicImage);
        }


    }

}
