/*
 * Binds coin history rows. Each row shows a time, a signed coin amount, a title and icon for the
 * kind of change, and a month header with the totals gained and spent. The first row gets a
 * distinct background, and isshow decides whether the no-data view appears.
 */
package com.eldatix.gamecenter.adapter;

import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.MySingBean;
import com.eldatix.gamecenter.common.utils.DateUtil;

public class MySingAdapter extends BaseQuickAdapter<MySingBean, BaseViewHolder> {

    public MySingAdapter() {
        super(R.layout.layout_my_sing_item);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, MySingBean mySingBean) {
        // indexOf finds the first equal item in the list, so only the item at index 0 gets the
        // taskbg background.
        int indexOf = getData().indexOf(mySingBean);
        LinearLayout content_view = baseViewHolder.getView(R.id.record_view);

        if (indexOf == 0) {
            content_view.setBackgroundResource(R.drawable.taskbg);
        } else {
            content_view.setBackgroundColor(Color.WHITE);
        }

        baseViewHolder.setText(R.id.content, mySingBean.getCreateTime());

        // A change type of 1 counts as income with a plus sign. Any other value is shown as
        // spending with a minus sign, so 20 coins becomes -20 followed by the sign_coin text.
        if (mySingBean.getChangeType() == 1) {
            baseViewHolder.setText(R.id.coin, "+" + mySingBean.getCoinCount() + getContext().getString(R.string.sign_coin));
            baseViewHolder.setTextColor(R.id.coin, Color.parseColor("#F74128"));
        } else {
            baseViewHolder.setText(R.id.coin, "-" + mySingBean.getCoinCount() + getContext().getString(R.string.sign_coin));
            baseViewHolder.setTextColor(R.id.coin, Color.parseColor("#03C230"));
        }

        // Items 1 to 5 set the title and icon, with 5 sharing the sign-in drawable of 1. Other
        // values leave both as the recycled holder last had them.
        switch (mySingBean.getChangeItem()) {
            case 1:
                baseViewHolder.setText(R.id.record_title, getContext().getString(R.string.signin_txt));
                baseViewHolder.setImageDrawable(R.id.img, getContext().getDrawable(R.drawable.qiandao));
                break;
            case 2:
                baseViewHolder.setText(R.id.record_title, getContext().getString(R.string.task_txt));
                baseViewHolder.setImageDrawable(R.id.img, getContext().getDrawable(R.drawable.renwu));
                break;
            case 3:
                baseViewHolder.setText(R.id.record_title, getContext().getString(R.string.exchange_txt));
                baseViewHolder.setImageDrawable(R.id.img, getContext().getDrawable(R.drawable.duihuan));
                break;
            case 4:
                baseViewHolder.setText(R.id.record_title, getContext().getString(R.string.coin_txt));
                baseViewHolder.setImageDrawable(R.id.img, getContext().getDrawable(R.drawable.jinbi));
                break;
            case 5:
                baseViewHolder.setText(R.id.record_title, getContext().getString(R.string.interact_txt));
                baseViewHolder.setImageDrawable(R.id.img, getContext().getDrawable(R.drawable.qiandao));
                break;
        }

        String date;
        // The year is compared as a string with the current one. The same year shows only the
        // month; another year shows year and month joined by a space.
        if (mySingBean.getCreateYear().equals(DateUtil.getYear())) {
            date = mySingBean.getCreateMonth();
        } else {
            date = mySingBean.getCreateYear() + " " + mySingBean.getCreateMonth();
        }
        baseViewHolder.setText(R.id.date_txt, date);
        baseViewHolder.setText(R.id.add_txt, "+" + mySingBean.getTotalObtain() + getContext().getString(R.string.sign_coin));
        baseViewHolder.setText(R.id.jan_txt, "-" + mySingBean.getTotalConsume() + getContext().getString(R.string.sign_coin));
        // An isshow of 1 hides no_data_view; any other value shows it.
        if (mySingBean.getIsshow() == 1) {
            baseViewHolder.setGone(R.id.no_data_view, true);
        } else {
            baseViewHolder.setGone(R.id.no_data_view, false);
        }
    }
}
