package com.eldatix.gamecenter.common.event;

import com.eldatix.gamecenter.bean.AppInfo;

/**
 * EventBus: a game was queued for download and joins the download manager list.
 */
public class DownManageEvent {

    private final AppInfo appInfo;

    public DownManageEvent(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
