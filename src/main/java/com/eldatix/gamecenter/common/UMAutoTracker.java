/*
 * Turns a download-button click into an analytics event name chosen from the page name and the
 * game's status. The name is sent through MobclickAgent.onEvent with the application context and,
 * in most cases, SensorsUtils.track. Each page block compares pageName with Objects.equals, so a
 * null or unknown name sends nothing.
 */
package com.eldatix.gamecenter.common;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.eldatix.gamecenter.common.annotation.GameStatus;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

/**
 * Has only static members, and being final it cannot be subclassed.
 */
public final class UMAutoTracker {


    /**
     * Unknown page names send nothing. Within a page, statuses LOADING, COMPLETE and INSTALL are
     * handled first and return; every other status falls through to that page's download event.
     */
    public static void downloadClickAction(int status,@NonNull String pageName){

        // Example: status LOADING here sends "home_suspend" and returns; any status that is not
        // LOADING, COMPLETE or INSTALL sends "home_download".
        if (Objects.equals(pageName, "HOME_PAGE")){
            String eventName;
            if (status == GameStatus.LOADING){
                eventName = "home_suspend";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                SensorsUtils.track(eventName);
                return;
            }
            if (status == GameStatus.COMPLETE){
                eventName = "home_install";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                SensorsUtils.track(eventName);
                return;
            }
            if (status == GameStatus.INSTALL){
                eventName = "home_into";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                SensorsUtils.track(eventName);
                return;
            }
            // This fallback catches every status not tested above, so a new GameStatus value is
            // reported as a download on every page unless it gets its own branch.
            eventName = "home_download";
            MobclickAgent.onEvent(Utils.getApp(),eventName);
            SensorsUtils.track(eventName);
        }

        // Reached only when pageName differs from "HOME_PAGE", since the home block either returns
        // or sends its fallback event and falls through with no later name able to match.
        if (Objects.equals(pageName, "MANAGER_PAGE")){
            String eventName;
            if (status == GameStatus.LOADING){
                eventName = "download_management_suspend";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                SensorsUtils.track(eventName);
                return;
            }
            if (status == GameStatus.COMPLETE){
                eventName = "download_management_install";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                SensorsUtils.track(eventName);
                return;
            }
            // Here and on the my-game and update pages, status INSTALL sends no event, unlike the
            // home page.
            if (status == GameStatus.INSTALL){
                return;
            }
            // Event names on each page share a prefix, here "download_management_", followed by
            // suspend, install or download.
            eventName = "download_management_download";
            MobclickAgent.onEvent(Utils.getApp(),eventName);
            SensorsUtils.track(eventName);
        }

        if (Objects.equals(pageName,"MY_GAME_PAGE")){
            String eventName;
            if (status == GameStatus.LOADING){
                eventName = "my_game_suspend";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                SensorsUtils.track(eventName);
                return;
            }
            if (status == GameStatus.COMPLETE){
                eventName = "my_game_install";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                SensorsUtils.track(eventName);
                return;
            }
            if (status == GameStatus.INSTALL){
                return;
            }
            eventName = "my_game_download";
            MobclickAgent.onEvent(Utils.getApp(),eventName);
            SensorsUtils.track(eventName);
        }

        // The update page uses the prefix "game_update_" and, like the manager and my-game pages,
        // sends nothing for INSTALL.
        if (Objects.equals(pageName,"UPDATE_PAGE")){
            String eventName;
            if (status == GameStatus.LOADING){
                eventName = "game_update_suspend";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                SensorsUtils.track(eventName);
                return;
            }
            if (status == GameStatus.COMPLETE){
                eventName = "game_update_install";
                MobclickAgent.onEvent(Utils.getApp(),eventName);
                return;
            }
            if (status == GameStatus.INSTALL){
                return;
            }
            eventName = "game_update_download";
            MobclickAgent.onEvent(Utils.getApp(),eventName);
            SensorsUtils.track(eventName);
        }
    }
}
