/*
 * Lists age options whose icon follows AgeBean.isSelect(): a selected icon is marked selected and
 * sized 76dp square, and the others are 56dp.
 */
package com.eldatix.gamecenter.adapter;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AgeBean;

public class AgeListAdapter extends BaseQuickAdapter<AgeBean, BaseViewHolder> {

    public final int selectedSize = SizeUtils.dp2px(76);
    public final int unselectedSize = SizeUtils.dp2px(56);

    public AgeListAdapter() {
        super(R.layout.item_age);
    }

    @Override
    public void convert(BaseViewHolder helper, AgeBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        ivIcon.setSelected(item.isSelect());
        helper.setText(R.id.tv_name,item.getName());
        // The cast requires the icon's parent to be a ConstraintLayout. Both sides are set on
        // every bind because a recycled view keeps the size from its previous item.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivIcon.getLayoutParams();
        int size = item.isSelect() ? selectedSize : unselectedSize;
        params.width = size;
        params.height = size;
        ivIcon.setLayoutParams(params);
    }
}
