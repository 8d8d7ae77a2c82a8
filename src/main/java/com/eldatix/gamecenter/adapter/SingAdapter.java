/*
 * Shows a row of sign-in reward cells, one per CoinBean, each with a coin amount, a day label, an
 * icon and a trailing spacer. The adapter and its caller share the CoinBean objects, so bean
 * changes show only after a notify call. markSigned is the one method that changes state: it
 * updates a bean and asks RecyclerView to rebind that cell. onBindViewHolder then picks one of
 * four private style methods from the cell's position and the bean's signed flag.
 */
package com.eldatix.gamecenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.SingBean;

import java.util.List;

public class SingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Kept by reference, so the caller's later changes to the list are seen on the next bind. A
     * null list is allowed and counts as empty.
     */
    public List<SingBean.CoinBean> coins;

    public SingAdapter(Context context, List<SingBean.CoinBean> coins) {
        this.context = context;
        this.coins = coins;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated view gets its layout params from the parent, but attachToRoot is false
        // because RecyclerView attaches item views itself.
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sing, parent, false);
        return new CoinViewHolder(inflate);
    }

    /**
     * Takes a position one higher than the list index: markSigned(3) changes coins.get(2) and
     * redraws adapter item 2. A value of 0, or one above the list size, gives an index that makes
     * List.get throw.
     */
    public void markSigned(int position) {
        SingBean.CoinBean coinBean = coins.get(position - 1);
        coinBean.setSing(true);
        // The bean is changed in place, so the new day text stays across later binds and
        // recycling.
        coinBean.setDay("已签");
        notifyItemChanged(position - 1);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so binding before data arrives shows nothing rather than
        // failing.
        return coins == null ? 0 : coins.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CoinViewHolder viewHolder = (CoinViewHolder) holder;
        // The bean is read by the holder's layout position, while the style switch below uses the
        // position argument.
        int adapterPosition = viewHolder.getLayoutPosition();
        SingBean.CoinBean coinBean = coins.get(adapterPosition);

        // The amount gets a leading plus sign, so an amount of 10 shows "+10".
        viewHolder.getCoinView()
                .setText("+" + coinBean.getCoinAmount());
        // Made visible again on every bind because nextDayStyle and defaultStyle hide it, and a
        // reused holder would otherwise keep it hidden.
        viewHolder.getCoinView()
                .setVisibility(View.VISIBLE);
        viewHolder.getDayView()
                .setText(coinBean.getDay());

        //已签
        boolean isSignedIn = coinBean.isSing();
        // A signed cell always gets signedStyle. Unsigned cells at 0 and 2 get defaultStyle, at 1
        // and 3 to 5 optionStyle, and at 6 nextDayStyle. For example, unsigned position 4 shows
        // the detail coin icon with the amount visible. Positions above 6 match no case and skip
        // this step.
        switch (position) {
            case 0:
            case 2:
                if (isSignedIn) {
                    signedStyle(viewHolder);
                } else {
                    defaultStyle(viewHolder);
                }
                break;
            case 1:
            case 3:
            case 4:
            case 5:
                if (isSignedIn) {
                    signedStyle(viewHolder);
                } else {
                    optionStyle(viewHolder);
                }
                break;
            case 6:
                if (isSignedIn) {
                    signedStyle(viewHolder);
                } else {
                    nextDayStyle(viewHolder);
                }
                break;
        }

        // Only the last cell hides the spacer: with 7 coins, position 6 hides it. Every other cell
        // sets it visible again, because holders are reused.
        if (coins.size() == position + 1) {
            viewHolder.getBgView()
                    .setVisibility(View.GONE);
        } else {
            viewHolder.getBgView()
                    .setVisibility(View.VISIBLE);
        }

    }


    /**
     * Looks up the five child views once, when the holder is created, so that binds do not search
     * the view tree.
     */
    public class CoinViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public View bgView;
        public TextView coinView;
        public TextView dayView;
        public LinearLayout bgLayout;

        public CoinViewHolder(@NonNull View itemView) {
            super(itemView);

            this.iconView = itemView.findViewById(R.id.item_sign_icon);
            this.bgView = itemView.findViewById(R.id.item_sing_margin);
            this.coinView = itemView.findViewById(R.id.item_sign_coin);
            this.dayView = itemView.findViewById(R.id.item_sign_day);
            this.bgLayout = itemView.findViewById(R.id.item_sing_bg_layout);

        }

        public TextView getCoinView() {
            return coinView;
        }

        public TextView getDayView() {
            return dayView;
        }

        public LinearLayout getBgLayout() {
            return bgLayout;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public View getBgView() {
            return bgView;
        }
    }

    /**
     * The icon is made INVISIBLE, not GONE, so the cell keeps its layout. Coin visibility is left
     * as onBindViewHolder set it, so the amount stays shown.
     */
    private void signedStyle(CoinViewHolder viewHolder) {
        viewHolder.getBgLayout()
                .setBackgroundResource(R.drawable.bg_sign_default);
        viewHolder.getDayView()
                .setTextColor(Color.parseColor("#665D2E"));
        viewHolder.getIconView()
                .setVisibility(View.INVISIBLE);
        viewHolder.getCoinView()
                .setTextColor(Color.parseColor("#FFA010"));

    }

    /**
     * Shows the detail coin icon next to the visible amount.
     */
    private void optionStyle(CoinViewHolder viewHolder) {
        viewHolder.getBgLayout()
                .setBackgroundResource(R.drawable.bg_sign_check);
        viewHolder.getDayView()
                .setTextColor(Color.parseColor("#B1B2B3"));
        viewHolder.getIconView()
                .setVisibility(View.VISIBLE);
        viewHolder.getIconView()
                .setImageResource(R.drawable.icon_coin_detail);
        viewHolder.getCoinView()
                .setTextColor(Color.parseColor("#7C4711"));

    }

    /**
     * Shows the plain coin icon and hides the amount with INVISIBLE, so the cell keeps its size.
     */
    private void nextDayStyle(CoinViewHolder viewHolder) {
        viewHolder.getBgLayout()
                .setBackgroundResource(R.drawable.bg_sign_check);
        viewHolder.getDayView()
                .setTextColor(Color.parseColor("#B1B2B3"));
        viewHolder.getIconView()
                .setVisibility(View.VISIBLE);
        viewHolder.getIconView()
                .setImageResource(R.drawable.icon_coin);
        viewHolder.getCoinView()
                .setVisibility(View.INVISIBLE);

    }

    /**
     * Same look as nextDayStyle, but it also sets the amount's text colour before hiding it.
     */
    private void defaultStyle(CoinViewHolder viewHolder) {
        viewHolder.getBgLayout()
                .setBackgroundResource(R.drawable.bg_sign_check);
        viewHolder.getDayView()
                .setTextColor(Color.parseColor("#B1B2B3"));
        viewHolder.getIconView()
                .setVisibility(View.VISIBLE);
        viewHolder.getIconView()
                .setImageResource(R.drawable.icon_coin);
        viewHolder.getCoinView()
                .setTextColor(Color.parseColor("#7C4711"));
        viewHolder.getCoinView()
                .setVisibility(View.INVISIBLE);
    }
}
