/*
 * Hosts one web-page fragment that shows either the user agreement or the privacy policy, chosen
 * by the "type" extra that call sets. initView binds the root container. initData then builds the
 * matching fragment, with its document URL resolved through YBClient.host, and places it in that
 * container.
 */
package com.eldatix.gamecenter.business.setting.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.yblib.network.YBClient;

public class DialogActivity extends BaseActivity {
    public FrameLayout mDialog_web_root;

    public static void call(Context context, String type) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dialog;
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            String type = getIntent().getStringExtra("type");
            WebViewFragment fragment = null;
            // Only "user" and "privacy" are handled; any other type returns without adding a
            // fragment, which leaves the container empty.
            if (type.equals("user")) {
                // Type 0 makes the fragment's back button finish this activity rather than pop the
                // back stack.
                fragment = UserAgreementFragment.call(0, YBClient.host("http://agreement.example/doc/service.html"));
            } else if (type.equals("privacy")) {
                fragment = PrivacyAgreementFragment.call(0, YBClient.host("http://agreement.example/doc/privacy.html"));
            }else {
                return;
            }
            replaceFragment(fragment);
        }

    }

    @Override
    public void initView() {
        setFullView();
        getXhActionBar().setVisibility(View.GONE);
        mDialog_web_root = findViewById(R.id.dialog_web_root);
    }

    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.dialog_web_root, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();

    }

    @Override
    public void onBackPressed() {
        // super pops the fragment transaction that was added to the back stack, and finish then
        // closes the activity anyway, so a single back press leaves the screen.
        super.onBackPressed();
        finish();
    }
}
