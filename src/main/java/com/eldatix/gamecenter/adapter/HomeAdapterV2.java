/*
 * Renders AppInfo game rows on one layout, each with a rounded icon, optional corner badges and a
 * download control whose look follows the game's download status. convert loads the icon, then
 * showIconLibraryIcons places the badges and refreshDownloadStatus settles a status, taken from
 * the item itself when it is LOADING and from GameInfoManager.validateStatus otherwise.
 * applyDownloadState turns that status into either the info layout or the progress layout through
 * applyOptionState, and in the LOADING and PAUSE cases fills the bar, the texts and the percent
 * label placed by updateProgressIndicator. The hadSetup flag on each AppInfo is shared state: the
 * first LOADING bind sets it, any other status and onViewRecycled clear it, and it decides whether
 * the layout switch is redone.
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
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.GlideApp;
import com.eldatix.gamecenter.common.annotation.GameStatus;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.utils.RatingBarNumber;
import com.eldatix.gamecenter.common.utils.Util;
import com.eldatix.gamecenter.uicomponent.widget.DownloadView;

/*
首页的适配器
 */

public class HomeAdapterV2 extends BaseQuickAdapter<AppInfo, BaseViewHolder> implements LoadMoreModule {


    /**
     * Every row inflates item_new_home; the LoadMoreModule interface adds the library's paged
     * load-more support.
     */
    public HomeAdapterV2() {
        super(R.layout.item_new_home);
    }

    /**
     * Moves the percent label so that its left edge sits at the filled end of the progress bar.
     */
    public final void updateProgressIndicator(BaseViewHolder holder, int percent) {
        ProgressBar progressBar = holder.getView(R.id.downloading_bar);
        TextView textView = holder.getView(R.id.downloading_precent);
        // Posting defers the read of the bar width until layout has run, because getWidth returns
        // 0 before the bar's first layout pass.
        progressBar.post(() -> {
            // Dividing by 100.0f keeps the fraction a float; int division would give 0 for any
            // percent below 100. Example: a 300 px bar at 40 percent puts the label at x = 120.
            float progressWidth = progressBar.getWidth() * (percent / 100.0f);
            textView.setX(progressWidth);
        });

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AppInfo appInfo) {
        // The icon is decoded at 66 dp square and rounded with a 10 dp radius, with default_icon
        // shown while it loads.
        ImageView ivIcon = holder.getView(R.id.game_item_icon);
        GlideApp.with(getContext())
                .load(appInfo.getGameIcon())
                .apply(RequestOptions.placeholderOf(R.mipmap.default_icon))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
                .override(SizeUtils.dp2px(66))
                .into(ivIcon);

        // Badges are drawn first and read the stored download status, so a row that is already
        // LOADING shows no badges at all.
        showIconLibraryIcons(holder, appInfo);
        refreshDownloadStatus(holder, appInfo);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        int position = holder.getAdapterPosition();
        // getAdapterPosition is -1 once the holder's item has left the adapter, and a shrunken
        // list can leave the index past the end, so both cases return before getItem is called.
        if (position<0||position>=getData().size()) {
            return;
        }
        // 滑动的时候回收页面重置状态
        AppInfo appInfo = getItem(position);
        // Clearing hadSetup makes the next LOADING bind of this item redo the layout switch and
        // text colours, since the holder it lands in may have been showing another row's layout.
        appInfo.setHadSetup(false);
    }


    /**
     * 刷新下载状态
     */
    public final void refreshDownloadStatus(BaseViewHolder holder, AppInfo appInfo) {
        //下载中
        if (appInfo.getDownloadStatus() == GameStatus.LOADING) {
            // Reached only when the item already reports LOADING. It is drawn from its in-memory
            // progress without going through validateStatus, which resolves every other status and
            // hands it to applyDownloadState.
            applyDownloadState(holder, appInfo, GameStatus.LOADING);
            // Returning here means validateStatus is never consulted for an item that is already
            // marked LOADING.
            return;
        }
        // 校验状态
        GameInfoManager.validateStatus(appInfo, status -> applyDownloadState(holder, appInfo, status));
    }

