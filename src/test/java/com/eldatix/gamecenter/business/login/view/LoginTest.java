/*
 * Drives the login flows from the Me tab of a freshly started guest app. meTab() shows the tab,
 * openLogin() taps its login text, and fill() types the phone and password, copies the screen's
 * own verification code and ticks the checkbox. The tests then cover sign-up for a new phone,
 * login to a known account, input and password errors, password reset, and login through a WeChat
 * auth reply. Accounts are set up and checked in TestBackend's server store. The app's logged-in
 * state is read from the UserInfoManger singleton.
 */
package com.eldatix.gamecenter.business.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldatix.gamecenter.Launcher;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.mine.personal.view.MeFragment;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The Me tab of a freshly started app, as a guest. */
    static MeFragment meTab() {
        MainActivityV2 main = TestBackend.startToMain();
        // Tab 2 is the Me tab. Idling the main looper lets the fragment transaction commit, so
        // findFragmentByTag("2") finds it.
        main.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        // The login text shows only once the tab has drawn its guest state.
        TestBackend.runUntil(() -> me.mTv_login.getVisibility() == View.VISIBLE);
        return me;
    }

    static LoginActivityV2 openLogin(MeFragment me) {
        me.mTv_login.performClick();
        return TestBackend.next(me.getActivity(), LoginActivityV2.class);
    }

    static void fill(LoginActivityV2 login, String phone, String password) {
        login.phoneEditText.setText(phone);
        login.passwordEditText.setText(password);
        // Copying the generated code makes the verification check pass. A test that wants that
        // check to fail overwrites the field afterwards.
        login.verifyCodeEditText.setText(login.mValidationCode.getCode());
        login.mCheckBox.setChecked(true);
    }

    /**
     * Matches plain-text toasts through ShadowToast, and custom-view toasts through the TextView
     * with id android.R.id.message. It scans every toast shown so far, so an earlier toast with
     * the same text also counts.
     */
    static boolean toastShown(int text) {
        String expected = RuntimeEnvironment.getApplication().getString(text);
        return ShadowToast.showedToast(expected) || shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(toast -> toast.getView() != null && toast.getView().findViewById(android.R.id.message) != null
                        && expected.contentEquals(((TextView) toast.getView().findViewById(android.R.id.message)).getText()));
    }

    @Test
    public void newPhoneSignsUpWithSexAndAge() {
        MeFragment me = meTab();
        LoginActivityV2 login = openLogin(me);
        // This phone has no account on the server, so the login button leads to sign-up.
        fill(login, "13800138001", "abc123");
        login.loginBtText.performClick();

        SelectAvatarActivity select = TestBackend.next(login, SelectAvatarActivity.class);
        select.manIcon.performClick();
        // Picks the age item at position 3 by calling the adapter's click listener directly.
        select.mAgeListAdapter.getOnItemClickListener().onItemClick(select.mAgeListAdapter, select.mAgeList, 3);
        select.findViewById(R.id.btn_start).performClick();

        // After sign-up both the avatar screen and the login screen finish.
        TestBackend.runUntil(() -> select.isFinishing() && login.isFinishing());
        TestBackend.runUntil(() -> me.mTv_login.getVisibility() == View.GONE);
        JsonObject user = TestBackend.server().store().userByPhone("13800138001");
        // The man icon was tapped, and the server saved sex as 1.
        assertEquals(1, user.get("sex").getAsInt());
        assertEquals(user.get("id").getAsInt(), UserInfoManger.get().getUserId());
        assertTrue(UserInfoManger.get().isLogin());
        assertTrue(TestBackend.server().store().passwordMatches(user, "abc123"));
    }

    /** An account made on the server for a phone, with a password. */
    static JsonObject account(String phone, String password) {
        Store store = TestBackend.server().store();
        JsonObject user = store.user(store.signInPhone(phone, null));
        store.setPassword(user, password);
        return user;
    }

    @Test
    public void knownPhoneLogsInAndMeTabShowsTheUser() {
        JsonObject account = account("13800138002", "pass42");
        // The nickname is set in the store before login, so the Me tab can only show it by loading
        // the user from the server.
        account.addProperty("nickname", "老玩家");
        MeFragment me = meTab();
        LoginActivityV2 login = openLogin(me);
        fill(login, "13800138002", "pass42");
        login.loginBtText.performClick();

        TestBackend.runUntil(login::isFinishing);
        TestBackend.runUntil(() -> me.mTv_login.getVisibility() == View.GONE);
        assertEquals("老玩家", me.mUsername.getText().toString());
        assertEquals(account.get("id").getAsInt(), UserInfoManger.get().getUserId());
        assertEquals("13800138002", UserInfoManger.get().getPhone());
    }

    @Test
    public void badInputAndWrongPasswordShowTheirMessages() {
        account("13800138003", "right1");
        MeFragment me = meTab();
        LoginActivityV2 login = openLogin(me);

        // With empty fields the toast is checked without waiting, so this check runs in the app
        // before any request.
        login.loginBtText.performClick();
        assertTrue(toastShown(R.string.content_not_perfect));
        // A 5-digit phone fails the format check.
        fill(login, "12345", "right1");
        login.loginBtText.performClick();
        assertTrue(toastShown(R.string.phone_number_format_tips));
        fill(login, "13800138003", "right1");
        // A wrong code fails even when phone and password are right.
        login.verifyCodeEditText.setText("wrong");
        login.loginBtText.performClick();
        assertTrue(toastShown(R.string.code_error));

        // Valid input with a wrong password goes to the server. The toast arrives later, and the
        // screen stays open and logged out.
        fill(login, "13800138003", "wrong2");
        login.loginBtText.performClick();
        TestBackend.runUntil(() -> toastShown(R.string.check_password));
        assertFalse(login.isFinishing());
        assertFalse(UserInfoManger.get().isLogin());
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        JsonObject user = account("13800138004", "old111");
        LoginActivityV2 login = openLogin(meTab());
        // The forgot link is made visible by hand so it can be tapped whatever its first state.
        login.forgotText.setVisibility(View.VISIBLE);
        login.forgotText.performClick();
        ModifyPasswordActivity modify = TestBackend.next(login, ModifyPasswordActivity.class);
        modify.phoneEditText.setText("13800138004");
        modify.passwordEditText.setText("new222");
        modify.againEditText.setText("new222");
        modify.findViewById(R.id.modify_btn).performClick();
        TestBackend.runUntil(modify::isFinishing);

        // After the reset the old password is refused and the new one logs the same user in.
        fill(login, "13800138004", "old111");
        login.loginBtText.performClick();
        TestBackend.runUntil(() -> toastShown(R.string.check_password));
        fill(login, "13800138004", "new222");
        login.loginBtText.performClick();
        TestBackend.runUntil(login::isFinishing);
        assertEquals(user.get("id").getAsInt(), UserInfoManger.get().getUserId());
    }

    @Test
    public void unknownPhoneCannotResetAPassword() {
        // Launcher.start opens the reset screen on its own, with no login screen behind it.
        ModifyPasswordActivity modify = (ModifyPasswordActivity) Launcher.start(new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class));
        modify.phoneEditText.setText("13800138999");
        modify.passwordEditText.setText("new222");
        modify.againEditText.setText("new222");
        modify.findViewById(R.id.modify_btn).performClick();
        // For a phone with no account the server call fails, the system_error toast shows and the
        // screen stays open.
        TestBackend.runUntil(() -> toastShown(R.string.system_error));
        assertFalse(modify.isFinishing());
    }

    @Test
    public void weChatAuthCodeLogsIn() {
        MeFragment me = meTab();
        // as Android 14 does, a receiver must say whether other apps may send to it
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        LoginActivityV2 login;
        try {
            // The flag applies only while the login screen starts, so the receivers it registers
            // are checked. Clearing it in finally keeps later tests unaffected even if openLogin
            // throws.
            login = openLogin(me);
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        login.mCheckBox.setChecked(true);
        login.findViewById(R.id.iv_wechat_login).performClick();
        // The WeChat button shows the install_wx toast here.
        assertTrue(toastShown(R.string.install_wx));

        // WeChat answers the auth request by starting the app's entry activity
        SendAuth.Resp resp = new SendAuth.Resp();
        // The reply carries ERR_OK and an auth code, and is packed into a bundle the way the SDK
        // sends it.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addressed to the app's own package, so send() starts an activity in it.
        args.targetPkgName = login.getPackageName();
        args.bundle = bundle;
        args.token = "com.tencent.mm.openapi.token";
        assertTrue(MMessageActV2.send(login, args));
        Intent sent = shadowOf(login).getNextStartedActivity();
        // The started intent can be recorded on the activity or on the application, depending on
        // which context started it, so both are checked.
        if (sent == null) {
            sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The token extra is added before start. The entry activity is finishing right after its
        // start.
        WXEntryActivity entry = (WXEntryActivity) Launcher.start(sent.putExtra("wx_token_key", "com.tencent.mm.openapi.token"));
        assertTrue(entry.isFinishing());

        TestBackend.runUntil(login::isFinishing);
        TestBackend.runUntil(() -> me.mTv_login.getVisibility() == View.GONE);
        assertEquals("微信用户", me.mUsername.getText().toString());
        // The server created a user for the openId it maps the code to, and the app logged in as
        // that user.
        JsonObject user = TestBackend.server().store().userWith("openId", "oWx0001");
        assertEquals(user.get("id").getAsInt(), UserInfoManger.get().getUserId());
    }
}
