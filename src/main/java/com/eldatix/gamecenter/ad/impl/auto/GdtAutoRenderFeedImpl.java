package com.eldatix.gamecenter.ad.impl.auto;

import androidx.annotation.NonNull;

import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.ad.model.AdParam;

/**
 * 优量汇自渲染信息流广告
 */
public class GdtAutoRenderFeedImpl implements AdInterface {

    @Override
    public void requestAD(@NonNull AdParam adParam, @NonNull AdLoadListener listener) {
        // No self-rendered GDT ad is served: report it so the waterfall moves on.
        listener.loadAdError("-1", "Gdt auto render feed not supported.");
    }
}
