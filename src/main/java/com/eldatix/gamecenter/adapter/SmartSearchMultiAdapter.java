/*
 * Shows search suggestions in three layouts, which SmartSearchTypeDelegate picks per position. The
 * first three results are top cards: item_vertical_game when gameType is 1, otherwise
 * item_search_smart_top_dcloud. Every later result is a compact item_search_smart_other row.
 * convert switches on the same type numbers the delegate registers, so the numbers in the two
 * places must match.
 */
package com.eldatix.gamecenter.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.GlideApp;

import java.util.List;

public class SmartSearchMultiAdapter extends BaseDelegateMultiAdapter<AppInfo, BaseViewHolder> {

    public SmartSearchMultiAdapter() {
        // The delegate must be set before the first bind, because it supplies both the view types
        // and their layouts.
        setMultiTypeDelegate(new SmartSearchTypeDelegate());
    }

    @Override
    public void convert(BaseViewHolder helper, AppInfo item) {
        // The view ids used in each case exist only in the layout registered for that type, so
        // each case must stay paired with its layout.
        switch (helper.getItemViewType()) {
            case 0:
                Glide.with(getContext())
                        .load(item.getSmallIcon())
                        .apply(RequestOptions.placeholderOf(R.mipmap.default_icon))
                        .into((ImageView) helper.getView(R.id.item_search_smart_game_icon));
                helper.setText(R.id.item_search_smart_game_name, item.getGameName())
                        .setText(R.id.item_search_smart_game_tag, item.getGameSlogan());
                // Hides the tag view on top cards of type 0.
                helper.setGone(R.id.item_search_smart_dcloud_tag, true);
                break;
            case 1:
                Glide.with(getContext())
                        .load(item.getGameIcon())
                        .apply(RequestOptions.placeholderOf(R.mipmap.default_icon))
                        .apply(RequestOptions.bitmapTransform(
                                new RoundedCorners(SizeUtils.dp2px(10))))
                        .into((ImageView) helper.getView(R.id.item_game_icon));
                helper.setText(R.id.item_game_name, item.getGameName())
                        .setText(R.id.item_game_brief, item.getGameSlogan())
                        .setText(R.id.item_game_size, item.getGamePackageSize());
                // The shared vertical layout carries a download button and a top-game label, and
                // both are hidden in search results.
                helper.setGone(R.id.item_game_option, true);
                helper.setGone(R.id.item_top_game, true);
                break;
            case 2:
                // In compact rows, a gameType of 2 loads the small icon and any other type loads
                // the main game icon.
                String iconUrl = item.getGameType() == 2
                        ? item.getSmallIcon()
                        : item.getGameIcon();

                GlideApp.with(getContext())
                        .load(iconUrl)
                        .into((ImageView) helper.getView(R.id.item_search_smart_other_icon));
                helper.setText(R.id.item_search_smart_other_name, item.getGameName());
                break;
        }
    }

    public static class SmartSearchTypeDelegate extends BaseMultiTypeDelegate<AppInfo> {

        public SmartSearchTypeDelegate() {
            // Each type number is tied to one layout, and convert reads the same numbers back
            // through getItemViewType.
            addItemType(0, R.layout.item_search_smart_top_dcloud);
            addItemType(1, R.layout.item_vertical_game);
            addItemType(2, R.layout.item_search_smart_other);
        }

        @Override
        public int getItemType(List<? extends AppInfo> data, int position) {
            AppInfo game = data.get(position);
            // Example: position 1 with gameType 1 gives type 1, position 2 with gameType 2 gives
            // type 0, and position 3 or later gives type 2 whatever the game type.
            if (position < 3) {
                return game.getGameType() == 1
                        ? 1
                        : 0;
            } else {
                return 2;
            }
        }
    }
}
