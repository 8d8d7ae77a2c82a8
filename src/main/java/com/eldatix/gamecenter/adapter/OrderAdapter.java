/*
 * Binds order rows with the order number, the creation time and details of only the first goods in
 * the order: its picture, a part-coloured title, a shipping marker and the coins paid. With a null
 * or empty goods list, those goods views are not touched.
 */
package com.eldatix.gamecenter.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.OrderListBean;

public class OrderAdapter extends BaseQuickAdapter<OrderListBean.ListBean, BaseViewHolder> {

    public OrderAdapter() {
        super(R.layout.layout_order_list_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, OrderListBean.ListBean listBean) {
        baseViewHolder.setText(R.id.order_num_txt, getContext().getString(R.string.order_num) + listBean.getOrderSn());

        baseViewHolder.setText(R.id.time_txt, getContext().getString(R.string.time_title) + listBean.getCreateTime());

        if (listBean.getGoodsList() != null && listBean.getGoodsList().size() != 0) {
            String path = listBean.getGoodsList().get(0).getPicUrl();

            // The picture is decoded at 75 by 60dp, with defaultpic shown while it loads.
            Glide.with(getContext())
                    .load(path)
                    .placeholder(R.drawable.defaultpic)
                    .override(SizeUtils.dp2px(75), SizeUtils.dp2px(60))
                    .into((ImageView) baseViewHolder.getView(R.id.goods_img));

            String title = getContext().getString(R.string.received) + listBean.getGoodsList().get(0).getGoodsName();
            SpannableString spannableString = new SpannableString(title);
            // The colour span runs from index 5 to the end of the title, so the first five
            // characters keep the default colour. #50000000 is black at alpha 0x50.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#50000000")), 5, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            baseViewHolder.setText(R.id.title_txt, spannableString);

            // xookie_view is visible for shipping mode 1 and invisible, not gone, otherwise.
            baseViewHolder.setVisible(R.id.xookie_view, listBean.getGoodsList().get(0).getShippingMode() == 1);


            baseViewHolder.setText(R.id.coin_txt, getContext().getString(R.string.pay_coin) + listBean.getGoodsList().get(0).getCoin() + getContext().getString(R.string.sign_coin));
        }

    }


}
