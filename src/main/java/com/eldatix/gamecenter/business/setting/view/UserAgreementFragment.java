/*
 * Web-view fragment that shows the user agreement under a visible title bar. call packs the URL
 * and a "type" flag into its arguments, and initData reads the flag after the base setup runs.
 */
package com.eldatix.gamecenter.business.setting.view;

import android.os.Bundle;
import android.view.View;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;

public class UserAgreementFragment extends WebViewFragment {
    public int type;

    public static UserAgreementFragment call(int value, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("type", value);
        UserAgreementFragment fragment = new UserAgreementFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This override, and the layout and view overrides below, only delegate to WebViewFragment.
     */
    @Override
    public AbstractPresenter createPresenter() {
        return super.createPresenter();
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null)
            type = getArguments().getInt("type");
        mTitle_bar.setVisibility(View.VISIBLE);
        mWebviewTitle.setText(getString(R.string.user_agreement));
        mBack_fl.setOnClickListener(v -> {
            // Type 1 pops the fragment back stack; any other value, such as the 0 passed by
            // DialogActivity, finishes the host activity.
            if (type == 1)
                getFragmentManager().popBackStack();
            else
                getActivity().finish();
        });
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
    }
}
