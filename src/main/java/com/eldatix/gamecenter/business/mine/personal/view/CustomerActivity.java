/*
 * A screen with only a styled top bar. Its back icon closes the activity, and its title shows the
 * customer string.
 */
package com.eldatix.gamecenter.business.mine.personal.view;

import android.graphics.Color;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;

public class CustomerActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer;
    }

    @Override
    public void initView() {
        // The chained calls configure the bar and build() applies them. The listener id 2 is the
        // id this bar uses for the left icon here.
        getXhActionBar().setStyle(6).
                setLeftIcon(R.mipmap.back1)
                .addClickListener(2, v -> {
                    finish();
                }).setCenterText(getString(R.string.customer))
                .setCenterTextColor(Color.BLACK)
                .refreshBackgroundResource(R.color.white).build();
    }

    @Override
    public void initData() {

    }
}
