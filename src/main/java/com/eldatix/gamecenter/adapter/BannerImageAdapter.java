/*
 * Base banner adapter that gives every page a new ImageView filling its parent with centre-crop
 * scaling, and leaves image loading to subclasses.
 */
package com.eldatix.gamecenter.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Banner adapter whose pages are plain full-size ImageViews; subclasses load the images in
 * onBindView.
 */
public abstract class BannerImageAdapter<T> extends BannerAdapter<T, BannerImageHolder> {

    public BannerImageAdapter(List<T> data) {
        super(data);
    }

    /**
     * Builds a fresh ImageView for each holder without inflating a layout. MATCH_PARENT on both
     * sides makes each page fill the banner.
     */
    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder(imageView);
    }
}
