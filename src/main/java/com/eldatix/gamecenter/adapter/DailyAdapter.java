/*
 * Binds a row of daily check-in cells from CoinBean items, each with a coin amount and a day
 * label. Its look is chosen by the item's position in the list and by isSing. A set item gets the
 * selected background and shows its number. An unset item gets the plain background and an icon: a
 * checkmark with the number hidden at positions 0, 2 and 6, and a clock with the number shown at
 * positions 1, 3, 4 and 5.
 */
package com.eldatix.gamecenter.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.SingRiliBean;

public class DailyAdapter extends BaseQuickAdapter<SingRiliBean.CoinBean, BaseViewHolder> {

    public DailyAdapter() {
        super(R.layout.adapter_daily_item);
    }

    @Override
    public void convert(BaseViewHolder helper, SingRiliBean.CoinBean item) {

        // Prefixing "+" makes the amount a string, so 20 is shown as "+20".
        helper.setText(R.id.daily_coin_num, "+" + item.getCoinAmount());
        helper.setText(R.id.daily_coin_day, item.getDay());
        // The number is made visible on every bind because some unset branches hide it, and a
        // recycled view may still be hidden.
        helper.setVisible(R.id.daily_coin_num, true);
        // A position with no case, such as 7 or above, or -1, leaves the background, colours and
        // icon as the recycled view had them.
        switch (getItemPosition(item)) {
            case 0:
            case 2:
                if (item.isSing()) {
                    helper.setBackgroundResource(R.id.daily_coin_bg, R.drawable.item_daily_selected_bg);
                    helper.setTextColor(R.id.daily_coin_day, Color.parseColor("#665D2E"));
                    helper.setVisible(R.id.daily_icon_coin, false);
                    helper.setTextColor(R.id.daily_coin_num, Color.parseColor("#FFA010"));
                } else {
                    helper.setBackgroundResource(R.id.daily_coin_bg, R.drawable.item_daily_bg);
                    helper.setTextColor(R.id.daily_coin_day, Color.parseColor("#B1B2B3"));
                    helper.setVisible(R.id.daily_icon_coin, true);
                    helper.setTextColor(R.id.daily_coin_num, Color.parseColor("#7C4711"));
                    helper.setImageResource(R.id.daily_icon_coin, R.drawable.icon_checkmark);
                    helper.setVisible(R.id.daily_coin_num, false);
                }
                break;
            case 6:
                if (item.isSing()) {
                    helper.setBackgroundResource(R.id.daily_coin_bg, R.drawable.item_daily_selected_bg);
                    helper.setTextColor(R.id.daily_coin_day, Color.parseColor("#665D2E"));
                    helper.setVisible(R.id.daily_icon_coin, false);
                    helper.setTextColor(R.id.daily_coin_num, Color.parseColor("#FFA010"));
                } else {
                    // Unlike positions 0 and 2, this unset branch sets no number colour. The
                    // number is hidden just below in any case.
                    helper.setBackgroundResource(R.id.daily_coin_bg, R.drawable.item_daily_bg);
                    helper.setTextColor(R.id.daily_coin_day, Color.parseColor("#B1B2B3"));
                    helper.setVisible(R.id.daily_icon_coin, true);
                    helper.setImageResource(R.id.daily_icon_coin, R.drawable.icon_checkmark);
                    helper.setVisible(R.id.daily_coin_num, false);
                }
                break;
            case 1:
            case 3:
            case 4:
            case 5:
                if (!item.isSing()) {
                    helper.setBackgroundResource(R.id.daily_coin_bg, R.drawable.item_daily_bg);
                    helper.setTextColor(R.id.daily_coin_day, Color.parseColor("#B1B2B3"));
                    helper.setVisible(R.id.daily_icon_coin, true);
                    helper.setImageResource(R.id.daily_icon_coin, R.drawable.icon_clock);
                    helper.setTextColor(R.id.daily_coin_num, Color.parseColor("#7C4711"));
                } else {
                    helper.setBackgroundResource(R.id.daily_coin_bg, R.drawable.item_daily_selected_bg);
                    helper.setTextColor(R.id.daily_coin_day, Color.parseColor("#665D2E"));
                    helper.setVisible(R.id.daily_icon_coin, false);
                    helper.setTextColor(R.id.daily_coin_num, Color.parseColor("#FFA010"));
                }
                break;
        }

        // The last item hides its connecting line
        helper.setGone(R.id.daily_line, getData().size() == getItemPosition(item) + 1);
    }
}
