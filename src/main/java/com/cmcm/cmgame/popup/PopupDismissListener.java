/*
 * Finishes a MorePopupWindow dismissal when its slide-out animation ends: it marks the window
 * ready and calls dismiss again, which this time closes the window instead of starting another
 * slide.
 */
package com.cmcm.cmgame.popup;

import android.animation.Animator;

public class PopupDismissListener implements Animator.AnimatorListener {

    public final MorePopupWindow popup;

    public PopupDismissListener(MorePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MorePopupWindow.setDismissReady(popup,true);
        popup.dismiss();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
