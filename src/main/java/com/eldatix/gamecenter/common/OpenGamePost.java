/*
 * Sends play events to the server through a GameApiService created from YBClient, each request
 * composed with RxDispatcherTools.ioMain(). A successful duration report chains into
 * requestUserInfo. That call saves the returned profile in UserInfoManger and then announces it
 * with an UpdateUserInfoEvent on EventBus. Failure callbacks take no action.
 */
package com.eldatix.gamecenter.common;

import com.blankj.utilcode.util.ThreadUtils;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.bean.UserReq;
import com.eldatix.gamecenter.common.event.UpdateUserInfoEvent;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class OpenGamePost {

    /**
     * Fire-and-forget: the response body is ignored.
     */
    public static void  PostPlayGame(String gameId){
        YBClient.getInstance().create(GameApiService.class)
                .recordGamePlayed(gameId)
                .compose(RxDispatcherTools.ioMain())
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFailed(int i, String s) {

                    }
                });
    }

    public static final String TAG = "OpenGamePost";

    public  static  void PostPlayLittleGame(int duration){
        // The body carries the current user ID and the duration as a string, so 90 is sent as
        // "90".
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("userId",UserInfoManger.get().getUserId());
        postBody.put("time",String.valueOf(duration));
        YBClient.getInstance().create(GameApiService.class)
                .reportGameDuration(postBody)
                .compose(RxDispatcherTools.ioMain())
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // Each successful report triggers a fresh profile fetch.
                        requestUserInfo();
                    }

                    @Override
                    public void onFailed(int i, String s) {
                    }
                });

    }

    public static void requestUserInfo(){
        UserReq userReq = new UserReq();
        userReq.setNcoid("1");
        userReq.setCoid("15");

        YBClient.getInstance().create(GameApiService.class)
                .getPersonalData(userReq)
                .compose(RxDispatcherTools.ioMain())
                .subscribe( new ResultCallback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        // A null response skips the save, but the event below is still posted.
                        if(loginBean!=null){
                            UserInfoManger.get().saveUserInfo(loginBean);
                        }
                        // The event is posted 100 ms later on the main thread, after saveUserInfo
                        // has returned.
                        ThreadUtils.getMainHandler().postDelayed(() -> {
                            EventBus.getDefault().post(new UpdateUserInfoEvent());
                        },100);

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }
                });
    }
}
