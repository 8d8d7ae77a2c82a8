/*
 * Binds each of the user's games as a row with a rounded icon, a title and a DownloadView styled
 * as an update button.
 */
package com.eldatix.gamecenter.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.MyGamebean;
import com.eldatix.gamecenter.uicomponent.widget.DownloadView;

public class MyGameAdapter extends BaseQuickAdapter<MyGamebean, BaseViewHolder> {

    public MyGameAdapter() {
        super(R.layout.layout_mygame_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, MyGamebean mygamebean) {
        DownloadView downloadView = baseViewHolder.getView(R.id.downloadview);

        // The icon gets a placeholder, corners rounded by 10dp, and an override of 56dp for both
        // width and height, which is 168px at density 3.
        Glide.with(getContext())
                .load(mygamebean.getGameiconurl())
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_game_placeholder))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
                .override(SizeUtils.dp2px(56))
                .into((ImageView) baseViewHolder.getView(R.id.gameiconurl));

        // new_view is hidden on every bind, whatever the item holds.
        baseViewHolder.setGone(R.id.new_view, true);
        baseViewHolder.setText(R.id.gametitle, mygamebean.getGametitle());

        // The DownloadView only gets its text, text colour and a transparent background here; no
        // download state is set from the item.
        downloadView.setOptionText(getContext().getString(R.string.update_now));
        downloadView.setOptionTextColor(ColorUtils.getColor(R.color.colorDownloadViewDefaultOptionTextColor));
        downloadView.setDefaultBackgroundColor(Color.TRANSPARENT);


    }
}
