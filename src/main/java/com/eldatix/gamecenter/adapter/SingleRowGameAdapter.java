/*
 * Binds AppInfo items to item_single_row_game rows. Each row loads the big icon through GlideApp
 * at a fixed pixel size and sets the game name and a formatted player-count line.
 */
package com.eldatix.gamecenter.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.GlideApp;

public class SingleRowGameAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    /**
     * 图片的实际宽度
     */
    public final int imageWidth = SizeUtils.dp2px(63);
    /**
     * 89dp converted to pixels for the screen density when the adapter is built; at density 3 this
     * is 267 px.
     */
    public final int imageHeight = SizeUtils.dp2px(89);

    public SingleRowGameAdapter() {
        super(R.layout.item_single_row_game);
    }

    @Override
    public void convert(BaseViewHolder helper, AppInfo item) {
        // override makes Glide decode the image to exactly imageWidth by imageHeight pixels,
        // instead of sizing it from the target view.
        GlideApp.with(getContext())
                .load(item.getBigIcon())
                .override(imageWidth, imageHeight)
                .into((ImageView) helper.getView(R.id.item_single_row_icon));
        helper.setText(R.id.item_single_row_name, item.getGameName())
                .setText(R.id.item_game_player_number,
                        StringUtils.getString(R.string.number_of_players_f, item.getPlayingNumber()));
    }
}
