/*
 * Login and phone-binding screen that checks phone, password and captcha input before handing it
 * to LoginPresenterV2. The stored user sets isBind in initData. While isBind is false, the button
 * first runs checkAccount, and checkUserResult then either opens the avatar page or switches the
 * screen to login mode and logs in. WeChat login sends an authorization request through the WeChat
 * SDK, and the code later arrives as a broadcast to WeChatReceiver, which starts the presenter's
 * token chain. On success, loginSuccess stores the user, posts UpdateUserInfoEvent and closes the
 * screen.
 */
package com.eldatix.gamecenter.business.login.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.business.login.presenter.LoginPresenterV2;
import com.eldatix.gamecenter.business.setting.view.DialogActivity;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.common.event.UpdateUserInfoEvent;
import com.eldatix.gamecenter.common.utils.SpannableStringUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.widget.ValidationCode;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

public class LoginActivityV2 extends BaseActivity<LoginViewV2, LoginPresenterV2> implements LoginViewV2, View.OnClickListener {


    public TextView pageTitle;
    public TextView loginBtText;
    public TextView forgotText;
    public EditText phoneEditText;
    public EditText passwordEditText;
    public EditText verifyCodeEditText;
    public CheckBox mCheckBox;
    public ValidationCode mValidationCode;
    public WeChatReceiver weChatReceiver;
    /**
     * True once the stored user has a phone, or after checkUserResult finds an existing account;
     * it decides what the main button does.
     */
    public boolean isBind;
    /**
     * One toast shared by every showToast call, cleared in onDestroy.
     */
    public Toast defaultToast;

    @Override
    public int getLayoutId() {
        return R.layout.act_login_window;
    }

