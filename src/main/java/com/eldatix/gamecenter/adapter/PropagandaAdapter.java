/*
 * Shows promotional rows, each with a banner picture, a game icon, a name, a download count and a
 * download button. convert loads the images and text, then calls loadDownloadStatus.
 * loadDownloadStatus asks GameInfoManager.validateStatus for the game's status and receives it in
 * a callback that calls bindStatus. bindStatus picks the button label and colours through
 * setDownloadButton. In the LOADING state it also shows the percent and registers this adapter
 * with GameInfoManager for the item's download URL.
 */
package com.eldatix.gamecenter.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.GlideApp;
import com.eldatix.gamecenter.common.annotation.GameStatus;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.uicomponent.widget.DownloadView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class PropagandaAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> implements LoadMoreModule {
    public PropagandaAdapter() {
        super(R.layout.item_dialog_propaganda);
    }

    @Override
    public void convert(BaseViewHolder helper, AppInfo item) {
        // The banner width is the screen width less 100dp. On a 1080px screen at density 3 that is
        // 1080 − 300 = 780px, and the height is 135dp = 405px.
        int imageWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(100);
        int imageHeight = SizeUtils.dp2px(135);

        GlideApp.with(getContext())
                .load(item.getMaterialPicture())
                .apply(RequestOptions.placeholderOf(R.drawable.px_img_default))
                .apply(new RequestOptions().transform(new RoundedCorners(SizeUtils.dp2px(5))))
                .override(imageWidth, imageHeight)
                .into((ImageView) helper.getView(R.id.propaganda_image));

        GlideApp.with(getContext())
                .load(item.getGameIcon())
                .apply(RequestOptions.placeholderOf(R.drawable.bj_img_squire_default))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
                .override(SizeUtils.dp2px(60))
                .into((ImageView) helper.getView(R.id.propaganda_game_icon));

        helper.setText(R.id.propaganda_name, item.getGameName())
                .setText(R.id.propaganda_info, getContext().getResources().getString(R.string.download_number, item.getDownloadNumber()));

        loadDownloadStatus(helper, item);

    }

    public final void loadDownloadStatus(BaseViewHolder helper, AppInfo item) {
        // The callback captures this helper and item, so the status is drawn into the holder that
        // asked for it.
        GameInfoManager.validateStatus(item, status -> bindStatus(helper, item, status));
    }

    /**
     * Status INSTALL is update, COMPLETE continue, LOADING progress, PAUSE install and WAITING
     * open. Any other value shows plain download.
     */
    public final void bindStatus(BaseViewHolder helper, AppInfo item, int status) {
        DownloadView downloadView = helper.getView(R.id.propaganda_download);
        String text;
        // Blue is the default for every status; only PAUSE switches the colour to green.
        int text_color = R.color.color_007BFA;
        if (status == GameStatus.INSTALL) {
            text = StringUtils.getString(R.string.download_update);
            setDownloadButton(downloadView, text, ColorUtils.getColor(text_color), Color.TRANSPARENT);
        } else if (status == GameStatus.COMPLETE) {
            text = StringUtils.getString(R.string.download_continue);
            // COMPLETE reverses the style: white text on a filled blue background.
            setDownloadButton(downloadView, text, Color.WHITE, ColorUtils.getColor(R.color.color_007BFA));
        } else if (status == GameStatus.LOADING) {
            // A null label makes setDownloadButton keep the existing text, and showPercent then
            // displays the progress.
            text = null;
            setDownloadButton(downloadView, text, ColorUtils.getColor(text_color), Color.TRANSPARENT);
            downloadView.showPercent(StringUtils.getString(R.string.download_progress, item.getPercent()));
            // This runs on every LOADING bind and passes the item's index from indexOf, which is
            // -1 if the item is not in the data.
            GameInfoManager.checkCallbackStatusAndRegister(item.getGameDownloadUrl(), this, item, getData().indexOf(item));
        } else if (status == GameStatus.PAUSE) {
            text = StringUtils.getString(R.string.game_start_install);
            text_color = R.color.color_28C882;
            setDownloadButton(downloadView, text, ColorUtils.getColor(text_color), Color.TRANSPARENT);
        } else {
            if (status == GameStatus.WAITING) {
                text = StringUtils.getString(R.string.open_game);
            } else {
                text = StringUtils.getString(R.string.download);
            }
            setDownloadButton(downloadView, text, ColorUtils.getColor(text_color), Color.TRANSPARENT);
        }
        // Only WAITING disables the button; every other status, including unknown values, leaves
        // it enabled.
        downloadView.setEnabled(status != GameStatus.WAITING);
    }

    public final void setDownloadButton(DownloadView downloadView, String option, int textColor, int backgroundColor) {
        // A null or empty option keeps the label already on the view. The text colour also becomes
        // the outline colour, so the background is the only separate colour.
        if (!TextUtils.isEmpty(option)) {
            downloadView.setOptionText(option);
        }
        downloadView.setOptionTextColor(textColor);
        downloadView.setDefaultBackgroundAndBoundColor(backgroundColor, textColor);
    }
}
