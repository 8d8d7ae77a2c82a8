/*
 * Shows one agreement page, either the user terms or the privacy policy, as a fragment inside a
 * dialog-styled container. Callers go through start, which puts the page kind in the "type" extra.
 * onCreate reads it back and picks the fragment with its fixed URL, and any other type value
 * leaves the container empty.
 */
package com.eldatix.gamecenter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.view.fragment.PrivacyAgreementFragment;
import com.eldatix.gamecenter.view.fragment.UserAgreementFragment;

//WebView对话框容器
public class DialogActivity extends AppCompatActivity {
    /**
     * Looked up once, though fragments are placed by the container's id through showFragment.
     */
    private FrameLayout dialogWebRoot;

    /**
     * For a page to appear, type must be "user" or "privacy".
     */
    public static void start(Context context, String type) {
        Intent starter = new Intent(context, DialogActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_webview_root);
        dialogWebRoot = findViewById(R.id.dialog_web_root);

        if (getIntent() != null) {
            String type = getIntent().getStringExtra("type");
            //加载独立的webView
            if (type.equals("user")) {
                showFragment(UserAgreementFragment.newInstance("http://docs.example/game/service.html"));
            } else if (type.equals("privacy")) {
                showFragment(PrivacyAgreementFragment.newInstance("http://docs.example/game/privacy.html"));

            }
        }
    }

    //    动态显示Fragment
    public void showFragment(Fragment fragment) {
        // Because of addToBackStack, the first back press pops the fragment and leaves the empty
        // container before a second press closes the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.dialog_web_root, fragment)
                .addToBackStack(null)
                .commit();
    }
}
