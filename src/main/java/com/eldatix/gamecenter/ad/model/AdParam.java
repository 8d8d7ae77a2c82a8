/*
 * Carries the settings for one ad load: context and activity, the FrameLayout that receives the
 * ad, the ad code, ad code id and app id, the size, and the template, orientation and preload
 * flags. Values are collected on Builder and copied field by field into a new AdParam by build().
 * After that the AdParam can still be changed through its setters or public fields, while the
 * Builder stays independent and can build further instances.
 */
package com.eldatix.gamecenter.ad.model;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.eldatix.gamecenter.ad.annotation.AdType;

public class AdParam {

    /**
     * 广告类型
     */
    @AdType
    public int adType;

    /**
     * 广告存放容器 ViewGroup
     */
    public FrameLayout adContainer;

    /**
     * Context and activity are stored separately and nothing fills one from the other; AdParam has
     * no setters for them, so they stay as built unless the public fields are written.
     */
    public Context mContext;
    public Activity mActivity;

    public String adCode; //摇一摇广告编号
    public String adCodeId; //广告编号
    public String appId; //应用编号
    public int width;
    public int height;
    public boolean templateDraw;
    public boolean vertical; //视频是否竖屏展示
    public boolean preload; //是否进行预加载

    /**
     * Copies every Builder field once, so later Builder changes do not reach this object, though
     * the container, context and activity remain shared references.
     */
    private AdParam(Builder builder) {
        this.mContext = builder.context;
        this.mActivity = builder.activity;
        this.adContainer = builder.adContainer;
        this.adCode = builder.adCode;
        this.adCodeId = builder.adCodeId;
        this.appId = builder.appId;
        this.width = builder.width;
        this.height = builder.height;
        this.templateDraw = builder.templateDraw;
        this.vertical = builder.vertical;
        this.preload = builder.preload;
        this.adType = builder.adType;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAdCodeId() {
        return adCodeId;
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }

    public int getAdType() {
        return adType;
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return mContext;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isTemplateDraw() {
        return templateDraw;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
    }

    public void setAdContainer(FrameLayout adContainer) {
        this.adContainer = adContainer;
    }

    public void setAdType(@AdType int adType) {
        this.adType = adType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setTemplateDraw(boolean templateDraw) {
        this.templateDraw = templateDraw;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Because the fields are public, callers can also assign them directly instead of using the
     * chained setters; build() reads whatever the fields hold at that moment.
     */
    public static class Builder {

        public Activity activity;
        public Context context;
        /**
         * 广告类型
         */
        @AdType
        public int adType;
        public String adCode; //摇一摇广告编号
        public String adCodeId; //广告编号
        public String appId; //应用编号
        public FrameLayout adContainer;
        public int width;
        public int height;
        public boolean templateDraw;
        public boolean vertical; //视频是否竖屏展示
        public boolean preload; //是否进行预加载

        /**
         * Defaults are width and height -1, templateDraw and preload false, and vertical true;
         * adType stays at the int default 0 unless setAdType is called.
         */
        public Builder() {
            width = -1;
            height = -1;
            templateDraw = false;
            vertical = true;
            preload = false;
        }

        /**
         * Performs no validation: a null context, activity, container or code passes through
         * unchanged, and calling build() twice gives two separate objects with the same values.
         */
        public AdParam build() {
            return new AdParam(this);
        }

        /**
         * Each setter returns this so calls chain, e.g. new
         * Builder().setContext(c).setAdType(t).enablePreload(true).build().
         */
        public Builder enablePreload(boolean enable) {
            this.preload = enable;
            return this;
        }

        public Builder openTemplateDraw(boolean templateDraw) {
            this.templateDraw = templateDraw;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAdCode(String adCode) {
            this.adCode = adCode;
            return this;
        }

        public Builder setAdCodeId(String adCodeId) {
            this.adCodeId = adCodeId;
            return this;
        }

        public Builder setAdContainer(FrameLayout adContainer) {
            this.adContainer = adContainer;
            return this;
        }

        public Builder setAdType(@AdType int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setVertical(boolean vertical) {
            this.vertical = vertical;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
