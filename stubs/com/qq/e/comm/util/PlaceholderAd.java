// Stand-in for the GDT (Tencent Youlianghui) ad SDK's ad creative: a plain solid view with the word "Ad"; no network.
package com.qq.e.comm.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * What every GDT stand-in load answers with. Show callbacks fire once the view is on a window,
 * click callbacks on a tap, video callbacks while it is shown (a video "plays" for
 * {@link #PLAY_MILLIS}), close callbacks when its screen is closed.
 */
public final class PlaceholderAd {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long a splash stays up and a video plays. */
    public static final long PLAY_MILLIS = 5000;
    private static final int COLOR = 0xFF00897B;

    private PlaceholderAd() {
    }

    /** A solid view with the word "Ad": onShow runs (posted) the first time it is on a window. */
    public static View view(Context context, Runnable onShow, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(COLOR);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                MAIN.post(onShow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    /**
     * Shows a placeholder full screen over the activity, as the SDK's own ad screen: onShow when
     * shown, onComplete after the video time unless closed first, onClose when closed.
     */
    public static void showScreen(Activity activity, Runnable onShow, Runnable onClick, Runnable onComplete, Runnable onClose) {
        boolean[] over = new boolean[1];
        View view = view(activity, () -> {
            onShow.run();
            MAIN.postDelayed(() -> {
                if (!over[0]) {
                    over[0] = true;
                    onComplete.run();
                }
            }, PLAY_MILLIS);
        }, onClick);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            over[0] = true;
            onClose.run();
        });
        dialog.show();
    }
}
