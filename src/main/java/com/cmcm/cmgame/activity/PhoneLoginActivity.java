/*
 * Builds a form in code with a phone field, a code field and two buttons. Send code posts the
 * number to SEND_CODE_PATH on the SDK base url; login posts number, code and "from" to
 * PHONE_LOGIN_PATH, parses the reply as LoginInfoBean and, when its ret is 0, stores it in
 * LoginManager and closes. Both actions check for an 11-character number before any request, and
 * login failures are also reported through LoginReporter.
 */
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.bean.LoginInfoBean;
import com.cmcm.cmgame.login.LoginManager;
import com.cmcm.cmgame.report.LoginReporter;
import com.cmcm.cmgame.utils.ActivityUtils;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.HttpHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Phone login: the number gets a verification code from the SDK server, and number and code sign
 * the SDK account in (the account then carries the phone). "from" tells where the login was asked.
 */
public class PhoneLoginActivity extends Activity {
    static final String EXTRA_FROM = "from";
    static final String SEND_CODE_PATH = "/account/send_code";
    static final String PHONE_LOGIN_PATH = "/account/phone_login";

    private EditText phoneInput;
    private EditText codeInput;

    public static void start(Context context, int from) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        ActivityUtils.start(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cmgame_sdk_phone_login);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels for the screen's density; e.g. density 2.0 gives 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        phoneInput = new EditText(this);
        phoneInput.setId(R.id.cmgame_sdk_phone_input);
        phoneInput.setHint(R.string.cmgame_sdk_phone_hint);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(phoneInput);
        codeInput = new EditText(this);
        codeInput.setId(R.id.cmgame_sdk_code_input);
        codeInput.setHint(R.string.cmgame_sdk_code_hint);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(codeInput);
        Button sendCode = new Button(this);
        sendCode.setId(R.id.cmgame_sdk_send_code);
        sendCode.setText(R.string.cmgame_sdk_send_code);
        sendCode.setOnClickListener(v -> sendCode());
        root.addView(sendCode);
        Button login = new Button(this);
        login.setId(R.id.cmgame_sdk_phone_login);
        login.setText(R.string.cmgame_sdk_phone_login);
        login.setOnClickListener(v -> login());
        root.addView(login);
        setContentView(root);
    }

    private String phone() {
        // Read and trimmed again on each call, so edits between taps are picked up.
        return phoneInput.getText().toString().trim();
    }

    private void sendCode() {
        // Only the length is checked, so any 11 characters the phone keyboard allows pass.
        if (phone().length() != 11) {
            Toast.makeText(this, R.string.cmgame_sdk_phone_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone());
        HttpHelper.request(AppUtils2.getBaseUrl() + SEND_CODE_PATH, params, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Any response counts as sent; its body is not read.
                toast(R.string.cmgame_sdk_code_sent);
            }

            @Override
            public void onFailure(Throwable e) {
                toast(R.string.cmgame_sdk_phone_login_failed);
            }
        });
    }

    private void login() {
        String code = codeInput.getText().toString().trim();
        // An empty code stops the login with the code hint.
        if (phone().length() != 11 || TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.cmgame_sdk_code_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone());
        params.put("code", code);
        // Defaults to 0 when the screen was started without a "from".
        params.put("from", getIntent().getIntExtra(EXTRA_FROM, 0));
        final String url = AppUtils2.getBaseUrl() + PHONE_LOGIN_PATH;
        HttpHelper.request(url, params, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                LoginInfoBean info = new Gson().fromJson(response, LoginInfoBean.class);
                // Only ret 0 is success; a null bean or missing common part is treated as a
                // failure.
                if (info == null || info.getRespCommon() == null || info.getRespCommon().getRet() != 0) {
                    toast(R.string.cmgame_sdk_phone_login_failed);
                    new LoginReporter().report(4, 1, "请求失败", url, response);
                    return;
                }
                LoginManager.getInstance().updateLoginInfo(info);
                toast(R.string.cmgame_sdk_phone_login_success);
                // The screen closes only on success, so the user can retry after a failure.
                finish();
            }

            @Override
            public void onFailure(Throwable e) {
                toast(R.string.cmgame_sdk_phone_login_failed);
                new LoginReporter().report(4, 3, "请求异常", url, "error: " + e.getMessage());
            }
        });
    }

    private void toast(int text) {
        // The application context lets the toast show even if the reply arrives after the screen
        // has closed.
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
