/*
 * Blocks a popup once the stored show count for its id has reached the configured frequency.
 */
package com.cmcm.cmgame.popup.intercept;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.magicdialog.bean.PopItemBean;
import com.cmcm.cmgame.popup.intercept.holder.PopItemHolder;
import com.cmcm.cmgame.popup.pref.PopupPrefKeys;
import com.cmcm.cmgame.utils.PreferencesUtils;

/**
 * 展示次数达到上限时拦截
 */
public class FrequencyInterceptor implements DialogIntercept {

    @Override
    public boolean intercept(PopItemHolder popItem) {
        PopItemBean bean = popItem.getPopItem();
        String id = bean.getPopups_id();
        int frequency = bean.getFrequency();
        int showCount = PreferencesUtils.getInt(PopupPrefKeys.showCountKey(id), 0);
        // A frequency of 3 blocks once three shows are stored. A frequency of 0 or less blocks
        // every time, since the count starts at 0.
        if (showCount >= frequency) {
            Logger2.logInfo("IMagicDialogIntercept", "dialog showCount: " + showCount);
            return true;
        }
        return false;
    }
}
