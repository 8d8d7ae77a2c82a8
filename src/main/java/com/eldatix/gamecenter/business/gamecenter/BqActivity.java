/*
 * Hosts the game SDK's GameView and answers its callbacks for game clicks, play time, ads,
 * account, exit info and list readiness. onCreate inflates the view, registers this activity for
 * each of those callbacks and registers a local receiver for game state broadcasts. onDestroy
 * removes every one of them, so the two lists must stay in step when a callback is added or
 * dropped. Game clicks and accumulated daily play time report daily task completion through
 * TaskHepler, with ids and flags read from shareUtils. The ad, account, exit-info and list-ready
 * callbacks have empty bodies.
 */
package com.eldatix.gamecenter.business.gamecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ToastUtils;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.IGameExitInfoCallback;
import com.cmcm.cmgame.IGameListReadyCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.common.TaskHepler;
import com.eldatix.gamecenter.common.utils.shareUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

public class BqActivity extends BaseActivity implements IAppCallback, IGamePlayTimeCallback,
        IGameAdCallback, IGameAccountCallback, IGameExitInfoCallback, IGameListReadyCallback {

    /**
     * Static, so one receiver instance is shared by every BqActivity. It is registered in onCreate
     * and unregistered in onDestroy. Missing extras fall back to null for strings, 0 for game_type
     * and 0L for play_time.
     */
    public static BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            StringBuilder builder = new StringBuilder();
            builder.append("GameStateBroadcast::");
            builder.append("gameId:");
            builder.append(intent.getStringExtra("game_id"));
            builder.append(" gameName:");
            builder.append(intent.getStringExtra("game_name"));
            builder.append(" gameType:");
            builder.append(intent.getIntExtra("game_type", 0));
            builder.append(" gameState:");
            builder.append(intent.getStringExtra("game_state"));
            builder.append(" playTime\uff1a");
            builder.append(intent.getLongExtra("play_time", 0L));
            String gameInfo = builder.toString();
        }
    };

    private void initBaseTitle() {
        // Sets the status bar colour before building the action bar. The listener on click target
        // 2 closes the activity.
        ImmersionBar with = ImmersionBar.with(BqActivity.this);
        with.statusBarColor(R.color.status_bar);
        with.init();
        getXhActionBar()
                .setStyle(6)
                .refreshBackgroundColor(Color.WHITE)
                .setCenterText(getString(R.string.bq_zone))
                .addClickListener(2, view -> {
                    finish();
                }).build();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cmgame;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initBaseTitle();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below Lollipop this only shows a short toast; setup below still runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.showShort(getString(R.string.android_version_unsupported));
        }
        GameView gameView = findViewById(R.id.gameView);
        // Inflates the SDK's game list into the layout's GameView, passing this activity as the
        // host.
        gameView.inflate(this);

        // Each registration here has a matching removal in onDestroy, so the SDK stops calling
        // into this activity once it is gone.
        CmGameSdk.setGameClickCallback(this);
        CmGameSdk.setGamePlayTimeCallback(this);
        CmGameSdk.setGameAdCallback(this);
        CmGameSdk.setGameAccountCallback(this);
        CmGameSdk.setGameExitInfoCallback(this);
        CmGameSdk.setGameListReadyCallback(this);

        //register broadcast receiver
        registerGameStateReceiver();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        CmGameSdk.removeGameClickCallback();
        // Clears any move view set on the SDK, alongside the callback removals.
        CmGameSdk.setMoveView(null);
        CmGameSdk.removeGamePlayTimeCallback();
        CmGameSdk.removeGameAdCallback();
        CmGameSdk.removeGameAccountCallback();
        CmGameSdk.removeGameExitInfoCallback();
        CmGameSdk.removeGameListReadyCallback();

        // Must pass the same static receiver instance that registerGameStateReceiver registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void gameClickCallback(String gameId, String gameName) {
        StringBuilder gameClickInfoBuilder = new StringBuilder();
        gameClickInfoBuilder.append(gameName).append("----").append(gameId);
        String gameClickInfo = gameClickInfoBuilder.toString();

        // The open-one-game daily task is posted on every game click until its per-day completion
        // flag reads true. The ids come from shareUtils and default to 0 or "" when absent.
        if (!shareUtils.getBooleanDataOnDay(shareUtils.TASK_DAY_OPEN_ONE_GAME_COMPLETE, false)) {
            TaskHepler.PostTaskFinished(1, shareUtils.getIntData(shareUtils.TASK_DAY_OPEN_ONE_GAME, 0), shareUtils.getIntData(shareUtils.TASK_TYPE_DAY, 0), shareUtils.getStringData(shareUtils.TASK_DAY_OPEN_ONE_GAME_TYPE_ID, ""), "");
        }
    }

    @Override
    public void gamePlayTimeCallback(String gameId, int playTimeInSeconds) {
        // Keeps a per-day running total in milliseconds. Example: a stored 1,150,000 ms plus a 60
        // s report gives 1,210,000 ms.
        long playTimeTotal = shareUtils.getLongDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_TIME_TOTAL, 0) + playTimeInSeconds * 1000;
        shareUtils.saveLongDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_TIME_TOTAL, playTimeTotal);

        // Integer division drops milliseconds, and the test is strictly greater than 1200 s (20
        // minutes). So 1,210,000 ms gives 1210 and posts the task, while 1,200,999 ms gives 1200
        // and does not. Posting repeats on each report until the daily completion flag is true.
        if (playTimeTotal / 1000 > 60 * 20 && !shareUtils.getBooleanDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_COMPLETE, false)) {
            TaskHepler.PostTaskFinished(1, shareUtils.getIntData(shareUtils.TASK_DAY_ONLINE_GAME, 0), shareUtils.getIntData(shareUtils.TASK_TYPE_DAY, 0), shareUtils.getStringData(shareUtils.TASK_DAY_ONLINE_GAME_TYPE_ID, ""), "");
        }
    }

    @Override
    public void gameExitInfoCallback(String exitInfo) {
    }

    @Override
    public void onGameAdAction(String gameId, int adType, int adAction, String adChannel) {
    }

    @Override
    public void onGameAccount(String loginInfo) {
    }

    @Override
    public void onGameListReady() {

    }

    /**
     * register broadcast receiver
     */
    private void registerGameStateReceiver() {
        // Only broadcasts sent through LocalBroadcastManager within this process with action
        // "cmgamesdk_game_state" reach the receiver.
        IntentFilter filter = new IntentFilter("cmgamesdk_game_state");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

}
