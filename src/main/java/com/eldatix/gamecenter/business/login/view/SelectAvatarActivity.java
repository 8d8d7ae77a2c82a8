/*
 * Screen where the user picks a sex and an age bracket, saves them through the presenter, then
 * logs in with the phone and password passed in the starting Intent. initView creates the grid
 * adapter that initData fills, so initView must run first. The Start button leads to postUserInfo
 * and the presenter's updatePersonalInfo. Success comes back as updateUserInfo, which starts a
 * login; the login result arrives at loginSuccess or loginFailed. On success a LoginActivityV2
 * just below this screen is closed, the user info is stored, UpdateUserInfoEvent is posted and the
 * screen finishes.
 */
package com.eldatix.gamecenter.business.login.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.AgeListAdapter;
import com.eldatix.gamecenter.bean.AgeBean;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.business.login.presenter.LoginPresenterV2;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.common.event.UpdateUserInfoEvent;
import com.eldatix.gamecenter.common.utils.ActivityTaskPool;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;

import lib.ui.statusbar.StatusBarConfig;

import lib.event.bus.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

public class SelectAvatarActivity extends BaseActivity<LoginViewV2, LoginPresenterV2> implements
        LoginViewV2,
        View.OnClickListener {

    /**
     * Intent extra keys written by startSelectAvatarActivity and read back in initData.
     */
    public static final String PHONE_KEY = "PHONE_KEY";
    public static final String PASSWORD_KEY = "PASSWORD_KEY";
    /**
     * Labels for the nine grid cells in display order; each becomes an AgeBean, which turns the
     * chosen label into the birthday value.
     */
    public final String[] ages = {"60后", "70后", "80后", "90后", "95后", "00后", "05后", "10后", "其它"};

    public ImageView manIcon;
    public ImageView menIcon;
    public TextView manText;
    public TextView menText;
    /**
     * 0 until a choice is made, then 1 from man_icon or 2 from men_icon; postUserInfo treats 0 as
     * not chosen.
     */
    public int sexType;
    public String phone;
    public String password;
    public RecyclerView mAgeList;
    public AgeListAdapter mAgeListAdapter;
    /**
     * Null until an age cell is tapped; set in refreshItem.
     */
    public String birthday;

    @Override
    public LoginPresenterV2 createPresenter() {
        return new LoginPresenterV2(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_avatar;
    }

    @Override
    public void initData() {
        // Every cell starts unselected, so the user must tap one before birthday is set.
        List<AgeBean> list = new ArrayList<>();
        for (String age : ages) {
            list.add(new AgeBean(false, age));
        }
        mAgeListAdapter.setNewInstance(list);
        phone = getIntent().getStringExtra(PHONE_KEY);
        password = getIntent().getStringExtra(PASSWORD_KEY);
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

        manIcon = findViewById(R.id.man_icon);
        menIcon = findViewById(R.id.men_icon);
        manText = findViewById(R.id.man_text);
        menText = findViewById(R.id.men_text);
        TextView startButton = findViewById(R.id.btn_start);
        mAgeList = findViewById(R.id.rv_age_list);

        manIcon.setOnClickListener(this);
        menIcon.setOnClickListener(this);
        startButton.setOnClickListener(this);

        setupRecyclerView();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.man_icon:
                selectSex(true);
                break;
            case R.id.men_icon:
                selectSex(false);
                break;
            case R.id.btn_start:
                postUserInfo();
                break;
            default:
                break;
        }
    }

    private void postUserInfo() {
        // Sex and age are both required, and one message covers either one missing.
        boolean sexNotSelect = sexType == 0 || TextUtils.isEmpty(birthday);
        if (sexNotSelect) {
            ToastUtils.showShort(R.string.sex_age_not_select);
        } else {
            if (NetworkUtils.isConnected()) {
                if (getPresenter() != null) {
                    getPresenter().updatePersonalInfo(sexType, birthday);
                }
            } else {
                ToastUtils.showShort(R.string.network_connection_error);
            }
        }
    }

    private void setupRecyclerView() {
        // Three columns, so the nine labels fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mAgeList.setLayoutManager(gridLayoutManager);
        mAgeListAdapter = new AgeListAdapter();
        mAgeList.setAdapter(mAgeListAdapter);
        mAgeListAdapter.setOnItemClickListener((adapter, view, position) -> refreshItem(position));
    }

    /**
     * Single selection: every item is visited, only the tapped position is marked and all others
     * cleared, and birthday comes from the marked one. The whole list is then redrawn; e.g.
     * position 2 marks the third label and unmarks any earlier choice.
     */
    private void refreshItem(int selectPosition) {
        if (mAgeListAdapter == null) {
            return;
        }
        List<AgeBean> data = mAgeListAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            AgeBean ageBean = data.get(i);
            boolean isSelected = i == selectPosition;
            ageBean.setSelect(isSelected);
            if (isSelected) {
                birthday = ageBean.getBirthday(ageBean.getName());
            }
        }
        mAgeListAdapter.notifyDataSetChanged();
    }

    /**
     * The two icon and text pairs are set together, so they always show the same choice and
     * exactly one side is selected.
     */
    private void selectSex(boolean isMan) {
        manIcon.setSelected(isMan);
        manText.setSelected(isMan);
        menIcon.setSelected(!isMan);
        menText.setSelected(!isMan);
        sexType = isMan ? 1 : 2;
    }

    public static void startSelectAvatarActivity(Context context, String phone, String password) {
        Intent intent = new Intent(context, SelectAvatarActivity.class);
        intent.putExtra(PHONE_KEY, phone);
        intent.putExtra(PASSWORD_KEY, password);
        context.startActivity(intent);
    }

    @Override
    public void updateUserInfo(LoginBean loginBean) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.network_connection_error);
            return;
        }
        if (getPresenter() != null) {
            getPresenter().login(phone, password, 2);
        }
    }

    @Override
    public void loginSuccess(LoginBean loginBean) {
        // Index size minus 2 is the entry just before the last in ActivityTaskPool; with fewer
        // than two entries it is negative and the lookup is skipped.
        int lastActivityPosition = ActivityTaskPool.getInstance().getActivitySize() - 2;
        if (lastActivityPosition >= 0) {
            Activity loginActivity = ActivityTaskPool.getInstance().getActivity(lastActivityPosition);
            // Only a LoginActivityV2 found there is finished, so going back from here does not
            // land on the login screen.
            if (loginActivity instanceof LoginActivityV2) {
                loginActivity.finish();
            }
        }
        if (loginBean != null) {
            UserInfoManger.get().saveUserInfo(loginBean);
        }
        // Posted after the info is saved, so receivers of the event can read the new values.
        EventDispatcher.getDefault().post(new UpdateUserInfoEvent());
        finish();
    }

    @Override
    public void loginFailed(int code, String msg) {
        // 0 marks an unknown code, and no toast is shown for it.
        int resId = 0;
        if (code == 10001) {
            resId = R.string.system_error;
        } else if (code == 10002) {
            resId = R.string.token_expire;
        } else if (code == 10003) {
            resId = R.string.illegal_token;
        }
        if (resId != 0) {
            ToastUtils.showShort(resId);
        }
    }
}
