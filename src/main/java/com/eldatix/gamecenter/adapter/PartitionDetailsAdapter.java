/*
 * Shows a list that mixes game rows with ad rows, using one adapter whose ItemTypeDelegate picks
 * the layout from each item's id: id -1 gives an ad row and every other id gives a game row.
 * convert checks the holder's view type and sends the item either to bindGameItem or to loadAd.
 * loadAd asks the host-supplied AdCallback for an ad for that position. The host answers through
 * AdListener, which either hides the ad container or passes the loaded feed to bindAdView.
 * bindAdView fills in the image or video, the button label, the title and the description.
 */
package com.eldatix.gamecenter.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.DecodeFormat;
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
import com.eldatix.gamecenter.uicomponent.widget.DownloadView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class PartitionDetailsAdapter extends BaseDelegateMultiAdapter<AppInfo, BaseViewHolder> implements LoadMoreModule {
    /**
     * Size of the square Glide override in pixels, shared by game icons and ad images; 77dp at
     * density 3 gives 231px.
     */
    public final int coverSize;
    /**
     * Corner radius in pixels applied to both game icons and ad images; 10dp at density 3 gives
     * 30px.
     */
    public final int cornerRadius;
    /**
     * Stays null until setAdCallback is called; while it is null, loadAd returns at once and ad
     * rows keep only the white background set in convert.
     */
    public AdCallback adListener;

    public PartitionDetailsAdapter() {
        coverSize = SizeUtils.dp2px(77);
        cornerRadius = SizeUtils.dp2px(10);
        // The delegate must be installed here, before any binding, because the base adapter asks
        // it for view types and layouts.
        setMultiTypeDelegate(new ItemTypeDelegate());
    }

    @Override
    public void convert(BaseViewHolder helper, AppInfo item) {
        // indexOf matches by equals and returns the first match, so a duplicate item shares the
        // first copy's index and an item not in the data gives -1.
        int index = getData().indexOf(item);
        switch (helper.getItemViewType()) {
            case 0:
                ConstraintLayout view = helper.getView(R.id.content_container);
                // Both branches set a background because holders are reused; without the else, a
                // reused holder would keep first_item_bg on a later row.
                if (index == 0) {
                    view.setBackgroundResource(R.drawable.first_item_bg);
                } else {
                    view.setBackgroundColor(Color.WHITE);
                }
                bindGameItem(helper, item);
                break;
            case 1:
                helper.setBackgroundColor(R.id.ad_container, Color.WHITE);
                loadAd(helper, item);
                break;
        }
    }

    public final void loadAd(BaseViewHolder helper, AppInfo item) {
        if (adListener == null) return;
        int index = getData().indexOf(item);
        // The anonymous listener captures this helper, so whichever method the host calls writes
        // into the holder the ad was requested for.
        adListener.requestAd(index, new AdListener() {
            @Override
            public void onNoAd() {
                helper.setGone(R.id.ad_container, true);
            }

            @Override
            public void onAdLoaded(TTAutoRenderFeedImpl autoRenderFeed) {
                bindAdView(helper, autoRenderFeed);
            }
        });
    }

    public final void bindGameItem(BaseViewHolder helper, AppInfo item) {
        GlideApp.with(getContext())
                .load(item.getSmallIcon())
                .override(coverSize)
                .apply(RequestOptions.placeholderOf(R.drawable.bj_img_squire_default))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius)))
                .into((ImageView) helper.getView(R.id.partition_game_icon));
        // Label, text colour and outline are set again on every bind, so a reused holder always
        // starts from the same blue download style.
        DownloadView downloadView = helper.getView(R.id.partition_game_option);
        downloadView.setOptionText(StringUtils.getString(R.string.btn_download));
        downloadView.setOptionTextColor(ColorUtils.getColor(R.color.color_007BFA));
        downloadView.setDefaultBackgroundAndBoundColor(Color.TRANSPARENT, ColorUtils.getColor(R.color.color_007BFA));

        helper.setText(R.id.partition_game_name, item.getGameName())
                .setText(R.id.partition_game_desc, item.getGameSlogan());
    }

    public void setAdCallback(AdCallback callback) {
        adListener = callback;
    }

    /**
     * Implemented by the host: it receives the item's data index from indexOf and reports back
     * through the given listener.
     */
    public interface AdCallback {
        void requestAd(int index, @NonNull AdListener listener);
    }

    public interface AdListener {
        void onNoAd();

        void onAdLoaded(TTAutoRenderFeedImpl autoRenderFeed);
    }

    /**
     * Maps each item to one of two layouts: type 0 is a game row and type 1 is an ad row.
     */
    public static class ItemTypeDelegate extends BaseMultiTypeDelegate<AppInfo> {
        public ItemTypeDelegate() {
            addItemType(0, R.layout.item_partition_details);
            addItemType(1, R.layout.item_ad_partition_details);
        }

        @Override
        public int getItemType(@NonNull List<? extends AppInfo> data, int index) {
            // Example: an item with id -1 returns 1 and inflates item_ad_partition_details; an
            // item with id 42 returns 0.
            return data.get(index).getId() == -1 ? 1 : 0;
        }
    }

    public final void bindAdView(BaseViewHolder helper, TTAutoRenderFeedImpl feed) {
        // A null feed, or a feed without an ad entity, hides the ad container and leaves the rest
        // of the row untouched.
        if (feed == null) {
            helper.setGone(R.id.ad_container, true);
            return;
        }
        final TTNativeAd ad = feed.getAdEntity();
        if (ad == null) {
            helper.setGone(R.id.ad_container, true);
            return;
        }
        // The container is made visible again explicitly, because a reused holder may have been
        // hidden by an earlier onNoAd or an empty feed.
        helper.setGone(R.id.ad_container, false);
        DownloadView downloadView = helper.getView(R.id.partition_ad_download);
        downloadView.setOptionTextColor(ColorUtils.getColor(R.color.color_007BFA));
        downloadView.setDefaultBackgroundAndBoundColor(Color.TRANSPARENT, ColorUtils.getColor(R.color.color_007BFA));

        // -1 means no button label was chosen; the check after the switch relies on it to leave
        // the label unset.
        int action = -1;
        ConstraintLayout adContainer = helper.getView(R.id.ad_container);
        ImageView adImage = helper.getView(R.id.ad_image);
        FrameLayout adVideoContainer = helper.getView(R.id.ad_video_container);
        TextView adTitle = helper.getView(R.id.ad_title);
        TextView adDesc = helper.getView(R.id.ad_desc);

        // Image modes 2, 3, 4 and 16 show the first image from the ad's image list and hide the
        // video container.
        if (ad.getImageMode() == 2
                || ad.getImageMode() == 3
                || ad.getImageMode() == 4
                || ad.getImageMode() == 16) {
            List<TTImage> imageList = ad.getImageList();
            // With a null or empty image list nothing is loaded, but the image view is still made
            // visible below.
            if (imageList != null && imageList.size() > 0) {
                String url = imageList.get(0).getImageUrl();
                Glide.with(getContext())
                        .load(url)
                        .placeholder(R.drawable.bj_ad_rounded)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .override(coverSize)
                        .transforms(new CenterCrop(), new RoundedCorners(cornerRadius))
                        .into(adImage);
            }
            adImage.setVisibility(View.VISIBLE);
            adVideoContainer.setVisibility(View.INVISIBLE);
        } else if (ad.getImageMode() == 5
                || ad.getImageMode() == 15) {
            // Modes 5 and 15 embed the ad's own view. If that view is null, the method returns
            // here, before the label, title, description and interaction registration are set.
            View videoView = ad.getAdView();
            if (videoView == null) return;
            // An Android view can have only one parent, so the view is detached first; adding a
            // view that is still attached throws IllegalStateException.
            ViewHelper.removeFromParent(videoView);
            // This clears any video left in the container by an earlier bind of a reused holder.
            adVideoContainer.removeAllViews();
            adVideoContainer.addView(videoView);
            adImage.setVisibility(View.INVISIBLE);
            adVideoContainer.setVisibility(View.VISIBLE);
        } else {
            // Any other image mode shows a toast, but the method goes on to set the label, text
            // and interaction.
            ToastUtils.showShort(StringUtils.getString(R.string.data_error));
        }

        // 按交互类型设置按钮文字, 未知类型时隐藏按钮
        int interactionType = ad.getInteractionType();
        switch (interactionType) {
            case 2:
            case 3:
                action = R.string.view_details;
                break;
            case 4:
                action = R.string.download_immediately;
                break;
            case 5:
                action = R.string.contact_now;
                break;
            default:
                downloadView.setVisibility(View.GONE);
                break;
        }
        // Example: interaction type 4 sets action to download_immediately, makes the button
        // visible and sets that text; type 7 leaves action at -1, so the button stays GONE.
        if (action != -1) {
            downloadView.setVisibility(View.VISIBLE);
            downloadView.setOptionText(StringUtils.getString(action));
        }
        String title = ad.getTitle();
        adTitle.setText(title);

        String description = ad.getDescription();
        adDesc.setText(description);

        // Runs last, once all views are filled, and passes the whole ad container for both
        // arguments.
        feed.registerViewForInteraction(adContainer, adContainer);
    }

}
