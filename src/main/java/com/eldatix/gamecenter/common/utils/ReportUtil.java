/*
 * Posts game play and game deletion reports to the backend through GameApiService, with callbacks
 * run on the main thread via RxDispatcherTools.ioMain(). The instance method ReportUtil stores a
 * context and sends a play report, and setRemoveReport sends a deletion by game id. Only a failed
 * play report shows a toast.
 */
package com.eldatix.gamecenter.common.utils;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.UserReq;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;
import com.eldatix.yblib.utils.ConfigUtils;

import game.api.GameApiService;

/**
 * 上报类
 */
public class ReportUtil {

    public Context context;


    /**
     * Fills a UserReq with fixed ncoid and coid values, the game id, the action type and the
     * package channel id, then fires the request without returning any result to the caller.
     */
    private void setReport(String id, int type) {
        /**
         * 游戏游玩上报
         */
        UserReq userReq = new UserReq();
        userReq.setNcoid("1");
        userReq.setCoid("15");
        userReq.setGameId(id);
        userReq.setActionType(type);
        userReq.setChannel(ConfigUtils.getPackagePlatformChannelId(Utils.getApp()));

        YBClient.getInstance().create(GameApiService.class).reportDownInstallStatistics(userReq)
                .compose(RxDispatcherTools.ioMain()).subscribe(new ResultCallback<String>() {


            @Override
            public void onSuccess(String bean) {

            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showShort(R.string.login_failed);
            }
        });


    }


    /**
     * Being a method rather than a constructor, it runs only on an existing instance; the context
     * is stored before the report is sent.
     */
    public void ReportUtil(Context context, String id, int type) {
        this.context = context;
        setReport(id, type);
    }


    /**
     * 游戏删除上报
     */
    public void setRemoveReport(String gameId) {
        YBClient.getInstance().create(GameApiService.class).deleteGame(gameId)
                .compose(RxDispatcherTools.ioMain()).subscribe(new ResultCallback<String>() {


            @Override
            public void onSuccess(String bean) {

            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }


}
