/*
 * Binds goods cards from GoodsListBean items. Each card shows a wide rounded picture, the name,
 * hot and free-shipping badges, the coin price and a conversion count. An exchange label and a
 * stock label follow the exchange status.
 */
package com.eldatix.gamecenter.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.GoodsBean;

public class DailyGoodsAdapter extends BaseQuickAdapter<GoodsBean.GoodsListBean, BaseViewHolder> {


    public DailyGoodsAdapter() {
        super(R.layout.adapter_daily_goods);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsBean.GoodsListBean item) {

        if (item != null) {
            // The picture spans the screen width minus 35 dp and is 186 dp high. On a 1080 px
            // screen at density 3, that is 975 by 558 px.
            int mGoodsBgWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(35);
            int mGoodsBgHeith = SizeUtils.dp2px(186);
            // The memory cache is skipped while the disk cache is kept, and RGB_565 decoding uses
            // two bytes a pixel.
            Glide.with(getContext()).load(item.getPicUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(mGoodsBgWidth, mGoodsBgHeith)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(((ImageView) helper.getView(R.id.daily_goods_bg)));
            helper.setText(R.id.daily_goods_title, item.getGoodsName());
            // Both branches set the visibility explicitly, so a recycled card never keeps the
            // badge of its previous item.
            if (item.isIsHot()) {
                helper.setGone(R.id.daily_goods_hot, false);
            }else {
                helper.setGone(R.id.daily_goods_hot,true);
            }
            // Only shipping mode 1 shows the free-shipping badge. Any other value hides it.
            if (item.getShippingMode() == 1) {
                helper.setGone(R.id.daily_goods_free_shipping, false);
            }else {
                helper.setGone(R.id.daily_goods_free_shipping, true);
            }
            // Appending "" turns the coin value into a String, so that overload of setText is used
            // and the number is shown as text.
            helper.setText(R.id.daily_goods_price, item.getCoin() + "");
            helper.setText(R.id.daily_goods_battery, StringUtils.getString(R.string.daily_goods_battery, item.getConversionNum()));
            // Exchange status 1 shows the failure text and hides the stock label. Every other
            // value shows the exchange text and the stock label.
            if (item.getExchangeStatus() == 1) {
                helper.setText(R.id.daily_goods_exchange, getContext().getString(R.string.daily_goods_exchange_fail));
                helper.setGone(R.id.daily_goods_stock,true);
            }else {
                helper.setText(R.id.daily_goods_exchange,getContext().getString(R.string.daily_goods_exchange));
                helper.setGone(R.id.daily_goods_stock,false);
            }
        }
    }
}
