/*
 * Lets a popup through only while the device clock, in seconds, lies within its inclusive start
 * and end times.
 */
package com.cmcm.cmgame.popup.intercept;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.popup.intercept.holder.PopItemHolder;

public class TimeRangeInterceptor implements DialogIntercept {
    @Override
    public boolean intercept(PopItemHolder popItem) {
        long startTime = popItem.getPopItem().getStart_time();
        long endTime = popItem.getPopItem().getEnd_time();
        if(startTime > 0 && endTime > 0){
            // 机器时间为准
            long machineTime = System.currentTimeMillis() / 1000;
            if(startTime <= machineTime && endTime >= machineTime){
                return false;
            }
            Logger2.logInfo("IMagicDialogIntercept", "dialog show overdue");
        }
        // A start or end of zero or less also blocks, so a popup without a valid window is never
        // shown.
        return true;
    }
}
