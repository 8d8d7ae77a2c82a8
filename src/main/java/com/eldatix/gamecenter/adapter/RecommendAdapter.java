/*
 * Shows a ranking list with three row types chosen from the item id: -1 is a title row, -2 is a
 * split line and any other id is a game row. Game rows get an icon, a name, a download count, up
 * to four corner badge icons and a download button. The button state comes either straight from an
 * item already LOADING or from GameInfoManager.validateStatus. updateDownloadView uses the item's
 * hadSetup flag so that LOADING styling is applied once, while percent and callback registration
 * repeat. The flag is cleared when the status leaves LOADING and when a row is recycled, so the
 * cycle starts over on the next bind.
 */
package com.eldatix.gamecenter.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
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

import java.util.List;

public class RecommendAdapter extends BaseDelegateMultiAdapter<AppInfo, BaseViewHolder> implements LoadMoreModule {
    public RecommendAdapter() {
        setMultiTypeDelegate(new RecommendItemTypeDelegate());
    }

    @Override
    public void convert(BaseViewHolder helper, AppInfo item) {
        switch (helper.getItemViewType()) {
            case 0:
                bindGameItem(helper, item);
                break;
            case 1:
                // Title rows take their text from the column type name, and the real_time_update
                // view follows isEnable.
                helper.setText(R.id.ranking_title, item.getColumnTypeName());
                helper.setVisible(R.id.real_time_update, item.isEnable());
                break;
            case 2:
                // The split line is hidden only on the last data item: with 10 items, index 9
                // hides it and every other index shows it. Both branches are needed because
                // holders are reused.
                int index = getItemPosition(item);
                if (index == getData().size() - 1) {
                    helper.setGone(R.id.split_line, true);
                } else {
                    helper.setGone(R.id.split_line, false);
                }
                break;
            default:
                break;
        }
    }

    public final void bindGameItem(BaseViewHolder helper, AppInfo item) {
        GlideApp.with(getContext())
                .load(item.getGameIcon())
                .apply(RequestOptions.placeholderOf(R.drawable.px_img_squire_default))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
                .override(SizeUtils.dp2px(60))
                .into((ImageView) helper.getView(R.id.recommend_game_icon));
        helper.setText(R.id.recommend_game_name, item.getGameName())
                .setText(R.id.recommend_game_info, getContext().getString(R.string.download_number, item.getDownloadNumber()));

        // Badges are drawn before the download state, and both read getDownloadStatus, so badges
        // stay hidden while an item is LOADING.
        bindIconLibs(helper, item);
        bindDownloadState(helper, item);
    }

