/*
 * Holds a banner page whose root view must itself be an ImageView; the constructor casts it and
 * throws ClassCastException otherwise.
 */
package com.eldatix.gamecenter.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BannerImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public BannerImageHolder(@NonNull View view) {
        super(view);
        this.imageView = (ImageView) view;
    }
}
