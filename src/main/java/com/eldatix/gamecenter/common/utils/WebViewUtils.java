/*
 * Configures a WebView to run JavaScript and DOM storage and to fit pages to the screen width. It
 * keeps every link inside the same view and ties a ProgressBar's visibility and value to the load.
 */
package com.eldatix.gamecenter.common.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Loads a page into a WebView, showing its progress on a ProgressBar.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    /**
     * Called once the page has finished loading.
     */
    public interface LoadState {
        void Success();
    }

    /**
     * @param textZoom text size of the page in percent, 100 being the normal size
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void getWebViewData(WebView webView, ProgressBar progressBar, String url, LoadState loadState, int textZoom) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays the page out at its viewport width and zooms out
        // to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(textZoom);
        if (progressBar != null) {
            // Matches the 0 to 100 range that onProgressChanged reports.
            progressBar.setMax(100);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Loading the link here and returning true keeps navigation in this WebView
                // instead of handing it to another app.
                view.loadUrl(link);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                super.onPageStarted(view, link, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                super.onPageFinished(view, link);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (loadState != null) {
                    loadState.Success();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
            }
        });
        // The clients are set before loading, so the first page's start, progress and finish are
        // all seen.
        webView.loadUrl(url);
    }
}
