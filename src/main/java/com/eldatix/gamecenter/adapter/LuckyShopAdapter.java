/*
 * Binds a shop list in which each item is either a goods entry or an ad slot, told apart by an id
 * of -1. Goods rows get a resized cover picture and coin, title and stock texts. Ad slots ask an
 * AdLoader set from outside, which calls back with a placeholder or a loaded feed ad; that ad is
 * then drawn into the same card views and registered for clicks. Both kinds share one layout and
 * one recycled holder, so each bind path resets the visibility of views the other path changes.
 * Every card frame is first clipped to a rounded outline.
 */
package com.eldatix.gamecenter.adapter;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmcm.cmgame.utils.ViewHelper;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.ad.impl.auto.TTAutoRenderFeedImpl;
import com.eldatix.gamecenter.bean.GoodsBean;
import com.eldatix.gamecenter.common.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class LuckyShopAdapter extends BaseQuickAdapter<GoodsBean.GoodsListBean, BaseViewHolder> {
    /**
     * Target width for cover pictures: screen width less 104dp, read once when the adapter is
     * built. On a 1080px screen at density 3 this is 1080 - 312 = 768px.
     */
    private int imageWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(104);
    /**
     * Cover height of 140dp, which is 420px at density 3. Both sizes go to Glide's override so
     * bitmaps are decoded at card size.
     */
    private int imageHeight = SizeUtils.dp2px(140);
    /**
     * Stays null until setAdLoader is called; ad slots bound before then are left unfilled.
     */
    private AdLoader adLoader;

    public LuckyShopAdapter() {
        super(R.layout.item_lucky_shop);
    }

    /**
     * The outline rect is built inside getOutline from the frame's current width and height, so it
     * follows later layout changes. clipToOutline then cuts the children, an ad video included, to
     * the 10dp corners.
     */
    private void setRoundedOutline(BaseViewHolder baseViewHolder) {
        FrameLayout frameLayout = baseViewHolder.getView(R.id.fl_ad);
        frameLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(new Rect(0, 0, frameLayout.getWidth(), frameLayout.getHeight()), SizeUtils.dp2px(10));
            }
        });
        frameLayout.setClipToOutline(true);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, GoodsBean.GoodsListBean data) {
        setRoundedOutline(baseViewHolder);
        // An id of -1 marks an ad slot rather than a real goods entry.
        if (data.getId() == -1) {
            loadAd(baseViewHolder);
        } else {
            bindGoods(baseViewHolder, data);
        }

    }

    /**
     * The anonymous callback captures this holder. showPlaceholder swaps in the fixed ad picture
     * and hides the exchange button, and onAdLoaded passes the ad on to bindAdView.
     */
    private void loadAd(BaseViewHolder holder) {
        if (adLoader == null) return;
        adLoader.load(new AdCallback() {
            @Override
            public void showPlaceholder() {
                holder.setImageResource(R.id.iv_cover, R.mipmap.bg_ad_algift);
                holder.setGone(R.id.tv_exchange, true);
            }

            @Override
            public void onAdLoaded(TTAutoRenderFeedImpl ad) {
                bindAdView(holder, ad);
            }
        });
    }

    private void bindGoods(BaseViewHolder holder, GoodsBean.GoodsListBean item) {
        // Hides the video container and the ad icon, which only ads use, and shows the cover and
        // button again, because the holder may last have shown an ad.
        holder.setGone(R.id.txt_video_duration, true);
        holder.setGone(R.id.img_ad_icon, true);
        holder.setVisible(R.id.iv_cover, true);
        holder.setGone(R.id.tv_exchange, false);
        // Memory caching is skipped and the picture is decoded at the imageWidth by imageHeight
        // size.
        GlideApp.with(getContext())
                .load(item.getPicUrl())
                .skipMemoryCache(true)
                .override(imageWidth, imageHeight)
                .placeholder(R.drawable.icon_default_game)  // 使用默认占位图
                .into((ImageView) holder.getView(R.id.iv_cover));
        holder.setText(R.id.tv_exchange, StringUtils.getString(R.string.exchange))
                .setText(R.id.tv_coin_needed, StringUtils.getString(R.string.lucky_spend, item.getCoin()))
                .setText(R.id.tv_title, item.getGoodsName())
                .setText(R.id.tv_surplus, StringUtils.getString(R.string.lucky_surplus, item.getConversionNum()));
    }

    /**
     * Answer to one load request: either a placeholder to show or a loaded feed ad to bind.
     */
    public interface AdCallback {
        void showPlaceholder(); // 显示占位图

        void onAdLoaded(TTAutoRenderFeedImpl adView);
    }

    /**
     * Supplied from outside; load is called on every ad-slot bind with a fresh callback.
     */
    public interface AdLoader {
        void load(AdCallback callback);
    }

    /**
     * Set this before the list binds; loadAd does nothing while the loader is null.
     */
    public void setAdLoader(AdLoader loader) {
        this.adLoader = loader;
    }

    /**
     * Returns early, drawing nothing, if the ad or its entity is null. The ad reuses the goods
     * views: the coin line shows the ad title and the title line shows its description.
     */
    private void bindAdView(BaseViewHolder holder, TTAutoRenderFeedImpl ad) {
        if (ad == null) return;

        // 获取广告数据实体
        TTNativeAd adEntity = ad.getAdEntity();
        if (adEntity == null) return;

        // 获取视图组件
        FrameLayout container = holder.getView(R.id.fl_ad);
        ImageView adLogo = holder.getView(R.id.img_ad_icon);
        ImageView mImageView = holder.getView(R.id.iv_cover);
        FrameLayout mVideoContainer = holder.getView(R.id.txt_video_duration);
        TextView actionButton = holder.getView(R.id.tv_exchange);
        TextView title = holder.getView(R.id.tv_coin_needed);
        TextView desc = holder.getView(R.id.tv_title);

        // 设置广告标识
        adLogo.setVisibility(View.VISIBLE);

        // 处理创意视图
        switch (adEntity.getImageMode()) {
            // Picture modes load only the first image of the list into the cover; with no images
            // the cover keeps its current content.
            case TTAdConstant.IMAGE_MODE_LARGE_IMG:
            case TTAdConstant.IMAGE_MODE_SMALL_IMG:
            case TTAdConstant.IMAGE_MODE_GROUP_IMG:
            case TTAdConstant.IMAGE_MODE_VERTICAL_IMG: {
                List<TTImage> imageList = adEntity.getImageList();
                if (imageList != null && imageList.size() > 0) {
                    String imageUrl = imageList.get(0).getImageUrl();
                    Glide.with(getContext())
                            .load(imageUrl)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.icon_default_game)
                            .into(mImageView);
                }

                mImageView.setVisibility(View.VISIBLE);
                mVideoContainer.setVisibility(View.INVISIBLE);
                break;
            }
            // Video modes use the SDK's own ad view. If it is null the method returns here and
            // skips the button text, logo, texts and click registration.
            case TTAdConstant.IMAGE_MODE_VIDEO:
            case TTAdConstant.IMAGE_MODE_VIDEO_VERTICAL: {
                View videoView = adEntity.getAdView();
                if (videoView == null) {
                    return; // 视频广告渲染失败
                }
                // Earlier children are cleared first. The view is detached from any old parent
                // because a view that still has a parent cannot be added to another.
                mVideoContainer.removeAllViews();
                ViewHelper.removeFromParent(videoView);
                mVideoContainer.addView(videoView);
                mVideoContainer.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.INVISIBLE);
                break;
            }
            // Any other mode only shows a toast, and binding goes on below.
            default:
                ToastUtils.showShort(StringUtils.getString(R.string.not_render_ad));
                break;
        }

        // 根据交互类型设置按钮文本
        actionButton.setVisibility(View.VISIBLE);
        // The button text follows the click action: download, open a page, or dial. Any other type
        // hides the button.
        switch (adEntity.getInteractionType()) {
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                actionButton.setText(R.string.tt_video_download_apk);
                break;
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
                actionButton.setText(R.string.tt_video_mobile_go_detail);
                break;
            case TTAdConstant.INTERACTION_TYPE_DIAL:
                actionButton.setText(R.string.tt_video_dial_phone);
                break;
            default:
                actionButton.setVisibility(View.GONE);
                break;
        }

        // 加载 logo 图片
        GlideApp.with(getContext())
                .load(adEntity.getAdLogo())
                .skipMemoryCache(true)
                .into(adLogo);

        // 设置文字
        title.setText(adEntity.getTitle());
        desc.setText(adEntity.getDescription());

        // 绑定点击事件
        List<View> clickViews = new ArrayList<>();
        // Clicks on the card frame, title and description go through the ad as normal clicks,
        // while the button is passed as the creative view.
        clickViews.add(container);
        clickViews.add(title);
        clickViews.add(desc);

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(actionButton);

        // 使用原始广告对象进行视图注册
        ad.registerViewForInteraction(container, clickViews, creativeViews);
    }
}
