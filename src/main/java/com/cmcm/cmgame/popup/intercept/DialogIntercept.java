package com.cmcm.cmgame.popup.intercept;

import com.cmcm.cmgame.popup.intercept.holder.PopItemHolder;

/**
 * One rule of the operation popups: true keeps the popup from showing.
 */
public interface DialogIntercept {
    boolean intercept(PopItemHolder popItem);
}
