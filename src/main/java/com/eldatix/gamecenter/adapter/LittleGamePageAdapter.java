/*
 * Drives a paged list in which game records and ad placeholder records share one adapter.
 * ItemTypeDelegate maps a record whose id is -1 to type 1 (item_home_ad) and every other record to
 * type 0 (game layout), and convert dispatches on that type. Game rows are bound directly. Ad rows
 * ask the AdAttachListener for an ad and are drawn by bindAd when the host answers through
 * AdInteractionListener, or collapsed when it reports none.
 */
package com.eldatix.gamecenter.adapter;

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
import com.eldatix.gamecenter.bean.LittleGameRecord;
import com.eldatix.gamecenter.common.GlideApp;
import com.eldatix.gamecenter.uicomponent.widget.DownloadView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public  class LittleGamePageAdapter extends BaseDelegateMultiAdapter<LittleGameRecord, BaseViewHolder>  implements LoadMoreModule {
    /**
     * Pixel size for the game icon and the image ad, computed once per adapter; for example 231 px
     * at density 3.
     */
    public final int iconSize = SizeUtils.dp2px(77);


    public LittleGamePageAdapter() {
        super();
        setMultiTypeDelegate(new ItemTypeDelegate());
    }

    @Override
    public void convert(BaseViewHolder holder, LittleGameRecord item) {
        int viewType =holder.getItemViewType();
        switch (viewType) {
            case 0:
                convertGame(holder,item);
                break;
            case 1:
                convertAd(holder,item);
                break;
        }
    }

    public final void convertGame(BaseViewHolder holder, LittleGameRecord item) {
        GlideApp.with(getContext())
                .load(item.getSmallIcon())
                .override(iconSize)
                .apply(RequestOptions.placeholderOf(R.mipmap.mz_ic_game_holder))
                .into((ImageView) holder.getView(R.id.game_icon_iv));
        holder.setText(R.id.game_name_tv, item.getGameName())
                .setText(R.id.game_slogan_tv, item.getGameSlogan());
        DownloadView downloadBtn = holder.getView(R.id.download_btn);
        downloadBtn.setOptionText(StringUtils.getString(R.string.play));
        downloadBtn.setOptionTextColor(ColorUtils.getColor(R.color.color_FFA100));
        // Game rows always show the play label: orange text, 0 as the first color and orange as
        // the second.
        downloadBtn.setDefaultBackgroundAndBoundColor(0, ColorUtils.getColor(R.color.color_FFA100));
    }



    /**
     * Implemented by the host to supply an ad for a list position. The row changes only when the
     * host calls onAdReady or onAdHidden on the listener it receives.
     */
    public interface AdAttachListener {
        void onAttach(int position, @NonNull AdInteractionListener listener);
    }
    public interface AdInteractionListener {
        void onAdReady(TTAutoRenderFeedImpl ttAutoRenderFeed);
        void onAdHidden();
    }
    public final void convertAd(BaseViewHolder holder, LittleGameRecord item) {
        // indexOf returns the first equal record, or -1 if the record is not in the data.
        int position = getData().indexOf(item);
        // With no listener set, no ad is requested and the row stays as inflated.
        if (listener != null) {

            // 主动向外请求广告数据
            listener.onAttach(position, new AdInteractionListener() {
                @Override
                public void onAdReady(TTAutoRenderFeedImpl ad) {
                    // 绑定广告数据
                    bindAd(holder, ad);
                }

                @Override
                public void onAdHidden() {
                    // 隐藏广告
                    holder.setGone(R.id.cl_root,true);
                }
            });
        }
    }

    /**
     * Static route to bindAd for callers that hold the adapter and a holder.
     */
    public static void bindAdHolder(LittleGamePageAdapter adapter, BaseViewHolder holder, TTAutoRenderFeedImpl bindData) {
        adapter.bindAd(holder, bindData);
    }

    public final void bindAd(BaseViewHolder holder, TTAutoRenderFeedImpl ttAutoRenderFeed) {
        // A missing feed or native ad collapses the ad root, so the row takes no space.
        if(ttAutoRenderFeed == null){
            holder.setGone(R.id.cl_root,true);
            return;
        }
        TTNativeAd ttNativeAd = ttAutoRenderFeed.getAdEntity();
        if(ttNativeAd == null){
            holder.setGone(R.id.cl_root,true);
            return;
        }

        // The root and the button are made visible on every bind, because a reused holder may have
        // been collapsed or had its button hidden by an earlier ad.
        holder.setGone(R.id.cl_root,false);
        DownloadView mDownloadView=holder.getView(R.id.ad_download_btn);
        mDownloadView.setOptionTextColor(ColorUtils.getColor(R.color.color_FFA100));
        mDownloadView.setDefaultBackgroundAndBoundColor(0,ColorUtils.getColor(R.color.color_FFA100));
        mDownloadView.setVisibility(View.VISIBLE);


        ConstraintLayout mCL=holder.getView(R.id.cl_root); //广告布局
        ImageView mADImage=holder.getView(R.id.ad_image_iv); //广告图片
        FrameLayout mFL=holder.getView(R.id.ad_small_container);
        TextView adTV=holder.getView(R.id.ad_title_tv);
        TextView descTV=holder.getView(R.id.ad_desc_tv);
        // 图片类广告
        if (ttNativeAd.getImageMode() == 2
                || ttNativeAd.getImageMode() == 3
                || ttNativeAd.getImageMode() == 4
                || ttNativeAd.getImageMode() == 16) {
            // The first image is loaded center-cropped with 10 dp corners at iconSize. An empty
            // list loads nothing, but the image slot is still shown.
            List<TTImage> imageList = ttNativeAd.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                String imgUrl=imageList.get(0).getImageUrl();
                Glide.with(getContext())
                        .load(imgUrl)
                        .placeholder(R.drawable.mz_ic_game_holder)
                        .override(iconSize)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(10)))
                        .into(mADImage);
            }
            mADImage.setVisibility(View.VISIBLE);
            mFL.setVisibility(View.INVISIBLE);

        // 自带视图的广告
        }else if (ttNativeAd.getImageMode() == 5 || ttNativeAd.getImageMode() == 15) {
            // A null ad view returns before the button text, title, description and interaction
            // registration are set.
            View mADView = ttNativeAd.getAdView();
            if (mADView == null){
                return;
            }
            mFL.removeAllViews();
            // Detaching first is needed because Android throws when a view that already has a
            // parent is added elsewhere, for example an ad view shown in an earlier holder.
            ViewHelper.removeFromParent(mADView);
            mFL.addView(mADView);
            mADImage.setVisibility(View.INVISIBLE);
            mFL.setVisibility(View.VISIBLE);
        }else {
            // Any other image mode only shows a toast, and the text and registration below still
            // run.
            ToastUtils.showShort(StringUtils.getString(R.string.unsupported_type_icon));
        }
        // 按钮文本根据交互类型设置
        switch (ttNativeAd.getInteractionType()) {
            // Types 2 and 3 share the browse label. Any unlisted type hides the button that was
            // made visible above.
            case 2:
            case 3:
                mDownloadView.setOptionText(StringUtils.getString(R.string.browse));
                break;
            case 4:
                mDownloadView.setOptionText(StringUtils.getString(R.string.download));
                break;
            case 5:
                mDownloadView.setOptionText(StringUtils.getString(R.string.dialing));
                break;
            default:
                mDownloadView.setVisibility(View.GONE);
                break;
        }

        adTV.setText(ttNativeAd.getTitle()); //广告标题
        descTV.setText(ttNativeAd.getDescription()); //广告简介

        // The ad root is passed as both arguments of registerViewForInteraction.
        ttAutoRenderFeed.registerViewForInteraction(mCL, mCL);
    }

    // 设置监听器
    public AdAttachListener listener;

    public void setAdListener(AdAttachListener listener) {
        // Only one listener is held. A new one replaces the old for rows bound afterwards.
        this.listener = listener;
    }


    public static class ItemTypeDelegate extends BaseMultiTypeDelegate<LittleGameRecord> {
        public ItemTypeDelegate() {
            addItemType(0, R.layout.mz_holder_game_page);
            addItemType(1,R.layout.item_home_ad);
        }

        @Override
        public int getItemType(List<? extends LittleGameRecord> data, int position) {

            // Only the id -1 marks an ad. Every other id, including other negative ones, is a game
            // row.
            if ( data.get(position).getId() == -1){
                return 1;
            }
            return 0;
        }
    }

}
