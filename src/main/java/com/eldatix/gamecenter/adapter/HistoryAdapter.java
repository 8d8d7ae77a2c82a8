/*
 * Binds each LittleGameRecord to an item_history row by resizing the row's icon view and loading
 * the record's small icon into it through Glide, with default_game_icon shown until the image
 * arrives.
 */
package com.eldatix.gamecenter.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.common.GlideApp;

/*
历史游戏的适配器
 */
public class HistoryAdapter extends BaseQuickAdapter<LittleGameRecord, BaseViewHolder> {
    public HistoryAdapter() {
        super(R.layout.item_history);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, LittleGameRecord bean) {

        ImageView imageView = holder.getView(R.id.div_history_icon);
        // The layout params are rebuilt on every bind, fixing the icon at 75 by 75 dp with an 8 dp
        // left margin; dp2px scales by screen density, so at density 3 that is 225 by 225 px with
        // a 24 px margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                SizeUtils.dp2px(75), SizeUtils.dp2px(75));
        layoutParams.leftMargin = SizeUtils.dp2px(8);
        imageView.setLayoutParams(layoutParams);
        GlideApp.with(getContext())
                .load(bean.getSmallIcon())
                .apply(RequestOptions.placeholderOf(R.mipmap.default_game_icon))
                .into(imageView);
    }
}
