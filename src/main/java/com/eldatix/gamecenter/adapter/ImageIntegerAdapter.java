/*
 * Banner adapter that shows each Integer in its list in a full-size ImageView, loaded with Glide
 * from the context given to the constructor. Holders are bare ImageViews created in code, so no
 * layout is inflated.
 */
package com.eldatix.gamecenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageIntegerAdapter extends BannerAdapter<Integer, ImageIntegerAdapter.BannerImageViewHolder> {

    public Context context;

    /**
     * The context is kept for every Glide load, and the list is handed to the banner base class.
     */
    public ImageIntegerAdapter(Context context, List<Integer> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public BannerImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        //宽高设置为match_parent
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return new BannerImageViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageViewHolder holder, Integer data, int position, int size) {

        // On a 1080 px screen at density 3, (1080 - 96) x 0.8 = 787.2 truncates to 787, so images
        // are decoded at 787 x 240 px.
        int bannerWidth = (int)((ScreenUtils.getScreenWidth()-SizeUtils.dp2px(32))*0.8);
        int bannerHeight = SizeUtils.dp2px(80);
        // Glide treats an Integer passed to load as a drawable resource id.
        Glide.with(context)
                .load(data)
                .override(bannerWidth,bannerHeight)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(holder.imageView);
    }

    public static class BannerImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerImageViewHolder(@NonNull ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
