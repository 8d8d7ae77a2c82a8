/*
 * Blocks a popup whose config asks it to stop after a click, once a click has been stored for its
 * id in preferences.
 */
package com.cmcm.cmgame.popup.intercept;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.magicdialog.bean.PopItemBean;
import com.cmcm.cmgame.popup.intercept.holder.PopItemHolder;
import com.cmcm.cmgame.popup.pref.PopupPrefKeys;
import com.cmcm.cmgame.utils.PreferencesUtils;

/**
 * 弹窗要求点击后不再展示，且已被点击过时拦截
 */
public class ClickedInterceptor implements DialogIntercept {
    @Override
    public boolean intercept(PopItemHolder popItem) {
        PopItemBean bean = popItem.getPopItem();
        if (bean.isClicked()) {
            // The flag defaults to false, so a popup with no stored click passes.
            boolean clicked = PreferencesUtils.getBoolean(PopupPrefKeys.clickedKey(bean.getPopups_id()), false);
            if (clicked) {
                Logger2.logInfo("IMagicDialogIntercept", "dialog clicked");
                return true;
            }
        }
        return false;
    }
}
