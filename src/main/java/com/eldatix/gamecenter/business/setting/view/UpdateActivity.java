/*
 * Shows a new app version's name and notes, and downloads and installs it when tapped.
 * JumpActivity passes the record as extras, and initData turns them into an AppInfo held in
 * mAppInfo. Both the button and the progress area call downloadStarter, which asks GameInfoManager
 * for the stored status and then launches, installs, pauses or starts a download. Download
 * callbacks write each state change back through GameInfoManager.insert and post their view
 * updates to the UI thread.
 */
package com.eldatix.gamecenter.business.setting.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.utils.FlowUtil;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.yblib.download.callback.DownloadCallback;
import com.eldatix.yblib.download.impl.DownloadImpl;

public class UpdateActivity extends BaseActivity {
    public static final String TAG = UpdateActivity.class.getSimpleName();
    public TextView update_version;
    public TextView update_content;
    public RelativeLayout progress_bar;
    public TextView tv_updata_txt;
    public ProgressBar progressbar;
    public TextView progress_tv;
    public AppInfo mAppInfo;
    /**
     * Handed to FlowUtil.flowWarnRemind on each progress tick; when invoked, it calls
     * downloadStarter again with the same AppInfo.
     */
    public FlowUtil.CallBack flowCallback = () -> downloadStarter(mAppInfo);

    /**
     * The extra keys here must match the ones initData reads; version arrives as the version code
     * in string form.
     */
    public static void JumpActivity(Context context, String version, String versionName, String content, String downloadUrl, String downloadFile) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("version", version);
        intent.putExtra("versionname", versionName);
        intent.putExtra("content", content);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("downloadFile", downloadFile);
        context.startActivity(intent);
    }


    @Override
    public AbstractPresenter createPresenter() {
        return super.createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_updata;
    }

    @Override
    public void initData() {
        // Sets text on views that initView binds, so initView must have run first.
        Intent intent = getIntent();
        String version = intent.getStringExtra("version");
        String versionName = intent.getStringExtra("versionname");
        String content = intent.getStringExtra("content");
        String downloadUrl = intent.getStringExtra("downloadUrl");
        intent.getStringExtra("downloadFile");

        update_version.setText(versionName);
        update_content.setText(content);

        // The AppInfo carries the version, notes and download URL; the download URL is the key
        // used to pause and start the transfer.
        mAppInfo = new AppInfo();
        mAppInfo.setGameVersion(version);
        mAppInfo.setGameSlogan(content);
        mAppInfo.setGameDownloadUrl(downloadUrl);
        mAppInfo.setId(-1);
    }

    @Override
    public void initView() {
        getXhActionBar().setStyle(6)
                .setLeftIcon(R.drawable.back_image_selector)
                .addClickListener(2, v -> {
                    finish();
                })
                .setCenterText(getString(R.string.update))
                .setCenterTextColor(Color.BLACK)
                .build();
        update_version = findViewById(R.id.update_version);
        update_content = findViewById(R.id.update_content);

        progress_bar = findViewById(R.id.progress_bar);
        progressbar = findViewById(R.id.progressbar);
        progress_tv = findViewById(R.id.progress_tv);

        tv_updata_txt = findViewById(R.id.tv_updata_txt);

        addListener();
    }

    private void addListener() {
        tv_updata_txt.setOnClickListener(v -> downloadStarter(mAppInfo));
        progress_bar.setOnClickListener(v -> downloadStarter(mAppInfo));
    }

    private void downloadStarter(AppInfo appInfo) {
        // Without permission, nothing happens; checkPermission is inherited from the base
        // activity.
        if (!checkPermission()) {
            return;
        }
        // status: 6 installed, 4 waiting for install, 2 downloading
        GameInfoManager.validateStatus(appInfo, status -> {
            if (status == 6) {
                AppUtils.launchApp(appInfo.getGamePackageName());
            } else if (status == 4) {
                AppUtils.installApp(appInfo.getFilePath());
            } else if (status == 2) {
                // Pauses the transfer by its URL and shows the pause text right away.
                DownloadImpl.getInstance().pauseDownload(appInfo.getGameDownloadUrl());
                progress_tv.setText(getString(R.string.text_pause));
            } else {
                // Any other status starts a download of the URL, passing the last recorded total
                // size.
                DownloadImpl.getInstance().startDownload(appInfo.getGameDownloadUrl(), appInfo.getFileTotalSize(), new DownloadCallback(TAG) {
                    @Override
                    public void loading(int percent, long downloadedLen, long fileTotalSize, long speed) {
                        updateLoaing(appInfo, percent, downloadedLen, fileTotalSize, speed);
                    }

                    @Override
                    public void complete(String path) {
                        // Completion records status 4 and the file path, so a later tap takes the
                        // install branch instead of downloading again.
                        appInfo.setDownloadStatus(4);
                        appInfo.setFilePath(path);
                        GameInfoManager.insert(appInfo);
                        ThreadUtils.runOnUiThread(() -> {
                            progress_tv.setText(getString(R.string.installing));
                            AppUtils.installApp(appInfo.getFilePath());
                        });
                    }

                    @Override
                    public void pause() {
                        // Pause and error each store their own status code and reset the label to
                        // the pause or download text; the AppInfo keeps its last progress values.
                        appInfo.setDownloadStatus(3);
                        GameInfoManager.insert(appInfo);
                        ThreadUtils.runOnUiThread(() -> progress_tv.setText(getString(R.string.text_pause)));
                    }

                    @Override
                    public void error(int errCode, String message) {
                        appInfo.setDownloadStatus(5);
                        GameInfoManager.insert(appInfo);
                        ThreadUtils.runOnUiThread(() -> progress_tv.setText(getString(R.string.text_download)));
                    }
                });
            }
        });
    }

    /**
     * Runs on each progress report. It stores the percent, sizes and speed with status 2, so a tap
     * now pauses the download. Then, on the UI thread, it swaps the button for the progress bar.
     * For example, percent 42 sets the bar to 42 and is formatted into str_load_progress. Finally
     * it passes the speed to FlowUtil.flowWarnRemind with flowCallback.
     */
    final void updateLoaing(AppInfo appInfo, int percent, long downloadedLen, long fileTotalSize, long speed) {
        appInfo.setPercent(percent);
        appInfo.setDownloadStatus(2);
        appInfo.setDownloadedLen(downloadedLen);
        appInfo.setFileTotalSize(fileTotalSize);
        appInfo.setSpeed(speed);
        GameInfoManager.insert(appInfo);
        ThreadUtils.runOnUiThread(() -> {
            progress_bar.setVisibility(View.VISIBLE);
            tv_updata_txt.setVisibility(View.GONE);
            progressbar.setProgress(percent);
            progress_tv.setText(StringUtils.getString(R.string.str_load_progress, percent));
            FlowUtil.flowWarnRemind(appInfo, speed, flowCallback);
        });
    }
}
