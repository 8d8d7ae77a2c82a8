package com.eldatix.gamecenter.common;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

/**
 * Sends download-button click events to both Umeng and Sensors, keyed by page and status.
 */
public final class UMAutoTracker {


    /**
     * Unknown page names send nothing. Within a page, statuses 2, 4 and 6 are handled first and
     * return; every other status falls through to that page's download event.
     */
    public static void downloadClickAction(int status,@NonNull String pageName){

        if (Objects.equals(pageName, "HOME_PAGE")){
            String eventName;
            if (status == 2){
                eventName = "home_suspend";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                SensorsUtils.track(eventName);
                return;
            }
            if (status == 4){
                eventName = "home_install";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                SensorsUtils.track(eventName);
                return;
            }
            if (status == 6){
                eventName = "home_into";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                SensorsUtils.track(eventName);
                return;
            }
            eventName = "home_download";
            MobclickAgent.onEvent(Utils.getApp(),eventName);
            SensorsUtils.track(eventName);
        }

        if (Objects.equals(pageName, "MANAGER_PAGE")){
            String eventName;
            if (status == 2){
                eventName = "download_management_suspend";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                SensorsUtils.track(eventName);
                return;
            }
            if (status == 4){
                eventName = "download_management_install";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                SensorsUtils.track(eventName);
                return;
            }
            // Here and on the my-game and update pages, status 6 sends no event, unlike the home
            // page.
            if (status == 6){
                return;
            }
            eventName = "download_management_download";
            MobclickAgent.onEvent(Utils.getApp(),eventName);
            SensorsUtils.track(eventName);
        }

        if (Objects.equals(pageName,"MY_GAME_PAGE")){
            String eventName;
            if (status == 2){
                eventName = "my_game_suspend";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                SensorsUtils.track(eventName);
                return;
            }
            if (status == 4){
                eventName = "my_game_install";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                SensorsUtils.track(eventName);
                return;
            }
            if (status == 6){
                return;
            }
            eventName = "my_game_download";
            MobclickAgent.onEvent(Utils.getApp(),eventName);
            SensorsUtils.track(eventName);
        }

        if (Objects.equals(pageName,"UPDATE_PAGE")){
            String eventName;
            if (status == 2){
                eventName = "game_update_suspend";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                SensorsUtils.track(eventName);
                return;
            }
            if (status == 4){
                eventName = "game_update_install";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                return;
            }
            if (status == 6){
                return;
            }
            eventName = "game_update_download";
            MobclickAgent.onEvent(Utils.getApp(),eventName);
            SensorsUtils.track(eventName);
        }
    }
}
