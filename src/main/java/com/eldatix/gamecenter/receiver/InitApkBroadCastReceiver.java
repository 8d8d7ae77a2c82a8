package com.eldatix.gamecenter.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.utils.ReportUtil;
import com.eldatix.yblib.download.impl.DownloadFileUtils;
import com.eldatix.yblib.network.rx.RxDispatcherTools;
import com.eldatix.yblib.utils.store.StoreImpl;

import io.reactivex.Observable;

import java.util.List;
import java.util.Objects;

/**
 * On package install, replace or removal, deletes the stored download whose AppInfo names that
 * package.
 */
public class InitApkBroadCastReceiver extends BroadcastReceiver {


  public static final String TAG = InitApkBroadCastReceiver.class.getSimpleName();

  @SuppressLint("CheckResult")
  public final void deleteDownloadsForPackage(final String packageName) {
    // This flag is checked again here, so the PACKAGE_REMOVED path, which calls without its own
    // check, is gated as well.
    if (!StoreImpl.getInstance().getBoolean("network_clear")) {
      return;
    }
    // The scan runs on the RxDispatcherTools.ioMain() schedulers. Failures reach the empty handler
    // and are dropped, and the boolean result is not used.
    Observable.<Boolean>create(emitter -> emitter.onNext(deleteMatchingDownload(packageName)))
        .compose(RxDispatcherTools.ioMain())
        .subscribe(downloadComplete -> downloadComplete.booleanValue(), throwable -> {
        });
  }

  public final boolean deleteMatchingDownload(final String packageName) {
    // Every stored key is scanned. Keys starting with "http" are taken as download URLs whose
    // values hold AppInfo JSON.
    List<String> keysConfigMap = StoreImpl.getInstance().allKeys();
    if (keysConfigMap == null || keysConfigMap.size() == 0) {
      return false;
    }


    for (String keyName : keysConfigMap) {

      if (keyName.startsWith("http")) {

        //获取Url存在配置里面的配置值
        String value = StoreImpl.getInstance().getString(keyName);

        try {
          // A value that fails to parse is skipped by the catch and the scan continues.
          AppInfo info = GsonUtils.fromJson(value, AppInfo.class);

          if (info != null) {
            String downloadUrl = info.getGameDownloadUrl();

            if (Objects.equals(packageName, info.getGamePackageName()) && !TextUtils.isEmpty(downloadUrl)) {
              DownloadFileUtils.deleteDownloadFile(downloadUrl);
              // The scan stops at the first match, so at most one download per package is deleted.
              return true;
            }

          }
        } catch (Exception e) {

        }

      }
    }
    return false;
  }


  @Override
  public void onReceive(Context context, Intent intent) {

    String data = null;
    // For package broadcasts this is the package name; data stays null when the intent has no data
    // URI.
    if (intent.getData() != null) {
      data = intent.getData().getSchemeSpecificPart();
    }


    String msg = "packageName: " + data;


    if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())
        || "android.intent.action.PACKAGE_REPLACED".equals(intent.getAction())) {

      if (StoreImpl.getInstance().getBoolean("network_clear", true)) {
        deleteDownloadsForPackage(data);
      }
    }

    if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
      // The removal is reported before the download cleanup is queued.
      new ReportUtil().setRemoveReport(intent.getData().getSchemeSpecificPart());
      deleteDownloadsForPackage(data);


    }


  }
}