    /**
     * Switches the row between its info layout and its progress layout for the given status.
     * Status LOADING draws live progress and PAUSE draws paused progress. Status INSTALL, status
     * COMPLETE and the rest show the option button only, and status WAITING also disables the
     * button.
     */
    public final void applyDownloadState(@NonNull BaseViewHolder holder, AppInfo appInfo, int status) {
        // The option button, the progress layout (download_setup_layout) and the info layout
        // (down_layout) all belong to this row and are what applyOptionState toggles.
        DownloadView optionView = holder.getView(R.id.video_download_view);
        ConstraintLayout settingLayout = holder.getView(R.id.download_setup_layout);
        ConstraintLayout downLayout = holder.getView(R.id.down_layout);
        // Any status other than LOADING ends the current download run, so the one-time setup in
        // case LOADING runs again the next time status LOADING arrives.
        if (status != GameStatus.LOADING) {
            appInfo.setHadSetup(false);
        }

        switch (status) {
            case GameStatus.INSTALL:
                // Installed: a main-colour label on a transparent background, with the info layout
                // shown.
                applyOptionState(holder, appInfo, optionView, downLayout, settingLayout, StringUtils.getString(R.string.recommend_app_has_install),
                        ColorUtils.getColor(R.color.main_color), Color.TRANSPARENT, false);
                break;
            case GameStatus.COMPLETE:
                // Update: the colours are inverted, giving a white label on a main-colour fill.
                applyOptionState(holder, appInfo, optionView, downLayout, settingLayout, StringUtils.getString(R.string.str_update),
                        Color.WHITE, ColorUtils.getColor(R.color.main_color), false);
                break;
            case GameStatus.LOADING:
                ProgressBar progressBar1 = holder.getView(R.id.downloading_bar);
                // The drawable is set again on every LOADING bind because PAUSE puts the paused
                // drawable on the same bar.
                progressBar1.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.bg_progress_downloading));
                progressBar1.setProgress(appInfo.getPercent());
                // All three texts come from the item's in-memory fields; Util.getNetFileSize
                // formats the downloaded length, the total size and the speed values for display.
                holder.setText(R.id.downloading_precent, StringUtils.getString(R.string.percent, appInfo.getPercent()))
                        .setText(R.id.downloading_current_memory, StringUtils.getString(R.string.memory_format, Util.getNetFileSize(appInfo.getDownloadedLen()), Util.getNetFileSize(appInfo.getFileTotalSize())))
                        .setText(R.id.downloading_speed, StringUtils.getString(R.string.str_download_web_speed, Util.getNetFileSize(appInfo.getSpeed())));

