/*
 * Cleans up after package install, replace and remove broadcasts. It takes the package name from
 * the intent data and, on a background pipeline, finds the first stored AppInfo for that package
 * that has a download URL. It deletes the downloaded file, then either marks the row installed or
 * drops it. A stored "network_clear" flag, default true, gates the cleanup, and a removal is also
 * reported through ReportUtil.
 */
package com.eldatix.gamecenter.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.annotation.GameStatus;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.eldatix.gamecenter.common.utils.ReportUtil;
import com.eldatix.yblib.download.impl.DownloadFileUtils;
import com.eldatix.yblib.network.rx.RxDispatcherTools;
import com.eldatix.yblib.utils.store.StoreImpl;

import io.reactivex.Observable;

import java.util.Objects;

public class InitApkBroadCastReceiver extends BroadcastReceiver {


  public static final String TAG = InitApkBroadCastReceiver.class.getSimpleName();

  @SuppressLint("CheckResult")
  public final void deleteDownloadsForPackage(final String packageName) {
    // The flag is checked here too, so the PACKAGE_REMOVED path, which calls this method without
    // checking the flag, is still gated.
    if (!StoreImpl.getInstance().getBoolean("network_clear", true)) {
      return;
    }
    // One boolean is emitted and then ignored; errors are swallowed by the empty error consumer.
    Observable.<Boolean>create(emitter -> emitter.onNext(deleteMatchingDownload(packageName)))
        .compose(RxDispatcherTools.ioMain())
        .subscribe(downloadComplete -> downloadComplete.booleanValue(), throwable -> {
        });
  }

  /**
   * Returns at the first matching row, so at most one row per package is handled. It returns false
   * when no row matches the package or every match has an empty URL.
   */
  public final boolean deleteMatchingDownload(final String packageName) {
    // The game rows are kept in Room by their download url (GameInfoManager.insert).
    for (AppInfo info : AppDataBaseManager.getInstance().queryAllAppInfo()) {
      String downloadUrl = info.getGameDownloadUrl();
      if (Objects.equals(packageName, info.getGamePackageName()) && !TextUtils.isEmpty(downloadUrl)) {
        DownloadFileUtils.deleteDownloadFile(downloadUrl);
        // An app that is present after the broadcast has its row kept and marked INSTALL. An app
        // that is absent has its row removed by URL.
        if (AppUtils.isAppInstalled(packageName)) {
          info.setDownloadStatus(GameStatus.INSTALL);
          info.setHadSetup(true);
          GameInfoManager.insert(info);
        } else {
          GameInfoManager.remove(downloadUrl);
        }
        return true;
      }
    }
    return false;
  }


  @Override
  public void onReceive(Context context, Intent intent) {

    // For package broadcasts the scheme-specific part is the package name. It stays null when the
    // intent has no data.
    String data = null;
    if (intent.getData() != null) {
      data = intent.getData().getSchemeSpecificPart();
    }


    if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())
        || "android.intent.action.PACKAGE_REPLACED".equals(intent.getAction())) {

      if (StoreImpl.getInstance().getBoolean("network_clear", true)) {
        deleteDownloadsForPackage(data);
      }
    }

    if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
      new ReportUtil().setRemoveReport(intent.getData().getSchemeSpecificPart());
      deleteDownloadsForPackage(data);


    }


  }
}
