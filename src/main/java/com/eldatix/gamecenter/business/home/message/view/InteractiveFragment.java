/*
 * Fragment shown under the interactive tab of MessageActivity; it only supplies its layout and
 * does no setup or data loading.
 */
package com.eldatix.gamecenter.business.home.message.view;

import android.view.View;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;

public class InteractiveFragment extends BaseFragment {

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_interactive;
    }

}
