/*
 * Drives the settings screen: three persisted switches, a mobile-data limit label, cache size and
 * clearing, the current version and an update check. initView binds the views, sets the data-limit
 * label and registers listeners. initData seeds defaults on first launch, syncs the switches from
 * StoreImpl, shows the cache size and asks the presenter for the newest version. The presenter's
 * result lands in getVersionSuccess, which keeps it in rec for the update row's click handler.
 * Most clicks report an analytics event to both Umeng and SensorsUtils.
 */
package com.eldatix.gamecenter.business.setting.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.UpDataRec;
import com.eldatix.gamecenter.business.setting.presenter.SettingPresenter;
import com.eldatix.gamecenter.common.utils.CacheDataManager;
import com.eldatix.gamecenter.common.utils.PackageUtils;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.widget.CacheDialog;
import com.eldatix.gamecenter.uicomponent.widget.NetworkDialog;
import com.eldatix.yblib.utils.store.StoreImpl;
import com.suke.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity<ISettingView, SettingPresenter> implements ISettingView,View.OnClickListener {

    /**
     * Store key that reads true until initData first runs, after which it is written false.
     */
    public static final String INIT_CONFIG = "INIT_CONFIG";
    public RelativeLayout flow;
    public RelativeLayout mUser_bar;
    public RelativeLayout mPrivacy_bar;
    public TextView network_flow;
    public RelativeLayout huancun;
    public TextView huancun_tv;
    public SwitchButton network_togglebutton;
    public SwitchButton clear_togglebutton;
    public SwitchButton gexing_togglebutton;
    public CacheDialog dialog;
    public RelativeLayout setting_uptade_rl;
    public TextView setting_version;
    /**
     * Latest version record from the server; it is null until getVersionSuccess runs and may still
     * be null afterwards.
     */
    public UpDataRec rec;
    public TextView setting_uptade_tv;
    public boolean firstInitConfig;

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
        // A missing key reads as true, so on the first launch the three switch keys are written
        // true. Later reads then find stored values instead of falling back to their false
        // defaults.
        firstInitConfig = StoreImpl.getInstance().getBoolean(INIT_CONFIG, true);
        if(firstInitConfig){
            StoreImpl.getInstance().putBoolean(INIT_CONFIG, false);
            StoreImpl.getInstance().putBoolean("network_wifi",true);
            StoreImpl.getInstance().putBoolean("network_clear",true);
            StoreImpl.getInstance().putBoolean("network_styles",true);
        }
        // These lines set toggle views that initView binds, so initView must already have run.
        boolean network_wifi = StoreImpl.getInstance().getBoolean("network_wifi", false);
        boolean network_clear = StoreImpl.getInstance().getBoolean("network_clear", false);
        boolean network_styles = StoreImpl.getInstance().getBoolean("network_styles", false);
        network_togglebutton.setChecked(network_wifi);

        clear_togglebutton.setChecked(network_clear);
        gexing_togglebutton.setChecked(network_styles);
        // If computing the cache size fails, the error is only logged and the label keeps its
        // layout text.
        try {
            String totalCacheSize = CacheDataManager.getTotalCacheSize(this);
            huancun_tv.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getPresenter().getVersion();
    }

    @Override
    public void initView() {
        getXhActionBar().setStyle(6)
                .setLeftIcon(R.drawable.back_image_selector)
                .addClickListener(2, v -> {
                    finish();
                })
                .setCenterText(getString(R.string.setting))
                .setCenterTextColor(Color.BLACK)
                .build();
        flow = findViewById(R.id.flow);
        mUser_bar = findViewById(R.id.user_bar);
        mPrivacy_bar = findViewById(R.id.privacy_bar);
        network_flow = findViewById(R.id.network_flow);
        huancun = findViewById(R.id.huancun);
        huancun_tv = findViewById(R.id.huancun_tv);
        network_togglebutton = findViewById(R.id.network_togglebutton);
        clear_togglebutton = findViewById(R.id.clear_togglebutton);
        gexing_togglebutton = findViewById(R.id.gexing_togglebutton);
        setting_uptade_rl = findViewById(R.id.setting_uptade_rl);
        setting_version = findViewById(R.id.setting_version);
        setting_uptade_tv = findViewById(R.id.setting_uptade_tv);

        // The stored limit decides the label: -1 (or an absent key) shows no limit, 0 shows Wi-Fi
        // only, and any other number shows megabytes, so 200 becomes "200M".
        int data = StoreImpl.getInstance().getInt("network_data", -1);
        if (data == -1) {
            network_flow.setText(R.string.no_limit);
        } else if (data != 0) {
            network_flow.setText(data + "M");
        } else {
            network_flow.setText(R.string.restrict_to_wifi);
        }
        mUser_bar.setOnClickListener(v -> DialogActivity.call(SettingActivity.this, "user"));
        mPrivacy_bar.setOnClickListener(v -> DialogActivity.call(SettingActivity.this, "privacy"));
        //当前版本
        setting_version.setText(PackageUtils.getVersionName(this));
        addListener();
    }

    private void addListener() {
        flow.setOnClickListener(this);
        huancun.setOnClickListener(this);
        setting_uptade_rl.setOnClickListener(this);
        //仅wifi下更新
        network_togglebutton.setOnCheckedChangeListener((view, isChecked) -> {
            // Each switch persists its new state under the same key that initData reads, then
            // reports an event.
            StoreImpl.getInstance().putBoolean("network_wifi", isChecked);
            MobclickAgent.onEvent(this,"wifi_updata");
            SensorsUtils.track("wifi_updata");
        });
        //清除数据包
        clear_togglebutton.setOnCheckedChangeListener((view, isChecked) -> {
            StoreImpl.getInstance().putBoolean("network_clear", isChecked);
            MobclickAgent.onEvent(this,"seting_clear_package");
            SensorsUtils.track("seting_clear_package");
        });
        //个性化推荐
        gexing_togglebutton.setOnCheckedChangeListener((view, isChecked) -> {
            StoreImpl.getInstance().putBoolean("network_styles", isChecked);
            MobclickAgent.onEvent(this,"seting_personality");
            SensorsUtils.track("seting_personality");
        });
    }


    @Override
    public void getVersionSuccess(UpDataRec data) {
        this.rec = data;
        if (data == null) {
            setting_uptade_tv.setText(getString(R.string.no_update));
            return;
        }
        if (data.getVersionCode() == 0) {
            return;
        }
        int currentVersionCode = PackageUtils.getVersionCode(this);

        if (currentVersionCode < rec.getVersionCode()) {
            setting_uptade_tv.setText(getString(R.string.update_have));
        }
    }

    @Override
    public void onClick(View v) {
        // event holds the analytics name for the shared report at the end. The cache branch and
        // unknown ids return before that report, so a null event is never sent.
        String event = null;
        switch (v.getId()) {
            case R.id.flow:
                // The dialog hands back the chosen label text; an empty result leaves the current
                // label unchanged.
                new NetworkDialog(this,data -> {
                    if(!TextUtils.isEmpty(data)){
                        network_flow.setText(data);
                    }
                }).show();
                event = "seting_flow_down_report";
                break;
            case R.id.huancun:
                dialog = new CacheDialog(this, getString(R.string.clear_ing));
                dialog.show();
                MobclickAgent.onEvent(this,"seting_huancun");
                SensorsUtils.track("seting_huancun");
                // Clearing runs off the UI thread after a one-second sleep. The label and dialog
                // updates are posted back with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            CacheDataManager.clearAllCache(SettingActivity.this);
                            String totalCacheSize = CacheDataManager.getTotalCacheSize(SettingActivity.this);
                            // A size string starting with "0" is shown as "0M"; any other size is
                            // shown as returned. Both paths dismiss the progress dialog.
                            if (totalCacheSize.startsWith("0")) {
                                SettingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CacheDataManager.getTotalCacheSize(SettingActivity.this);
                                            huancun_tv.setText("0M");
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                SettingActivity.this.runOnUiThread(() -> {
                                    huancun_tv.setText(totalCacheSize);
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                }).start();

                // Returns here because this branch already reported its own event before starting
                // the thread.
                return;
            case R.id.setting_uptade_rl:
                // While rec is still null, nothing opens, but the update event is reported anyway.
                if (rec != null) {
                    if (PackageUtils.getVersionCode(this) < rec.getVersionCode()) {
                        // The version code is passed as a string, and the record's fields become
                        // UpdateActivity extras.
                        UpdateActivity.JumpActivity(this, "" + rec.getVersionCode(), rec.getVersionName(), rec.getDescription(), rec.getDownloadUrl(), rec.getFileName());
                    }else {
                        ToastUtils.showShort(getString(R.string.no_update));
                    }
                }
                event = "seting_updata";
                break;
            default:
                return;
        }
        MobclickAgent.onEvent(this,event);
        SensorsUtils.track(event);
    }
}
