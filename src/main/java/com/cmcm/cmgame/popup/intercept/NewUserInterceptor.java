/*
 * Blocks any popup during the first new_user_days days after install, measured in milliseconds
 * from the install time.
 */
package com.cmcm.cmgame.popup.intercept;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.popup.intercept.holder.PopItemHolder;
import com.cmcm.cmgame.utils.TimeUtils;

import java.util.concurrent.TimeUnit;

public class NewUserInterceptor implements DialogIntercept {

    @Override
    public boolean intercept(PopItemHolder popItem) {
        long time = System.currentTimeMillis() - TimeUtils.getInstallTime();
        int newUserDays = popItem.getPopItem().getNew_user_days();
        // With 2 days the limit is 172800000 ms, so an install one day old is blocked. Zero or
        // negative days turn the check off.
        if (newUserDays > 0 && TimeUnit.DAYS.toMillis(newUserDays) > time) {
            Logger2.logInfo("IMagicDialogIntercept", "new user protect");
            return true;
        }
        return false;
    }
}
