/*
 * Contract for ad implementations: requestAD starts a load that reports to the listener, while
 * destroy does nothing and getAdEntity returns null unless overridden.
 */
package com.eldatix.gamecenter.ad.impl;

import androidx.annotation.NonNull;

import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.model.AdParam;

public interface AdInterface<T> extends IAutoRenderInteraction{
    String GDT_APP_ID = "YOUR_GDT_APP_ID";
    void requestAD(@NonNull AdParam param, @NonNull AdLoadListener loadListener);

    default void destroy() {
    }

    default T getAdEntity() {
        return null;
    }
}