    /**
     * Clears the item's setup flag when its row is recycled. The next LOADING bind on a new view
     * then styles the button again.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // getAdapterPosition can return -1 for a holder no longer bound, so the range check keeps
        // getItem from being called with an invalid index.
        int index = holder.getAdapterPosition();
        if (index > -1 && index < getData().size()) {
            getItem(index).setHadSetup(false);
        }
    }

    public final void bindDownloadState(BaseViewHolder helper, AppInfo item) {
        // An item already LOADING is drawn straight away without asking GameInfoManager for
        // its status again.
        if (item.getDownloadStatus() == GameStatus.LOADING) {
            updateDownloadView(helper, item, GameStatus.LOADING);
            return;
        }
        // The callback captures this helper and item, and draws the status into the holder that
        // asked for it.
        GameInfoManager.validateStatus(item, status -> updateDownloadView(helper, item, status));
    }

    public final void updateDownloadView(BaseViewHolder helper, AppInfo item, int status) {
        DownloadView downloadView = helper.getView(R.id.recommend_game_option);
        if (status != GameStatus.LOADING) {
            //离开状态2时清除标记
            item.setHadSetup(false);
        }
        String text;
        // Blue is the default; only PAUSE changes the text colour to green.
        int text_color = R.color.color_007BFA;
        if (status == GameStatus.INSTALL) {
            text = StringUtils.getString(R.string.download_update);
            setDownloadButton(downloadView, text, ColorUtils.getColor(text_color), Color.TRANSPARENT);
        } else if (status == GameStatus.COMPLETE) {
            text = StringUtils.getString(R.string.download_continue);
            // COMPLETE reverses the style: white text on a filled blue background.
            setDownloadButton(downloadView, text, Color.WHITE, ColorUtils.getColor(R.color.color_007BFA));
        } else if (status == GameStatus.LOADING) {
            //按钮样式只在首次进入状态2时设置一次
            if (!item.isHadSetup()) {
                // The flag is set before styling, so later LOADING updates skip this block. The
                // null label keeps the previous text while the percent is shown.
                item.setHadSetup(true);
                text = null;
                setDownloadButton(downloadView, text, ColorUtils.getColor(text_color), Color.TRANSPARENT);
            }
            // Percent text and callback registration run on every LOADING update, unlike the
            // one-time styling above.
            downloadView.showPercent(StringUtils.getString(R.string.download_progress, item.getPercent()));
            // The index comes from indexOf and is -1 if the item is no longer in the data.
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
        // Only WAITING disables the button; every other status, including unknown values, enables
        // it.
        downloadView.setEnabled(status != GameStatus.WAITING);
    }

    public final void bindIconLibs(BaseViewHolder helper, AppInfo item) {
        // All four badge slots are hidden first, so a reused holder never shows badges left from
        // another item.
        helper.setVisible(R.id.game_icon_one, false)
                .setVisible(R.id.game_icon_two, false)
                .setVisible(R.id.game_icon_three, false)
                .setVisible(R.id.game_icon_four, false);
        // A null or empty badge list, or a LOADING item, leaves all four slots hidden.
        if (item.getDownloadStatus() != GameStatus.LOADING && item.getGameIconLibs() != null && item.getGameIconLibs().size() > 0) {
            for (int i = 0; i < item.getGameIconLibs().size(); i++) {
                // Icon locations 1 to 4 map to the four slots, and any other location is ignored.
                // If two entries share a location, the later one loads into the same slot and
                // wins. Example: location 3 loads into game_icon_three and shows it.
                if (item.getGameIconLibs().get(i).getIconLocation() == 1) {
                    GlideApp.with(helper.itemView.getContext())
                            .load(item.getGameIconLibs().get(i).getIconUrl())
                            .into((ImageView) helper.getView(R.id.game_icon_one));
                    helper.setVisible(R.id.game_icon_one, true);
                }
                if (item.getGameIconLibs().get(i).getIconLocation() == 2) {
                    GlideApp.with(helper.itemView.getContext())
                            .load(item.getGameIconLibs().get(i).getIconUrl())
                            .into((ImageView) helper.getView(R.id.game_icon_two));
                    helper.setVisible(R.id.game_icon_two, true);
                }
                if (item.getGameIconLibs().get(i).getIconLocation() == 3) {
                    GlideApp.with(helper.itemView.getContext())
                            .load(item.getGameIconLibs().get(i).getIconUrl())
                            .into((ImageView) helper.getView(R.id.game_icon_three));
                    helper.setVisible(R.id.game_icon_three, true);
                }
                if (item.getGameIconLibs().get(i).getIconLocation() == 4) {
                    GlideApp.with(helper.itemView.getContext())
                            .load(item.getGameIconLibs().get(i).getIconUrl())
                            .into((ImageView) helper.getView(R.id.game_icon_four));
                    helper.setVisible(R.id.game_icon_four, true);
                }
            }
        }
    }

    public final void setDownloadButton(DownloadView downloadView, String option, int textColor, int backgroundColor) {
        // A null or empty option keeps the current label, and the text colour is reused as the
        // outline colour.
        if (!TextUtils.isEmpty(option)) {
            downloadView.setOptionText(option);
        }
        downloadView.setOptionTextColor(textColor);
        downloadView.setDefaultBackgroundAndBoundColor(backgroundColor, textColor);
    }

    /**
     * Maps items to three layouts: 0 is a game row, 1 is a title row and 2 is a split line.
     */
    public static class RecommendItemTypeDelegate extends BaseMultiTypeDelegate<AppInfo> {
        public RecommendItemTypeDelegate() {
            addItemType(0, R.layout.item_ranking);
            addItemType(1, R.layout.item_ranking_title);
            addItemType(2, R.layout.item_ranking_split_line);
        }

        @Override
        public int getItemType(@NonNull List<? extends AppInfo> data, int index) {
            AppInfo item = data.get(index);
            // Example: id -1 returns 1 (title), id -2 returns 2 (split line), and id 7 returns 0
            // (game row).
            if (item.getId() == -1) {
                return 1;
            } else if (item.getId() == -2) {
                return 2;
            } else {
                return 0;
            }
        }
    }
}
