/*
 * Shows the detail page for one goods item received in the intent as a serialized GoodsListBean.
 * The page has a rounded-image banner of the item's gallery, two WebViews for its HTML detail and
 * exchange instructions, and price, name, exchange count, postage and brief text. initView binds
 * the views, hides the content and the exchange button, and sets up both WebViews; initData then
 * calls setViewData, which shows them only when a bean arrived. The exchange button reads the
 * bean's exchange status and either passes the same bean on to SubmitGoodsActivity or opens
 * TaskCenterActivity, logging analytics events on each path.
 */
package com.eldatix.gamecenter.business.mine.commodity.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.BannerImageAdapter;
import com.eldatix.gamecenter.adapter.BannerImageHolder;
import com.eldatix.gamecenter.bean.GoodsBean;
import com.eldatix.gamecenter.business.mine.task.view.TaskCenterActivity;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.eldatix.gamecenter.uicomponent.widget.NoScrollWebView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CommodityExchangeActivity extends BaseActivity {
    public NoScrollWebView mWeb_view_detail;
    public NoScrollWebView mWeb_view_conversionInstruction;
    public Banner banner;
    public TextView mTv_goods_price;
    public TextView mTv_goods_conversionNum;
    public TextView mTv_goods_name;
    public TextView mTv_goods_type_postage;
    public TextView mTv_goods_brief;
    /**
     * Null when the intent has no goodsListBean extra; setViewData then returns early and the page
     * stays hidden.
     */
    public GoodsBean.GoodsListBean goodsListBean;
    public Button mBt_commodity_exchange;
    public LinearLayout mLayout_content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_commodity_exchange;
    }


    @Override
    public void initView() {
        getXhActionBar()
                .setStyle(6)
                .setLeftIcon(R.mipmap.back_white)
                .addClickListener(2, v -> finish())
                .setCenterText(getString(R.string.commodity_exchange))
                .setCenterTextColor(Color.BLACK)
                .build();

        // The key "goodsListBean" is the same one this class uses when forwarding the bean to
        // SubmitGoodsActivity.
        goodsListBean = (GoodsBean.GoodsListBean) getIntent().getSerializableExtra("goodsListBean");
        banner = findViewById(R.id.banner);
        mWeb_view_detail = findViewById(R.id.mWeb_view_detail);
        mWeb_view_conversionInstruction = findViewById(R.id.mWeb_view_conversionInstruction);
        mTv_goods_price = findViewById(R.id.mTv_goods_price);
        mTv_goods_conversionNum = findViewById(R.id.mTv_goods_conversionNum);
        mTv_goods_name = findViewById(R.id.mTv_goods_name);
        mTv_goods_type_postage = findViewById(R.id.mTv_goods_type_postage);
        mTv_goods_brief = findViewById(R.id.mTv_goods_brief);
        mBt_commodity_exchange = findViewById(R.id.mBt_commodity_exchange);
        mLayout_content = findViewById(R.id.mLayout_content);

        // Both start hidden and only setViewData shows them once a bean is known, so the click
        // listener below can only fire with a non-null goodsListBean.
        mLayout_content.setVisibility(View.GONE);
        mBt_commodity_exchange.setVisibility(View.GONE);

        // setSafeBrowsingEnabled exists only from API 26 and setMixedContentMode only from
        // Lollipop, so each call is version-guarded to avoid a missing-method error on older
        // devices.
        if (Build.VERSION.SDK_INT >= 26) {
            mWeb_view_detail.getSettings().setSafeBrowsingEnabled(false);
            mWeb_view_conversionInstruction.getSettings().setSafeBrowsingEnabled(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWeb_view_detail.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mWeb_view_conversionInstruction.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // JavaScript must be on for imgReset's injected javascript: URL to run when a page
        // finishes; both views use the same client class.
        mWeb_view_detail.getSettings().setJavaScriptEnabled(true);
        mWeb_view_detail.setWebViewClient(new ArticleWebViewClient());
        mWeb_view_conversionInstruction.getSettings().setJavaScriptEnabled(true);
        mWeb_view_conversionInstruction.setWebViewClient(new ArticleWebViewClient());

        mBt_commodity_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //1可兑换 2金币不足
                if (goodsListBean.getExchangeStatus() == 1) {
                    // Status 1 forwards the bean for submission; status 2 opens TaskCenterActivity
                    // and also reports to SensorsUtils; any other status makes the click do
                    // nothing.
                    MobclickAgent.onEvent(CommodityExchangeActivity.this, "commodity_exchange_detail");
                    Intent intent = new Intent(CommodityExchangeActivity.this, SubmitGoodsActivity.class);
                    intent.putExtra("goodsListBean", goodsListBean);
                    startActivity(intent);
                } else if (goodsListBean.getExchangeStatus() == 2) {
                    MobclickAgent.onEvent(CommodityExchangeActivity.this, "commodity_exchange_detail_hb_poor");
                    SensorsUtils.track("commodity_exchange_detail_hb_poor");
                    startActivity(new Intent(CommodityExchangeActivity.this, TaskCenterActivity.class));

                }
            }
        });
    }

    @Override
    public AbstractPresenter createPresenter() {
        // Returns the base class default; this screen makes no presenter calls.
        return super.createPresenter();
    }

    @Override
    public void initData() {
        // Relies on the views and goodsListBean bound in initView.
        setViewData();

    }

    public class ArticleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loadUrl marks the URL as handled, so a tapped link opens in
            // this same view rather than leaving the app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Both WebViews share this client, so the view id picks which one to fix; any view
            // other than the detail view falls through to the instruction view.
            if (view.getId() == R.id.mWeb_view_detail) {
                imgReset(mWeb_view_detail);

            } else {
                imgReset(mWeb_view_conversionInstruction);
            }
        }
    }


    /**
     * 图片自适应手机宽
     */
    private void imgReset(WebView webView) {
        // Runs after load because the images must already be in the DOM; each img gets max-width
        // 100% and auto height, so a 1200px picture in a 360px-wide view shrinks to 360px and
        // keeps its aspect ratio.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");

    }


    private void setViewData() {
        if (goodsListBean == null) return;
        mLayout_content.setVisibility(View.VISIBLE);
        mBt_commodity_exchange.setVisibility(View.VISIBLE);
        // Any other status leaves the button with its layout's default text.
        if (goodsListBean.getExchangeStatus() == 1) {
            mBt_commodity_exchange.setText(getString(R.string.convert_immediately));
        } else if (goodsListBean.getExchangeStatus() == 2) {
            mBt_commodity_exchange.setText(getString(R.string.poor_hb_to_complete_tasks));
        }

        // With no gallery the banner gets no adapter or indicator.
        if (goodsListBean.getGallery() != null) {
            banner.setAdapter(new BannerImageAdapter<String>(goodsListBean.getGallery()) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {

                    // Each image is sized to the screen width minus 40dp by a fixed 250dp; on a
                    // 1080px screen at density 3 that is 1080 − 120 = 960px by 750px.
                    int screenWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40);
                    int screenHeight = SizeUtils.dp2px(250);

                    // The memory cache is skipped but the disk cache keeps both the source and the
                    // transformed image; the corner radius of 30 is raw pixels, not dp.
                    Glide.with(CommodityExchangeActivity.this)
                            .load(data)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                            .override(screenWidth, screenHeight)
                            .into(holder.imageView);
                }
            });
            IndicatorConfig.Margins margins = new IndicatorConfig.Margins();
            margins.bottomMargin = 35;

            banner.setIndicatorSelectedColor(Color.parseColor("#008577"))
                    .setIndicatorNormalColor(Color.parseColor("#FFFFFF"));
            banner.setIndicator(new CircleIndicator(this)).setIndicatorMargins(margins);
            banner.setBannerGalleryEffect(18, 10);
        }

        // With a null base URL, relative links and image paths in the HTML have no base to resolve
        // against, so the content must carry absolute URLs.
        mWeb_view_detail.loadDataWithBaseURL(null, goodsListBean.getDetail(),
                "text/html", "utf-8", null);
        mWeb_view_conversionInstruction.loadDataWithBaseURL(null, goodsListBean.getConversionInstruction(),
                "text/html", "utf-8", null);

        // Appending an empty string turns the coin value into text; a bare int passed to setText
        // would be looked up as a string resource id.
        mTv_goods_price.setText(goodsListBean.getCoin()+"");
        mTv_goods_conversionNum.setText(StringUtils.getString(R.string.already_exchanged, goodsListBean.getConversionNum()));
        mTv_goods_name.setText(goodsListBean.getGoodsName());
        // Only shipping mode 1 shows the postage label; any other value hides it.
        mTv_goods_type_postage.setVisibility(goodsListBean.getShippingMode() == 1 ? View.VISIBLE : View.GONE);
        // The brief gets the goods_tip string put in front of it with no separator.
        mTv_goods_brief.setText(getString(R.string.goods_tip) + goodsListBean.getBrief());

    }
}
