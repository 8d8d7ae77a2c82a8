/*
 * Fills a paged list of game rows from AppInfo items, each showing an icon, a name and a download
 * button whose look follows the game's download status. Every row uses one view type, so convert
 * hands each item to bindGameItem, which loads the icon and then calls bindDownloadState. That
 * method either draws LOADING at once or takes the status from the GameInfoManager.validateStatus
 * callback. updateDownloadView then turns the status into button text, colours and the visible
 * layout through applyButtonState. The item's hadSetup flag is shared by updateDownloadView and
 * onViewRecycled, and it keeps the switch to the downloading layout from repeating on every
 * progress update.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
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

import java.util.List;

/**
 * Implementing LoadMoreModule gives this adapter the base library's load-more support. The
 * delegate set in the constructor picks the layout for each row.
 */
public class CommonCategoryAdapter extends BaseDelegateMultiAdapter<AppInfo,BaseViewHolder> implements LoadMoreModule {
    public CommonCategoryAdapter() {
        // The delegate is set here, before any row is created, because the base adapter asks it
        // for the layout of each view type.
        setMultiTypeDelegate(new ItemTypeDelegate());
    }

    // Moves the percent label along with the progress of the bar
    public final void updateProgressTextPosition(BaseViewHolder helper,int percent){
        ProgressBar progressBar = helper.getView(R.id.category_download_progress);
        TextView textView = helper.getView(R.id.category_download_percent);
        // The work is posted so it runs after the bar has been laid out. Read at once, getWidth
        // can still be 0 on a freshly bound row, and the label would stay at the left edge.
        progressBar.post(() -> {
                    // The cast before dividing keeps the fraction from becoming integer 0. For a
                    // 600 px bar at 25 percent, x = 600 * 0.25 = 150 px. A value outside 0 to 100
                    // places the label outside the bar's width.
                    float x = progressBar.getWidth() * ((float) percent / 100);
                    textView.setX(x);
                }
        );
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AppInfo item) {
        // Only view type 0 is bound. ItemTypeDelegate returns 0 for every position, so each row
        // takes this path, and any other type would be left unbound.
        switch (holder.getItemViewType()){
            case 0:
                bindGameItem(holder, item);
                break;
        }

    }

