// Stand-in for the GDT (Tencent Youlianghui) ad SDK template feed view: holds a placeholder ad (see PlaceholderAd).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.util.PlaceholderAd;

public class NativeExpressADView extends FrameLayout {

    private final NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(PlaceholderAd.view(context, () -> listener.onADExposure(this), () -> listener.onADClicked(this)));
    }

    public void render() {
        PlaceholderAd.MAIN.post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        removeAllViews();
    }
}
