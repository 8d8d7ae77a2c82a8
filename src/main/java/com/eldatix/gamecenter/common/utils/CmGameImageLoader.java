/*
 * Image loader for the game SDK that draws each image through Glide.
 */
package com.eldatix.gamecenter.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cmcm.cmgame.IImageLoader;

/**
 * Draws the game SDK's images with Glide.
 */
public class CmGameImageLoader implements IImageLoader {

    @Override
    public void loadImage(Context context, String imageUrl, ImageView imageView, int defaultImageResId) {
        // The same resource is shown while the image loads and if loading fails.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(defaultImageResId)
                .error(defaultImageResId)
                .into(imageView);
    }
}
