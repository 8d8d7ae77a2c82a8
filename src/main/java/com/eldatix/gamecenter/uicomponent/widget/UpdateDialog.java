/*
 * Shows an update prompt built from an UpDataRec and downloads the package that the record points
 * to. The constructor turns the record into an AppInfo with id -1, and the button, progress bar
 * and close handlers all act on that one object. startDownload() chooses launch, install, pause or
 * a fresh download from the status that GameInfoManager reports. Download callbacks save the
 * updated AppInfo to GameInfoManager on each event and move view changes to the main thread with
 * ThreadUtils.runOnUiThread. Views are looked up only in initView during onCreate, so the handlers
 * rely on the dialog having been shown.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.UpDataRec;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.common.annotation.GameStatus;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.utils.DateUtil;
import com.eldatix.gamecenter.common.utils.FlowUtil;
import com.eldatix.gamecenter.common.utils.NetUtil;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.yblib.download.callback.DownloadCallback;
import com.eldatix.yblib.download.impl.DownloadImpl;
import com.eldatix.yblib.utils.store.StoreImpl;
import com.umeng.analytics.MobclickAgent;

import lib.image.loader.ImageLoader;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    public static final String TAG = UpdateDialog.class.getSimpleName();
    public ImageView update_iv, update_close;
    public TextView update_content, update_pos_tv, update_btn, update_not_remind;
    public ZzHorizontalProgressBar progressBar;
    public Context context;
    public UpDataRec rec;
    public AppInfo mAppInfo;

    /**
     * Passed to FlowUtil.flowWarnRemind on each progress update. When invoked, it calls
     * startDownload again for the same AppInfo, which then acts on whatever status it finds.
     */
    public FlowUtil.CallBack flowCallback = () -> startDownload(mAppInfo);

    public UpdateDialog(Context context, UpDataRec rec) {
        super(context, R.style.UpdateDialog);
        this.context = context;
        this.rec = rec;
        // mAppInfo is built only when a record is given. initView and the click handlers read rec
        // and mAppInfo, so callers are expected to pass a record.
        if (rec != null) {
            mAppInfo = new AppInfo();
            mAppInfo.setGameDownloadUrl(rec.getDownloadUrl());
            mAppInfo.setGameName(rec.getFileName());
            mAppInfo.setId(-1);
        }
    }

    private void startDownload(AppInfo info) {

        // The storage check is made only when the dialog is hosted by MainActivityV2. There, a
        // false result from checkPermission() returns at once and no status is looked up. Other
        // contexts skip the check.
        if (context instanceof MainActivityV2) {
            boolean unStoragePermission = !((MainActivityV2) context).checkPermission();
            if (unStoragePermission) {
                return;
            }
        }
        // The same call works as a toggle. While the status is LOADING it pauses, and from PAUSE
        // or any status other than INSTALL and COMPLETE it starts the download, passing the last
        // known total size.
        GameInfoManager.validateStatus(info, status -> {
            if (status == GameStatus.INSTALL) {
                AppUtils.launchApp(info.getGamePackageName());
            } else if (status == GameStatus.COMPLETE) {
                AppUtils.installApp(info.getFilePath());
            } else if (status == GameStatus.LOADING) {
                DownloadImpl.getInstance().pauseDownload(info.getGameDownloadUrl());
            } else {
                //开始下载
                DownloadImpl.getInstance().startDownload(info.getGameDownloadUrl(),
                        info.getFileTotalSize(), new DownloadCallback(TAG) {
                            @Override
                            public void complete(String filePath) {
                                info.setDownloadStatus(GameStatus.COMPLETE);
                                info.setFilePath(filePath);
                                GameInfoManager.insert(info);
                                ThreadUtils.runOnUiThread(() -> {
                                    update_btn.setText(context.getString(R.string.install));
                                    AppUtils.installApp(info.getFilePath());
                                });

                            }

                            @Override
                            public void error(int errorCode, String msg) {
                                // Only the stored status changes here. None of the dialog's views
                                // are updated on error.
                                info.setDownloadStatus(GameStatus.ERROR);
                                GameInfoManager.insert(info);
                            }

                            @Override
                            public void loading(int percent, long downloadedLength, long totalLength, long speed) {
                                updateLoading(info, percent, downloadedLength, totalLength, speed);

                            }

                            @Override
                            public void pause() {
                                // Persisting PAUSE means a later tap on the bar goes through the
                                // else branch of startDownload and starts the download again.
                                info.setDownloadStatus(GameStatus.PAUSE);
                                GameInfoManager.insert(info);
                                ThreadUtils.runOnUiThread(() -> update_pos_tv.setText(context.getString(R.string.proceed)));
                            }
                        });
            }
        });
    }


    /**
     * Requires rec to be set. When the record has no colour, the bar falls back to the fixed
     * progress colour.
     */
    private void initView() {
        update_iv = findViewById(R.id.update_iv);
        update_content = findViewById(R.id.update_content);
        progressBar = findViewById(R.id.progressBar);
        update_pos_tv = findViewById(R.id.update_pos_tv);
        update_btn = findViewById(R.id.update_btn);
        update_not_remind = findViewById(R.id.update_not_remind);
        update_close = findViewById(R.id.update_close);
        ImageLoader.with(context).load(rec.getMaterialUrl())
                .into(update_iv);
        progressBar.setBgColor(Color.parseColor("#FFEDE1"));
        progressBar.setProgressColor(Color.parseColor(TextUtils.isEmpty(rec.getColor()) ? "#FF7B25" : rec.getColor()));
        update_content.setText(rec.getDescription());
        update_btn.setOnClickListener(this);
        progressBar.setOnClickListener(this);
        update_not_remind.setOnClickListener(this);
        update_close.setOnClickListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        initView();
    }

    /**
     * Records percent, sizes and speed on the AppInfo and persists them before any view is
     * touched, then updates the views on the main thread. For example, percent 42 sets the bar to
     * 42 and formats the label through download_percent. flowWarnRemind is called again with the
     * current speed on every update.
     */
    final void updateLoading(AppInfo info, int percent, long downloadedLength, long totalLength, long speed) {
        info.setPercent(percent);
        info.setDownloadStatus(GameStatus.LOADING);
        info.setDownloadedLen(downloadedLength);
        info.setFileTotalSize(totalLength);
        info.setSpeed(speed);
        GameInfoManager.insert(info);
        ThreadUtils.runOnUiThread(() -> {
            update_btn.setText(context.getString(R.string.downloading));
            progressBar.setProgress(percent);
            update_pos_tv.setText(StringUtils.getString(R.string.download_percent, percent));
            progressBar.setVisibility(View.VISIBLE);
            update_pos_tv.setVisibility(View.VISIBLE);
            FlowUtil.flowWarnRemind(info, speed, flowCallback);
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_btn: {
                // Without a network, only a toast is shown and the button stays visible. Both
                // analytics events below are sent in either case.
                if (!NetUtil.NetWorkCheck(context)) {
                    ToastUtils.showShort(R.string.net_error);
                } else {
                    /*
                       启动下载
                     */
                    startDownload(mAppInfo);
                    // Hiding the button and the not-remind link leaves the progress bar as the way
                    // to pause or resume once updateLoading has shown it.
                    update_btn.setVisibility(View.GONE);
                    update_not_remind.setVisibility(View.GONE);

                }
                MobclickAgent.onEvent(Utils.getApp(), "home_updata_at_once");
                SensorsUtils.track("home_updata_at_once");
                break;
            }

            case R.id.progressBar: {
                // startDownload pauses when the status is LOADING and otherwise starts the
                // download again. The label is then set to a fixed text whatever the outcome.
                startDownload(mAppInfo);
                update_pos_tv.setText("继续");
                break;
            }
            case R.id.update_close: {
                // Any running download for this URL is paused before the dialog is dismissed.
                DownloadImpl.getInstance().pauseDownload(mAppInfo.getGameDownloadUrl());

                dismiss();
                break;
            }
            case R.id.update_not_remind: {
                //今日起不再提示
                StoreImpl.getInstance().putString("not_remind", DateUtil.getCurrentDay());
                dismiss();
                MobclickAgent.onEvent(Utils.getApp(), "home_updata_no_today");
                break;
            }
            default: {
                break;
            }
        }
    }
}
