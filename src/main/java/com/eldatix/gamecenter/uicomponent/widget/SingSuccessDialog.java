/*
 * Sign-in success dialog whose constructor fills the two coin lines from format strings. It then
 * either moves the given ad view into its container or hides the container when no ad view is
 * passed.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldatix.gamecenter.R;

/**
 * Shown after a successful sign-in: today's coins, tomorrow's coins and, when one loaded, an ad.
 */
public class SingSuccessDialog extends Dialog {

    public SingSuccessDialog(Context context, String todayCoin, String tomorrowCoin, View adView) {
        super(context, R.style.PrivacyDialog);
        setContentView(R.layout.dialog_sign_success);
        TextView todayText = findViewById(R.id.tv_sign_success_coin);
        todayText.setText(context.getString(R.string.sign_success_coin, todayCoin));
        TextView tomorrowText = findViewById(R.id.tv_sign_success_tomorrow);
        tomorrowText.setText(context.getString(R.string.sign_success_tomorrow, tomorrowCoin));
        FrameLayout adContainer = findViewById(R.id.fl_sign_success_ad);
        if (adView != null) {
            // A view can have only one parent, and addView throws IllegalStateException if the ad
            // is still attached elsewhere, such as in an earlier dialog.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adContainer.addView(adView);
            adContainer.setVisibility(View.VISIBLE);
        } else {
            // GONE keeps the empty container from taking up space in the layout.
            adContainer.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_sign_success_ok).setOnClickListener(v -> dismiss());
    }
}
