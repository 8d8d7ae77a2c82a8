/*
 * Shows the coin explanation page in a WebView with a progress bar, under a title bar whose click
 * listener finishes the activity. initView must run before initData, because initData hands the
 * two views it finds to WebViewUtils together with the page address built by YBClient.host.
 */
package com.eldatix.gamecenter.business.mine.coin.view;

import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.common.utils.WebViewUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.network.YBClient;

/**
 * @desc : 金币说明
 */
public class ExplainActivity extends BaseActivity {

    public WebView explain_webview;

    public ProgressBar explain_prb;

    @Override
    public AbstractPresenter createPresenter() {
        // No presenter of its own; the base class default is returned.
        return super.createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_explain;
    }

    @Override
    public void initData() {
        // The load-state Success callback is empty, so nothing extra happens here when the page
        // finishes loading.
        WebViewUtils.getWebViewData(explain_webview, explain_prb, YBClient.host("http://docs.example/doc/lygame/coindescription.html"), new WebViewUtils.LoadState() {
            @Override
            public void Success() {

            }
        }, 260);
    }

    @Override
    public void initView() {
        getXhActionBar().setStyle(6).setLeftIcon(R.mipmap.back_white)
                .addClickListener(2, v -> finish())
                .setCenterText(getString(R.string.coin_description))
                .setCenterTextColor(Color.BLACK)
                .refreshBackgroundResource(R.color.status_bar)
                .build();

        explain_prb = findViewById(R.id.explain_prb);
        explain_webview = findViewById(R.id.explain_webview);
    }
}
