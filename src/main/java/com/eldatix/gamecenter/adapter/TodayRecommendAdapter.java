/*
 * Binds AppInfo items to item_today_recommend cards: the game name as the title, the player count
 * formatted into the tag, and the stereoscopic icon loaded with a placeholder while it arrives.
 */
package com.eldatix.gamecenter.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.GlideApp;

/**
 * 今日推荐
 */
public class TodayRecommendAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    public TodayRecommendAdapter() {
        super(R.layout.item_today_recommend);
    }

    @Override
    public void convert(BaseViewHolder helper, AppInfo item) {
        helper.setText(R.id.item_today_recommend_title, item.getGameName());
        // Adding "" turns the player count into a String before it is formatted, so 1200 is passed
        // as "1200".
        helper.setText(R.id.item_today_recommend_tag, getContext().getString(R.string.number_of_players_f, item.getPlayingNumber() + ""));

        GlideApp.with(getContext())
                .load(item.getStereoscopicGameIcon())
                .placeholder(R.mipmap.vertical_card_placeholder)
                .into((ImageView) helper.getView(R.id.item_today_recommend_image));
    }
}
