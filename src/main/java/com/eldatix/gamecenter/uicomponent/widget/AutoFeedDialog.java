/*
 * Dialog that shows one native feed ad taken from an AutoRenderFeedLoader passed to the
 * constructor. Views are bound in onViewCreated, and onActivityCreated then sizes the window and
 * fills the views from the ad entity. Depending on the ad's image mode it shows a picture loaded
 * with Glide or the ad's own view, sets the button text from the interaction type and registers
 * the click areas with the ad. Closing by the close text, a video error or missing ad data
 * releases the ad and notifies an optional OnDismissListener once.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.eldatix.gamecenter.ad.impl.AbstractAdLoader;
import com.eldatix.gamecenter.ad.impl.AdInterface;
import com.eldatix.gamecenter.ad.impl.auto.AutoRenderFeedLoader;
import com.eldatix.gamecenter.ad.impl.auto.TTAutoRenderFeedImpl;
import com.eldatix.gamecenter.ad.listener.FeedAdVideoListener;
import com.eldatix.gamecenter.uicomponent.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class AutoFeedDialog extends DialogFragment implements View.OnClickListener {
    public OnDismissListener onDismissListener;
    public ConstraintLayout rootLayout;
    public TextView feedTitleText, feedDescText, feedBt;
    public ImageView feedImg, logoView;
    public FrameLayout feedVideoLayout;
    public LinearLayout feedBtLayout;
    public TTAutoRenderFeedImpl mTTAutoRenderFeedImpl;
    /**
     * Horizontal margin, in dp, taken off the screen width to size the window.
     */
    public static final int DEFAULT_WIDTH_MARGIN = 100;
    public AutoRenderFeedLoader mAutoRenderFeedLoader;

    /**
     * Empty constructor for the fragment framework; an instance built this way has no loader, so
     * showAutoFeed dismisses it at once.
     */
    public AutoFeedDialog() {
    }

    public AutoFeedDialog(AutoRenderFeedLoader autoRenderFeedLoader) {
        mAutoRenderFeedLoader = autoRenderFeedLoader;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the views showAutoFeed fills are already bound, and the
        // dialog window exists for setWindowAttr.
        setWindowAttr();
        showAutoFeed();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_auto_feed_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_HasTranslucentBackground);
    }

    private void initView(View view) {
        logoView = view.findViewById(R.id.img_logo);
        rootLayout = view.findViewById(R.id.clc_root);
        feedTitleText = view.findViewById(R.id.tv_title);
        feedDescText = view.findViewById(R.id.tv_desc);
        feedBt = view.findViewById(R.id.tv_feed_bt);
        feedBtLayout = view.findViewById(R.id.ll_feed_bt);
        feedImg = view.findViewById(R.id.img_feed_ad);
        feedVideoLayout = view.findViewById(R.id.fl_video);
        TextView closeBt = view.findViewById(R.id.tv_close_auto_feed);
        closeBt.setOnClickListener(this);
        // Clips the root to a rectangle with 5 dp rounded corners, using the current size of
        // rootLayout each time the outline is queried.
        rootLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect(0, 0, rootLayout.getWidth(), rootLayout.getHeight());
                outline.setRoundRect(rect, SizeUtils.dp2px(5.0f));
            }
        });

        rootLayout.setClipToOutline(true);
    }

    private void setTTFeedVideoListener(TTAutoRenderFeedImpl TTAutoRenderFeedImpl) {
        TTAutoRenderFeedImpl.registerVideoListener(new FeedAdVideoListener() {
            @Override
            public void onVideoLoad() {

            }

            @Override
            public void onVideoAdComplete() {
            }

            @Override
            public void onVideoError(int what, String failedMsg) {
              // A video that fails closes the dialog; onDismiss then destroys the ad.
              dismissAllowingStateLoss();
            }
        });
    }

    private void setWindowAttr() {
        Dialog dialog = getDialog();
        if (dialog == null) return;

        // Touches outside do not close the dialog; only the close text or an ad failure does.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null) return;

        //dialog 宽度为屏幕宽度减去边距，高度包裹内容
        int statusHeight = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(DEFAULT_WIDTH_MARGIN);
        // For example, a 1080 px wide screen at density 3 gives 1080 - 300 = 780 px.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = statusHeight;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    private void showAutoFeed() {
        // Each missing piece stops the fill and dismisses the dialog: no loader, an ad interface
        // that is not TTAutoRenderFeedImpl, or no ad entity.
        AbstractAdLoader autoRenderFeedLoader = mAutoRenderFeedLoader;
        if(autoRenderFeedLoader == null){
            dismissAllowingStateLoss();
            return;
        }

        AdInterface adInterface = autoRenderFeedLoader.getAdInterface();
        if (adInterface instanceof TTAutoRenderFeedImpl) {
            mTTAutoRenderFeedImpl = (TTAutoRenderFeedImpl) adInterface;

        }
        if(mTTAutoRenderFeedImpl == null){
            dismissAllowingStateLoss();
            return;
        }

        TTNativeAd adEntity = mTTAutoRenderFeedImpl.getAdEntity();
        if(adEntity == null){
            dismissAllowingStateLoss();
            return;
        }
        final int imageMode = adEntity.getImageMode();
        // The listed modes show a still image from the first list entry and hide the video area.
        if (imageMode == 2
                || imageMode == 3
                || imageMode == 4
                || imageMode == 16) {
            List<TTImage> imageList = adEntity.getImageList();
            if (imageList != null && imageList.size() > 0) {
                // Loaded at app screen width minus 120 dp by 156 dp, and kept out of the memory
                // cache.
                final int widthPixel = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(120);
                String url = imageList.get(0).getImageUrl();
               Glide.with(this).load(url)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(widthPixel,SizeUtils.dp2px(156))
                        .into(feedImg);
            }
            feedImg.setVisibility(View.VISIBLE);
            feedVideoLayout.setVisibility(View.INVISIBLE);
        } else if (imageMode == 5 || imageMode == 15) {
            final View  video = adEntity.getAdView();
            if (video == null) {
                dismiss();
                return;
            }

            // Old children are cleared first, and the video listener is registered before the view
            // is added.
            feedVideoLayout.removeAllViews();
            setTTFeedVideoListener(mTTAutoRenderFeedImpl);
            feedVideoLayout.addView(video);
            feedVideoLayout.setVisibility(View.VISIBLE);
            feedImg.setVisibility(View.INVISIBLE);
        } else {
            // Any other mode only shows a toast; the texts, button and click registration below
            // still run, with neither picture nor video filled in.
            ToastUtils.showShort(getString(R.string.ad_type_error));
        }

        int interactionType = adEntity.getInteractionType();
        // Types 2 and 3 share one label; an unlisted type hides both the button and its layout.
        switch (interactionType) {
            case 2:
            case 3:{
                feedBt.setText(R.string.ad_btn_click);
                break;
            }
            case 5:{
                feedBt.setText(R.string.ad_btn_dial);
                break;
            }
            case 4:{
                feedBt.setText(R.string.ad_btn_qa);
                break;
            }
            default:{
                feedBt.setVisibility(View.GONE);
                feedBtLayout.setVisibility(View.GONE);
            }
        }

        // Skipped when the dialog is no longer attached to a context.
        if (getContext() != null) {
           Glide.with(getContext()).load(adEntity.getAdLogo())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(logoView);
        }

        feedTitleText.setText(adEntity.getTitle());
        feedDescText.setText(adEntity.getDescription());

        // The picture, the video area and the button layout go in the normal click list, and the
        // button text goes in the creative list; all are registered under rootLayout.
        List<View> nativeClickViewList = new ArrayList<>();
        nativeClickViewList.add(feedImg);
        nativeClickViewList.add(feedVideoLayout);
        nativeClickViewList.add(feedBtLayout);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(feedBt);
        mTTAutoRenderFeedImpl.registerViewForInteraction(rootLayout, nativeClickViewList, creativeViewList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_close_auto_feed) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Adds the dialog under its class name as tag and commits while allowing state loss, so it can
     * be shown after the host has saved state, though the change may be lost on restore.
     */
    public void showAllowLoss(@NonNull FragmentManager manager){
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this,AutoFeedDialog.class.getName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Drops the loader, removes the embedded view and destroys the ad, then calls the listener
        // and clears it so it fires only once for each listener that is set.
        mAutoRenderFeedLoader = null;
        if(feedVideoLayout != null) {
            feedVideoLayout.removeAllViews();
        }
        if(mTTAutoRenderFeedImpl != null){
            mTTAutoRenderFeedImpl.destroy();
            mTTAutoRenderFeedImpl = null;
        }

        if (onDismissListener != null) {
            onDismissListener.onDismiss();
            onDismissListener = null;
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
