/*
 * Shows each AppInfo's banner image in a horizontal list as a rounded, RGB_565-decoded picture,
 * with a placeholder while it loads. On recycle, the view's drawable and pending Glide request are
 * cleared before the base class runs. This way a reused holder neither shows nor later receives
 * the previous item's image.
 */
package com.eldatix.gamecenter.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.GlideApp;

public class HorizontalImageAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    public HorizontalImageAdapter() {
        super(R.layout.mz_holder_home_game_image);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, AppInfo model) {
        GlideApp.with(getContext())
                .load(model.getBannerUrl())
                .apply(RequestOptions.placeholderOf(R.mipmap.placeholder_bg))
                .apply(new RequestOptions().transform(new RoundedCorners(SizeUtils.dp2px(10))))
                .format(DecodeFormat.PREFER_RGB_565)
                .into((ImageView) baseViewHolder.getView(R.id.banner_iv));
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // Looked up on the item view. The null check covers a layout that has no banner_iv.
        ImageView imageView = holder.itemView.findViewById(R.id.banner_iv);
        if(imageView != null){
            imageView.setImageDrawable(null);
            Glide.with(imageView.getContext()).clear(imageView);
        }
        super.onViewRecycled(holder);
    }
}
