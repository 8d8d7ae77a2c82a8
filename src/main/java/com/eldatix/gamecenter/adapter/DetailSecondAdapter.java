/*
 * Shows a strip of detail images from URL strings. Each is loaded at 160 by 265 dp with 3 dp
 * rounded corners, and a placeholder shows until it arrives.
 */
package com.eldatix.gamecenter.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.common.GlideApp;
import com.eldatix.yblib.R;

public class DetailSecondAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public DetailSecondAdapter() {
        // The layout comes from the app's R class, while the image view id below comes from
        // com.eldatix.yblib.R, which is imported as R. This layout must contain a view with that
        // id.
        super(com.eldatix.gamecenter.R.layout.adapter_detail_second);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        int width = SizeUtils.dp2px(160);
        int height = SizeUtils.dp2px(265);
        // The memory cache is skipped and images decode as RGB_565, at two bytes a pixel.
        GlideApp.with(getContext())
                .load(item)
                .skipMemoryCache(true)
                .apply(RequestOptions.placeholderOf(com.eldatix.gamecenter.R.mipmap.placeholder_figure))
                .apply(new RequestOptions().transform(new RoundedCorners(SizeUtils.dp2px(3))))
                .override(width, height)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(((ImageView)helper.getView(R.id.image)));
    }
}
