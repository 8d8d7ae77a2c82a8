/*
 * Binds the rows of the personal page: each row gets a title and icon, and some rows, picked by
 * position, show a badge in tv_coin. Row 0 shows the user's coin total, row 1 the count of recent
 * games, row 2 a stored downloading count, and row 5 a new-version marker. The badge is hidden at
 * the start of each bind and only these rows show it again, so a recycled holder does not carry a
 * badge into another row.
 */
package com.eldatix.gamecenter.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.bean.MeBean;
import com.eldatix.gamecenter.common.GlideApp;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.yblib.utils.store.StoreImpl;

public class MeAdapter extends BaseQuickAdapter<MeBean, BaseViewHolder> {
    public MeAdapter() {
        super(R.layout.layout_me_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, MeBean data) {
        baseViewHolder.setText(R.id.title, data.getTitle());
        GlideApp.with(getContext()).load(data.getIcon()).into((ImageView) baseViewHolder.getView(R.id.icon));
        // May be null when nobody is logged in; rows 0 and 1 check for that.
        LoginBean loginBean = UserInfoManger.get().getUserInfo();
        TextView coinView = baseViewHolder.getView(R.id.tv_coin);
        baseViewHolder.setVisible(R.id.tv_coin, false);

        // getItemPosition gives the item's index in the data list, so these checks follow list
        // order, not item content.
        if (getItemPosition(data) == 0) {
            coinView.setVisibility(View.VISIBLE);
            if (loginBean != null) {
                if (loginBean.getCoinTotal() > 0) {
                    baseViewHolder.setVisible(R.id.status, true);
                    coinView.setBackgroundResource(0);
                    Drawable drawable = coinView.getResources().getDrawable(R.drawable.ic_coin_sign);
                    coinView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    coinView.setTextColor(Color.parseColor("#FFAC1C"));
                    // Totals above 99999 are capped: 123456 shows as 99999+, while 500 shows as
                    // 500.
                    String coinTotal = loginBean.getCoinTotal() > 99999 ? "99999+" : String.valueOf(loginBean.getCoinTotal());
                    coinView.setText(coinTotal);
                } else {
                    coinView.setVisibility(View.GONE);
                    baseViewHolder.setVisible(R.id.status, false);
                }
            } else {
                baseViewHolder.setVisible(R.id.status, false);
                coinView.setVisibility(View.GONE);
            }
        }

        if (getItemPosition(data) == 1) {
            coinView.setVisibility(View.VISIBLE);
            if (loginBean != null) {

                String gameNum = "";
                // A positive count shows as a number on the badge background. Zero or less shows
                // the clue_to_play text with no background.
                if (loginBean.getLatestGameCount() > 0) {
                    coinView.setBackgroundResource(R.drawable.bg_coin);
                    coinView.setTextColor(coinView.getResources().getColor(R.color.white));
                    gameNum = loginBean.getLatestGameCount() + "";
                } else {
                    coinView.setBackgroundResource(0);
                    gameNum = getContext().getString(R.string.clue_to_play);
                }

                coinView.setText(gameNum);
            } else {
                baseViewHolder.setVisible(R.id.status, false);
            }
        }
        if (getItemPosition(data) == 2) {
            // Read from local storage under downloading_num, with 0 when the key is absent; 0
            // hides the badge.
            int downloadingNum = StoreImpl.getInstance().getInt("downloading_num", 0);
            if (downloadingNum != 0) {
                coinView.setVisibility(View.VISIBLE);
                coinView.setBackgroundResource(R.drawable.bg_coin);
                coinView.setTextColor(coinView.getResources().getColor(R.color.white));
                coinView.setText(downloadingNum + "");
            } else {
                coinView.setVisibility(View.GONE);
                baseViewHolder.setVisible(R.id.status, false);
            }
        }
        // Only row 5 can show the new-version marker, and only when the item reports a new
        // version. That row also hides color_view, which every other row shows.
        if (getItemPosition(data) == 5) {
            baseViewHolder.setGone(R.id.new_version, !data.isHaveNewVersion());
            baseViewHolder.setGone(R.id.color_view, true);
        } else {
            baseViewHolder.setGone(R.id.new_version, true);
            baseViewHolder.setGone(R.id.color_view, false);
        }
    }
}
