/*
 * Handles taps in the finished-downloads section. The remove button deletes the downloaded file,
 * the stored record and the row. Any other child tap first asks GameInfoManager for the game's
 * current status. It then launches the installed app, opens the installer for a downloaded
 * package, or removes the row when neither applies. Each removal keeps allAppInfoList at the same
 * indexes as the adapter and then tells the RemoveDownListener.
 */
package com.eldatix.gamecenter.business.mine.game.view.header;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.OpenGamePost;
import com.eldatix.gamecenter.common.TaskHepler;
import com.eldatix.gamecenter.common.annotation.GameStatus;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.yblib.download.impl.DownloadFileUtils;

/**
 * Download manager section of the finished games: install or open them, or remove them.
 */
public class CompleteDownManageHeader extends DownManageHeaderHolder {

    public CompleteDownManageHeader(@NonNull LifecycleOwner lifecycleOwner, Context context, RemoveDownListener listener) {
        super(lifecycleOwner, context, listener);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The item is read before the status check, because the callback below and remove both act
        // on this object and this position.
        AppInfo info = getAdapter().getItem(position);
        if (view.getId() == R.id.noselect_item) {
            remove(info, position);
            return;
        }
        GameInfoManager.validateStatus(info, status -> {
            if (status == GameStatus.INSTALL) {
                // After launch, the play is counted for the daily download task and reported as a
                // game start by id.
                AppUtils.launchApp(info.getGamePackageName());
                TaskHepler.postPerDayTaskDownload(info);
                OpenGamePost.PostPlayGame(String.valueOf(info.getId()));
            } else if (status == GameStatus.COMPLETE) {
                // Before the system installer takes over, the game whose install was started here
                // is recorded in GameInfoManager's static state.
                GameInfoManager.isClick = true;
                GameInfoManager.appInfoCheck = info;
                AppUtils.installApp(info.getFilePath());
            } else {
                // the file is gone: the game leaves the finished list
                remove(info, position);
            }
        });
    }

    private void remove(AppInfo info, int position) {
        // Deletion order is the file, then the stored record, then the row, all keyed by the
        // download url.
        DownloadFileUtils.deleteDownloadFile(info.getGameDownloadUrl());
        GameInfoManager.remove(info.getGameDownloadUrl());
        getAdapter().removeAt(position);
        // Removing the same index keeps allAppInfoList aligned with the adapter. The size check
        // avoids an IndexOutOfBoundsException when the list is already shorter.
        if (position < allAppInfoList.size()) {
            allAppInfoList.remove(position);
        }
        if (removeDownListener != null) {
            removeDownListener.removeDownComplete();
        }
    }
}
