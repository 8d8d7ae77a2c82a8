/*
 * Login screen with three ways in: this device's phone number, another phone number with a
 * password and an on-screen validation code, or WeChat authorization; the tourist option only
 * closes the screen. initView binds the widgets, the agreement text and a broadcast receiver, and
 * builds one UserReq with device identifiers that every login path fills in further and passes to
 * LoginPresenter. initData reads the SIM line number when phone permissions allow it and otherwise
 * asks for them. The presenter answers through loginSuccess, loadError or WxLoginFail; on success
 * the user id and details for the login type are stored and MainActivityV2 starts.
 */
package com.eldatix.gamecenter.business.login.view;

import static android.Manifest.permission.READ_PHONE_NUMBERS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.READ_SMS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.App;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.bean.UserReq;
import com.eldatix.gamecenter.business.login.presenter.LoginPresenter;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.setting.view.DialogActivity;
import com.eldatix.gamecenter.common.utils.ConfigUtils;
import com.eldatix.gamecenter.common.utils.MatchUtil;
import com.eldatix.gamecenter.common.utils.SpannableStringUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.widget.ValidationCode;
import com.eldatix.yblib.utils.store.StoreImpl;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class LoginActivity extends BaseActivity<LoginView, LoginPresenter> implements LoginView, View.OnClickListener {
    /**
     * Holds the first screen of login choices. It is visible exactly when
     * mLayout_other_phone_login_type is hidden, and isCancel uses its visibility to tell which
     * screen is showing.
     */
    public LinearLayout mLayout_login_type;
    public LinearLayout mLayout_wechat_login;
    public LinearLayout mLayout_tourist_login;
    public TextView mTv_this_phone_login;
    public TextView mTv_other_phone_login;
    public TextView mTv_agree_content;
    public CheckBox mCheck_agree;
    public ValidationCode mValidationCode;

    public LinearLayout mLayout_other_phone_login_type;
    public EditText mEt_other_phone;
    public EditText mEt_pdw;
    public EditText mEt_validationCode;
    public ImageView mImv_refresh_validationCode;
    public TextView mTv_login;
    public TextView mTv_no_check_agreement;
    /**
     * Line number read from the SIM, cut to its last 11 characters when longer. It is empty or
     * null when it could not be read, and then the this-phone option shows a toast instead of
     * logging in.
     */
    public String tel = "";
    /**
     * Registered in initView and unregistered in onDestroy; it delivers the WeChat authorization
     * code.
     */
    public LoginActivity.WechatReceiver receiver;
    /**
     * Single request object created in initView and reused by every login attempt; login type,
     * phone, password and WeChat fields are set on it before each presenter call.
     */
    public UserReq userReq;

    /**
     * Requests the phone-state and phone-number permissions. When granted, it reads the line
     * number and shows it masked; when any is denied, it opens this app's settings page and closes
     * the screen.
     */
    private void checkAndRequestPermission() {
        String[] permission = new String[]{
                READ_PHONE_STATE,
                READ_PHONE_NUMBERS
        };

        XXPermissions permissionRequest = XXPermissions.with(this);
        permissionRequest.permission(permission);
        permissionRequest.request(new OnPermission() {
            @Override
            public void hasPermission(List<String> grantedPermissions, boolean isAll) {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // The number is read when any one of READ_SMS, READ_PHONE_NUMBERS or
                // READ_PHONE_STATE is granted, a looser check than the all-three check in
                // initData.
                if (ContextCompat.checkSelfPermission(LoginActivity.this, READ_SMS)
                        == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(LoginActivity.this, READ_PHONE_NUMBERS)
                        == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(LoginActivity.this, READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // A non-empty number shorter than 11 characters stays in tel unchanged while
                    // phone stays null, so the label shows login_no_supported but the this-phone
                    // button still uses tel.
                    tel = tm.getLine1Number();
                    String phone = null;
                    // keep the last 11 digits, dropping any country prefix
                    if (!TextUtils.isEmpty(tel) && tel.length() >= 11) {
                        // For a 14-character value made of a 3-character prefix plus 11 digits,
                        // this is substring(3, 14).
                        phone = tel.substring(tel.length() - 11, tel.length());
                        tel = phone;
                    }
                    // Masks the middle four digits: for phone 12345678901 the label gets the
                    // login_this_phone text followed by 123****8901. When phone is null, the label
                    // shows login_no_supported.
                    mTv_this_phone_login.setText(TextUtils.isEmpty(phone) ? getString(R.string.login_no_supported) : (getString(R.string.login_this_phone) + phone.substring(0, 3) + "****" + phone.substring(7, 11)));
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                ToastUtils.showLong(getString(R.string.phone_permission_tips));
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
                finish();
            }
        });
    }


    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Reads the line number directly only when all three of READ_SMS, READ_PHONE_NUMBERS and
     * READ_PHONE_STATE are granted. Otherwise it goes through checkAndRequestPermission, which can
     * read the number after the request.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initData() {
        if (ContextCompat.checkSelfPermission(LoginActivity.this, READ_SMS)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(LoginActivity.this, READ_PHONE_NUMBERS)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(LoginActivity.this, READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            tel = tm.getLine1Number();
            String phone = null;
            // keep the last 11 digits, dropping any country prefix
            if (!TextUtils.isEmpty(tel) && tel.length() >= 11) {
                phone = tel.substring(tel.length() - 11, tel.length());
                tel = phone;
            }
            // Same masking and fallback as in the permission callback.
            mTv_this_phone_login.setText(TextUtils.isEmpty(phone) ? getString(R.string.login_no_supported) : (getString(R.string.login_this_phone) + phone.substring(0, 3) + "****" + phone.substring(7, 11)));
        } else {
            checkAndRequestPermission();
        }
    }

    /**
     * Binds the views and starts on the choice screen with the password form and the agreement
     * warning hidden. It wires clicks to onClick, builds the agreement text, registers the WeChat
     * receiver and prepares userReq.
     */
    @Override
    public void initView() {
        // The close icon goes through isCancel, so on the password form it returns to the choice
        // screen instead of closing the activity.
        getXhActionBar().setStyle(6)
                .setLeftIcon(R.drawable.ic_close_login).addClickListener(2, view -> isCancel())
                .setCenterText(getString(R.string.sdk_login))
                .setCenterTextColor(Color.BLACK)
                .refreshBackgroundColor(Color.WHITE)
                .build();

        mLayout_login_type = findViewById(R.id.layout_login_type);
        mLayout_wechat_login = findViewById(R.id.layout_wechat_login);
        mLayout_tourist_login = findViewById(R.id.layout_tourist_login);
        mTv_this_phone_login = findViewById(R.id.tv_this_phone_login);
        mTv_other_phone_login = findViewById(R.id.tv_other_phone_login);
        mTv_agree_content = findViewById(R.id.tv_agree_content);
        mCheck_agree = findViewById(R.id.check_agree);
        mValidationCode = findViewById(R.id.validationCode);

        mLayout_other_phone_login_type = findViewById(R.id.layout_other_phone_login_type);
        mEt_other_phone = findViewById(R.id.et_other_phone);
        mEt_pdw = findViewById(R.id.et_pdw);
        // The validation-code input is the view with id et_password; the password itself is read
        // from mEt_pdw.
        mEt_validationCode = findViewById(R.id.et_password);
        mValidationCode = findViewById(R.id.validationCode);
        mImv_refresh_validationCode = findViewById(R.id.imv_refresh_validationCode);
        mTv_login = findViewById(R.id.tv_login);
        mTv_no_check_agreement = findViewById(R.id.tv_no_check_agreement);

        mLayout_login_type.setVisibility(View.VISIBLE);
        mLayout_other_phone_login_type.setVisibility(View.GONE);
        mTv_no_check_agreement.setVisibility(View.GONE);
        mLayout_wechat_login.setOnClickListener(this);
        mLayout_tourist_login.setOnClickListener(this);
        mTv_this_phone_login.setOnClickListener(this);
        mTv_other_phone_login.setOnClickListener(this);
        mImv_refresh_validationCode.setOnClickListener(this);
        mTv_login.setOnClickListener(this);

        // Checking the box only hides the warning, and unchecking it leaves the warning as it is.
        // Each login path checks isChecked again before sending.
        mCheck_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTv_no_check_agreement.setVisibility(View.GONE);
                }
            }
        });

        // Builds the agreement sentence with two clickable spans that open DialogActivity with
        // "user" or "privacy".
        mTv_agree_content.setText(SpannableStringUtils.getBuilder("")
                .append("登录即表示阅读并同意小虎游戏").setForegroundColor(Color.parseColor("#2F2F2F"))
                .append("用户协议").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        DialogActivity.call(LoginActivity.this, "user");
                    }
                }).setForegroundColor(getResources().getColor(R.color.dict_name_color))
                .append("以及").setForegroundColor(Color.parseColor("#2F2F2F"))
                .append("隐私协议").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        DialogActivity.call(LoginActivity.this, "privacy");
                    }
                }).setForegroundColor(getResources().getColor(R.color.dict_name_color))
                .create());
        // LinkMovementMethod is what lets the ClickableSpan parts receive taps.
        mTv_agree_content.setMovementMethod(LinkMovementMethod.getInstance());

        receiver = new LoginActivity.WechatReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eldatix.gamecenter.WECHAT_BROADCAST");
        // RECEIVER_NOT_EXPORTED keeps this receiver from getting the action from other apps. The
        // registration is paired with unregisterReceiver in onDestroy.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);


        // Device identifiers, the channel and the fixed ncoid and coid values "1" and "15" are set
        // once here and stay on userReq for every attempt.
        userReq = new UserReq();
        userReq.setOaid(ConfigUtils.getOaid());
        userReq.setImei(ConfigUtils.getImei());
        userReq.setAndroidid(DeviceUtils.getAndroidID());
        userReq.setNcoid("1");
        userReq.setCoid("15");
        userReq.setChannel(ConfigUtils.getPackagePlatformChannelId(this));
    }

    @Override
    public void loadError(int code, String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void loginSuccess(LoginBean bean) {
        if (bean != null) {
            StoreImpl.getInstance().putString("userid", String.valueOf(bean.getId()));
            if (userReq.getLogin_type().equals("1") || userReq.getLogin_type().equals("2")) {
                if (userReq.getLogin_type().equals("2")) {
                    StoreImpl.getInstance().putString("user_phone", mEt_other_phone.getText().toString().trim());
                }
            }
            if (userReq.getLogin_type().equals("3")) {
                StoreImpl.getInstance().putString("user_unionId", String.valueOf(userReq.getUnionId()));
                StoreImpl.getInstance().putString("user_openId", String.valueOf(userReq.getOpenId()));
            }
            App.b().g(bean);
            startActivity(new Intent(this, MainActivityV2.class));
            finish();
        } else {
            ToastUtils.showShort(R.string.sdk_login_failed_and_try_again_later);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_tourist_login:
                finish();
                break;

            case R.id.layout_wechat_login:
                if (mCheck_agree.isChecked()) {
                    wxLogin();
                } else {
                    mTv_no_check_agreement.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_other_phone_login:
                mLayout_login_type.setVisibility(View.GONE);
                mLayout_other_phone_login_type.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_this_phone_login:
                if (!TextUtils.isEmpty(tel)) {
                    if (mCheck_agree.isChecked()) {
                        // Type 1 sends the SIM number as the phone with no password; login then
                        // replaces it with its encrypted form.
                        userReq.setLogin_type("1");
                        userReq.setPhone(tel);
                        getPresenter().login(userReq);
                    } else {
                        mTv_no_check_agreement.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.empty_mobilephone_not_support_this_login_type));
                }
                break;
            case R.id.tv_login:
                isSubmit();
                break;
            case R.id.imv_refresh_validationCode:
                mValidationCode.refresh();
                break;

        }
    }


    /**
     * Acts as back: on the password form it restores the choice screen, otherwise it closes the
     * activity.
     */
    private void isCancel() {
        if (mLayout_login_type.getVisibility() == View.GONE) {
            mLayout_login_type.setVisibility(View.VISIBLE);
            mLayout_other_phone_login_type.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Checks the password form in order and shows the first failing rule as a toast: empty phone,
     * phone format by MatchUtil.isPhone, empty password, empty code, code mismatch ignoring case,
     * then an unchecked agreement box. Only when all checks pass does it send a type 2 login.
     */
    private void isSubmit() {
        String phone = mEt_other_phone.getText().toString().trim();
        String pdw = mEt_pdw.getText().toString().trim();
        String re_validationCode = mEt_validationCode.getText().toString().trim();


        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(getString(R.string.empty_phone));
            return;
        }
        if (!MatchUtil.isPhone(phone)) {
            ToastUtils.showShort(getString(R.string.format_error_phone));
            return;
        }
        if (TextUtils.isEmpty(pdw)) {
            ToastUtils.showShort(getString(R.string.empty_pdw));
            return;
        }
        if (TextUtils.isEmpty(re_validationCode)) {
            ToastUtils.showShort(getString(R.string.empty_validation_code));
            return;
        }
        if (!mValidationCode.isEqualsIgnoreCase(re_validationCode)) {
            ToastUtils.showShort(getString(R.string.error_validation_code));
            return;
        }
        if (!mCheck_agree.isChecked()) {
            mTv_no_check_agreement.setVisibility(View.VISIBLE);
            return;
        }
        userReq.setPhone(phone);
        userReq.setLogin_type("2");
        userReq.setPassword(pdw);
        getPresenter().login(userReq);


    }


    /**
     * Starts WeChat authorization with scope snsapi_userinfo, the scope that lets getUserinfo read
     * the profile later. Nothing is sent when the WeChat app is not installed. The resulting code
     * is expected back through the broadcast handled by WechatReceiver.
     */
    private void wxLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort(getString(R.string.not_install_wx_hint));
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            api.sendReq(req);
        }
    }


    /**
     * Receives the broadcast that carries the WeChat authorization code. It marks userReq as login
     * type 3 and starts the presenter's token chain with the "code" extra.
     */
    public class WechatReceiver extends BroadcastReceiver {
        private WechatReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            userReq.setLogin_type("3");
            getPresenter().getAccessToken(intent.getStringExtra("code"), userReq);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void WxLoginFail() {
        ToastUtils.showShort(R.string.tip_no_login);
    }


}
