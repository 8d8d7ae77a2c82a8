/*
 * Click listener that drops any click within 2000 ms of the last accepted one and passes the rest
 * to onMultiClick.
 */
package com.eldatix.gamecenter.common.utils;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {

    /**
     * This field is static, so one window is shared by every instance. A click on one view blocks
     * clicks on all the others.
     */
    public static long lastClickTime = 0;
    //两次点击间隔不能少于2000ms
    public static final int MIN_CLICK_DELAY_TIME = 2000;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // If a click is accepted at t, a click at t+1500 is ignored without resetting the window,
        // and a click at t+2000 passes.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }
}
