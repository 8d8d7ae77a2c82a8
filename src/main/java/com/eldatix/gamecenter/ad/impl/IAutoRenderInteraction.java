/*
 * Declares optional hooks for registering an ad container's clickable views. Both overloads
 * default to doing nothing, so an implementation overrides only the ones its ad type uses.
 */
package com.eldatix.gamecenter.ad.impl;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

public interface IAutoRenderInteraction {
    /**
     * 注册交互View的默认空实现。
     */
    default void registerViewForInteraction(@NonNull ViewGroup container
            , @NonNull View clickView) {
    }

    /**
     * 注册交互View的默认空实现。
     *
     * @param container       广告容器
     * @param clickViews   可点击View的列表
     * @param creativeViews 可创建View的列表
     */
    default void registerViewForInteraction(@NonNull ViewGroup container,
                                    @NonNull List<View> clickViews,
                                    @NonNull List<View> creativeViews) {

    }

}
