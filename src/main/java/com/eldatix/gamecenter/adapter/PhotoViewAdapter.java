/*
 * Feeds a ViewPager with one zoomable PhotoView per URL. instantiateItem builds, adds and returns
 * each page view, and destroyItem removes it again. isViewFromObject matches pages by identity
 * because the key object is the view itself. A tap on any photo is forwarded to the optional
 * OnPhotoTapListener.
 */
package com.eldatix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.github.chrisbanes.photoview.PhotoView;
import com.eldatix.gamecenter.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class PhotoViewAdapter extends PagerAdapter {
    /**
     * The constructor keeps the caller's list reference, and getCount reads its size each time it
     * is called.
     */
    public ArrayList<String> photoUrls;
    public Context context;
    /**
     * Optional; it is read at tap time, so a listener set after pages exist still receives taps.
     */
    public OnPhotoTapListener listener;

    public PhotoViewAdapter(Context context, ArrayList<String> photoUrls) {
        this.photoUrls = photoUrls;
        this.context = context;
    }

    public void setListener(OnPhotoTapListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the PhotoView that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(photoView);
        // The decode size is capped at 80% of the screen on each axis; a 1080×1920 screen gives
        // 864×1536.
        int width = (int) (0.8 * ScreenUtils.getScreenWidth());
        int height = (int) (0.8 * ScreenUtils.getScreenHeight());
        Glide.with(context)
                .load(photoUrls.get(position))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.placeholderOf(R.drawable.bj_img_default))
                .override(width, height)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(photoView);
        photoView.setOnPhotoTapListener((view, x, y) -> {
            if (listener != null) {
                listener.onPhotoTap();
            }
        });
        return photoView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface OnPhotoTapListener {
        void onPhotoTap();
    }
}
