/*
 * Glide app module that sets the sizes of Glide's memory cache and bitmap pool.
 */
package com.eldatix.gamecenter.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class XhGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 50 * 1024 * 1024 = 52,428,800 bytes, the same limit for both the memory cache and the
        // bitmap pool.
        long memoryCacheSize = 50 * 1024 * 1024;
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
