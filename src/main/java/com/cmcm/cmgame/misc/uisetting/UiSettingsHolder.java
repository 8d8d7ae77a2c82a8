/*
 * Keeps one shared GameUISettingInfo in a mutable static field, created when the class loads and
 * returned by the getter.
 */
package com.cmcm.cmgame.misc.uisetting;

import com.cmcm.cmgame.gamedata.bean.GameUISettingInfo;

public class UiSettingsHolder {

    public static GameUISettingInfo settingInfo = new GameUISettingInfo();

    public static GameUISettingInfo getSettingInfo() {
        return settingInfo;
    }

}
