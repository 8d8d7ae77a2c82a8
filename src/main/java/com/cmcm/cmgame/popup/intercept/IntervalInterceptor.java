/*
 * Blocks a popup while fewer seconds than its interval have passed since its last stored show
 * time.
 */
package com.cmcm.cmgame.popup.intercept;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.magicdialog.bean.PopItemBean;
import com.cmcm.cmgame.popup.intercept.holder.PopItemHolder;
import com.cmcm.cmgame.popup.pref.PopupPrefKeys;
import com.cmcm.cmgame.utils.PreferencesUtils;

/**
 * 距上次展示未满间隔（秒）时拦截
 */
public class IntervalInterceptor implements DialogIntercept {

    @Override
    public boolean intercept(PopItemHolder popItem) {
        PopItemBean bean = popItem.getPopItem();
        String id = bean.getPopups_id();
        long current = System.currentTimeMillis();
        long lastShow = PreferencesUtils.getLong(PopupPrefKeys.lastShowKey(id), 0);
        long pass = (current - lastShow) / 1000;
        long intervalTime = bean.getInterval();
        // With an interval of 3600 and a show 600 seconds ago, 3600 > 600 blocks. A pass of 0 or
        // less, from a show under a second ago or a clock set back, lets the popup through. A
        // never-shown popup reads 0, giving a very large pass.
        if (pass > 0 && intervalTime > pass) {
            Logger2.logInfo("IMagicDialogIntercept", "dialog show interval");
            return true;
        }
        return false;
    }
}
