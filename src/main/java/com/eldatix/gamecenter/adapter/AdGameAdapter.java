/*
 * Shows a mixed list of games and ad slots. GameItemTypeDelegate sends items with a negative id to
 * the ad layout and all others to the game layout, and convert dispatches to bindAdSlot or
 * bindGameItem. Ad rows take a prebuilt view from AdPoolHelper's cache, while game rows load the
 * icon, decide whether to show the ad_slot view and render the download button from the item's
 * status. AppInfo's hadSetup flag records that the downloading panel has been switched on; it is
 * cleared when a row is recycled or leaves LOADING, so the next LOADING bind rebuilds the panel.
 */
package com.eldatix.gamecenter.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.impl.AdPoolHelper;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.GlideApp;
import com.eldatix.gamecenter.common.annotation.GameStatus;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.utils.RatingBarNumber;
import com.eldatix.gamecenter.common.utils.Util;
import com.eldatix.gamecenter.uicomponent.widget.DownloadView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AdGameAdapter extends BaseDelegateMultiAdapter<AppInfo, BaseViewHolder> implements LoadMoreModule {

    public AdGameAdapter() {
        setMultiTypeDelegate(new GameItemTypeDelegate());
    }

    /**
     * Runs inside post so the bar has been laid out and getWidth returns its real width. percent /
     * 100F is float division: a 300px bar at 40 puts the label at x = 120, where integer division
     * would give 0.
     */
    public final void updateProgressOffset(BaseViewHolder helper, int percent) {
        ProgressBar progressBar = helper.getView(R.id.download_progress);
        TextView textView = helper.getView(R.id.tv_download_inner_content);
        progressBar.post(() -> {
            float progressWidth = progressBar.getWidth() * (percent / 100F);
            textView.setX(progressWidth);
        });
    }

    @Override
    public void convert(BaseViewHolder helper, AppInfo item) {
        // View types other than 0 and 1 bind nothing.
        switch (helper.getItemViewType()) {
            case 0: // 游戏列表
                bindGameItem(helper, item);
                break;
            case 1: // 广告栏
                bindAdSlot(helper, item);
                break;
        }
    }

    /**
     * 绑定广告栏
     */
    public final void bindAdSlot(BaseViewHolder helper, AppInfo item) {
        // The row's data index picks the cache key: index 3 uses the first key and every other
        // index uses the second. If the cache has no view, the container and both labels are
        // hidden and any old children are left in place, but invisible.
        int position = getItemPosition(item);
        String cacheKey = "";
        // position == 3绑定xhyx_info_new_game_one 否则绑定xhyx_info_new_game_two
        FrameLayout adContainer = helper.getView(R.id.ad_container);
        View view;
        if (position == 3) {
            cacheKey = "xhyx_info_new_game_one";
            view = AdPoolHelper.get().getViewCache(cacheKey);
            if (view == null) {
                adContainer.setVisibility(View.GONE);
                helper.setGone(R.id.tv_ad_dismiss, true);
                helper.setGone(R.id.tv_ad_title, true);
                return;
            }
        } else {
            cacheKey = "xhyx_info_new_game_two";
            view = AdPoolHelper.get().getViewCache(cacheKey);
            if (view == null) {
                adContainer.setVisibility(View.GONE);
                helper.setGone(R.id.tv_ad_dismiss, true);
                helper.setGone(R.id.tv_ad_title, true);
                return;
            }
        }
        // Old children are cleared because a recycled holder may still hold an earlier ad view;
        // the cached view must have no parent, or addView throws IllegalStateException.
        adContainer.removeAllViews();
        adContainer.addView(view);
        adContainer.setVisibility(View.VISIBLE);
        helper.setVisible(R.id.tv_ad_dismiss, true);
        helper.setVisible(R.id.tv_ad_title, true);
    }

    /**
     * 加载游戏列表
     */
    public final void bindGameItem(BaseViewHolder helper, AppInfo item) {
        GlideApp.with(getContext()).load(item.getGameIcon()).apply(RequestOptions.placeholderOf(R.mipmap.default_gray_rect))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
                .override(SizeUtils.dp2px(60), SizeUtils.dp2px(60))
                .into(((ImageView) helper.getView(R.id.iv_game_logo)));
        // 游戏分割线
        int position = getData().indexOf(item);
        int dataCount = getData().size();
        // With fewer than 7 items, ad_slot shows at index 2 and at the second-to-last index, e.g.
        // indices 2 and 3 for 5 items. Otherwise it shows at 2, at 6, and wherever (position - 8)
        // % 3 == 2, i.e. 10, 13, 16 and so on. Below 8 the remainder is zero or negative, so only
        // 2 and 6 qualify there.
        if (dataCount < 7) {
            if (position == 2 || position == dataCount - 2) {
                helper.setVisible(R.id.ad_slot, true);
            } else {
                helper.setGone(R.id.ad_slot, true);
            }
        } else {
            if (position == 2 || position == 6) {
                helper.setVisible(R.id.ad_slot, true);
            } else {
                int count = position - 8;
                if (count % 3 == 2) {
                    helper.setVisible(R.id.ad_slot, true);
                } else {
                    helper.setGone(R.id.ad_slot, true);
                }
            }
        }
        // 设置下载状态
        refreshDownloadStatus(helper, item);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // getAdapterPosition can be -1 or out of range for a removed item, hence the range check
        // before getItem; clearing hadSetup makes the next LOADING bind switch the panel on again.
        int position = holder.getAdapterPosition();
        if (position > -1 && position < getData().size()) {
            getItem(position).setHadSetup(false);
        }
    }

    public final void refreshDownloadStatus(BaseViewHolder holder, AppInfo appInfo) {
        // An item that is already LOADING skips GameInfoManager and is drawn directly; other items
        // get their status through the validateStatus callback.
        if (appInfo.getDownloadStatus() == GameStatus.LOADING) {
            updateDownloadButton(holder, appInfo, GameStatus.LOADING);
            return;
        }
        GameInfoManager.validateStatus(appInfo, status -> updateDownloadButton(holder, appInfo, status));
    }

    /**
     * 更新下载和下载状态信息
     *
     * @param holder
     * @param item
     * @param status
     */
    public final void updateDownloadButton(BaseViewHolder holder, AppInfo item, int status) {
        DownloadView btnDownload = holder.getView(R.id.btn_download);
        ConstraintLayout downloadingPanel = holder.getView(R.id.downloading_panel);
        ConstraintLayout downloadInfoLayout = holder.getView(R.id.ll_download_info);
        // Any status other than LOADING clears hadSetup, so after PAUSE or a failure the next
        // LOADING bind rebuilds the downloading panel in red.
        if (status != GameStatus.LOADING) {
            item.setHadSetup(false);
        }
        String text;
        int strokeColor;
        int backgroundColor;
        switch (status) {
            case GameStatus.LOADING://下载中的

                // Progress, percent text, sizes and speed are refreshed on every LOADING bind,
                // while the panel, button and colors change only on the first one.
                ProgressBar progressBar = holder.getView(R.id.download_progress);
                progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.progress_duration_downloading));
                progressBar.setProgress(item.getPercent());
                holder.setText(R.id.tv_download_inner_content, StringUtils.getString(R.string.download_percent_num, item.getPercent()))
                        .setText(R.id.tv_apk_size, StringUtils.getString(R.string.download_left_size, Util.getNetFileSize(item.getDownloadedLen()), Util.getNetFileSize(item.getFileTotalSize())))
                        .setText(R.id.tv_download_speed, StringUtils.getString(R.string.download_speed, Util.getNetFileSize(item.getSpeed())));
                updateProgressOffset(holder, item.getPercent());
                // 首次进入下载中状态时切换到下载面板
                if (!item.isHadSetup()) {
                    item.setHadSetup(true);
                    updateItemViews(holder, item, btnDownload, downloadInfoLayout,
                            downloadingPanel, StringUtils.getString(R.string.install_game),
                            ColorUtils.getColor(R.color.ColorRed), 0, true);
                    holder.setTextColor(R.id.tv_download_inner_content, ColorUtils.getColor(R.color.ColorRed))
                            .setTextColor(R.id.tv_apk_size, ColorUtils.getColor(R.color.ColorRed))
                            .setTextColor(R.id.tv_download_speed, ColorUtils.getColor(R.color.ColorRed));
                }

                // Called on every LOADING bind with the download URL, this adapter, the item and
                // its current list index.
                GameInfoManager.checkCallbackStatusAndRegister(item.getGameDownloadUrl(), this, item, getData().indexOf(item));
                break;
            case GameStatus.PAUSE://暂停
                updateItemViews(holder, item, btnDownload, downloadInfoLayout,
                        downloadingPanel, StringUtils.getString(R.string.continue_download),
                        ColorUtils.getColor(R.color.ColorWhite), 0, true);
                // progressBar was declared in the LOADING case and is in scope for the whole
                // switch, so it is assigned afresh here.
                progressBar = holder.getView(R.id.download_progress);
                progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.progress_duration_pause_downloading));
                progressBar.setProgress(item.getPercent());
                holder.setText(R.id.tv_download_inner_content, StringUtils.getString(R.string.download_percent_num, item.getPercent()))
                        .setText(R.id.tv_apk_size, StringUtils.getString(R.string.download_left_size, Util.getNetFileSize(item.getDownloadedLen()), Util.getNetFileSize(item.getFileTotalSize()))).setText(R.id.tv_download_speed, R.string.paused_download);
                holder.setTextColor(R.id.tv_download_inner_content, ColorUtils.getColor(R.color.ColorWhite))
                        .setTextColor(R.id.tv_apk_size, ColorUtils.getColor(R.color.ColorWhite))
                        .setTextColor(R.id.tv_download_speed, ColorUtils.getColor(R.color.ColorWhite));
                updateProgressOffset(holder, item.getPercent());
                break;
            case GameStatus.COMPLETE://安装
                text = StringUtils.getString(R.string.install);
                // -1 is the color int 0xFFFFFFFF, opaque white, used for the text and border; a
                // backgroundColor of 0 elsewhere is fully transparent.
                strokeColor = -1;
                backgroundColor = ColorUtils.getColor(R.color.ColorRed);
                updateItemViews(holder, item, btnDownload, downloadInfoLayout, downloadingPanel, text, strokeColor, backgroundColor, false);
                break;
            case GameStatus.INSTALL://启动
                text = StringUtils.getString(R.string.open);
                strokeColor = ColorUtils.getColor(R.color.ColorRed);
                backgroundColor = 0;
                updateItemViews(holder, item, btnDownload, downloadInfoLayout, downloadingPanel, text, strokeColor, backgroundColor, false);
                break;
            default:
                // Covers WAITING and any status not handled above; only WAITING gets the retry
                // text.
                text = StringUtils.getString(status == GameStatus.WAITING ? R.string.download_failed_and_retry : R.string.download);
                strokeColor = ColorUtils.getColor(R.color.ColorRed);
                backgroundColor = 0;
                updateItemViews(holder, item, btnDownload, downloadInfoLayout, downloadingPanel, text, strokeColor, backgroundColor, false);
                break;
        }
        // The button is disabled only for status WAITING.
        holder.setEnabled(R.id.btn_download, status != GameStatus.WAITING);
    }

    public final void updateItemViews(BaseViewHolder holder, AppInfo item, DownloadView btnDownload, ConstraintLayout downloadInfoLayout,
                                      ConstraintLayout downloadingPanel, String text, int strokeColor, int backgroundColor, boolean hideDetail) {
        btnDownload.setOptionText(text);
        btnDownload.setOptionTextColor(strokeColor);
        btnDownload.setDefaultBackgroundAndBoundColor(backgroundColor, strokeColor);
        // When hideDetail is true, the downloading panel shows and the info layout and
        // tv_download_size are hidden; when it is false, the reverse happens and the slogan, size
        // and counts are refilled.
        downloadInfoLayout.setVisibility(hideDetail ? View.GONE : View.VISIBLE);
        downloadingPanel.setVisibility(hideDetail ? View.VISIBLE : View.GONE);
        String gameName = item.getGameName();
        // Names longer than 6 characters are cut, e.g. "ABCDEFGH" becomes "ABCDEF..."; null or
        // empty names pass through unchanged.
        holder.setText(R.id.tv_game_name, TextUtils.isEmpty(gameName) || gameName.length() <= 6 ? gameName : gameName.substring(0, 6) + "...");

        holder.setGone(R.id.tv_download_size, hideDetail);
        // The download count text takes a fresh value from RatingBarNumber.randomRatingNumber() on
        // each bind of a row that is not downloading.
        if (!hideDetail) {
            holder.setText(R.id.tv_game_describe, item.getGameSlogan())
                    .setText(R.id.tv_apk_size_2, item.getGamePackageSize())
                    .setText(R.id.tv_download_size, StringUtils.getString(R.string.download_game_number, RatingBarNumber.randomRatingNumber()))
                    .setText(R.id.tv_download_number, StringUtils.getString(R.string.download_broadband_number, item.getDownloadNumber()));
        }
    }

    public static class GameItemTypeDelegate extends BaseMultiTypeDelegate<AppInfo> {

        public GameItemTypeDelegate() {
            addItemType(0, R.layout.item_new_hot_game);
            addItemType(1, R.layout.item_advert_layout);
        }

        @Override
        public int getItemType(List<? extends AppInfo> data, int position) {
            // A negative id marks an ad row (type 1, item_advert_layout); zero or positive ids are
            // game rows (type 0, item_new_hot_game).
            return data.get(position).getId() < 0 ? 1 : 0;
        }
    }
}
