/*
 * Web page fragment for the user agreement: newInstance stores the address under the key url.
 * initialize shows the inherited title bar with a fixed title and wires its back control. Back
 * also closes the hosting activity when that activity is DialogActivity.
 */
package com.eldatix.gamecenter.view.fragment;

import android.os.Bundle;
import android.view.View;

public class UserAgreementFragment extends WebViewFragment {
    public static UserAgreementFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        UserAgreementFragment fragment = new UserAgreementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initialize() {
        // Runs the parent setup before touching the inherited title bar, title and back views.
        super.initialize();
        mTitle_bar.setVisibility(View.VISIBLE);
        mWebviewTitle.setText("用户协议");
        mBack_fl.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        //if button was click is DialogActivity finish activity
        String name = getActivity().getClass().getSimpleName();
        if(name.equals("DialogActivity")){
            getActivity().finish();
        }
        // Runs even after finish(), so the back stack is popped in both cases.
        getFragmentManager().popBackStack();
    }

}
