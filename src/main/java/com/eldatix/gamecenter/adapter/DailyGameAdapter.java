/*
 * Binds a two-column grid of game cards from GameInfo items. Each card shows the title, a cover
 * image sized to half the usable screen width, and a players line built from RandomUtils.getGuid
 * followed by a string resource.
 */
package com.eldatix.gamecenter.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.common.utils.RandomUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class DailyGameAdapter extends BaseQuickAdapter<GameInfo,BaseViewHolder> {

    public DailyGameAdapter() {
        super(R.layout.adapter_daily_game);
    }

    @Override
    public void convert(BaseViewHolder helper, GameInfo item) {
        // A null item leaves the recycled view exactly as it was.
        if (item != null) {
            // Two columns with the side and middle spacing taken off
            int gameBgWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(34)) / 2;
            helper.setText(R.id.daily_game_title,item.getName());
            // The image skips the memory cache but is kept on disk, and it decodes as RGB_565 at
            // two bytes a pixel. It is center-cropped before the 6 dp corners are rounded, so the
            // corners sit on the final card, which is 160 dp high.
            Glide.with(getContext())
                    .load(item.getIconUrl())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(6))))
                    .override(gameBgWidth,SizeUtils.dp2px(160))
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into((ImageView) helper.getView(R.id.daily_game_bg));
            helper.setText(R.id.daily_game_bottom_people,RandomUtils.getGuid() + getContext().getString(R.string.DailyActivity_game_people));
        }
    }

}
