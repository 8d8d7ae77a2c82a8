/*
 * Renders the home feed as a multi-type list of AppInfo entries, where each entry's showTypeId
 * picks one of six layouts through HomeMultiTypeDelegate, from item_top to item_auto_native_feed.
 * convert dispatches on that type. Type 4 download rows run refreshDownloadStatus, then
 * applyDownloadState, then applyOptionState, and the AppInfo hadSetup flag decides when the layout
 * is switched. Type 5 ad rows are filled only after setAdLoader has supplied an AdFeedLoader; its
 * AdRenderCallback either calls bindAd, which puts an image or video creative in a container
 * clipped to rounded corners, or collapses the row.
 */
package com.eldatix.gamecenter.adapter;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmcm.cmgame.utils.ViewHelper;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.impl.auto.TTAutoRenderFeedImpl;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.common.GlideApp;
import com.eldatix.gamecenter.common.annotation.GameStatus;
import com.eldatix.gamecenter.common.download.GameInfoManager;
import com.eldatix.gamecenter.common.utils.RandomUtils;
import com.eldatix.gamecenter.common.utils.RatingBarNumber;
import com.eldatix.gamecenter.common.utils.Util;
import com.eldatix.gamecenter.uicomponent.widget.DownloadView;
import com.eldatix.gamecenter.uicomponent.widget.YbVideoView;

import java.util.List;
import java.util.Random;

/**
 * 首页的适配器
 */
public class HomeAdapterV3 extends BaseDelegateMultiAdapter<AppInfo, BaseViewHolder> implements LoadMoreModule {
    /**
     * The outline corner radius for ad containers, converted to pixels once when the adapter is
     * built; 6 dp is 18 px at density 3.
     */
    public final int cornerRadius = SizeUtils.dp2px(6);
    public HomeAdapterV3() {
        super();
        // The delegate is installed here so that the type and layout lookups are in place before
        // the first holder is created.
        setMultiTypeDelegate(new HomeMultiTypeDelegate());
    }


    /**
     * 更新下载进度
     */
    public final void updateProgressIndicator(BaseViewHolder holder, int percent) {
        ProgressBar progressBar = holder.getView(R.id.downloading_bar);
        TextView textView = holder.getView(R.id.downloading_precent);
        // The label moves only after layout, because before that the bar width is still 0.
        progressBar.post(() -> {
            // The float division gives the fill fraction; at 75 percent on a 400 px bar the label
            // goes to x = 300.
            float progressWidth = progressBar.getWidth() * (percent / 100.0f);
            textView.setX(progressWidth);
        });
    }

