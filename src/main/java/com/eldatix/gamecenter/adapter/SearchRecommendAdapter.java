/*
 * Inflates the item_search_recommend layout for each AppInfo row; convert writes nothing, so each
 * row appears as the layout defines it.
 */
package com.eldatix.gamecenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;

public class SearchRecommendAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {
    public SearchRecommendAdapter() {
        super(R.layout.item_search_recommend);
    }

    @Override
    public void convert(BaseViewHolder helper, AppInfo item) {

    }
}