    public final void bindGameItem(BaseViewHolder holder, AppInfo item) {
        // The icon is drawn as a 66 dp square with 10 dp rounded corners, and the placeholder
        // shows until the image arrives.
        GlideApp.with(getContext())
                .load(item.getGameIcon())
                .apply(RequestOptions.placeholderOf(R.mipmap.default_icon))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
                .override(SizeUtils.dp2px(66))
                .into((ImageView) holder.getView(R.id.category_game_icon));

        // The tag image is hidden on every bind, so a recycled row never keeps one.
        holder.setGone(R.id.tag_iv,true);

        bindDownloadState(holder, item);
    }
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // The position is -1 when the holder is no longer tied to an item, and it can point past
        // the end after items are removed. Both bounds are therefore checked before getItem.
        int position = holder.getAdapterPosition();
        if (position > -1 && position < getData().size()) {
            AppInfo appInfo = getItem(position);
            // The item's next LOADING bind may land on a different view. Clearing the flag makes
            // that bind apply the downloading layout and colours again instead of assuming they
            // are already in place.
            appInfo.setHadSetup(false);
        }
    }
    public final void bindDownloadState(BaseViewHolder holder, AppInfo appInfo){
        // Status LOADING is drawn directly. Any other stored status goes through
        // GameInfoManager.validateStatus, and its callback supplies the code to draw.
        if (appInfo.getDownloadStatus() == GameStatus.LOADING){
            updateDownloadView(holder,appInfo, GameStatus.LOADING);
        }else {
            GameInfoManager.validateStatus(appInfo, status -> updateDownloadView(holder,appInfo,status));
        }
    }
    // status is the download status reported by GameInfoManager
    public final void updateDownloadView(BaseViewHolder holder, AppInfo appInfo, int status) {
        DownloadView getGameBtn = holder.getView(R.id.get_game_select_category);
        ConstraintLayout downloadingLayout = holder.getView(R.id.download_layout);
        ConstraintLayout desLayout = holder.getView(R.id.description_layout);

        // hadSetup records that the downloading layout is already applied. Any state other than
        // LOADING resets it, so a later return to LOADING applies it again.
        if (status != GameStatus.LOADING) {
            appInfo.setHadSetup(false);
        }

        // INSTALL shows the start text in red with background colour 0 and keeps the description
        // layout visible.
        if (status == GameStatus.INSTALL) {
            applyButtonState(holder, appInfo, getGameBtn, desLayout, downloadingLayout,
                    StringUtils.getString(R.string.start), ColorUtils.getColor(R.color.color_fb4b4b), 0,false);
        } else if (status == GameStatus.COMPLETE) {
            // COMPLETE inverts the usual colours: the text colour is -1 and the background is red.
            applyButtonState(holder, appInfo, getGameBtn, desLayout, downloadingLayout,
                    StringUtils.getString(R.string.open), -1, ColorUtils.getColor(R.color.color_fb4b4b),
                    false);
        } else if (status == GameStatus.LOADING) {

            ProgressBar progressBar = holder.getView(R.id.category_download_progress);
            // The download drawable is set on every LOADING bind because a PAUSE bind swaps the
            // pause drawable onto the same bar.
            progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.progressbar_download));
            progressBar.setProgress(appInfo.getPercent());
            // Percent, downloaded over total size, and speed are rewritten on each progress
            // update. Util.getNetFileSize formats each size for display.
            holder.setText(R.id.category_download_percent, StringUtils.getString(R.string.download_percent, appInfo.getPercent())).
                    setText(R.id.category_current_total_size, StringUtils.getString(R.string.download_current_and_total_size,
                            Util.getNetFileSize(appInfo.getDownloadedLen()), Util.getNetFileSize(appInfo.getFileTotalSize()))).
                    setText(R.id.category_download_speed, StringUtils.getString(R.string.download_speed,
                            Util.getNetFileSize(appInfo.getSpeed())));
            updateProgressTextPosition(holder, appInfo.getPercent());
            // The layout switch and text colours are applied once per download. Later progress
            // updates for LOADING only refresh the bar and the text.
            if (!appInfo.isHadSetup()) {
                appInfo.setHadSetup(true);
                applyButtonState(holder, appInfo, getGameBtn, desLayout, downloadingLayout,
                        StringUtils.getString(R.string.setup), ColorUtils.getColor(R.color.color_fb4b4b), 0, true);
                holder.setTextColor(R.id.category_download_percent, ColorUtils.getColor(R.color.color_fb4b4b)).
                        setTextColor(R.id.category_current_total_size, ColorUtils.getColor(R.color.color_fb4b4b)).
                        setTextColor(R.id.category_download_speed, ColorUtils.getColor(R.color.color_fb4b4b));
            }
            // Each LOADING bind passes the download URL, this adapter, the item and its index in
            // the data to GameInfoManager. indexOf gives -1 if the item is no longer in the list.
            GameInfoManager.checkCallbackStatusAndRegister(appInfo.getGameDownloadUrl(), this, appInfo, getData().indexOf(appInfo));
        } else if (status == GameStatus.PAUSE) {
            // PAUSE keeps the downloading layout visible but switches the button, bar and texts to
            // the paused colour. Unlike the LOADING setup, it is applied in full on every bind.
            applyButtonState(holder, appInfo, getGameBtn, desLayout, downloadingLayout,
                    StringUtils.getString(R.string.status_paused), ColorUtils.getColor(R.color.color_download_paused), 0,
                    true);
            ProgressBar progressBar = holder.getView(R.id.category_download_progress);
            progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.progressbar_pause));
            progressBar.setProgress(appInfo.getPercent());
            // While paused, the speed field shows a fixed status string in place of a speed.
            holder.setText(R.id.category_download_percent, StringUtils.getString(R.string.download_percent, appInfo.getPercent())).
                    setText(R.id.category_current_total_size, StringUtils.getString(R.string.download_current_and_total_size,
                            Util.getNetFileSize(appInfo.getDownloadedLen()), Util.getNetFileSize(appInfo.getFileTotalSize()))).
                    setText(R.id.category_download_speed, R.string.status_finish_tag);
            holder.setTextColor(R.id.category_download_percent, ColorUtils.getColor(R.color.color_download_paused)).
                    setTextColor(R.id.category_current_total_size, ColorUtils.getColor(R.color.color_download_paused)).
                    setTextColor(R.id.category_download_speed, ColorUtils.getColor(R.color.color_download_paused));
            updateProgressTextPosition(holder, appInfo.getPercent());
        } else {
            // WAITING shows the retry text. Every other unmatched code shows the get-game text.
            applyButtonState(holder, appInfo, getGameBtn, desLayout, downloadingLayout,
                    StringUtils.getString(status == GameStatus.WAITING ? R.string.status_retry : R.string.get_game),
                    ColorUtils.getColor(R.color.color_fb4b4b), 0, false);
        }
        // The button is disabled only for WAITING.
        holder.setEnabled(R.id.get_game_select_category, status != GameStatus.WAITING);
    }

    /**
     * Sets the button text and colours, using the text colour for the border as well. It shows
     * either the description layout or the downloading layout, and it refills the description
     * fields only when not downloading.
     */
    public final void applyButtonState(BaseViewHolder holder, AppInfo appInfo, DownloadView getGameBtn,
                                  ConstraintLayout desLayout, ConstraintLayout downloadingLayout,
                                  String optionText, int optionTextColor,
                                  int backgroundColor, boolean isDownloading) {
        getGameBtn.setOptionText(optionText);
        getGameBtn.setOptionTextColor(optionTextColor);
        getGameBtn.setDefaultBackgroundAndBoundColor(backgroundColor,optionTextColor);
        desLayout.setVisibility(isDownloading ? View.GONE : View.VISIBLE);
        downloadingLayout.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
        // Long names are cut to six characters
        String gameName = appInfo.getGameName();
        // For example, a ten-character name becomes its first six characters plus "...". A name of
        // six or fewer characters, an empty name or null is set unchanged.
        holder.setText(R.id.category_game_name, !TextUtils.isEmpty(gameName)&&gameName.length()>6?gameName.substring(0,6)+"...":gameName);
        // The score view is hidden while downloading and shown otherwise.
        holder.setGone(R.id.apply_number,isDownloading);
        if (!isDownloading) {
            // These fields are written only when the description layout is shown. The score text
            // calls RatingBarNumber.randomRatingNumber on each such bind, so it shows whatever
            // that call returned at the latest bind.
            holder.setText(R.id.category_game_slogan, appInfo.getGameSlogan()).
                    setText(R.id.category_game_size, appInfo.getGamePackageSize()).
                    setText(R.id.apply_number, StringUtils.getString(R.string.game_score, RatingBarNumber.randomRatingNumber())).
                    setText(R.id.category_play_number, StringUtils.getString(R.string.game_number_play,appInfo.getDownloadNumber()));
        }
    }

    /**
     * Maps every row to view type 0 and the category game layout.
     */
    public static class ItemTypeDelegate extends BaseMultiTypeDelegate<AppInfo> {
        public ItemTypeDelegate() {
            // Type 0 here must match the case handled in convert.
            addItemType(0,R.layout.adapter_category_game_detail);
        }

        @Override
        public int getItemType(@NonNull List<? extends AppInfo> data, int position) {
            // The list and the position are ignored, so every item gets type 0.
            return 0;
        }
    }
}
