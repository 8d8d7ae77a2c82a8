/*
 * Shows the sign-in rules page: initView builds the action bar and looks up the progress bar and
 * web view, and initData then loads the rules page into that web view. initData uses the two
 * fields set in initView, so they must be assigned before it runs.
 */
package com.eldatix.gamecenter.business.mine.sign.view;

import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.common.utils.WebViewUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.YBClient;

public class SignRuleActivity extends BaseActivity {

    public ProgressBar rule_prb;
    public WebView rule_webview;

    @Override
    public void initData() {
        // The rules address is passed through YBClient.host before loading, and the Success
        // callback is empty, so nothing else happens once the page loads.
        WebViewUtils.getWebViewData(rule_webview, rule_prb, YBClient.host("http://docs.example/doc/game/signrule.html"), new WebViewUtils.LoadState() {
            @Override
            public void Success() {
            }
        }, 100);
    }

    @Override
    public void initView() {

        getXhActionBar()
                .setStyle(6)
                .setLeftIcon(R.drawable.back)
                .addClickListener(2, view -> finish())
                .setCenterText(getString(R.string.signrule))
                .setCenterTextColor(Color.BLACK)
                .refreshBackgroundResource(R.color.bg_white)
                .build();

        rule_prb = (ProgressBar) findViewById(R.id.rule_prb);
        rule_webview = (WebView) findViewById(R.id.rule_webview);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rule_sign;
    }

    @Override
    public AbstractPresenter createPresenter() {
        return super.createPresenter();
    }
}
