package com.cmcm.cmgame.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.PlayReport;
import com.cmcm.cmgame.utils.GameLauncher;
import com.google.gson.Gson;

/**
 * Game screen: a full-screen WebView on the game's H5 url. It counts the time the screen is in
 * front and reports it to the host when the game is left.
 */
public class H5GameActivity extends Activity {
    public static final String ACTION_GAME_STATE = "cmgamesdk_game_state";
    private static final String EXTRA_GAME_INFO = "ext_game_info";
    private static PlayReport.PlayReportEntry pendingEntry;
    private boolean clearTTRewardFlag;

    private GameInfo gameInfo;
    private WebView webView;
    private long resumedAt;
    private long playMillis;
    private boolean exitReported;
    private GameAdJsBridge gameAds;

    /**
     * Set while a reward video shown over the game must be closed when the game comes back.
     */
    public boolean getClearTTRewardFlag() {
        return clearTTRewardFlag;
    }

    public void setClearTTRewardFlag(boolean flag) {
        clearTTRewardFlag = flag;
    }

    /**
     * Landscape games open in the landscape screen; entry tells where the game was started from.
     */
    public static void showGameWithGameInfo(Context context, GameInfo gameInfo, PlayReport.PlayReportEntry entry) {
        pendingEntry = entry;
        Class<?> screen = gameInfo.getScreenOrientation() == 1
                ? H5GameLandscapeActivity.class : H5GameActivity.class;
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_GAME_INFO, new Gson().toJson(gameInfo));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameLauncher.onLaunched();
        gameInfo = new Gson().fromJson(getIntent().getStringExtra(EXTRA_GAME_INFO), GameInfo.class);
        if (gameInfo == null || gameInfo.getH5Game() == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        root.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View moveView = CmGameSdk.getMoveView();
        if (moveView != null) {
            if (moveView.getParent() instanceof ViewGroup) {
                ((ViewGroup) moveView.getParent()).removeView(moveView);
            }
            root.addView(moveView);
        }
        gameAds = new GameAdJsBridge(this, gameInfo, root, webView);
        webView.addJavascriptInterface(gameAds, GameAdJsBridge.NAME);
        setContentView(root);
        PlayReport.getInstance().reportPlay(gameInfo.getGameId(), gameInfo.getTypeTagList(), pendingEntry);
        pendingEntry = null;
        final LoadCostReporter loadCost = LoadCostReporter.getInstance();
        loadCost.initStartTime(System.currentTimeMillis());
        loadCost.initGameInfo(gameInfo.getGameId(), gameInfo.getName(),
                String.valueOf(gameInfo.getScreenOrientation()), false);
        loadCost.report(LoadCostReporter.SCENE_START);
        loadCost.report(LoadCostReporter.SCENE_WEBVIEW);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadCost.report(LoadCostReporter.SCENE_PAGE_FINISH);
                gameAds.onGameLoaded();
            }
        });
        webView.loadUrl(gameInfo.getH5Game().getH5_game_url());
        loadCost.report(LoadCostReporter.SCENE_LOAD_URL);
        sendGameState("start");
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (resumedAt > 0) {
            playMillis += SystemClock.elapsedRealtime() - resumedAt;
            resumedAt = 0;
        }
        if (webView != null) {
            webView.onPause();
        }
        if (isFinishing()) {
            reportExit();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        reportExit();
        if (gameAds != null) {
            gameAds.release();
        }
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void reportExit() {
        if (exitReported || gameInfo == null) {
            return;
        }
        exitReported = true;
        int seconds = (int) (playMillis / 1000);
        sendGameState("exit");
        CmGameSdk.onGameExit(gameInfo, seconds);
    }

    private void sendGameState(String state) {
        Intent intent = new Intent(ACTION_GAME_STATE);
        intent.putExtra("game_id", gameInfo.getGameId());
        intent.putExtra("game_name", gameInfo.getName());
        intent.putExtra("game_type", gameInfo.getScreenOrientation());
        intent.putExtra("game_state", state);
        intent.putExtra("play_time", playMillis / 1000);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
