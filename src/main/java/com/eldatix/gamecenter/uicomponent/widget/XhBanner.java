/*
 * Banner whose auto-play follows the visibility of its window: when the window turns visible it
 * enables auto-loop and starts, and when it turns gone or invisible it stops and turns auto-loop
 * off.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

/**
 * 窗口可见时开启自动轮播，不可见时停止轮播
 */
public class XhBanner<T, BA extends BannerAdapter<T, ?>> extends Banner<T, BA> {

    public XhBanner(Context context) {
        super(context);
    }

    public XhBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XhBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        switch (visibility) {
            case VISIBLE:
                isAutoLoop(true);
                start();
                break;
            // Both GONE and INVISIBLE stop the loop, so a hidden window never keeps scrolling.
            case GONE:
            case INVISIBLE:
                stop();
                isAutoLoop(false);
                break;
        }
    }
}
