/*
 * Binds AppInfo items to item_vertical_game rows, each with an icon, corner marks and a
 * DownloadView button that follows the game's download status. convert loads the icon,
 * bindIconLibs places the marks, and bindDownloadState resolves the status: directly for LOADING,
 * otherwise through GameInfoManager.validateStatus. applyStatus then sets the button, the progress
 * bar and the texts. The AppInfo hadSetup flag carries state between binds. It is set after the
 * first full LOADING layout, and it is cleared for other statuses and by onViewRecycled so that a
 * reused holder gets the full layout again.
 */
package com.eldatix.gamecenter.adapter;

import android.graphics.Color;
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.GlideApp;
import com.eldatix.gamecenter.common.annotation.GameStatus;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.utils.RatingBarNumber;
import com.eldatix.gamecenter.common.utils.Util;
import com.eldatix.gamecenter.uicomponent.widget.DownloadView;

public class VerticalGameAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    public VerticalGameAdapter() {
        super(R.layout.item_vertical_game);
    }

    /**
     * Moves the percent label along the bar to bar width times progress over 100; a 600 px bar at
     * 45 puts the label at x = 270. The work is posted to the bar so it runs after layout, when
     * getWidth returns the measured width.
     */
    public final void updateProgress(final BaseViewHolder holder, int progress) {
        ProgressBar progressBar = holder.getView(R.id.item_progress);
        TextView proText = holder.getView(R.id.item_progress_text);

        progressBar.post(() -> {
            float radio = progress / 100.0f;
            float progressLocation = progressBar.getWidth() * radio;
            proText.setX(progressLocation);
        });
    }

    @Override
    public void convert(BaseViewHolder helper, AppInfo item) {
        // The single-argument override uses 66dp for both width and height, and the corners are
        // rounded by 10dp after decoding.
        GlideApp.with(getContext())
                .load(item.getGameIcon())
                .apply(RequestOptions.placeholderOf(R.mipmap.default_icon))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
                .override(SizeUtils.dp2px(66))
                .into((ImageView) helper.getView(R.id.item_game_icon));

        // Marks are bound before the status, and both read the item's current download status.
        bindIconLibs(helper, item);
        this.bindDownloadState(helper, item);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // getAdapterPosition is -1 when the holder no longer maps to an item, and the bounds check
        // keeps getItem from failing. Clearing hadSetup makes the next LOADING bind for that item
        // redo the text, colours and group switch.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition > -1 && adapterPosition < getData().size()) {
            AppInfo appInfo = getItem(adapterPosition);
            appInfo.setHadSetup(false);
        }
    }

    public final void bindDownloadState(BaseViewHolder helper, AppInfo item) {
        // Status LOADING is applied directly. Every other status goes through
        // GameInfoManager.validateStatus and is applied in its callback.
        if (item.getDownloadStatus() == GameStatus.LOADING) {
            applyStatus(helper, item, GameStatus.LOADING);
            return;
        }

        // The layout is decided by the status handed to the callback, not by
        // item.getDownloadStatus().
        GameInfoManager.validateStatus(item, downloadStatus -> applyStatus(helper, item, downloadStatus));
    }

    public final void applyStatus(BaseViewHolder helper, AppInfo item, int downloadStatus) {
        // vGroup holds the progress views and hGroup the detail texts; bindStatusText shows one
        // and hides the other.
        DownloadView downloadView = helper.getView(R.id.item_game_option);
        ConstraintLayout vGroup = helper.getView(R.id.item_game_option_layout);
        ConstraintLayout hGroup = helper.getView(R.id.item_game_detail_layout);

        // hadSetup records that the downloading layout has been applied. Clearing it for any other
        // status makes the next LOADING apply it again.
        if (downloadStatus != GameStatus.LOADING) {
            item.setHadSetup(false);
        }

        // Every branch fills these three values and passes them to bindStatusText, except LOADING,
        // which does so only on its first setup.
        String optionText;
        int optionTextColor;
        int optionBgColor;

        // 按下载状态设置按钮文字、颜色和进度
        switch (downloadStatus) {
            case GameStatus.INSTALL:
                optionText = StringUtils.getString(R.string.status_request);
                optionTextColor = ColorUtils.getColor(R.color.color_orange);
                optionBgColor = Color.TRANSPARENT;
                bindStatusText(helper, item, downloadView, hGroup, vGroup, optionText, optionTextColor, optionBgColor, false);
                break;
            case GameStatus.LOADING:
                // Refreshed on every LOADING bind: bar level, percent text, downloaded and total
                // sizes through Util.getNetFileSize, and the current speed.
                ProgressBar progressBar = helper.getView(R.id.item_progress);

                progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.video_seekbar_custom));
                progressBar.setProgress(item.getPercent());
                helper.setText(R.id.item_progress_text, StringUtils.getString(R.string.status_downloading_number, item.getPercent()))
                        .setText(R.id.item_download_status, StringUtils.getString(R.string.status_download_number_f,
                                Util.getNetFileSize(item.getDownloadedLen()), Util.getNetFileSize(item.getFileTotalSize())))
                        .setText(R.id.item_download_speed, StringUtils.getString(R.string.status_download_speed_f,
                                Util.getNetFileSize(item.getSpeed())));

                updateProgress(helper, item.getPercent());

                // Text, colours and group switch once per download. Later LOADING binds only
                // refresh the bar, numbers and label position.
                if (!item.isHadSetup()) {
                    item.setHadSetup(true);
                    optionText = StringUtils.getString(R.string.status_setup);
                    optionTextColor = ColorUtils.getColor(R.color.color_orange);
                    optionBgColor = Color.TRANSPARENT;
                    bindStatusText(helper, item, downloadView, hGroup, vGroup, optionText, optionTextColor, optionBgColor, true);
                    helper.setTextColor(R.id.item_progress_text, ColorUtils.getColor(R.color.color_orange))
                            .setTextColor(R.id.item_download_status, ColorUtils.getColor(R.color.color_orange))
                            .setTextColor(R.id.item_download_speed, ColorUtils.getColor(R.color.color_orange));
                }

                // Registers this row with GameInfoManager under the download URL, passing the
                // adapter, the item and its index. indexOf matches by equals and gives -1 if the
                // item is no longer in the data.
                GameInfoManager.checkCallbackStatusAndRegister(item.getGameDownloadUrl(), this, item,
                        getData().indexOf(item));
                break;
            // PAUSE keeps the progress group, uses the second bar drawable, shows the paused label
            // in place of the speed, and sets grey text on every bind. hadSetup was already
            // cleared above, so resuming redoes the LOADING setup.
            case GameStatus.PAUSE:
                optionText = StringUtils.getString(R.string.status_contnue);
                optionTextColor = ColorUtils.getColor(R.color.color_gray);
                optionBgColor = Color.TRANSPARENT;
                bindStatusText(helper, item, downloadView, hGroup, vGroup, optionText, optionTextColor, optionBgColor, true);

                ProgressBar pauseBar = helper.getView(R.id.item_progress);
                pauseBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.video_seekbar_custom2));
                pauseBar.setProgress(item.getPercent());
                helper.setText(R.id.item_progress_text, StringUtils.getString(R.string.status_downloading_number, item.getPercent()))
                        .setText(R.id.item_download_status, StringUtils.getString(R.string.status_download_number_f,
                                Util.getNetFileSize(item.getDownloadedLen()), Util.getNetFileSize(item.getFileTotalSize())))
                        .setText(R.id.item_download_speed, R.string.status_paused);

                helper.setTextColor(R.id.item_progress_text, ColorUtils.getColor(R.color.color_gray))
                        .setTextColor(R.id.item_download_status, ColorUtils.getColor(R.color.color_gray))
                        .setTextColor(R.id.item_download_speed, ColorUtils.getColor(R.color.color_gray));

                updateProgress(helper, item.getPercent());
                break;
            // The only status with a filled button: orange background, white text, and the detail
            // group shown.
            case GameStatus.COMPLETE:
                optionText = StringUtils.getString(R.string.status_open);
                optionTextColor = Color.WHITE;
                optionBgColor = ColorUtils.getColor(R.color.color_orange);
                bindStatusText(helper, item, downloadView, hGroup, vGroup, optionText, optionTextColor, optionBgColor, false);
                break;
            default:
                // WAITING shows the error text. Any other unlisted status shows the plain
                // download label.
                optionText = StringUtils.getString(downloadStatus == GameStatus.WAITING
                        ? R.string.status_download_error
                        : R.string.status_download);
                optionTextColor = ColorUtils.getColor(R.color.color_orange);
                optionBgColor = Color.TRANSPARENT;
                bindStatusText(helper, item, downloadView, hGroup, vGroup, optionText, optionTextColor, optionBgColor, false);
                break;
        }

        // Only WAITING disables the button.
        downloadView.setEnabled(downloadStatus != GameStatus.WAITING);
    }

    /**
     * All marks are hidden while downloading. Locations 1 to 4 map to the four corners, and
     * other values are ignored. If several entries share a location, the last one loaded ends up
     * in that view. Corners the item does not set are hidden.
     */
    public final void bindIconLibs(BaseViewHolder helper, AppInfo item) {
        // All four marks start hidden on every bind, because holders are reused.
        // BaseViewHolder.setVisible(false) sets INVISIBLE, so the hidden marks keep their space.
        helper.setVisible(R.id.item_game_icon_mark_left_top, false)
                .setVisible(R.id.item_game_icon_mark_right_top, false)
                .setVisible(R.id.item_game_icon_mark_left_bottom, false)
                .setVisible(R.id.item_game_icon_mark_right_bottom, false);
        if (item.getDownloadStatus() != GameStatus.LOADING) {
            if (item.getGameIconLibs() != null && item.getGameIconLibs() .size() > 0) {
                // Example: entries at locations 1, 3 and 1 put the third image in the top-left
                // corner and the second in the bottom-left corner, and leave both right corners
                // hidden.
                for (int i = 0; i < item.getGameIconLibs().size() ; i++) {
                    if (item.getGameIconLibs().get(i).getIconLocation() == 1){
                        GlideApp.with(helper.itemView.getContext())
                                .load(item.getGameIconLibs().get(i).getIconUrl())
                                .into((ImageView) helper.getView(R.id.item_game_icon_mark_left_top));
                        helper.setVisible(R.id.item_game_icon_mark_left_top,true);
                    }

                    if (item.getGameIconLibs().get(i).getIconLocation() == 2){
                        GlideApp.with(helper.itemView.getContext())
                                .load(item.getGameIconLibs().get(i).getIconUrl())
                                .into((ImageView) helper.getView(R.id.item_game_icon_mark_right_top));
                        helper.setVisible(R.id.item_game_icon_mark_right_top, true);
                    }

                    if (item.getGameIconLibs().get(i).getIconLocation() == 3 ){
                        GlideApp.with(helper.itemView.getContext())
                                .load(item.getGameIconLibs().get(i).getIconUrl())
                                .into((ImageView) helper.getView(R.id.item_game_icon_mark_left_bottom));
                        helper.setVisible(R.id.item_game_icon_mark_left_bottom, true);
                    }

                    if (item.getGameIconLibs().get(i).getIconLocation() == 4){
                        GlideApp.with(helper.itemView.getContext())
                                .load(item.getGameIconLibs().get(i).getIconUrl())
                                .into((ImageView) helper.getView(R.id.item_game_icon_mark_right_bottom));
                        helper.setVisible(R.id.item_game_icon_mark_right_bottom, true);
                    }
                }
            }
        }
    }

    /**
     * showVerticalGroup true shows vGroup with the progress views and hides hGroup and the score.
     * false does the reverse and rewrites the detail texts.
     */
    public final void bindStatusText(BaseViewHolder helper, AppInfo item,
                                DownloadView downloadView, ConstraintLayout hGroup, ConstraintLayout vGroup,
                                String optionText, int optionTextColor, int optionBgColor, boolean showVerticalGroup) {
        downloadView.setOptionText(optionText);
        downloadView.setOptionTextColor(optionTextColor);
        // The button border uses the text colour, so its outline always matches its label.
        downloadView.setDefaultBackgroundAndBoundColor(optionBgColor,
                optionTextColor);

        hGroup.setVisibility(showVerticalGroup ? View.GONE : View.VISIBLE);
        vGroup.setVisibility(showVerticalGroup ? View.VISIBLE : View.GONE);

        String gameName = item.getGameName();
        // Names longer than 6 chars are cut to their first 6 plus "...", so an 8-char name shows
        // as 6 chars and the dots. TextUtils.isEmpty lets null and empty names pass through
        // unchanged.
        if (!TextUtils.isEmpty(gameName) && gameName.length() > 6) {
            gameName = gameName.substring(0, 6) + "...";
        }
        helper.setText(R.id.item_game_name, gameName);
        helper.setGone(R.id.item_game_score, showVerticalGroup);

        // Detail texts are written only when the detail group is shown, so while the progress
        // group is up they keep their last values.
        if (!showVerticalGroup) {
            // The score comes from RatingBarNumber.randomRatingNumber() on each bind that shows
            // the details, not from the item.
            helper.setText(R.id.item_game_brief, item.getGameSlogan())
                    .setText(R.id.item_game_size, item.getGamePackageSize())
                    .setText(R.id.item_game_score, StringUtils.getString(R.string.game_detail_type_rantings_f,
                            RatingBarNumber.randomRatingNumber()))
                    .setText(R.id.item_top_game, StringUtils.getString(R.string.game_detail_player_count_f,
                            item.getDownloadNumber()));
        }
    }

}
