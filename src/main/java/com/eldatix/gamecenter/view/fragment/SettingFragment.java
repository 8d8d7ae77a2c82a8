/*
 * Settings screen with a back control and two rows, each opening a web page with a fixed address:
 * user terms through UserAgreementFragment and privacy terms through PrivacyAgreementFragment.
 * Each opens through replaceFragment, and back pops the fragment back stack.
 */
package com.eldatix.gamecenter.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.eldatix.gamecenter.R;

public class SettingFragment extends BaseFragment {
	private RelativeLayout privacy_bar;
	private RelativeLayout user_bar;
	private FrameLayout back_fl;

	@Override
	public int getlayout() {
		return R.layout.setting_view;
	}

	@Override
	public void initialize() {
		back_fl = (FrameLayout) mView.findViewById(R.id.back_fl);
		back_fl.setOnClickListener(this::onBackClick);
		user_bar = (RelativeLayout) mView.findViewById(R.id.user_bar);
		privacy_bar = (RelativeLayout) mView.findViewById(R.id.privacy_bar);
		user_bar.setOnClickListener(this::onUserAgreementClick);
		privacy_bar.setOnClickListener(this::onPrivacyClick);
	}

	private void onBackClick(View view) {
		getFragmentManager().popBackStack();
	}

	private void onUserAgreementClick(View view) {
		replaceFragment(UserAgreementFragment.newInstance("http://agreements.example/doc/service.html"));
	}

	private void onPrivacyClick(View view) {
		replaceFragment(PrivacyAgreementFragment.newInstance("http://agreements.example/doc/privacy.html"));
	}
}
