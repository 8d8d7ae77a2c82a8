/*
 * A SmartRefreshLayout that reports nested scrolling to an optional listener, after the parent
 * class has handled each event. onStartScroll fires on every onNestedScroll call, so it fires
 * repeatedly during a single drag. onStopScroll fires once the nested scroll stops.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 首页 SmartRefreshLayout
 */
public class HomeSmartRefreshLayout extends SmartRefreshLayout {
    public OnHomeSmartRefreshLayout listener;

    public HomeSmartRefreshLayout(Context context) {
        super(context);
    }

    public HomeSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (listener != null) {
            listener.onStartScroll();
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        super.onStopNestedScroll(target);
        if (listener != null) {
            listener.onStopScroll();
        }
    }

    public void setOnHomeSmartRefreshLayout(OnHomeSmartRefreshLayout listener) {
        this.listener = listener;
    }

    public interface OnHomeSmartRefreshLayout {
        void onStartScroll();

        void onStopScroll();
    }
}
