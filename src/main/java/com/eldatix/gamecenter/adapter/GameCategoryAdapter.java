/*
 * Binds a grid of category tiles. Each tile shows only the GameCategoryBean's image, at 145 by 81
 * dp with 10 dp rounded corners.
 */
package com.eldatix.gamecenter.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.GameCategoryBean;
import com.eldatix.gamecenter.common.GlideApp;

public class GameCategoryAdapter extends BaseQuickAdapter<GameCategoryBean, BaseViewHolder> {

    public GameCategoryAdapter() {
        super(R.layout.adapter_category_game_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, GameCategoryBean item) {
        // A placeholder shows until the image arrives. The memory cache is skipped, and RGB_565
        // decoding uses two bytes a pixel, half the four bytes of Glide's default ARGB_8888.
        GlideApp.with(getContext())
                .load(item.getCategoryImage())
                .skipMemoryCache(true)
                .apply(RequestOptions.placeholderOf(R.mipmap.placeholder_h_default))
                .apply(new RequestOptions().transform(new RoundedCorners(SizeUtils.dp2px(10))))
                .format(DecodeFormat.PREFER_RGB_565)
                .override(SizeUtils.dp2px(145),SizeUtils.dp2px(81))
                .into((ImageView) helper.getView(R.id.category_game_item_logo));
    }
}
