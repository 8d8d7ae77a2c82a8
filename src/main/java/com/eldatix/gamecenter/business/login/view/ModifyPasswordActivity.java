/*
 * Screen that takes a phone number and a new password typed twice, checks them on the device, and
 * hands a valid pair to the presenter to request the change. initView sets up the action bar, the
 * three fields, two eye icons and the submit button. Its focus-loss listeners give early format
 * warnings, while postModifyPassword repeats every check in a fixed order before sending. The
 * presenter answers through modifySuccess, which closes the screen, or loadError, which maps the
 * error code to a message; all messages but one go through a single reused Toast.
 */
package com.eldatix.gamecenter.business.login.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.business.login.presenter.ModifyPasswordPresenter;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;

import lib.ui.statusbar.StatusBarConfig;

import java.util.Objects;

public class ModifyPasswordActivity extends BaseActivity<ModifyPasswordView, ModifyPasswordPresenter> implements
        View.OnClickListener, ModifyPasswordView {

    /**
     * Created on the first showToast call and reused for every later message; cleared in
     * onDestroy.
     */
    public Toast defaultToast;
    public EditText passwordEditText;
    public EditText againEditText;
    public EditText phoneEditText;
    public ImageView showHidePassword;
    public ImageView showHidePasswordAgain;
    /**
     * Custom toast content, shown only when the two well-formed passwords differ.
     */
    public View toastView;

    @Override
    public ModifyPasswordPresenter createPresenter() {
        return new ModifyPasswordPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setFullView();
        StatusBarConfig statusBarConfig = StatusBarConfig.with(this);
        statusBarConfig.statusBarColor(R.color.white);
        statusBarConfig.init();
        getXhActionBar()
                .setStyle(2)
                .refreshBackgroundColor(Color.TRANSPARENT)
                .setLeftIcon(R.mipmap.icon_back_black)
                .addClickListener(2, v -> finish());

        // Inflating with a null parent leaves the view without layout params, so fixed 150 by 40
        // dp params are set on it next.
        toastView = View.inflate(this, R.layout.toast_layout, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(SizeUtils.dp2px(150), SizeUtils.dp2px(40));
        toastView.setLayoutParams(layoutParams);

        TextView loginButton = findViewById(R.id.modify_btn);
        showHidePassword = findViewById(R.id.show_hide_password);
        showHidePasswordAgain = findViewById(R.id.show_hide_password_again);

        phoneEditText = findViewById(R.id.et_phone);
        passwordEditText = findViewById(R.id.et_password);
        againEditText = findViewById(R.id.et_again);

        loginButton.setOnClickListener(this);
        showHidePassword.setOnClickListener(this);
        showHidePasswordAgain.setOnClickListener(this);

        // On leaving the field, a non-empty number that is not an exact mobile number gets a
        // warning; an empty field is skipped here and caught on submit instead.
        phoneEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String text = phoneEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    boolean isMobileExact = RegexUtils.isMobileExact(text);
                    if (!isMobileExact) {
                        showToast(R.string.wrong_phone_number);
                    }
                }
            }
        });

        passwordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String text = passwordEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    // The whole text must be 4 to 12 ASCII letters or digits, e.g. "abc1" passes
                    // while "abc" (too short) and "pass_1" (underscore) fail.
                    boolean isMatch = RegexUtils.isMatch("[0-9A-Za-z]{4,12}", text);
                    if (!isMatch) {
                        showToast(R.string.password_wrong_format);
                    }
                }
            }
        });

        // Checks only the format of the confirmation; whether it equals the first password is
        // decided in postModifyPassword.
        againEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String text = againEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    boolean isMatch = RegexUtils.isMatch("[0-9A-Za-z]{4,12}", text);
                    if (!isMatch) {
                        showToast(R.string.password_wrong_format);
                    }
                }
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // One listener serves the submit button and both eye icons, told apart by view id.
        switch (v.getId()) {
            case R.id.modify_btn:
                postModifyPassword();
                break;
            case R.id.show_hide_password:
                showHidePassword(false);
                break;
            case R.id.show_hide_password_again:
                showHidePassword(true);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when any field is empty, or when the fields are not bound yet, so a submit
     * before initView never reads a null view.
     */
    private boolean contentNotPerfect() {
        if (phoneEditText != null && passwordEditText != null && againEditText != null) {
            String phoneNumber = phoneEditText.getText().toString();
            String password = passwordEditText.getText().toString();
            String again = againEditText.getText().toString();
            return TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(password) || TextUtils.isEmpty(again);
        }
        return true;
    }

    /**
     * Each check shows at most one message and returns: empty fields, phone format, both password
     * formats, equality, then connectivity; only input passing all five reaches the presenter.
     * E.g. "abcd" and "abce" both pass the format rule but fail equality, so the custom toast
     * appears.
     */
    private void postModifyPassword() {
        //简单校验 非空，正则
        if (contentNotPerfect()) {
            showToast(R.string.me_login_no_phone);
            return;
        }

        String phoneNumber = phoneEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String again = againEditText.getText().toString();

        boolean isMobileExact = RegexUtils.isMobileExact(phoneNumber);
        if (!isMobileExact) {
            showToast(R.string.wrong_phone_number);
            return;
        }

        boolean isPasswordMatch = RegexUtils.isMatch("[0-9A-Za-z]{4,12}", password);
        boolean isAgainMatch = RegexUtils.isMatch("[0-9A-Za-z]{4,12}", again);

        if (!isPasswordMatch || !isAgainMatch) {
            showToast(R.string.password_wrong_format);
            return;
        }

        // Runs after the format checks, so a mismatch is reported only when both entries are
        // well-formed.
        if (!Objects.equals(password, again)) {
            ToastUtils.make().show(toastView);
            return;
        }

        if (!NetworkUtils.isConnected()) {
            showToast(R.string.network_connection_error);
            return;
        }

        // With no presenter the request is dropped without any message.
        if (getPresenter() != null) {
            // Only the first password is sent, since the confirmation has just been shown to be
            // equal.
            getPresenter().requestModifyPassword(phoneNumber, password);
        }
    }

    @Override
    public void modifySuccess() {
        finish();
    }

    /**
     * The icon's selected state before the toggle chooses the mode: if it was selected, the text
     * is masked again; if not, HideReturnsTransformationMethod shows it in plain text. So a
     * selected icon means visible text, and the first tap reveals it.
     */
    private void showHidePassword(boolean isAgainPwd) {
        EditText targetEditText;
        TransformationMethod transformation;
        if (isAgainPwd) {
            boolean selected = showHidePasswordAgain.isSelected();
            showHidePasswordAgain.setSelected(!selected);
            if (selected) {
                targetEditText = againEditText;
                transformation = PasswordTransformationMethod.getInstance();
            } else {
                targetEditText = againEditText;
                transformation = HideReturnsTransformationMethod.getInstance();
            }
        } else {
            boolean selected = showHidePassword.isSelected();
            showHidePassword.setSelected(!selected);
            if (selected) {
                targetEditText = passwordEditText;
                transformation = PasswordTransformationMethod.getInstance();
            } else {
                targetEditText = passwordEditText;
                transformation = HideReturnsTransformationMethod.getInstance();
            }
        }
        targetEditText.setTransformationMethod(transformation);
    }

    @Override
    public void loadError(int code, String msg) {
        int resId = R.string.load_fail_try_later;
        if (code == 10001) {
            resId = R.string.system_error;
        } else if (code == 10002) {
            resId = R.string.token_expire;
        } else if (code == 10003) {
            resId = R.string.illegal_token;
        }
        showToast(resId);
    }

    /**
     * Builds the Toast once, placed at the top centre 120 dp down, then only swaps its text before
     * each show.
     */
    private void showToast(@StringRes int resId) {
        if (defaultToast == null) {
            defaultToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            defaultToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                    SizeUtils.dp2px(120));
        }
        defaultToast.setText(resId);
        defaultToast.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached Toast so a later showToast would build a fresh one.
        defaultToast = null;
    }

}