                updateProgressIndicator(holder, appInfo.getPercent());
                // 更新选项
                if (!appInfo.isHadSetup()) {
                    // The flag is set before applyOptionState, so later LOADING binds in the same
                    // run skip the layout switch and recolouring and only update the bar, the
                    // texts and the label position.
                    appInfo.setHadSetup(true);
                    applyOptionState(holder, appInfo, optionView, downLayout, settingLayout, StringUtils.getString(R.string.recommend_app_download_setup),
                            ColorUtils.getColor(R.color.main_color), Color.TRANSPARENT, true);
                    // 设置文字颜色
                    holder.setTextColor(R.id.downloading_current_memory, ColorUtils.getColor(R.color.main_color))
                            .setTextColor(R.id.downloading_precent, ColorUtils.getColor(R.color.main_color))
                            .setTextColor(R.id.downloading_speed, ColorUtils.getColor(R.color.main_color));
                }
                // This runs on every LOADING bind, not only the first; the index is found by
                // equality in the current data and is -1 when the item is no longer in it.
                GameInfoManager.checkCallbackStatusAndRegister(appInfo.getGameDownloadUrl(), this, appInfo, getData().indexOf(appInfo));
                break;
            case GameStatus.PAUSE:
                // PAUSE uses game_theme_color where LOADING uses main_color, and since hadSetup
                // was just cleared, this branch reapplies the layout and colours on every PAUSE
                // bind.
                applyOptionState(holder, appInfo, optionView, downLayout, settingLayout, StringUtils.getString(R.string.download_web_continue),
                        ColorUtils.getColor(R.color.game_theme_color), Color.TRANSPARENT, true);
                // 设置进度条的颜色
                ProgressBar progressBar = holder.getView(R.id.downloading_bar);
                // The paused drawable replaces the downloading one while the bar keeps the stored
                // percent.
                progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.bg_progress_paused));
                progressBar.setProgress(appInfo.getPercent());
                // 设置文字
                holder.setText(R.id.downloading_precent, StringUtils.getString(R.string.percent, appInfo.getPercent()))
                        .setText(R.id.downloading_current_memory, StringUtils.getString(R.string.memory_format, Util.getNetFileSize(appInfo.getDownloadedLen()), Util.getNetFileSize(appInfo.getFileTotalSize())))
                        .setText(R.id.downloading_speed, R.string.download_web_paused);

                // The label is still repositioned so it stays at the frozen fill point of the bar.
                updateProgressIndicator(holder, appInfo.getPercent());
                // 设置文字颜色
                holder.setTextColor(R.id.downloading_current_memory, ColorUtils.getColor(R.color.game_theme_color))
                        .setTextColor(R.id.downloading_precent, ColorUtils.getColor(R.color.game_theme_color))
                        .setTextColor(R.id.downloading_speed, ColorUtils.getColor(R.color.game_theme_color));
                break;
            default:
                // Every status not handled above falls here. Only status WAITING is labelled with
                // R.string.open; all others get R.string.download.
                applyOptionState(holder, appInfo, optionView, downLayout, settingLayout, StringUtils.getString(status == GameStatus.WAITING ? R.string.open : R.string.download),
                        ColorUtils.getColor(R.color.main_color), Color.TRANSPARENT, false);
                break;
        }
        //禁止点击
        holder.setEnabled(R.id.video_download_view, status != GameStatus.WAITING);
    }

    /**
     * Overlays up to four corner badges from getGameIconLibs. Skipped while LOADING and
     * when the list is null or empty. Locations 1 to 4 map to left-up, left-down, right-up and
     * right-down, and other values are ignored. When two entries share a location, the later one
     * is loaded last.
     */
    public final void showIconLibraryIcons(@NonNull BaseViewHolder holder, AppInfo appInfo) {
        // All four badges are hidden first so that a recycled holder never keeps badges from the
        // item it showed before.
        holder.setVisible(R.id.iv_left_up, false)
                .setVisible(R.id.iv_left_down, false)
                .setVisible(R.id.iv_right_up, false)
                .setVisible(R.id.iv_right_down, false);
        if (appInfo.getDownloadStatus() != GameStatus.LOADING && appInfo.getGameIconLibs() != null && appInfo.getGameIconLibs().size() > 0) {
            for (int i = 0; i < appInfo.getGameIconLibs().size(); i++) {
                if (appInfo.getGameIconLibs().get(i).getIconLocation() == 1) {
                    GlideApp.with(holder.itemView.getContext())
                            .load(appInfo.getGameIconLibs().get(i).getIconUrl())
                            .into((ImageView) holder.getView(R.id.iv_left_up));
                    holder.setVisible(R.id.iv_left_up, true);
                }
                if (appInfo.getGameIconLibs().get(i).getIconLocation() == 2) {
                    GlideApp.with(holder.itemView.getContext())
                            .load(appInfo.getGameIconLibs().get(i).getIconUrl())
                            .into((ImageView) holder.getView(R.id.iv_left_down));
                    holder.setVisible(R.id.iv_left_down, true);
                }
                if (appInfo.getGameIconLibs().get(i).getIconLocation() == 3) {
                    GlideApp.with(holder.itemView.getContext())
                            .load(appInfo.getGameIconLibs().get(i).getIconUrl())
                            .into((ImageView) holder.getView(R.id.iv_right_up));
                    holder.setVisible(R.id.iv_right_up, true);
                }
                if (appInfo.getGameIconLibs().get(i).getIconLocation() == 4) {
                    GlideApp.with(holder.itemView.getContext())
                            .load(appInfo.getGameIconLibs().get(i).getIconUrl())
                            .into((ImageView) holder.getView(R.id.iv_right_down));
                    holder.setVisible(R.id.iv_right_down, true);
                }
            }
        }
    }

    /**
     * 应用状态
     */
    public final void applyOptionState(@NonNull BaseViewHolder holder, AppInfo appInfo, DownloadView optionView, ConstraintLayout downLayout, ConstraintLayout settingLayout, String text, int textColor, int modeColor, boolean isVisible) {
        // The option button gets the label and text colour, and setDefaultBackgroundAndBoundColor
        // receives modeColor together with the same text colour.
        optionView.setOptionText(text);
        optionView.setOptionTextColor(textColor);
        optionView.setDefaultBackgroundAndBoundColor(modeColor, textColor);
        // 控制布局可见性
        downLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        settingLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // 设置title
        /*1. 超过6个的话设为只显示6个的名称，后面加上...*/
        /*2. 小于6个的话，直接显示游戏名称*/
        String gameName = appInfo.getGameName();
        // Example: a 9-character name becomes its first 6 characters plus "...", 9 characters in
        // all; a name of 6 or fewer characters, or an empty or null one, is kept unchanged.
        if (!TextUtils.isEmpty(gameName) && gameName.length() > 6) {
            gameName = gameName.substring(0, 6) + "...";
        }
        holder.setText(R.id.game_item_title, gameName);
        // The score is hidden whenever the progress layout is showing, together with the info
        // layout.
        holder.setGone(R.id.game_score, isVisible);
        if (!isVisible) {
            // The info texts are filled only while that layout is visible, and the score number
            // comes from RatingBarNumber.randomRatingNumber on each such bind rather than from the
            // item.
            holder.setText(R.id.game_item_des, appInfo.getGameSlogan())
                    .setText(R.id.game_item_size, appInfo.getGamePackageSize())
                    .setText(R.id.game_score, StringUtils.getString(R.string.app_score, RatingBarNumber.randomRatingNumber()))
                    .setText(R.id.game_download_count, StringUtils.getString(R.string.app_download_count, appInfo.getDownloadNumber()));
        }

    }
}
