/*
 * Shows a web page as the privacy agreement. newInstance puts the URL in the arguments under url.
 * initialize shows a title bar with a fixed title and a back button.
 */
package com.eldatix.gamecenter.view.fragment;

import android.os.Bundle;
import android.view.View;

public class PrivacyAgreementFragment extends WebViewFragment {
    public static PrivacyAgreementFragment newInstance(String urlStr){
        Bundle bundle = new Bundle();
        bundle.putString("url",urlStr);
        PrivacyAgreementFragment agreementFragment = new PrivacyAgreementFragment();
        agreementFragment.setArguments(bundle);
        return  agreementFragment;
    }

    @Override
    public void initialize() {
        super.initialize();
        mTitle_bar.setVisibility(View.VISIBLE);
        mWebviewTitle.setText("隐私协议");
        mBack_fl.setOnClickListener((view)->onBackClick(view));
    }

    /**
     * When the host activity's simple class name is DialogActivity, that activity is finished. The
     * back stack is popped in every case.
     */
    private void onBackClick(View view) {
        if (getActivity().getClass().getSimpleName().equals("DialogActivity")){
            getActivity().finish();
        }
        getFragmentManager().popBackStack();
    }
}
