/*
 * Shows a menu popup with login, refresh, feedback and exit items that slides horizontally in and
 * out. Each click is forwarded to an ActionListener and then closes the menu. Closing goes through
 * dismiss twice: the first call plays a slide-out animation, whose end listener marks the window
 * ready and calls dismiss again, so the real dismissal happens after the animation.
 */
package com.cmcm.cmgame.popup;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.report.Reporter;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.PreferencesUtils;

public class MorePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Filled by measureContent; zero until then.
     */
    public int popupWidth;
    public int popupHeight;

    /**
     * When false, dismiss only starts the slide-out; set true by PopupDismissListener when that
     * animation ends.
     */
    public boolean dismissReady;

    /**
     * Remembered from slideIn so slideOut leaves toward the side the menu came from.
     */
    public int slideDirection;

    public ActionListener listener;

    public MorePopupWindow(Context context) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.cmgame_sdk_popup_window_more_list, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        bindLoginItem(contentView);
        // The whole login row and its text view both lead to onLoginClick in onClick.
        contentView.findViewById(R.id.cmgame_sdk_item_login).setOnClickListener(this);
        contentView.findViewById(R.id.cmgame_sdk_item_refresh).setOnClickListener(this);
        contentView.findViewById(R.id.cmgame_sdk_item_feedback).setOnClickListener(this);
        contentView.findViewById(R.id.cmgame_sdk_item_exit).setOnClickListener(this);

        // Touches outside can dismiss the window, which also goes through the animated dismiss.
        setOutsideTouchable(true);
        // Style 0 turns off the window's own animation so only the translation animators run.
        setAnimationStyle(0);
    }

    /**
     * The text view is hidden when login is unsupported; otherwise it shows the logged-in label if
     * a masked mobile number is stored and the login label if not.
     */
    private void bindLoginItem(View contentView) {
        TextView loginTv = contentView.findViewById(R.id.cmgame_sdk_item_login_tv);
        boolean loginSupported = AppUtils2.isLoginSupported();
        if (loginSupported) {
            loginTv.setVisibility(View.VISIBLE);
            int stringId;
            if (TextUtils.isEmpty(PreferencesUtils.getString("key_masked_mobile", ""))) {
                stringId = R.string.cmgame_sdk_item_login;
            } else {
                stringId = R.string.cmgame_sdk_item_logged;
            }
            loginTv.setText(stringId);
            loginTv.setOnClickListener(this);
        } else {
            loginTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        if (dismissReady) {
            super.dismiss();
        } else {
            slideOut();
        }
    }

    /**
     * Measures with unspecified specs, so the sizes are the content's natural size, which callers
     * can read through getPopupWidth and getPopupHeight.
     */
    public void measureContent() {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWidth = getContentView().getMeasuredWidth();
        popupHeight = getContentView().getMeasuredHeight();
    }

    public void slideIn(int direction) {
        slideDirection = direction;
        View contentView = getContentView();
        int fromX;
        // direction 2 slides in from the left, 1 from the right
        if (direction == 2) {
            // Uses the measured width, so the view must be measured first or the offset is 0.
            fromX = -contentView.getMeasuredWidth();
        } else if (direction == 1) {
            fromX = contentView.getMeasuredWidth();
        } else {
            // Any other direction gives no slide; the animator still runs from 0 to 0.
            fromX = 0;
        }
        ObjectAnimator oa = ObjectAnimator.ofFloat(contentView, "translationX",
                fromX, 0).setDuration(200);
        oa.setInterpolator(new AccelerateInterpolator());
        oa.start();
    }

    /**
     * Mirrors slideIn by moving from 0 to the side recorded in slideDirection over 200 ms, then
     * PopupDismissListener completes the dismissal.
     */
    private void slideOut() {
        View contentView = getContentView();
        int toX;
        if (slideDirection == 2) {
            toX = -contentView.getMeasuredWidth();
        } else if (slideDirection == 1) {
            toX = contentView.getMeasuredWidth();
        } else {
            toX = 0;
        }
        ObjectAnimator oa = ObjectAnimator.ofFloat(contentView, "translationX",
                0, toX).setDuration(200);
        oa.addListener(new PopupDismissListener(this));
        oa.setInterpolator(new AccelerateInterpolator());
        oa.start();
    }

    /**
     * Static setter that returns the value it stored.
     */
    public static boolean setDismissReady(MorePopupWindow popupWindow, boolean isReady) {
        popupWindow.dismissReady = isReady;
        return isReady;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public int getPopupWidth() {
        return popupWidth;
    }

    public int getPopupHeight() {
        return popupHeight;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (R.id.cmgame_sdk_item_refresh == vid) {
            if (listener != null) {
                listener.onRefreshClick();
            }
        } else if (R.id.cmgame_sdk_item_feedback == vid) {
            if (listener != null) {
                listener.onFeedbackClick();
            }
        } else if (R.id.cmgame_sdk_item_login == vid || R.id.cmgame_sdk_item_login_tv == vid) {
            // The login click is reported before the listener is told.
            new Reporter().report("右上角反馈入口", 2, "", "");
            if (listener != null) {
                listener.onLoginClick();
            }
        } else if (R.id.cmgame_sdk_item_exit == vid) {
            if (listener != null) {
                listener.onExitClick();
            }
        }
        // Every click on any item closes the menu, including clicks with no listener set.
        dismiss();
    }

    public interface ActionListener {

        void onFeedbackClick();

        void onLoginClick();

        void onRefreshClick();

        void onExitClick();
    }
}
