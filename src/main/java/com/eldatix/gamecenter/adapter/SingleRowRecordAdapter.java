/*
 * Binds LittleGameRecord items to the same item_single_row_game layout and view ids that
 * SingleRowGameAdapter uses, so record rows and game rows look the same.
 */
package com.eldatix.gamecenter.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.common.GlideApp;

public class SingleRowRecordAdapter extends BaseQuickAdapter<LittleGameRecord, BaseViewHolder> {

    /**
     * 图片的实际宽度
     */
    public final int imageWidth = SizeUtils.dp2px(63);
    /**
     * 89dp in pixels for the current density; at density 2 this is 178 px.
     */
    public final int imageHeight = SizeUtils.dp2px(89);

    public SingleRowRecordAdapter() {
        super(R.layout.item_single_row_game);
    }

    @Override
    public void convert(BaseViewHolder helper, LittleGameRecord item) {
        // Loads the big icon at the fixed width and height, rather than at the size measured from
        // the ImageView.
        GlideApp.with(getContext())
                .load(item.getBigIcon())
                .override(imageWidth, imageHeight)
                .into((ImageView) helper.getView(R.id.item_single_row_icon));
        helper.setText(R.id.item_single_row_name, item.getGameName())
                .setText(R.id.item_game_player_number,
                        StringUtils.getString(R.string.number_of_players_f, item.getPlayingNumber()));
    }
}
