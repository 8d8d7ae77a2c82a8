/*
 * Runs an H5 game in a WebView built in code, with the menu bar, an optional floating view from
 * the SDK and the ad containers layered over it in one FrameLayout. showGameWithGameInfo passes
 * the game to onCreate as JSON in the intent and the start entry through a static field, which
 * onCreate reads once for the play report and then clears. onResume and onPause add up the time
 * the screen is in front into playMillis. reportExit turns that total into whole seconds for the
 * "exit" broadcast and the SDK's exit callback, at most once, from onPause when finishing or else
 * from onDestroy.
 */
package com.cmcm.cmgame.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.ad.GameInfoCache;
import com.cmcm.cmgame.byte_.shortcut.ShortcutNotifier;
import com.cmcm.cmgame.deeplink.UriRouter;
import com.cmcm.cmgame.dialog.GameCloseDialog;
import com.cmcm.cmgame.dialog.GameMoreDialog;
import com.cmcm.cmgame.dialog.QuitDialog;
import com.cmcm.cmgame.gamedata.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.login.GameTokenManager;
import com.cmcm.cmgame.login.ServiceRequests;
import com.cmcm.cmgame.manager.DialogStateManager;
import com.cmcm.cmgame.popup.MorePopupWindow;
import com.cmcm.cmgame.popup2.MagicDialogManager;
import com.cmcm.cmgame.report.PlayReport;
import com.cmcm.cmgame.report.Reporter;
import com.cmcm.cmgame.utils.ActivityUtils;
import com.cmcm.cmgame.utils.GameLauncher;
import com.cmcm.cmgame.utils.ViewHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Game screen: a full-screen WebView on the game's H5 url. It counts the time the screen is in
 * front and reports it to the host when the game is left.
 */
public class H5GameActivity extends Activity {
    /**
     * Action of the local broadcasts sent by sendGameState; receivers must register through
     * LocalBroadcastManager in the same process.
     */
    public static final String ACTION_GAME_STATE = "cmgamesdk_game_state";
    private static final String EXTRA_GAME_INFO = "ext_game_info";
    static final String POPUP_SCENE = "game";
    /**
     * Static so it crosses from showGameWithGameInfo to the next onCreate outside the Intent; a
     * second start before that onCreate replaces the first entry.
     */
    private static PlayReport.PlayReportEntry pendingEntry;
    /**
     * Only read and written through the accessors below; nothing in this class acts on it.
     */
    private boolean clearTTRewardFlag;