    /**
     * Rounds the corners of the given layout by giving it a round-rect outline and clipping its
     * children to that outline.
     */
    public final void applyRoundedClip(ConstraintLayout layout) {
        layout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rect is built from the view's measured size when the outline is queried,
                // rather than from a fixed size.
                outline.setRoundRect(new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()), cornerRadius);
            }
        });
        // Without clipping to the outline, the outline would only shape shadows and the children
        // would still draw square corners.
        layout.setClipToOutline(true);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AppInfo appInfo) {
        // The view type is the item's showTypeId, as returned by
        // HomeMultiTypeDelegate.getItemType.
        int type = holder.getItemViewType();
        switch (type) {
            case 0:
                int size = getData().size();
                // The divider is hidden only on the final entry; with 10 entries, the one at
                // position 9 loses it.
                int position = getItemPosition(appInfo);
                boolean isLastPosition = position == size - 1;
                holder.setGone(R.id.view_divider, isLastPosition);
                break;
            case 1:
                // The arrow shows only for enabled items.
                holder.setText(R.id.game_name_top, appInfo.getColumnName())
                        .setVisible(R.id.arrow, appInfo.isEnable());
                break;
            case 2:
                bindBannerItem(holder, appInfo);
                break;
            case 4:
                ImageView ivIcon = holder.getView(R.id.game_item_icon);
                GlideApp.with(getContext())
                        .load(appInfo.getGameIcon())
                        .apply(RequestOptions.placeholderOf(R.mipmap.default_icon))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
                        .override(SizeUtils.dp2px(66))
                        .into(ivIcon);
                // iv_other is always gone in this row type before the download control is
                // refreshed.
                holder.setGone(R.id.iv_other, true);
                refreshDownloadStatus(holder, appInfo);
                break;
            case 3:
                // The ratio view is always gone in this layout.
                holder.setGone(R.id.v_ratio, true);
                holder.setText(R.id.game_name, appInfo.getGameName());
                holder.setText(R.id.tv_in_play, StringUtils.getString(R.string.playing, RandomUtils.getGuid()));
                ImageView ivBigIcon = holder.getView(R.id.tryPlay);
                GlideApp.with(getContext())
                        .load(appInfo.getBigIcon()).override(SizeUtils.dp2px(96), SizeUtils.dp2px(140))
                        .into(ivBigIcon);
                YbVideoView videoPlayer = holder.getView(R.id.videoPlayer);
                // The player is given a URL only when the item has a non-empty one.
                if (!TextUtils.isEmpty(appInfo.getVideoUrl())) {
                    videoPlayer.setVideoUrl(appInfo.getVideoUrl());
                }
                break;
            case 5:
                // Ad content arrives through the AdFeedLoader callbacks instead of being bound
                // here.
                loadFeedAd(holder, appInfo);
                break;
            default:
                break;
        }
    }

    public final void loadFeedAd(@NonNull BaseViewHolder holder, AppInfo appInfo) {
        // With no loader set, ad rows return here without any change to the holder.
        if (adLoader == null) {
            return;
        }
        // The loader receives the item's index in the current data, which is -1 if the item is not
        // found.
        int index = getData().indexOf(appInfo);
        adLoader.loadAd(index, new AdRenderCallback() {
            @Override
            public void showAd(TTAutoRenderFeedImpl ttNativeAd) {
                // A null creative passed here is collapsed by bindAd, just as hideAd would
                // collapse the row.
                bindAd(holder, ttNativeAd);
            }

            @Override
            public void hideAd() {
                // Collapses the whole ad row.
                holder.setGone(R.id.rl_native_ad_item, true);
            }
        });
    }

    public final void bindBannerItem(@NonNull BaseViewHolder holder, AppInfo appInfo) {
        // Banner rows load the big icon at 102 by 125 dp, with default_icon as the placeholder.
        ImageView ivIcon = holder.getView(R.id.div_history_icon);
        GlideApp.with(getContext())
                .load(appInfo.getBigIcon())
                .apply(RequestOptions.placeholderOf(R.mipmap.default_icon))
                .override(SizeUtils.dp2px(102), SizeUtils.dp2px(125))
                .into(ivIcon);
        // Appending an empty string turns the playing count into text for the format argument.
        holder.setText(R.id.game_name, appInfo.getGameName())
                .setText(R.id.tv_in_play, getContext().getString(R.string.playing, appInfo.getPlayingNumber() + ""));
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // A holder whose item has left the adapter reports -1, and a list that has shrunk can
        // leave its index out of range; both return early.
        int position = holder.getAdapterPosition();
        if (position<0||position>=getData().size()) {
            return;
        }
        // 滑动的时候回收页面重置状态
        AppInfo appInfo = getItem(position);
        // The reset forces the next LOADING bind of this item to re-apply its layout and text
        // colours on whatever holder it gets.
        appInfo.setHadSetup(false);
    }


    /**
     * 刷新下载状态
     */
    public final void refreshDownloadStatus(BaseViewHolder holder, AppInfo appInfo) {
        //下载中
        if (appInfo.getDownloadStatus() == GameStatus.LOADING) {
            // Reached only when the item already reports LOADING. It is drawn from in-memory
            // progress without validateStatus, which resolves every other status.
            applyDownloadState(holder, appInfo, GameStatus.LOADING);
            // The early return skips validateStatus for items already in LOADING.
            return;
        }
        // 校验状态
        GameInfoManager.validateStatus(appInfo, status -> applyDownloadState(holder, appInfo, status));
    }

    /**
     * Switches the row between info and progress layouts. Status LOADING draws live progress and
     * PAUSE draws paused progress. Status INSTALL, status COMPLETE and the rest show the option
     * button only, and status WAITING also disables it.
     */
    public final void applyDownloadState(@NonNull BaseViewHolder holder, AppInfo appInfo, int status) {
        // These are the option button, the progress layout and the info layout of a type 4 row.
        DownloadView optionView = holder.getView(R.id.video_download_view);
        ConstraintLayout settingLayout = holder.getView(R.id.download_setup_layout);
        ConstraintLayout downLayout = holder.getView(R.id.down_layout);
        // Any status other than LOADING ends the current download run, so the one-time setup in
        // case LOADING runs again next time.
        if (status != GameStatus.LOADING) {
            appInfo.setHadSetup(false);
        }

        switch (status) {
            case GameStatus.INSTALL:
                // Installed: a main-colour label on a transparent fill, with the info layout
                // visible.
                applyOptionState(holder, appInfo, optionView, downLayout, settingLayout, StringUtils.getString(R.string.recommend_app_has_install),
                        ColorUtils.getColor(R.color.main_color), Color.TRANSPARENT, false);
                break;
            case GameStatus.COMPLETE:
                // Update: a white label on a main-colour fill, the inverse of the installed state.
                applyOptionState(holder, appInfo, optionView, downLayout, settingLayout, StringUtils.getString(R.string.str_update),
                        Color.WHITE, ColorUtils.getColor(R.color.main_color), false);
                break;
            case GameStatus.LOADING:
                ProgressBar progressBar1 = holder.getView(R.id.downloading_bar);
                // The downloading drawable is restored on each LOADING bind, since PAUSE swaps in
                // the paused drawable.
                progressBar1.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.bg_progress_downloading));
                progressBar1.setProgress(appInfo.getPercent());
                holder.setText(R.id.downloading_precent, StringUtils.getString(R.string.percent, appInfo.getPercent()))
                        .setText(R.id.downloading_current_memory, StringUtils.getString(R.string.memory_format, Util.getNetFileSize(appInfo.getDownloadedLen()), Util.getNetFileSize(appInfo.getFileTotalSize())))
                        .setText(R.id.downloading_speed, StringUtils.getString(R.string.str_download_web_speed, Util.getNetFileSize(appInfo.getSpeed())));

                updateProgressIndicator(holder, appInfo.getPercent());
                // 更新选项
                if (!appInfo.isHadSetup()) {
                    // Marking the flag before the switch means later LOADING binds only refresh
                    // the bar, the texts and the label position.
                    appInfo.setHadSetup(true);
                    applyOptionState(holder, appInfo, optionView, downLayout, settingLayout, StringUtils.getString(R.string.recommend_app_download_setup),
                            ColorUtils.getColor(R.color.main_color), Color.TRANSPARENT, true);
                    // 设置文字颜色
                    holder.setTextColor(R.id.downloading_precent, ColorUtils.getColor(R.color.main_color))
                            .setTextColor(R.id.downloading_current_memory, ColorUtils.getColor(R.color.main_color))
                            .setTextColor(R.id.downloading_speed, ColorUtils.getColor(R.color.main_color));

                }
                // Called on every LOADING bind; the index comes from equality lookup and is -1 for
                // an item no longer in the data.
                GameInfoManager.checkCallbackStatusAndRegister(appInfo.getGameDownloadUrl(), this, appInfo, getData().indexOf(appInfo));
                break;
            case GameStatus.PAUSE:
                // Paused rows use game_theme_color and show the progress layout, and they are
                // redrawn fully on each bind because hadSetup is false here.
                applyOptionState(holder, appInfo, optionView, downLayout, settingLayout, StringUtils.getString(R.string.download_web_continue),
                        ColorUtils.getColor(R.color.game_theme_color), Color.TRANSPARENT, true);
                // 设置进度条的颜色
                ProgressBar progressBar = holder.getView(R.id.downloading_bar);
                progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.bg_progress_paused));
                progressBar.setProgress(appInfo.getPercent());
                // 设置文字
                holder.setText(R.id.downloading_precent, StringUtils.getString(R.string.percent, appInfo.getPercent()))
                        .setText(R.id.downloading_current_memory, StringUtils.getString(R.string.memory_format, Util.getNetFileSize(appInfo.getDownloadedLen()), Util.getNetFileSize(appInfo.getFileTotalSize())))
                        .setText(R.id.downloading_speed, R.string.download_web_paused);

                // 设置文字颜色
                holder.setTextColor(R.id.downloading_precent, ColorUtils.getColor(R.color.game_theme_color))
                        .setTextColor(R.id.downloading_current_memory, ColorUtils.getColor(R.color.game_theme_color))
                        .setTextColor(R.id.downloading_speed, ColorUtils.getColor(R.color.game_theme_color));
                // The label move is posted, so it takes effect after this bind finishes,
                // regardless of its place in this branch.
                updateProgressIndicator(holder, appInfo.getPercent());
                break;
            default:
                // Only WAITING is labelled with R.string.open; every other unhandled status gets
                // R.string.download.
                applyOptionState(holder, appInfo, optionView, downLayout, settingLayout, StringUtils.getString(status == GameStatus.WAITING ? R.string.open : R.string.download),
                        ColorUtils.getColor(R.color.main_color), Color.TRANSPARENT, false);
                break;
        }
        //禁止点击
        holder.setEnabled(R.id.video_download_view, status != GameStatus.WAITING);
    }

    /**
     * 应用状态
     */
    public final void applyOptionState(@NonNull BaseViewHolder holder, AppInfo appInfo, DownloadView optionView, ConstraintLayout downLayout, ConstraintLayout settingLayout, String text, int textColor, int modeColor, boolean isVisible) {
        // The button gets the label and text colour, and the text colour is also passed as the
        // second colour of its background call.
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
        // Names longer than 6 characters keep 6 and gain "..."; for example, a 10-character name
        // becomes 6 characters plus the ellipsis, while names of 6 or fewer, empty or null are
        // kept.
        if (!TextUtils.isEmpty(gameName) && gameName.length() > 6) {
            gameName = gameName.substring(0, 6) + "...";
        }
        holder.setText(R.id.game_item_title, gameName);
        // The score follows the info layout, gone whenever the progress layout is shown.
        holder.setGone(R.id.game_score, isVisible);
        if (!isVisible) {
            // The info fields are written only in the info state; the score is a fresh random
            // rating on every such bind.
            holder.setText(R.id.game_item_des, appInfo.getGameSlogan())
                    .setText(R.id.game_item_size, appInfo.getGamePackageSize())
                    .setText(R.id.game_score, StringUtils.getString(R.string.app_score, RatingBarNumber.randomRatingNumber()))
                    .setText(R.id.game_download_count, StringUtils.getString(R.string.app_download_count, appInfo.getDownloadNumber()));
        }
    }


    // 定义广告加载回调
    public interface AdFeedLoader {
        /**
         * Receives the row's index in the data and reports back through adRenderCallback, either
         * with a creative or by hiding the row.
         */
        void loadAd(int position, @NonNull AdRenderCallback adRenderCallback);
    }
    /**
     * 广告渲染回调
     */
    public interface AdRenderCallback {
        /**
         * The creative passed here may be null, which bindAd treats the same as a hide.
         */
        void showAd(TTAutoRenderFeedImpl ttNativeAd);
        void hideAd();
    }

    /**
     * Null until setAdLoader is called, and while it is null, loadFeedAd does nothing.
     */
    public AdFeedLoader adLoader;
    /**
     * bindAd picks one of these three images at random on each ad bind.
     */
    public final int[] placeholderImages = {R.mipmap.ad_placeholder_1,R.mipmap.ad_placeholder_2, R.mipmap.ad_placeholder_3};
    public void setAdLoader(AdFeedLoader adLoader) {
        this.adLoader = adLoader;
    }

    public final void bindAd(BaseViewHolder holder, TTAutoRenderFeedImpl ttNativeAd) {
        // A null wrapper, or one without a TTNativeAd entity, collapses the row instead of showing
        // an empty ad.
        if (ttNativeAd == null) {
            // 直接隐藏整个广告项
            holder.setGone(R.id.rl_native_ad_item, true);
            return;
        }
        TTNativeAd ttAd = ttNativeAd.getAdEntity();
        if (ttAd == null) {
            holder.setGone(R.id.rl_native_ad_item, true);
            return;
        }
        // The row is made visible again because an earlier hide on this recycled holder may have
        // collapsed it.
        holder.setGone(R.id.rl_native_ad_item, false);
        ConstraintLayout nativeItemRoot = holder.getView(R.id.rl_native_ad_item);
        ConstraintLayout adVideoContainer = holder.getView(R.id.ad_video_container);
        ImageView ivAdImageContainer = holder.getView(R.id.iv_ad_image);
        FrameLayout flVideoContainer = holder.getView(R.id.fl_native_video);
        TextView tvTitle = holder.getView(R.id.tv_auto_game_desc);
        TextView tvDescription = holder.getView(R.id.tv_auto_game_intro);
        ImageView placeholder = holder.getView(R.id.iv_ad_placeholder);

        // nextInt(3) yields 0, 1 or 2, so the index stays within placeholderImages.
        Random random = new Random();
        placeholder.setImageResource(placeholderImages[random.nextInt(placeholderImages.length)]);

        // The clip is applied to the ad container again on every bind.
        applyRoundedClip(adVideoContainer);

        // The image mode picks which container shows; the other is set INVISIBLE, so it keeps its
        // space in the layout.
        switch (ttAd.getImageMode()) {
            case 2:
            case 3:
            case 4:
            case 16: {
                // 图片广告
                List<TTImage> imageList = ttAd.getImageList();
                if (imageList != null && imageList.size() > 0) {
                   // The target size is the screen width minus 32 dp, by 141 dp; on a 1080 px
                   // screen at density 3 that comes to 984 by 423 px.
                   int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
                    int  height = SizeUtils.dp2px(141);
                    // Only the first image in the list is shown.
                    String imageUrl = imageList.get(0).getImageUrl();
                    // RGB_565 stores 2 bytes per pixel instead of 4, with no alpha channel.
                    Glide.with(getContext())
                            .load(imageUrl)
                            .placeholder(R.drawable.default_image)
                            .override(width, height)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .into(ivAdImageContainer);
                }
                ivAdImageContainer.setVisibility(View.VISIBLE);
                flVideoContainer.setVisibility(View.INVISIBLE);
                break;
            }
            case 5://展示广告为video广告
             // 添加广告视频View
            case 15: {
                View video = ttAd.getAdView();
                // With no ad view, the method returns before the title, the description and the
                // click registration below.
                if (video == null) {
                    return;
                }
                // A View can have only one parent, so the ad view is detached from any earlier
                // container, because addView would throw otherwise.
                ViewHelper.removeFromParent(video);
                // Clearing the frame removes a video left over from the creative this holder
                // showed before.
                flVideoContainer.removeAllViews();
                flVideoContainer.addView(video);
                ivAdImageContainer.setVisibility(View.INVISIBLE);
                flVideoContainer.setVisibility(View.VISIBLE);
                break;
            }
            default:
                // Any other image mode only shows a toast, and both containers keep their previous
                // visibility.
                ToastUtils.showShort(StringUtils.getString(R.string.unsupport_ad_type));
                break;
        }
        // The title and description are set for both the image and the video modes.
        tvTitle.setText(ttAd.getTitle());
        tvDescription.setText(ttAd.getDescription());
        // 注册点击区域
        ttNativeAd.registerViewForInteraction(nativeItemRoot, nativeItemRoot);
    }

    /**
     * Registers layouts for types 0 to 5, one per showTypeId value that convert handles.
     */
    public static class HomeMultiTypeDelegate extends BaseMultiTypeDelegate<AppInfo> {
        public HomeMultiTypeDelegate() {
            addItemType(0, R.layout.item_top);
            addItemType(1, R.layout.item_type);
            addItemType(2, R.layout.item_banner_game);
            addItemType(3, R.layout.item_video_game);
            addItemType(4, R.layout.item_banner);
            addItemType(5, R.layout.item_auto_native_feed);
        }

        @Override
        public int getItemType(List<? extends AppInfo> data, int position) {
            // The entry's showTypeId is returned directly as the view type, so that field alone
            // selects the layout.
            return data.get(position).getShowTypeId();
        }
    }
}
