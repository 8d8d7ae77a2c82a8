/*
 * Binds saved addresses to item_address rows: name, phone, and one line joining province, city,
 * county and detail with no separators.
 */
package com.eldatix.gamecenter.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AddressRspModel;

public class AddressListAdapter extends BaseQuickAdapter<AddressRspModel, BaseViewHolder> {

    public int buttonMode;

    public AddressListAdapter(int buttonMode) {
        super(R.layout.item_address);
        this.buttonMode = buttonMode;
    }

    @Override
    public void convert(BaseViewHolder holder, AddressRspModel item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_tel, item.getTel());
        holder.setText(R.id.tv_address, item.getProvince() + item.getCity() + item.getCounty() + item.getAddressDetail());
        // INVISIBLE rather than GONE keeps the space of the default badge and update control, so
        // the row layout does not shift; buttonMode 1 hides the update control.
        holder.getView(R.id.ll_default).setVisibility(item.isIsDefault() ? View.VISIBLE : View.INVISIBLE);
        holder.getView(R.id.update_list).setVisibility(buttonMode == 1 ? View.INVISIBLE : View.VISIBLE);
    }

}