    private GameInfo gameInfo;
    private WebView webView;
    /**
     * elapsedRealtime of the last onResume, or 0 while the screen is not in front.
     */
    private long resumedAt;
    /**
     * Sum of finished foreground spans in milliseconds; a span still running is not included until
     * onPause.
     */
    private long playMillis;
    /**
     * Makes reportExit run once even though both onPause and onDestroy call it.
     */
    private boolean exitReported;
    private ShortcutNotifier shortcutNotifier;
    private Dialog quitDialog;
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
        // Orientation value 1 opens the landscape subclass; any other value opens this portrait
        // screen.
        Class<?> screen = gameInfo.getScreenOrientation() == 1
                ? H5GameLandscapeActivity.class : H5GameActivity.class;
        Intent intent = new Intent(context, screen);
        // onCreate parses this JSON back with Gson under the same extra key.
        intent.putExtra(EXTRA_GAME_INFO, new Gson().toJson(gameInfo));
        ActivityUtils.start(context, intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameLauncher.onLaunched();
        gameInfo = new Gson().fromJson(getIntent().getStringExtra(EXTRA_GAME_INFO), GameInfo.class);
        // A missing extra makes fromJson return null, and a game without H5 data has no url to
        // load, so the screen closes before any view, ad or report is set up; onDestroy's null
        // checks cover the fields left unset.
        if (gameInfo == null || gameInfo.getH5Game() == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets game audio and video start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        root.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A View can have only one parent, so the SDK's floating view is detached from any earlier
        // screen before it is added here above the WebView.
        View moveView = CmGameSdk.getMoveView();
        if (moveView != null) {
            ViewHelper.removeFromParent(moveView);
            root.addView(moveView);
        }
        addMenuButtons(root);
        // The bridge adds its banner and interstitial containers after the menu bar, so the ad
        // views draw above the buttons.
        gameAds = new GameAdJsBridge(this, gameInfo, root, webView);
        // Registered before the first loadUrl so the page's script finds the GameAd object on its
        // first load.
        webView.addJavascriptInterface(gameAds, GameAdJsBridge.NAME);
        setContentView(root);
        PlayReport.getInstance().reportPlay(gameInfo.getGameId(), gameInfo.getTypeTagList(), pendingEntry);
        // Cleared so a later onCreate that did not come from showGameWithGameInfo reports no stale
        // entry.
        pendingEntry = null;
        final LoadCostReporter loadCost = LoadCostReporter.getInstance();
        // The load-cost scenes are then reported in order: start, webview, load url, and page
        // finish from the client.
        loadCost.initStartTime(System.currentTimeMillis());
        loadCost.initGameInfo(gameInfo.getGameId(), gameInfo.getName(),
                String.valueOf(gameInfo.getScreenOrientation()), false);
        loadCost.report(LoadCostReporter.SCENE_START);
        loadCost.report(LoadCostReporter.SCENE_WEBVIEW);
        // The client is set before loading so the first page finish is caught; onPageFinished also
        // fires after a reload, so each reload shows the banner again and checks the interstitial
        // counters again.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadCost.report(LoadCostReporter.SCENE_PAGE_FINISH);
                gameAds.onGameLoaded();
            }
        });
        loadWithGameToken(gameInfo.getH5Game().getH5_game_url());
        loadCost.report(LoadCostReporter.SCENE_LOAD_URL);
        sendGameState("start");
        ServiceRequests.fetchRelatedGames("game_quit", gameInfo.getGameId());
        shortcutNotifier = new ShortcutNotifier(this, gameInfo.getGameId());
        shortcutNotifier.notifyShortcut();
        showOperationPopup();
    }

    /**
     * The page gets the game token as its "cmcp" cookie: a token at hand is set before the page
     * loads; one that comes later is set for the page's next requests.
     */
    private void loadWithGameToken(final String url) {
        // One-element array so the lambda can set the flag; it keeps this method from loading the
        // url twice.
        final boolean[] loaded = {false};
        // runOnUiThread runs its block at once when called on the main thread, so if the token
        // callback comes inside addCallback the cookie is set and the page loaded before the check
        // below; a later callback finds the flag set and only sets the cookie.
        GameTokenManager.addCallback((gameToken, errorMsg) -> runOnUiThread(() -> {
            if (gameToken != null) {
                // A null token sets no cookie, and errorMsg is not used; the page still loads
                // either way.
                CookieManager.getInstance().setCookie(url, "cmcp=" + gameToken);
            }
            // webView is null after onDestroy, so a callback arriving then touches nothing.
            if (!loaded[0] && webView != null) {
                loaded[0] = true;
                webView.loadUrl(url);
            }
        }));
        if (!loaded[0]) {
            loaded[0] = true;
            webView.loadUrl(url);
        }
    }

    /** The operation popup of the game page's scene, if one passes its rules. */
    private void showOperationPopup() {
        MagicDialogManager.getInstance().showDialogAsync(this, POPUP_SCENE);
    }

    // In-game menus: the menu button opens MorePopupWindow (login, refresh, feedback, exit), the more
    // button GameMoreDialog (share, feedback, reload, bind phone, create shortcut).
    private void addMenuButtons(FrameLayout root) {
        LinearLayout bar = new LinearLayout(this);
        final TextView more = new TextView(this);
        more.setId(R.id.cmgame_sdk_game_more_btn);
        more.setText("···");
        more.setOnClickListener(v -> {
            GameMoreDialog dialog =
                    new GameMoreDialog(this, gameInfo.getGameId(), 0);
            dialog.setListener(new GameMoreDialog.MoreDialogListener() {
                @Override
                public void onShare() {
                }

                @Override
                public void onFeedback() {
                    menuActions.onFeedbackClick();
                }

                @Override
                public void onReload() {
                    menuActions.onRefreshClick();
                }

                @Override
                public void onBind() {
                    menuActions.onLoginClick();
                }
            });
            dialog.show();
        });
        final TextView menu = new TextView(this);
        menu.setId(R.id.cmgame_sdk_game_menu_btn);
        menu.setText("≡");
        menu.setOnClickListener(v -> {
            MorePopupWindow popup = new MorePopupWindow(this);
            popup.setListener(menuActions);
            popup.measureContent();
            popup.showAsDropDown(menu);
            popup.slideIn(1);
        });
        // The bar is a horizontal LinearLayout, so "more" sits left of "menu"; padding is in raw
        // pixels and the text size in sp.
        for (TextView button : new TextView[]{more, menu}) {
            button.setPadding(24, 12, 24, 12);
            button.setTextSize(18);
            bar.addView(button);
        }
        // Pins the bar to the top corner on the end side, which is the right in left-to-right
        // layouts.
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Shared by the popup and GameMoreDialog, so feedback, reload and login do the same thing from
     * either menu.
     */
    private final MorePopupWindow.ActionListener menuActions =
            new MorePopupWindow.ActionListener() {
                @Override
                public void onFeedbackClick() {
                    new Reporter().report("游戏内反馈", 1, gameInfo.getGameId(), gameInfo.getName());
                }

                @Override
                public void onLoginClick() {
                    // Both the popup's login and the dialog's bind route to this login uri with
                    // from=1.
                    UriRouter.routeUriString(H5GameActivity.this, "cfgame://login?from=1");
                }

                @Override
                public void onRefreshClick() {
                    if (webView != null) {
                        webView.reload();
                    }
                }

                @Override
                public void onExitClick() {
                    // finish leads to onPause with isFinishing true, which reports the exit.
                    finish();
                }
            };

    @Override
    protected void onResume() {
        super.onResume();
        // elapsedRealtime keeps counting through clock changes, so the measured span cannot go
        // negative because the user changed the time.
        resumedAt = SystemClock.elapsedRealtime();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skips a pause with no started span; e.g. resumed at 10000 ms and paused at 70000 ms adds
        // 60000 ms and resets the start to 0.
        if (resumedAt > 0) {
            playMillis += SystemClock.elapsedRealtime() - resumedAt;
            resumedAt = 0;
        }
        if (webView != null) {
            webView.onPause();
        }
        // Reporting here lets the host hear about the exit as soon as the game is left; the flag
        // stops onDestroy from repeating it.
        if (isFinishing()) {
            reportExit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history; only on its first page does it move on to the
        // shortcut offer or quit dialog.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (shortcutNotifier != null && shortcutNotifier.shouldNotify()) {
            // offers the home-screen shortcut once, before the quit dialog
            shortcutNotifier.confirmNotify();
        } else if (!DialogStateManager.getInstance().isDialogShowing()) {
            showQuitDialog();
        }
    }

    // Quit dialogs: the games the server relates to this one (GameCloseDialog), else the other known
    // games (QuitDialog). Quit closes the game; a game in the dialog starts it.
    private void showQuitDialog() {
        List<String> related = new ArrayList<>();
        List<CmRelatedGameBean> beans =
                GameInfoCache.getRelatedGames(gameInfo.getGameId());
        // Keeps only related ids that GameInfoCache can resolve, since onGameStart launches from
        // that cache; a null list leaves nothing, which falls through to QuitDialog.
        for (int i = 0; beans != null && i < beans.size(); i++) {
            if (GameInfoCache.getGameInfo(beans.get(i).getGameId()) != null) {
                related.add(beans.get(i).getGameId());
            }
        }
        if (!related.isEmpty()) {
            // "game_quit" is the same scene string onCreate passes when fetching related games.
            quitDialog = new GameCloseDialog(this, 1, related, gameInfo.getName(), "game_quit",
                    new GameCloseDialog.Callback2() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onGameStart(String gameId) {
                            // Started with a null entry, so the next play report carries no start
                            // source.
                            GameLauncher.launch(GameInfoCache.getGameInfo(gameId), null);
                        }
                    });
            quitDialog.show();
            return;
        }
        List<GameInfo> others = new ArrayList<>();
        // Every game in the list except the current one is offered; each id must be non-null for
        // equals.
        for (GameInfo game : GameDataCache.getAllGames()) {
            if (!game.getGameId().equals(gameInfo.getGameId())) {
                others.add(game);
            }
        }
        QuitDialog dialog = new QuitDialog(this, others);
        dialog.source = gameInfo.getName();
        dialog.setOwnerActivity(this);
        // Only this path marks a dialog as showing in DialogStateManager; the GameCloseDialog path
        // does not.
        DialogStateManager.getInstance().onDialogShown();
        dialog.show();
        // Kept so onDestroy can dismiss whichever dialog is still open.
        quitDialog = dialog;
    }

    @Override
    protected void onDestroy() {
        // Covers a destroy that was not preceded by a finishing onPause; the flag stops a double
        // report.
        reportExit();
        if (shortcutNotifier != null) {
            shortcutNotifier.dismissDialog();
        }
        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
        }
        if (gameAds != null) {
            gameAds.release();
        }
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeAllViews();
            webView.destroy();
            // Nulled so late token callbacks, menu refresh and lifecycle calls skip it.
            webView = null;
        }
        super.onDestroy();
    }

    private void reportExit() {
        if (exitReported || gameInfo == null) {
            return;
        }
        exitReported = true;
        // Integer division truncates: 59999 ms gives 59 seconds.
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
        // Same truncation as reportExit but sent as a long; in the "start" broadcast it is always
        // 0 because nothing is counted yet.
        intent.putExtra("play_time", playMillis / 1000);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
