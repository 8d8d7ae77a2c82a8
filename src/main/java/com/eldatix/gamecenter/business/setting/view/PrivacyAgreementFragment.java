/*
 * Web-view fragment that shows the privacy policy under a visible title bar. It reads its URL and
 * a "type" flag from the arguments that call builds.
 */
package com.eldatix.gamecenter.business.setting.view;

import android.os.Bundle;
import android.view.View;

import com.eldatix.gamecenter.R;

public class PrivacyAgreementFragment extends WebViewFragment {
    public int type;

    public static PrivacyAgreementFragment call(int value, String  url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("type", value);
        PrivacyAgreementFragment fragment = new PrivacyAgreementFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null)
            type = getArguments().getInt("type");
        mTitle_bar.setVisibility(View.VISIBLE);
        mWebviewTitle.setText(getString(R.string.text_private));
        mBack_fl.setOnClickListener(v -> {
            // Type 1 pops this fragment off the back stack; any other value, including the 0 that
            // DialogActivity passes, finishes the host activity.
            if (type == 1)
                getFragmentManager().popBackStack();
            else
                getActivity().finish();
        });
    }
}
