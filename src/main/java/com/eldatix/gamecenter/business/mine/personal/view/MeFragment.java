/*
 * Shows the user's tab: a header with nickname, introduction and avatar from UserInfoManger, a
 * three-image banner and a six-row menu. Header taps open the personal page or login. Banner and
 * menu taps open other screens and log events to MobclickAgent and SensorsUtils. MePresenter is
 * asked for the latest version in initData and for the download count on each resume, and it
 * answers through the IMeView callbacks, which redraw the download and setting rows. EventBus
 * registration spans onCreate to onDestroy, so an UpdateUserInfoEvent redraws the header at any
 * time in between.
 */
package com.eldatix.gamecenter.business.mine.personal.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.impl.AdFactory;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;
import com.eldatix.gamecenter.adapter.ImageIntegerAdapter;
import com.eldatix.gamecenter.adapter.MeAdapter;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.bean.MeBean;
import com.eldatix.gamecenter.bean.UpDataRec;
import com.eldatix.gamecenter.business.login.view.LoginActivityV2;
import com.eldatix.gamecenter.business.mine.coin.view.MyCoinActivity;
import com.eldatix.gamecenter.business.mine.game.view.DownManageActivity;
import com.eldatix.gamecenter.business.mine.game.view.MyGameActivity;
import com.eldatix.gamecenter.business.mine.game.view.UpdateGameActivity;
import com.eldatix.gamecenter.business.mine.personal.presenter.MePresenter;
import com.eldatix.gamecenter.business.mine.task.view.TaskCenterActivity;
import com.eldatix.gamecenter.business.mine.turntable.view.TurntableLotteryActivity;
import com.eldatix.gamecenter.business.setting.view.SettingActivity;
import com.eldatix.gamecenter.common.GlideApp;
import com.eldatix.gamecenter.common.TaskHepler;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.common.event.UpdateUserInfoEvent;
import com.eldatix.gamecenter.common.utils.PackageUtils;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.common.utils.SpannableStringUtils;
import com.eldatix.gamecenter.common.utils.shareUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;
import com.eldatix.gamecenter.uicomponent.widget.CacheDialog;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment<IMeView, MePresenter> implements IMeView, View.OnClickListener {


    public RecyclerView mRecyclerView;
    public MeAdapter adapter;
    public ImageView mUser_icon;
    public TextView mUsername;
    public TextView mUserjianjie;
    public TextView mTv_login;
    public TextView tvUserType;
    public Banner banner;
    /**
     * Icons for the menu rows, paired by index with leftTitle. Both arrays must keep the same
     * length and order, because the click positions in initRecycler and the row indexes 2 and 5
     * used by the IMeView callbacks depend on it.
     */
    public final int[] leftIcon = {R.mipmap.my_coin, R.mipmap.update_go, R.mipmap.download_me,
            R.mipmap.my_game_icon, R.mipmap.customer,
            R.mipmap.setting};
    /**
     * The titles are resolved once, when the fragment object is created. Entry i becomes row i of
     * the menu.
     */
    public final String[] leftTitle = {StringUtils.getString(R.string.my_coin), StringUtils.getString(R.string.update),
            StringUtils.getString(R.string.download_manage), StringUtils.getString(R.string.my_subscription), StringUtils.getString(R.string.customer),
            StringUtils.getString(R.string.mine_setting)};
    /**
     * Loading dialog for the reward ad. A new one replaces the old on each qualifying banner tap,
     * and the ad listener dismisses it.
     */
    public CacheDialog dialog;

    @Override
    public MePresenter createPresenter() {
        return new MePresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It is unregistered in onDestroy. Registering here rather than in initView keeps one
        // registration for the fragment's life, even if the view is rebuilt.
        EventBus.getDefault().register(this);//注册到事件总线
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView(View view) {
        // The views must be found first, because addLister, initRecycler and initBanner all use
        // the fields set here.
        mRecyclerView = view.findViewById(R.id.me_recyclerview);
        mUser_icon = view.findViewById(R.id.user_icon);
        mUsername = view.findViewById(R.id.username);
        mUserjianjie = view.findViewById(R.id.userjianjie);
        mTv_login = view.findViewById(R.id.tv_login);
        tvUserType = view.findViewById(R.id.tv_type_partion);
        banner = view.findViewById(R.id.banner);
        addLister();
        initRecycler();
        initBanner();
    }

    private void addLister() {
        mUsername.setOnClickListener(this);
        mUserjianjie.setOnClickListener(this);
        mUser_icon.setOnClickListener(this);
        mTv_login.setOnClickListener(this);
    }

    /**
     * The current login state picks the target: PersonalActivity when logged in, LoginActivityV2
     * otherwise.
     */
    private void gotoUserCenter() {
        Intent intent;
        if (UserInfoManger.get().isLogin()) {
            intent = new Intent(getContext(), PersonalActivity.class);
        } else {
            intent = new Intent(getContext(), LoginActivityV2.class);
        }
        startActivity(intent);
    }

    //轮播图初始化
    private void initBanner() {
        // The order of this list is the position the click listener below switches on: 0 is task
        // center, 1 is the reward video, 2 is the lottery.
        List<Integer> data = new ArrayList<>();
        data.add(R.mipmap.mine_banner1);
        data.add(R.mipmap.mine_banner2);
        data.add(R.mipmap.mine_new_banner3);
        // Registering the fragment as lifecycle observer lets the banner follow the fragment's
        // lifecycle. Hide and show are handled separately in onHiddenChanged.
        banner.addBannerLifecycleObserver(this)
                .setAdapter(new ImageIntegerAdapter(getActivity(), data))
                .setIndicator(new CircleIndicator(getActivity())).start();
        banner.setOnBannerListener((data1, position) -> {
            Intent intent;
            switch (position) {
                case 2:
                    MobclickAgent.onEvent(mContext, "personal_center_three");
                    SensorsUtils.meFragmentBannerClick("活动页");
                    intent = new Intent(getActivity(), TurntableLotteryActivity.class);
                    startActivity(intent);
                    break;
                case 0:
                    MobclickAgent.onEvent(mContext, "personal_center_one");
                    SensorsUtils.meFragmentBannerClick("任务中心");
                    intent = new Intent(getActivity(), TaskCenterActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    MobclickAgent.onEvent(mContext, "personal_center_two");
                    SensorsUtils.meFragmentBannerClick("观看激励视频");
                    //观看视频
                    if (!shareUtils.getBooleanDataOnDay(shareUtils.TASK_DAY_VIDEO_COMPLETE, false)) {
                        dialog = new CacheDialog(getActivity(), getString(R.string.loading));
                        dialog.show();
                        loadRewardAd();
                    } else {
                        ToastUtils.showShort(getString(R.string.ad_click_hint));
                    }
                    break;
            }
        });
    }


    /**
     * Requests a reward ad for the xhyx_video_task slot. Both the load error and the load success
     * callbacks close the loading dialog. Only onAdDismiss reports the task as finished.
     */
    private void loadRewardAd() {
        // Without an activity there is nothing to show the ad in, so the request is skipped. The
        // dialog, if any, then stays open.
        if (getActivity() == null)
            return;
        AdFactory.getInstance().loadRewardAd(this, mContext, getActivity(), "xhyx_video_task", new AdLoadListener() {
            @Override
            public void loadAdError(String code, String message) {
                if (dialog != null)
                    dialog.dismiss();
            }

            @Override
            public void loadAdSuccess(View view) {
                if (dialog != null)
                    dialog.dismiss();
            }

            @Override
            public void onAdDismiss() {
                //领取奖励
                TaskHepler.PostTaskFinished(1, shareUtils.getIntData(shareUtils.TASK_DAY_VIDEO, 0), shareUtils.getIntData(shareUtils.TASK_TYPE_DAY, 0), shareUtils.getStringData(shareUtils.TASK_DAY_VIDEO_TYPE_ID, ""), "");
            }
        });
    }

    private void initRecycler() {
        // Builds one MeBean per title, pairing leftTitle[i] with leftIcon[i], and then attaches
        // the click handling.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        adapter = new MeAdapter();
        List<MeBean> list = new ArrayList<>();
        // The loop is bounded by leftTitle's length, so leftIcon must have at least as many
        // entries.
        for (int i = 0; i < leftTitle.length; i++) {
            list.add(new MeBean(leftTitle[i], leftIcon[i]));
        }
        adapter.addData(list);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setFocusable(false);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = null;
            // Positions follow the array order: 0 coin, 1 update, 2 download manage, 3
            // subscription (MyGameActivity), 4 customer, 5 setting. Cases 0 to 2 only set intent,
            // while cases 3 to 5 start their activity directly and leave intent null.
            switch (position) {
                case 0:
                    MobclickAgent.onEvent(mContext, "user_my_Tiger_coin_click");
                    SensorsUtils.track("user_my_Tiger_coin_click");
                    intent = new Intent(getContext(), MyCoinActivity.class);
                    break;
                case 1:
                    intent = new Intent(mContext, UpdateGameActivity.class);
                    break;
                case 2:
                    intent = new Intent(mContext, DownManageActivity.class);
                    break;
                case 3:
                    mContext.startActivity(new Intent(mContext, MyGameActivity.class));
                    break;
                case 4:
                    mContext.startActivity(new Intent(mContext, CustomerActivity.class));
                    break;
                case 5:
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    MobclickAgent.onEvent(mContext, "mSetting_im");
                    SensorsUtils.track("mSetting_im");
                    break;
            }
            // Covers cases 0 to 2. A position outside 0 to 5 starts nothing.
            if (intent != null)
                startActivity(intent);
        });
    }

    /**
     * The num value is not stored here. Only row 2, the download manage row, is redrawn so the
     * adapter binds it again.
     */
    @Override
    public void getDownLoadNumSuccess(int num) {
        adapter.notifyItemChanged(2);
    }

    @Override
    public void getVersionSuccess(UpDataRec rec) {
        if (rec != null) {
            if (rec.getVersionCode() != 0 && rec.getVersionCode() > PackageUtils.getVersionCode(mContext))
                adapter.getData().get(5).setHaveNewVersion(true);
        } else {
            adapter.getData().get(5).setHaveNewVersion(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread because the handler writes to views. The adapter check covers
     * an event that arrives before initRecycler has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//注册一个可以在主线程收到的事件订阅
    public void receiveUpdateUserInfo(UpdateUserInfoEvent event) {
        getPersonalDataSuccess();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the header from the cached user info. With no cached bean it returns at once and the
     * header keeps its previous content.
     */
    public void getPersonalDataSuccess() {
        LoginBean bean = UserInfoManger.get().getUserInfo();
        if (bean == null) {
            return;
        }
        // User type 1 shows the login button and the type label. Any other type hides both.
        if (bean.getUserType() == 1) {
            mTv_login.setVisibility(View.VISIBLE);
            tvUserType.setVisibility(View.VISIBLE);
        } else {
            mTv_login.setVisibility(View.GONE);
            tvUserType.setVisibility(View.GONE);
        }
        String nick = bean.getNickname();
        // Names longer than six characters keep their first five plus an ellipsis, so "abcdefg"
        // becomes "abcde...". A six-character name is shown whole.
        if (!TextUtils.isEmpty(nick) && nick.length() > 6) {
            nick = nick.substring(0, 5) + "...";
        }
        // An empty nickname falls back to the two hint strings joined by a space. Every header
        // text is built white through SpannableStringUtils.
        if (TextUtils.isEmpty(nick)) {
            mUsername.setText(SpannableStringUtils.getBuilder("").append(getString(R.string.nick_name_hint_1) + " " + getString(R.string.nick_name_hint_2))
                    .setForegroundColor(mContext.getResources().getColor(R.color.white))
                    .create());
        } else {
            mUsername.setText(SpannableStringUtils.getBuilder("").append(nick)
                    .setForegroundColor(mContext.getResources().getColor(R.color.white))
                    .create());
        }
        // The introduction line always starts with the introduction label. The default text is
        // used when the bean has none.
        if (TextUtils.isEmpty(bean.getIntroduction())) {
            mUserjianjie.setText(SpannableStringUtils.getBuilder("").append(getString(R.string.introduction) + " " + getString(R.string.default_introduction))
                    .setForegroundColor(mContext.getResources().getColor(R.color.white))
                    .create());
        } else {
            mUserjianjie.setText(SpannableStringUtils.getBuilder("").append(getString(R.string.introduction) + " " + bean.getIntroduction())
                    .setForegroundColor(mContext.getResources().getColor(R.color.white))
                    .create());
        }
        String avatar = bean.getAvatarUrl();
        // An avatar URL ending in this fixed file name shows the bundled user_icon directly. Any
        // other value, including empty, goes through Glide with user_icon as placeholder and 10dp
        // rounded corners.
        if (!TextUtils.isEmpty(avatar) && avatar.endsWith("2020082345a27ebd4d07b45c389624853d6e8220e.png"))
            mUser_icon.setImageResource(R.drawable.user_icon);
        else {
            GlideApp.with(mContext).load(bean.getAvatarUrl())
                    .placeholder(R.drawable.user_icon)
                    .transform(new RoundedCorners(SizeUtils.dp2px(10)))
                    .into(mUser_icon);
        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The cases fall through on purpose. tv_login logs its own event and runs on through the
        // later cases, while the id checks make user_icon and userjianjie log only their own
        // events. All four ids end in gotoUserCenter, and username logs nothing extra.
        switch (v.getId()) {
            case R.id.tv_login:
                MobclickAgent.onEvent(getContext(), "mine_login_bt");
                SensorsUtils.track("mine_login_bt");
            case R.id.username:
            case R.id.user_icon:
                if (v.getId() == R.id.user_icon) {
                    MobclickAgent.onEvent(getContext(), "user_portrait_click");
                    SensorsUtils.track("user_portrait_click");
                }
            case R.id.userjianjie:
                if (v.getId() == R.id.userjianjie) {
                    MobclickAgent.onEvent(getContext(), "me_jianjie");
                    SensorsUtils.track("me_jianjie");
                }
                gotoUserCenter();
                break;
        }
    }

    /**
     * Shows the cached profile at once, then asks the presenter for version info. The answer
     * arrives in getVersionSuccess, which expects the menu rows from initRecycler to exist.
     */
    @Override
    public void initData() {
        getPersonalDataSuccess();
        getPresenter().getVersion();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is requested only once the adapter exists, since the answer in
        // getDownLoadNumSuccess redraws one of its rows.
        if (adapter != null)
            getPresenter().getDownLoadNum();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The banner is null when the fragment is hidden or shown before initView. Otherwise
        // auto-play stops while hidden and restarts when shown.
        if (banner != null)
            if (hidden)
                banner.stop();
            else
                banner.start();
    }
}
