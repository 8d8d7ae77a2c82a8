/*
 * ViewPager whose swiping can be switched off through canScroll and whose one-argument
 * setCurrentItem jumps without animation. When canScroll is false, both touch handlers return
 * false before the base class sees the event, so the pager neither intercepts nor consumes
 * touches. setCurrentItem still changes pages in that state.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止滑动的viewpager
 */
public class XhViewPager extends ViewPager {

    /**
     * Starts false, so swiping is off until setCanScroll(true) is called.
     */
    public boolean canScroll;

    public XhViewPager(@NonNull Context context) {
        super(context);
    }

    public XhViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置 判断控制拦截事件
     *
     * @param ev 事件
     * @return 返回false则不拦截，如果canScroll不能滑动则直接返回false
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here lets the touch go back to the parent views rather than being
        // handled by the pager.
        if (!canScroll)
            return false;
        return super.onTouchEvent(ev);
    }

    /**
     * 设置是否可以滑动
     *
     * @param canScroll true 可以滑动
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * 切换页面时不使用动画。
     *
     * @param item 页面位置
     */
    @Override
    public void setCurrentItem(int item) {
        // Always passes false, so a caller that wants animation must use the two-argument
        // overload.
        super.setCurrentItem(item, false);
    }

    /**
     * 切换页面。
     *
     * @param item 页面位置
     * @param smoothScroll if true 切换动画。
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}
