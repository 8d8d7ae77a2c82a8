/*
 * Feeds a banner carousel with one image per AppInfo, loading each item's small banner into an
 * inflated item_recommend_banner view. The caller must set the public context field before
 * binding; while it is null, onBindView returns and the page shows no image. The constructor
 * passes null as the initial data to BannerAdapter.
 */
package com.eldatix.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.GlideApp;
import com.youth.banner.adapter.BannerAdapter;

public class RecommendGameAdapter extends BannerAdapter<AppInfo, RecommendGameAdapter.BannerViewHolder> {
    public Context context;

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, AppInfo data, int position, int size) {
        if (context == null) return;
        // The target width is 80% of the screen less 20dp; a 1080px screen at density 3 gives 0.8
        // × 1020 = 816px, and the height is 116dp.
        final int width = (int) (0.8 * (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)));
        GlideApp.with(context)
                .load(data.getSmallBanner())
                .placeholder(R.drawable.bj_img)
                .override(width, SizeUtils.dp2px(116))
                .into(holder.imageView);
    }

    protected RecommendGameAdapter() {
        super(null);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            // The image view is looked up once per holder and reused on each bind.
            imageView = itemView.findViewById(R.id.banner_img);
        }
    }
}
