/*
 * Binds horizontal game cards: icon, name, download count, corner badge icons, and a DownloadView
 * whose label and colors follow the game's download status. convert fills the card, then
 * bindDownloadButton either applies LOADING at once or asks GameInfoManager.validateStatus for the
 * status and applies it in the callback. AppInfo.hadSetup is shared between applyDownloadState and
 * onViewRecycled. It marks that the LOADING colors are already on the button, so repeated progress
 * binds only refresh the percentage, and recycling or any non-loading status clears it.
 */
package com.eldatix.gamecenter.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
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
import com.eldatix.gamecenter.uicomponent.widget.DownloadView;

public class HorizontalGameAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    public HorizontalGameAdapter() {
        super(R.layout.mz_holder_home_game_item);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, AppInfo model) {
        GlideApp.with(getContext())
                .load(model.getGameIcon())
                .apply(RequestOptions.placeholderOf(R.mipmap.placeholder_bg))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
                .override(SizeUtils.dp2px(66))
                .into((ImageView) baseViewHolder.getView(R.id.icon_iv));
        baseViewHolder.setText(R.id.name_tv, model.getGameName())
                .setText(R.id.content_tv, getContext().getString(R.string.download_num_tips, model.getDownloadNumber()));
        showGameIcons(baseViewHolder, model);
        bindDownloadButton(baseViewHolder, model);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // getAdapterPosition can be -1 (RecyclerView.NO_POSITION), so only an in-range item has
        // its flag cleared. The next bind of that item then re-applies the LOADING colors.
        int position = holder.getAdapterPosition();
        if (position > -1 && position < getData().size()) {
            AppInfo model = getItem(position);
            model.setHadSetup(false);
        }
    }

    public final void bindDownloadButton(BaseViewHolder baseViewHolder, AppInfo model) {
        // A model already marked LOADING skips validation. Any other status is re-checked, and the
        // button changes only when the callback runs.
        if (model.getDownloadStatus() == GameStatus.LOADING) {
            applyDownloadState(baseViewHolder, model, GameStatus.LOADING);
        } else {
            GameInfoManager.validateStatus(model, status -> applyDownloadState(baseViewHolder, model, status));
        }
    }

    public final void applyDownloadState(BaseViewHolder baseViewHolder, AppInfo model, int status) {
        DownloadView downloadButton = baseViewHolder.getView(R.id.download_button);
        int resId;
        // Every status except LOADING clears hadSetup, so a later return to LOADING redraws the
        // colors once.
        if (status != GameStatus.LOADING) {
            model.setHadSetup(false);
        }
        if(status == GameStatus.INSTALL){//等待安装
            resId = R.string.waiting_install;
            String str = StringUtils.getString(resId);
            int bColor = ColorUtils.getColor(R.color.color_FFA100);
            setDownloadButton(downloadButton,str, bColor, 0);
        } else if (status == GameStatus.COMPLETE) {//安装失败
            String str = StringUtils.getString(R.string.game_installed_fail);
            int bColor = ColorUtils.getColor(R.color.color_FFA100);
            // Here -1 (opaque white as an ARGB int) becomes the text and bound color, and orange
            // is the first color. The other branches pass 0 in that place.
            setDownloadButton(downloadButton,str, -1, bColor);
        } else if(status == GameStatus.LOADING){
            // Colors are applied only on the first LOADING bind after the flag was cleared.
            // Passing null text leaves the label unchanged before showPercent runs.
            if (!model.isHadSetup()) {
                model.setHadSetup(true);
                setDownloadButton(downloadButton,null, ColorUtils.getColor(R.color.color_FFA100), 0);
            }
            downloadButton.showPercent(StringUtils.getString(R.string.downloading_status_percent, model.getPercent()));
            // Passes this adapter, the model and its list index for the model's download URL.
            // indexOf gives the first equal item, or -1 if the model is no longer in the data.
            GameInfoManager.checkCallbackStatusAndRegister(model.getGameDownloadUrl(), this, model,getData().indexOf(model));
        }else{
            String str;
            int bColor;
            // PAUSE uses the game_open string in 189ED7. WAITING shows the waiting string and any
            // other status shows the get string, both in orange.
            if (status == GameStatus.PAUSE) {
                str = StringUtils.getString(R.string.game_open);
                bColor = ColorUtils.getColor(R.color.color_189ED7);
            } else {
                resId = R.string.get;
                if (status == GameStatus.WAITING) {
                    resId = R.string.waiting;
                }
                str = StringUtils.getString(resId);
                bColor = ColorUtils.getColor(R.color.color_FFA100);
            }
            setDownloadButton(downloadButton,str, bColor, 0);
        }

        // Only WAITING disables the button.
        downloadButton.setEnabled(status != GameStatus.WAITING);
    }

    public final void showGameIcons(BaseViewHolder contentHolder, AppInfo model) {
        // All four badge slots are hidden first, so a reused holder never keeps badges from
        // another game.
        contentHolder.setVisible(R.id.top_content_iv, false)
                .setVisible(R.id.top_right_iv, false)
                .setVisible(R.id.bottom_content_iv, false)
                .setVisible(R.id.bottom_right_iv, false);
        // No badges are shown during LOADING. Each icon lib entry fills the slot for its location
        // 1 to 4. When two entries share a location the later one wins, and any other location is
        // ignored.
        if (model.getDownloadStatus() != GameStatus.LOADING) {
            if (model.getGameIconLibs() != null && model.getGameIconLibs().size() > 0) {
                for (int i = 0; i < model.getGameIconLibs().size(); i++) {
                    if ((model.getGameIconLibs().get(i)).getIconLocation() == 1) {
                        GlideApp.with(contentHolder.itemView.getContext()).load(model.getGameIconLibs().get(i).getIconUrl()).into((ImageView) contentHolder.getView(R.id.top_content_iv));
                        contentHolder.setVisible(R.id.top_content_iv, true);
                    }
                    if ((model.getGameIconLibs().get(i)).getIconLocation() == 2) {
                        GlideApp.with(contentHolder.itemView.getContext()).load(model.getGameIconLibs().get(i).getIconUrl()).into((ImageView) contentHolder.getView(R.id.top_right_iv));
                        contentHolder.setVisible(R.id.top_right_iv, true);
                    }
                    if ((model.getGameIconLibs().get(i)).getIconLocation() == 3) {
                        GlideApp.with(contentHolder.itemView.getContext()).load(model.getGameIconLibs().get(i).getIconUrl()).into((ImageView) contentHolder.getView(R.id.bottom_content_iv));
                        contentHolder.setVisible(R.id.bottom_content_iv, true);
                    }
                    if ((model.getGameIconLibs().get(i)).getIconLocation() == 4) {
                        GlideApp.with(contentHolder.itemView.getContext()).load(model.getGameIconLibs().get(i).getIconUrl()).into((ImageView) contentHolder.getView(R.id.bottom_right_iv));
                        contentHolder.setVisible(R.id.bottom_right_iv, true);
                    }
                }
            }
        }
    }

    /**
     * Empty or null text keeps the current label. The third argument becomes both the text color
     * and the second color of setDefaultBackgroundAndBoundColor, and the fourth argument is its
     * first color.
     */
    public final void setDownloadButton(DownloadView downloadButton,String str, int bColor, int tColor) {
        if (!TextUtils.isEmpty(str)) {
            downloadButton.setOptionText(str);
        }
        downloadButton.setOptionTextColor(bColor);
        downloadButton.setDefaultBackgroundAndBoundColor(tColor, bColor);
    }

}