    @Override
    public void initView() {
        setFullView();
        ImmersionBar.with(this).statusBarColor(R.color.color_white).init();
        getXhActionBar().setStyle(2)
                .refreshBackgroundColor(Color.TRANSPARENT)
                .setLeftIcon(R.mipmap.ic_back)
                .addClickListener(2, v -> finish());
        pageTitle = findViewById(R.id.tv_page_title);
        loginBtText = findViewById(R.id.tv_login_button);
        forgotText = findViewById(R.id.tv_forgot_password);
        phoneEditText = findViewById(R.id.et_phone_number);
        passwordEditText = findViewById(R.id.et_password);
        verifyCodeEditText = findViewById(R.id.et_verify_code);
        mValidationCode = findViewById(R.id.vc_verify_code);
        mCheckBox = findViewById(R.id.cb);
        TextView textView = findViewById(R.id.tv_agreement);
        ImageView weChatLogin = findViewById(R.id.iv_wechat_login);
        // Each clickable span opens DialogActivity, with "user" for the user agreement and
        // "privacy" for the privacy agreement.
        textView.setText(SpannableStringUtils.getBuilder("")
                .append("登录即表示阅读并同意示例平台")
                .setForegroundColor(Color.parseColor("#2F2F2F"))
                .append("《用户协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        DialogActivity.call(LoginActivityV2.this, "user");
                    }
                })
                .setForegroundColor(getResources().getColor(R.color.c_28CDD5))
                .append("以及")
                .setForegroundColor(Color.parseColor("#2F2F2F"))
                .append("《隐私协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        DialogActivity.call(LoginActivityV2.this, "privacy");
                    }
                })
                .setForegroundColor(getResources().getColor(R.color.c_28CDD5))
                .create());
        // Without this movement method the ClickableSpans above would not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        weChatLogin.setOnClickListener(this);
        loginBtText.setOnClickListener(this);
        forgotText.setOnClickListener(this);
        // These focus-loss checks only warn. Empty fields are skipped here and are caught by
        // contentNotPerfect when the form is submitted.
        phoneEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String phoneNumber = phoneEditText.getText().toString();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (!RegexUtils.isMobileExact(phoneNumber)) {
                        showToast(R.string.phone_number_format_tips);
                    }
                }
            }
        });
        passwordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String password = passwordEditText.getText().toString();
                if (!TextUtils.isEmpty(password)) {
                    // isMatch needs the whole password to match: "abcd1234" passes, while "abc" (3
                    // characters) and "abc_12" (underscore) fail.
                    if (!RegexUtils.isMatch("[0-9A-Za-z]{4,12}", password)) {
                        showToast(R.string.password_format_tips);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // With no stored user, isBind stays false, so the button takes the bind path and the
        // layout's own texts stay.
        LoginBean userInfo = UserInfoManger.get().getUserInfo();
        if (userInfo == null) {
            return;
        }
        boolean hasPassword = userInfo.getUserType() != 1;
        isBind = !TextUtils.isEmpty(userInfo.getPhone());
        // There are three outcomes. No phone gives bind mode with the forgot link hidden. A phone
        // with user type 1 shows the forgot link, the bind_phone title and the login button text.
        // A phone with any other type leaves the layout as it is.
        if (!isBind) {
            forgotText.setVisibility(View.GONE);
            pageTitle.setText(R.string.bind_phone);
            loginBtText.setText(R.string.bind_button);
        } else if(!hasPassword){
            forgotText.setVisibility(View.VISIBLE);
            pageTitle.setText(R.string.bind_phone);
            loginBtText.setText(R.string.login_button);
        }
    }

    @Override
    public LoginPresenterV2 createPresenter() {
        return new LoginPresenterV2(this);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wechat_login:
                executeWxLogin();
                break;
            case R.id.tv_login_button:
                // Bound users log in directly; otherwise jumpSelectSexPage checks the account
                // first.
                if (isBind) {
                    postLoginInfo();
                } else {
                    jumpSelectSexPage();
                }
                break;
            case R.id.tv_forgot_password:
                startActivity(ModifyPasswordActivity.class);
                break;
        }

    }


    private void executeWxLogin() {
        // The agreement must be accepted before the SDK object is even created.
        if (!mCheckBox.isChecked()) {
            showToast(R.string.check_agreement);
            return;
        }
        final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The auth request needs the WeChat app, so without it the flow stops here with a toast.
        if (!api.isWXAppInstalled()) {
            showToast(R.string.install_wx);
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is the scope that lets the later userinfo call return nickname, avatar
        // and union id.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        // Nothing here waits for a reply; the authorization code is picked up later by
        // WeChatReceiver.
        api.sendReq(req);

    }

    @Override
    public void WxLoginFail() {
        showToast(R.string.network_error_tip);
    }

    @Override
    public void checkUserResult(String userType) {
        // "10001" is the code that loginFailed shows as check_account_not_exist, so registration
        // goes on at the avatar page with the raw phone and password. Any other result switches
        // the screen to login mode and calls postLoginInfo, which runs every input check again.
        if (userType.equals("10001")) {
            SelectAvatarActivity.startSelectAvatarActivity(this, phoneEditText.getText().toString(), passwordEditText.getText().toString());
        } else {
            isBind = true;
            forgotText.setVisibility(View.VISIBLE);
            pageTitle.setText(R.string.bind_phone);
            loginBtText.setText(R.string.login_button);
            postLoginInfo();
        }
    }

    /**
     * Runs the same input checks as postLoginInfo but, instead of logging in, asks the presenter
     * to check the account; checkUserResult continues from there. It does not check the network
     * first.
     */
    private void jumpSelectSexPage() {
        if (contentNotPerfect()) {
            showToast(R.string.content_not_perfect);
            return;
        }
        String phone = phoneEditText.getText().toString();
        String passWord = passwordEditText.getText().toString();
        // Only the captcha is trimmed before comparison; phone and password are used exactly as
        // typed.
        String verifyCode = verifyCodeEditText.getText().toString().trim();
        // contentNotPerfect has already rejected an empty phone, so this format check always runs.
        if (!TextUtils.isEmpty(phone)) {
            if (!RegexUtils.isMobileExact(phone)) {
                showToast(R.string.phone_number_format_tips);
                return;
            }
        }
        if (!RegexUtils.isMatch("[0-9A-Za-z]{4,12}", passWord)) {
            showToast(R.string.password_format_tips);
            return;
        }
        if (!mValidationCode.isEqualsIgnoreCase(verifyCode)) {
            showToast(R.string.code_error);
            return;
        }
        if (!mCheckBox.isChecked()) {
            showToast(R.string.check_agreement);
            return;
        }
        getPresenter().checkAccount(phone);
    }


    /**
     * Checks run in this order: all fields filled, phone format, password format, captcha,
     * agreement, then network. The first failure shows a toast and stops; if all pass, a phone
     * login with login type 2 is sent.
     */
    private void postLoginInfo() {
        if (contentNotPerfect()) {
            showToast(R.string.content_not_perfect);
            return;
        }
        String phone = phoneEditText.getText().toString();
        String passWord = passwordEditText.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            if (!RegexUtils.isMobileExact(phone)) {
                showToast(R.string.phone_number_format_tips);
                return;
            }
        }
        if (!RegexUtils.isMatch("[0-9A-Za-z]{4,12}", passWord)) {
            showToast(R.string.password_format_tips);
            return;
        }
        String verifyCode = verifyCodeEditText.getText().toString().trim();
        if (!mValidationCode.isEqualsIgnoreCase(verifyCode)) {
            showToast(R.string.code_error);
            return;
        }
        if (!mCheckBox.isChecked()) {
            showToast(R.string.check_agreement);
            return;
        }
        if (NetworkUtils.isConnected()) {
            if (getPresenter() != null)
                getPresenter().login(phone, passWord, 2);
        } else {
            showToast(R.string.network_error_tip);
        }
    }

    /**
     * True when a field view is missing or any of phone, password or captcha is empty. Text is not
     * trimmed, so spaces alone count as content.
     */
    private boolean contentNotPerfect() {
        return phoneEditText == null || passwordEditText == null || verifyCodeEditText == null ||
                TextUtils.isEmpty(phoneEditText.getText().toString()) || TextUtils.isEmpty(passwordEditText.getText().toString())
                || TextUtils.isEmpty(verifyCodeEditText.getText().toString());

    }

    /**
     * The toast is made once, centred, and then reused, so successive messages go to the same
     * toast rather than creating new ones.
     */
    private void showToast(int resId) {
        if (defaultToast == null) {
            defaultToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            defaultToast.setGravity(Gravity.CENTER, 0, 0);
        }
        defaultToast.setText(resId);
        defaultToast.show();
    }

    /**
     * Any server error code is shown as the generic network error.
     */
    @Override
    public void loadError(int code, String msg) {
        showToast(R.string.network_error_tip);
    }

    @Override
    public void loginFailed(int code, String msg) {
        // Only these three codes get a message and any other code shows nothing; checkAccount
        // failures also arrive here.
        switch (code) {
            case 10001:
                showToast(R.string.check_account_not_exist);
                break;
            case 10002:
                showToast(R.string.bind_phone_tips);
                break;
            case 10003:
                showToast(R.string.check_password);
                break;
            default:
                break;
        }
    }

    @Override
    public void loginSuccess(LoginBean bean) {
        // A null bean still posts the event and closes the screen; only the save is skipped.
        if (bean != null) {
            UserInfoManger.get().saveUserInfo(bean);
        }
        EventBus.getDefault().post(new UpdateUserInfoEvent());
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weChatReceiver = new WeChatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eldatix.gamecenter.WECHAT_BROADCAST");
        // On Android 13 and later the receiver is registered as not exported, so only this app can
        // deliver to it; older versions instead require the sender to hold the app's permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(weChatReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(weChatReceiver, intentFilter, "com.eldatix.gamecenter.permission.WECHAT_BROADCAST", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        defaultToast = null;
        // Balances the registration in onCreate so the receiver does not outlive the activity.
        if (weChatReceiver != null) {
            unregisterReceiver(weChatReceiver);
        }
    }


    // receives the WeChat authorization code and starts the token exchange
    public class WeChatReceiver extends BroadcastReceiver {

        /**
         * Private, so only the enclosing activity creates it; as an inner class it reaches that
         * activity's getPresenter.
         */
        private WeChatReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Hands the code extra to getAccessToken, whose work then continues on an OkHttp
            // thread.
            if (getPresenter() != null) {
                getPresenter().getAccessToken(intent.getStringExtra("code"));
            }
        }
    }
}
