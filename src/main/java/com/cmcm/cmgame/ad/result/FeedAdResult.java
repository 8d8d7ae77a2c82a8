/*
 * Binds a self-rendered ByteDance feed ad into an inflated layout of image, logo, title and
 * description. Views are inflated once and reused by getView, onBind and onHandleShow, so any of
 * these may run first. onBind fills the views from the ad and registers them with the SDK through
 * FeedInteractionAdapter. onHandleShow then puts the container into the banner container.
 */
package com.cmcm.cmgame.ad.result;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdOperationListener;
import com.cmcm.cmgame.adnew.result.AbstractAdResult;
import com.cmcm.cmgame.adnew.source.AdSource;
import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.utils.AppUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告结果：信息流
 */
public class FeedAdResult extends AbstractAdResult<TTFeedAd> {

    public ImageView image;
    public ImageView logo;
    public TextView desc;
    public TextView title;
    public ViewGroup container;
    public FeedAdResult(@NonNull TTFeedAd ad, @NonNull AdConfig adConfig, @NonNull AdSource adSource) {
        super(ad, adConfig, adSource);
    }



    /**
     * Inflating with no parent drops the root's layout attributes. A non-null container means all
     * four child views were already looked up.
     */
    private void inflateViews() {
        if(container == null) {
            container = (ViewGroup) LayoutInflater.from(AppUtils2.getAppContext()).inflate(R.layout.cmgame_sdk_native_feed_ad_layout, null);
            image = container.findViewById(R.id.cmgame_sdk_flow_ad_image);
            logo = container.findViewById(R.id.cmgame_sdk_ad_logo);
            desc = container.findViewById(R.id.cmgame_sdk_ad_desc);
            title = container.findViewById(R.id.cmgame_sdk_ad_title);
        }
    }

    @Nullable
    @Override
    public View getView() {
        inflateViews();

        return container;
    }

    @Override
    public void onBind(@NonNull final Activity activity, @Nullable final AdParams adParams, @Nullable IAdOperationListener operationListener) {
        inflateViews();
        // Only the first image is loaded, and only when the list is non-empty and its URL is not
        // empty. Otherwise the image view keeps its earlier content.
        if (originObj.getImageList() != null && !originObj.getImageList().isEmpty()
                && !TextUtils.isEmpty(originObj.getImageList().get(0).getImageUrl())) {
            ImageLoader.loadImage(AppUtils2.getAppContext(), originObj.getImageList().get(0).getImageUrl(), image);
        }
        desc.setText(originObj.getDescription());
        title.setText(originObj.getTitle());
        logo.setImageBitmap(originObj.getAdLogo());
        // The single image view serves as both the clickable and the creative view list, so taps
        // on it reach the SDK. The container is passed as the ad's root view.
        List<View> views = new ArrayList<>();
        views.add(image);
        originObj.registerViewForInteraction(container, views, views, new FeedInteractionAdapter(this));

    }

    @Override
    public void onHandleShow(Activity activity) {
        View adView = getView();
        if(adView == null) {
            return;
        }
        ViewParent parent = adView.getParent();
        // The view is added only when it has no parent and a banner container is given, which
        // keeps repeat calls from adding it twice.
        if(parent == null && adParams != null && adParams.getBannerContainer() != null) {
            adParams.getBannerContainer().addView(adView);
        }
    }
}
