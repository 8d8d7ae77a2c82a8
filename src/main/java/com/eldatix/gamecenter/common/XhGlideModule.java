package com.eldatix.gamecenter.common;

import android.content.Context;

import androidx.annotation.NonNull;

import f.b.a.d_2;
import f.b.a.k.k.x.k_2;
import f.b.a.k.k.y.g_2;
import f.b.a.m.a;

public class XhGlideModule extends a {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull d_2 builder) {
        // 50 * 1024 * 1024 = 52,428,800 bytes, passed unchanged to both builder calls.
        long memoryCacheSize = 50 * 1024 * 1024;
        builder.c(new g_2(memoryCacheSize));
        builder.b(new k_2(memoryCacheSize));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
