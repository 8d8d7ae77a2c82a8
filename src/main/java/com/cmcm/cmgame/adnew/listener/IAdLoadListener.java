/*
 * Gets a loader chain's outcome: either the loaded ads, or an error type, code and message.
 */
package com.cmcm.cmgame.adnew.listener;

import com.cmcm.cmgame.adnew.result.AbstractAdResult;

import java.util.List;

/**
 * Hears a loader chain's result.
 */
public interface IAdLoadListener {
    void onAdLoaded(List<AbstractAdResult<?>> ads);

    void onAdFailed(String errorType, int errorCode, String errorMsg);
}
