/*
 * Forwards each image request to the loader the SDK returns from CmGameSdk.getImageLoader. Every
 * overload ends in the four-argument loadImage, and the shorter ones supply the default loading
 * drawable as the placeholder. When the loader, context or view is null, the call does nothing and
 * raises no error.
 */
package com.cmcm.cmgame.ui.image;

import android.content.Context;
import android.widget.ImageView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IImageLoader;
import com.cmcm.cmgame.R;

/**
 * Loads the SDK's images through the image loader the host app handed to initCmGameSdk; nothing
 * is drawn before the SDK is started.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        IImageLoader loader = CmGameSdk.getImageLoader();
        if (loader != null && context != null && imageView != null) {
            loader.loadImage(context, url, imageView, placeholder);
        }
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        // The placeholder used by every overload that takes none.
        loadImage(context, url, imageView, R.drawable.cmgame_sdk_default_loading_game);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        loadImage(context, url, imageView, placeholder);
    }

    public static void load(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void loadIcon(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }
}
