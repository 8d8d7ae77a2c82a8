/*
 * Configures a privacy-consent dialog without showing it; the holder of the public dialog field
 * calls show(). The text carries two tappable spans that open DialogActivity with "user" or
 * "privacy". The agree, disagree and close controls each notify the optional CallBack and then
 * dismiss. Only agree stores the "PRIVACY" flag as true through shareUtils.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eldatix.gamecenter.R;

import com.eldatix.gamecenter.business.setting.view.DialogActivity;
import com.eldatix.gamecenter.common.utils.DensityUtils;
import com.eldatix.gamecenter.common.utils.SpannableStringUtils;
import com.eldatix.gamecenter.common.utils.shareUtils;

public class HomeCustomDialog implements View.OnClickListener {
    public Dialog dialog;
    public CallBack callBack;

    public HomeCustomDialog(Context context) {
        dialog = new Dialog(context, R.style.PrivacyDialog);
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        TextView textView = view.findViewById(R.id.privacy_content);
        TextView yes = view.findViewById(R.id.privacy_agree);
        TextView no = view.findViewById(R.id.privacy_disagree);
        ImageView close =  view.findViewById(R.id.privacy_close);

        // Two link segments carry ClickableSpans; each opens DialogActivity with the key for its
        // document.
        Spannable spannable =  SpannableStringUtils.getBuilder("")
                .append("请您阅读并理解")
                .setForegroundColor(Color.parseColor("#1E1E1E"))
                .append("《用户服务协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                    DialogActivity.call(context, "user");
                    }
                })
                .setForegroundColor(context.getResources().getColor(R.color.privacy_link))
                .append("以及")
                .setForegroundColor(Color.parseColor("#2F2F2F"))
                .append("《隐私保护政策》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        DialogActivity.call(context, "privacy");
                    }
                })
                .setForegroundColor(context.getResources().getColor(R.color.privacy_link))
                .create();

        textView.setText(spannable);

        // Without LinkMovementMethod, the TextView would not forward taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Close goes through this class's onClick, while the two buttons use their own lambdas.
        close.setOnClickListener(this);
        // Agree notifies the callback, dismisses, then saves PRIVACY = true. Disagree and close
        // save nothing.
        yes.setOnClickListener(v->{
            if (callBack != null){
                callBack.agree();
            }
            dialog.dismiss();
            shareUtils.saveBooleanData("PRIVACY", true);
        });

        no.setOnClickListener(v->{
            if (callBack != null){
                callBack.disagree();
            }
            dialog.dismiss();
        });

        dialog.setContentView(view);
        // The window is centered and sized from the screen: 80% of its width and 60% of its
        // height, for example 864 px on a 1080 px wide screen, at 0.9 alpha.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (DensityUtils.getScreenWidth(context) * 0.8);
        params.height = (int) (DensityUtils.getScreenHeight(context) * 0.6);
        params.alpha = 0.9f;
        window.setAttributes(params);
        // A touch outside the window does not close it, so one of the three controls ends it.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Only the privacy_close view is registered here; the id check ignores any other view passed
     * in.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.privacy_close) {
            if (callBack != null){
                callBack.dissmiss();
            }
            dialog.dismiss();
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * One method per control, each called before the dialog is dismissed.
     */
    public interface CallBack{
        void agree();

        void disagree();
        void dissmiss();
    }
}
