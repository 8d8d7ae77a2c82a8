/*
 * Lists games in the download manager, each row with an icon, a name and a download button whose
 * text, colours and visible layout follow the download status. convert loads the icon, shows the
 * row's noselect_item view and calls bindDownloadState. That method draws LOADING directly or
 * takes the status from the GameInfoManager.validateStatus callback. updateDownloadView maps the
 * status to a look through applyButtonState. The item's hadSetup flag is cleared on recycle and
 * whenever the status is not LOADING, and it limits the switch to the downloading layout to once
 * per download.
 */
package com.eldatix.gamecenter.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.annotation.GameStatus;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.utils.RatingBarNumber;
import com.eldatix.gamecenter.common.utils.Util;
import com.eldatix.gamecenter.uicomponent.widget.DownloadView;

public class DownManageAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    public DownManageAdapter() {
        // One layout serves every row.
        super(R.layout.adapter_download_manage_game);
    }

    // Moves the percent label along with the progress of the bar
    public final void updateProgressTextPosition(BaseViewHolder helper, int percent) {
        ProgressBar progressBar = helper.getView(R.id.download_progress);
        TextView textView = helper.getView(R.id.tv_download_percent);
        // The update is posted so the width is read after layout. Before layout, getWidth can
        // return 0 and the label would not move.
        progressBar.post(() -> {
                    // The float cast keeps percent / 100 from becoming 0 in integer maths. At 40
                    // percent on a 500 px bar, the label goes to x = 200 px.
                    float x = progressBar.getWidth() * ((float) percent / 100);
                    textView.setX(x);
                }
        );
    }

    @Override
    public void convert(BaseViewHolder helper, AppInfo item) {
        // The icon is a 68 dp square with 10 dp rounded corners, and a placeholder shows until it
        // arrives.
        Glide.with(getContext())
                .load(item.getGameIcon())
                .apply(RequestOptions.placeholderOf(R.mipmap.default_icon))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
                .override(SizeUtils.dp2px(68))
                .into((ImageView) helper.getView(R.id.game_icon));
        // noselect_item is made visible on every bind.
        helper.setGone(R.id.noselect_item, false);

        bindDownloadState(helper, item);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // getAdapterPosition returns -1 when the holder has no item, and the data may have shrunk,
        // so the range is checked before getItem.
        int position = holder.getAdapterPosition();
        if (position > -1 && position < getData().size()) {
            AppInfo appInfo = getItem(position);
            // Clearing the flag lets the item's next LOADING bind set up the downloading layout
            // again, even if that bind lands on another recycled view.
            appInfo.setHadSetup(false);
        }
    }

    public final void bindDownloadState(BaseViewHolder holder, AppInfo appInfo) {
        // Status LOADING is drawn directly. Other statuses are resolved by
        // GameInfoManager.validateStatus through a callback.
        if (appInfo.getDownloadStatus() == GameStatus.LOADING) {
            updateDownloadView(holder, appInfo, GameStatus.LOADING);
        } else {
            GameInfoManager.validateStatus(appInfo, status -> updateDownloadView(holder, appInfo, status));
        }
    }

    // status is the download status reported by GameInfoManager
    public final void updateDownloadView(BaseViewHolder helper, AppInfo appInfo, int status) {
        DownloadView getGameBtn = helper.getView(R.id.get_game);
        ConstraintLayout downloadingLayout = helper.getView(R.id.downloading_item);
        ConstraintLayout desLayout = helper.getView(R.id.info_layout);
        // Leaving the downloading state resets hadSetup so a later LOADING reapplies that layout.
        if (status != GameStatus.LOADING) {
            appInfo.setHadSetup(false);
        }
        // INSTALL shows the start text in red with background 0 and keeps the description layout
        // visible.
        if (status == GameStatus.INSTALL) {
            applyButtonState(helper, appInfo, getGameBtn, desLayout, downloadingLayout,
                    StringUtils.getString(R.string.start), ColorUtils.getColor(R.color.color_fb4b4b), 0, false);
        } else if (status == GameStatus.COMPLETE) {
            // COMPLETE uses colour -1 for the text and red for the background.
            applyButtonState(helper, appInfo, getGameBtn, desLayout, downloadingLayout,
                    StringUtils.getString(R.string.open), -1, ColorUtils.getColor(R.color.color_fb4b4b),
                    false);
        } else if (status == GameStatus.LOADING) {

            ProgressBar progressBar = helper.getView(R.id.download_progress);
            // The download drawable is set on every LOADING bind because PAUSE replaces it on the
            // same bar.
            progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.progressbar_download));
            progressBar.setProgress(appInfo.getPercent());
            // Percent, sizes and speed are rewritten on each progress update. Only the layout
            // switch and colours below are guarded by hadSetup.
            helper.setText(R.id.tv_download_percent, StringUtils.getString(R.string.download_percent, appInfo.getPercent())).
                    setText(R.id.tv_current_total_size, StringUtils.getString(R.string.download_current_and_total_size,
                            Util.getNetFileSize(appInfo.getDownloadedLen()), Util.getNetFileSize(appInfo.getFileTotalSize()))).
                    setText(R.id.tv_download_speed, StringUtils.getString(R.string.download_speed,
                            Util.getNetFileSize(appInfo.getSpeed())));
            updateProgressTextPosition(helper, appInfo.getPercent());
            // The first LOADING bind after a reset shows the downloading layout with the setup
            // text and paints the three progress texts red.
            if (!appInfo.isHadSetup()) {
                appInfo.setHadSetup(true);
                applyButtonState(helper, appInfo, getGameBtn, desLayout, downloadingLayout,
                        StringUtils.getString(R.string.setup), ColorUtils.getColor(R.color.color_fb4b4b), 0, true);
                helper.setTextColor(R.id.tv_download_percent, ColorUtils.getColor(R.color.color_fb4b4b)).
                        setTextColor(R.id.tv_current_total_size, ColorUtils.getColor(R.color.color_fb4b4b)).
                        setTextColor(R.id.tv_download_speed, ColorUtils.getColor(R.color.color_fb4b4b));
            }
        } else if (status == GameStatus.PAUSE) {
            // PAUSE is applied in full on every bind. The downloading layout stays visible while
            // the button, bar drawable and texts switch to the paused colour.
            applyButtonState(helper, appInfo, getGameBtn, desLayout, downloadingLayout,
                    StringUtils.getString(R.string.status_paused), ColorUtils.getColor(R.color.color_download_paused), 0,
                    true);
            ProgressBar progressBar = helper.getView(R.id.download_progress);
            progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.progressbar_pause));
            progressBar.setProgress(appInfo.getPercent());
            // While paused, the speed field shows a fixed status string in place of a speed.
            helper.setText(R.id.tv_download_percent, StringUtils.getString(R.string.download_percent, appInfo.getPercent())).
                    setText(R.id.tv_current_total_size, StringUtils.getString(R.string.download_current_and_total_size,
                            Util.getNetFileSize(appInfo.getDownloadedLen()), Util.getNetFileSize(appInfo.getFileTotalSize()))).
                    setText(R.id.tv_download_speed, R.string.status_finish_tag);
            helper.setTextColor(R.id.tv_download_percent, ColorUtils.getColor(R.color.color_download_paused)).
                    setTextColor(R.id.tv_current_total_size, ColorUtils.getColor(R.color.color_download_paused)).
                    setTextColor(R.id.tv_download_speed, ColorUtils.getColor(R.color.color_download_paused));
            updateProgressTextPosition(helper, appInfo.getPercent());
        } else {
            // WAITING shows the retry text. Any other unmatched code shows the get-game text.
            applyButtonState(helper, appInfo, getGameBtn, desLayout, downloadingLayout,
                    StringUtils.getString(status == GameStatus.WAITING ? R.string.status_retry : R.string.get_game),
                    ColorUtils.getColor(R.color.color_fb4b4b), 0, false);
        }
        // The view itself is enabled or disabled, and only WAITING disables it.
        getGameBtn.setEnabled(status != GameStatus.WAITING);
    }

    /**
     * Writes the button text and colour, using the text colour for the border as well. It shows
     * either the description layout or the downloading layout.
     */
    public final void applyButtonState(BaseViewHolder helper, AppInfo appInfo, DownloadView getGameBtn,
                                  ConstraintLayout desLayout, ConstraintLayout downloadingLayout,
                                  String optionText, int optionTextColor,
                                  int backgroundColor, boolean isDownloading) {
        getGameBtn.setOptionText(optionText);
        getGameBtn.setOptionTextColor(optionTextColor);
        getGameBtn.setDefaultBackgroundAndBoundColor(backgroundColor, optionTextColor);
        desLayout.setVisibility(isDownloading ? View.GONE : View.VISIBLE);
        downloadingLayout.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
        // Long names are cut to six characters
        String gameName = appInfo.getGameName();
        // A nine-character name such as "Adventure" becomes "Advent...". Null and empty names are
        // passed through unchanged.
        helper.setText(R.id.game_name, !TextUtils.isEmpty(gameName) && gameName.length() > 6 ? gameName.substring(0, 6) + "..." : gameName);
        // The score view is hidden while downloading and shown otherwise.
        helper.setGone(R.id.game_score, isDownloading);
        if (!isDownloading) {
            // These fields are refilled only when the description layout is shown. The score text
            // calls RatingBarNumber.randomRatingNumber on each such bind.
            helper.setText(R.id.game_slogan, appInfo.getGameSlogan()).
                    setText(R.id.game_size, appInfo.getGamePackageSize()).
                    setText(R.id.game_score, StringUtils.getString(R.string.game_score, RatingBarNumber.randomRatingNumber())).
                    setText(R.id.play_number, StringUtils.getString(R.string.game_number_play, appInfo.getDownloadNumber()));
        }
    }

}
