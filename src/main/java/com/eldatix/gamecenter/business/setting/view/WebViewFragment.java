/*
 * Fragment that shows one web page. initView finds the title bar views and sets up the WebView
 * with JavaScript, DOM storage and default clients. initData then loads the "url" argument, so the
 * view must exist first. onDestroyView stops and destroys the WebView.
 */
package com.eldatix.gamecenter.business.setting.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;

/**
 * Web page with an optional title bar; the page address comes from the "url" argument.
 */
public class WebViewFragment extends BaseFragment {

    public View mTitle_bar;
    public TextView mWebviewTitle;
    public FrameLayout mBack_fl;
    public WebView mWebView;

    @Override
    public AbstractPresenter createPresenter() {
        // The page has no presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void initView(View view) {
        mTitle_bar = view.findViewById(R.id.webview_title_bar);
        mWebviewTitle = view.findViewById(R.id.webview_title);
        mBack_fl = view.findViewById(R.id.webview_back_fl);
        mWebView = view.findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of opening an outside
        // browser. WebChromeClient lets it handle JavaScript dialogs and page titles.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void initData() {
        // With no arguments or no "url" key, the WebView stays blank.
        String url = getArguments() != null ? getArguments().getString("url") : null;
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            // Clearing the field after destroy means the null check above skips a second teardown.
            mWebView = null;
        }
        super.onDestroyView();
    }
}
