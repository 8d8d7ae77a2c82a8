/*
 * Hosts the CmGameSdk game list and listens to the SDK's events while it is open. onCreate
 * inflates the GameView, registers this activity for seven SDK callback types, and registers a
 * local broadcast receiver for game-state intents. onDestroy undoes each of these registrations.
 * Every callback and the receiver only write what they receive to the log, so the activity keeps
 * no game state beyond the receiver reference.
 */
package com.eldatix.gamecenter.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.IGameExitInfoCallback;
import com.cmcm.cmgame.IGameListReadyCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.cmcm.cmgame.IGameStateCallback;
import com.eldatix.gamecenter.R;

/**
 * The activity implements every SDK callback interface itself, so the same instance is passed to
 * each CmGameSdk setter in onCreate.
 */
public class BqActivity extends AppCompatActivity implements IAppCallback, IGameAccountCallback, IGameAdCallback, IGameExitInfoCallback, IGameListReadyCallback, IGamePlayTimeCallback, IGameStateCallback {
    /**
     * Kept so onDestroy can unregister the exact instance registered here; it is null before
     * registration and after onDestroy.
     */
    private BroadcastReceiver mGameStateReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        findViewById(R.id.back_fl).setOnClickListener(this::onBackClick);

        //低于Android 5.0时提示不支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The toast only warns: execution continues and the game view is still inflated on
            // older versions.
            Toast.makeText(this, "不支持低版本，仅支持android 5.0或以上版本!", Toast.LENGTH_LONG).show();
        }

        GameView gameView = findViewById(R.id.gameView);
        // Must run after setContentView, since the view it works on is found in that layout.
        gameView.inflate(this);

        CmGameSdk.setGameClickCallback(this);//游戏点击监听事件
        CmGameSdk.setGamePlayTimeCallback(this);//游戏时长监听事件
        CmGameSdk.setGameAdCallback(this);//游戏广告监听事件
        CmGameSdk.setGameAccountCallback(this);//游戏内部账号监听事件
        CmGameSdk.setGameExitInfoCallback(this);
        CmGameSdk.setGameStateCallback(this);//游戏状态事件
        CmGameSdk.setGameListReadyCallback(this);//游戏列表就绪监听事件
        // The receiver is registered last, after all SDK callbacks are set.
        registerGameStateReceiver();
    }
    private void onBackClick(View view) {
        finish();
    }

    //注册游戏状态回调广播
    private void registerGameStateReceiver() {
        // Missing extras read as null strings or 0 numbers, so a broadcast with any field absent
        // still logs without failing.
        mGameStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String gameId = intent.getStringExtra("game_id");
                String gameName = intent.getStringExtra("game_name");
                int gameType = intent.getIntExtra("game_type", 0);
                String gameState = intent.getStringExtra("game_state");
                long playTime = intent.getLongExtra("play_time", 0);

                Log.i("cmgamesdk_Main2Activity", "GameStateBroadcast::"
                        + "gameId:" + gameId
                        + " gameName:" + gameName
                        + " gameType:" + gameType
                        + " gameState:" + gameState
                        + " playTime：" + playTime);
            }
        };
        // LocalBroadcastManager delivers only intents sent inside this process with this exact
        // action string.
        LocalBroadcastManager.getInstance(this).registerReceiver(mGameStateReceiver, new IntentFilter("cmgamesdk_game_state"));
    }

    @Override
    public void gameClickCallback(String gameId, String gameName) {
        Log.d("cmgamesdk_Main2Activity", gameName + "----" + gameId);//游戏点击回调
    }

    @Override
    public void gamePlayTimeCallback(String gameId, int playTimeInSeconds) {
        Log.d("cmgamesdk_Main2Activity", "play game ：" + gameId + "playTimeInSeconds : " + playTimeInSeconds);//游戏时间回调
    }

    @Override
    public void onGameAdAction(String gameId, int adType, int adAction, String adChannel) {
        Log.d("cmgamesdk_Main2Activity", "onGameAdAction gameId: " + gameId + " adType: " + adType + " adAction: " + adAction +" adChannel: " + adChannel);
        //广告回调
    }

    @Override
    public void onGameAccount(String loginInfo) {
        Log.d("cmgamesdk_Main2Activity", "onGameAccount loginInfo: " + loginInfo);
        //游戏账号回调
    }

    @Override
    public void gameExitInfoCallback(String exitInfo) {
        Log.d("cmgamesdk_Main2Activity", "gameExitInfoCallback: " + exitInfo);
    }//游戏退出信息回调

    @Override
    public void gameStateCallback(int gameState) {
        Log.d("cmgamesdk_Main2Activity", "gameStateCallback: " + gameState);
    }
    @Override
    public void onGameListReady() {
        Log.d("cmgamesdk_Main2Activity", "onGameListReady");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each remove call mirrors a set call in onCreate; setMoveView(null) clears a handler that
        // this activity never sets itself.
        CmGameSdk.removeGameClickCallback();
        CmGameSdk.setMoveView(null);//置空悬浮球监听事件
        CmGameSdk.removeGamePlayTimeCallback();//置空游戏时长监听事件
        CmGameSdk.removeGameAdCallback();
        CmGameSdk.removeGameAccountCallback();
        CmGameSdk.removeGameStateCallback();
        CmGameSdk.removeGameExitInfoCallback();
        CmGameSdk.removeGameListReadyCallback();
        // The field is reset after unregistering so a later pass through onDestroy skips the call.
        if (mGameStateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mGameStateReceiver);
            mGameStateReceiver = null;
        }
    }
}
