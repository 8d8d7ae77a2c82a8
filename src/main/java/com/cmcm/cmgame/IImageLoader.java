package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image loading the host app hands to the SDK in initCmGameSdk; the SDK draws every game icon
 * through it.
 */
public interface IImageLoader {
    void loadImage(Context context, String imageUrl, ImageView imageView, int defaultImageResId);
}
