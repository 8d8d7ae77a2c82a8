/*
 * Shows the customer_fragment layout and closes itself through a back button. initialize, which
 * BaseFragment calls after mView is built, wires the button; a click pops the back stack.
 */
package com.eldatix.gamecenter.view.fragment;

import android.view.View;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.utils.LogUtil;

public class CustomerFragment extends BaseFragment {
    private static final String logTag = "CustomerFragment";


    @Override
    public void initialize() {

        mView.findViewById(R.id.back_fl).setOnClickListener(this::onBackClick);
    }
    private void onBackClick(View view) {
        LogUtil.e(logTag + "-->back");
        // Popping returns to the fragment below only if this one was added with addToBackStack, as
        // replaceFragment does.
        getFragmentManager().popBackStack();

    }


    @Override
    public int getlayout() {
        return R.layout.customer_fragment;
    }
}
