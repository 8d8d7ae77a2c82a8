/*
 * Groups games into a list still downloading and a list that is complete. Both are null until set,
 * and the getters return the lists themselves.
 */
package com.eldatix.gamecenter.bean;

import java.util.List;

/**
 * Games being downloaded and games downloaded.
 */
public class DownManageBean {

    public List<AppInfo> down_list;
    public List<AppInfo> complete_list;

    public List<AppInfo> getDown_list() {
        return down_list;
    }

    public void setDown_list(List<AppInfo> down_list) {
        this.down_list = down_list;
    }

    public List<AppInfo> getComplete_list() {
        return complete_list;
    }

    public void setComplete_list(List<AppInfo> complete_list) {
        this.complete_list = complete_list;
    }
}
