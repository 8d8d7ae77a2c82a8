/*
 * Base of a chain of ad loaders, one per ad config, linked through mNextLoader. load skips to the
 * next loader when the ad id is empty; otherwise the subclass fetches its own ad in doLoadSelf and
 * reports through adListener. On failure the proxy starts the next loader and records the failure;
 * on success it marks this loader and forwards the ads to the caller. When no loader is left,
 * LoadExhaustedTask tells the caller every source failed. getSucceedLoader walks the chain to find
 * the one that won, and destroy marks the whole chain so no further loading starts.
 */
package com.cmcm.cmgame.adnew.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdLoadListener;
import com.cmcm.cmgame.adnew.result.AbstractAdResult;
import com.cmcm.cmgame.adnew.source.AdSource;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdTaskRunner;
import com.cmcm.cmgame.utils.GameAdUtils;

import java.util.List;

/**
 * @brief 广告加载器基类
 */
public abstract class BaseAdLoader {

    public static final String TAG = "gamesdk_AdLoader";

    public AdListenerProxy adListener;

    /**
     * 是否加载成功
     */
    public boolean mLoadSucceed;

    public AdSource adSource;

    public AdParams adParams;

    public String adId;

    public String adType;

    public AdConfig adConfig;

    public Activity activity;

    /**
     * 记录当前加载器是否已经销毁了，防止销毁了继续加载
     */
    public boolean mIsDestroy;

    public Context applicationContext;

    /**
     * 下一个广告加载器，在加载失败时会自动调用该 加载器 的 {@link #load()}
     */
    public BaseAdLoader mNextLoader;

    /**
     * The caller's listener is always wrapped, even when null, so subclasses can report through
     * adListener without null checks. adId and adType are read once here, and load tests this adId
     * field.
     */
    public BaseAdLoader(@NonNull Activity activity, @NonNull AdConfig adConfig, AdSource adSource, @Nullable IAdLoadListener adLoadListener, @Nullable AdParams adParams) {
        this.activity = activity;
        // The application context is kept separately because destroy clears activity but leaves
        // this one.
        this.applicationContext = activity.getApplication();
        this.adListener = new AdListenerProxy(adLoadListener);
        this.adParams = adParams;
        this.adSource = adSource;
        this.adId = adConfig.getAdId();
        this.adType = adConfig.getAdType();
        this.adConfig = adConfig;
    }

    private void reportClick() {
        report((byte) 2);
    }

    private String getCurGameId() {
        // adParams is cleared by destroy, so reports made after that carry an empty game id.
        return adParams == null ? "" : adParams.getGameId();
    }

    private int getExposeAction() {
        return adConfig != null ? adConfig.getExposedActon() : 0;
    }

    private String getPageType() {
        return adConfig != null ? adConfig.getPageType() : "";
    }

    private String getGameName() {
        return adParams != null ? adParams.getGameName() : "";
    }

    private void reportUnGetAd() {
        report((byte) 21);
    }

    public void destroy() {
        mIsDestroy = true;

        activity = null;

        // Destroying recurses down the chain, so calling destroy on the head marks every later
        // loader as destroyed too.
        if (mNextLoader != null) {
            mNextLoader.destroy();
        }
        mNextLoader = null;

        adParams = null;
    }

    /**
     * 子类拉取自己对应的广告
     */
    public abstract void doLoadSelf();

    public void exposedActon(int action) {
        GameAdUtils.onAdAction(getCurGameId(), getExposeAction(), action, getSourceType());
    }

    public abstract String getAdSourceName();

    public int getLoadAdCount() {
        return adParams != null ? adParams.getLoadAdCount() : 1;
    }

    public String getSourceType() {
        return adSource != null ? adSource.getSourceType() : null;
    }

    /**
     * Returns the first loader in the chain whose ad loaded. For a chain A, B, C where only B
     * succeeded, A defers to B, and B returns itself; if none succeeded, null.
     */
    public BaseAdLoader getSucceedLoader() {
        if (mLoadSucceed) {
            return this;
        }
        if (mNextLoader != null) {
            return mNextLoader.getSucceedLoader();
        }
        return null;
    }

    public void load() {
        //广告ID未设置
        if (TextUtils.isEmpty(adId)) {
            // An empty id counts as a failure of this source, so the chain moves on at once.
            // needLoadWhenError only decides whether this is logged.
            loadNext();
            if (needLoadWhenError()) {
                logWithAdParams("load - 广告id 未设置 ");
            }
            return;
        }
        doLoadSelf();
    }

    public void loadNext() {
        // Once destroyed, neither the next loader nor the exhausted task runs, so the caller gets
        // no failure callback at all.
        if (mIsDestroy) {
            return;
        }
        if (mNextLoader != null) {
            mNextLoader.load();
        } else {
            // 没有下一个加载器了，通知所有广告都加载失败
            AdTaskRunner.execute(new LoadExhaustedTask(this));
        }
    }

    public void logWithAdParams(String message) {
        Logger2.log(TAG, String.format("%s, %s, %s, 广告类型：%s, adId:%s,",
                message, getPageType(), getSourceType(), adType, adId));
    }

    public boolean needLoadWhenError() {
        return true;
    }

    public void report(byte actionType) {
        // The game name fills two of the report's arguments. The action codes used in this class
        // are 1 for show, 2 for click and 21 when no ad was obtained.
        new gamemoneysdk_sdk_ad_action().doReportEx(
                getGameName(),
                adId, "", actionType,
                getPageType(), getGameName(), adType, getAdSourceName());
    }

    public void reportErrorDetail(String errorType, int code, String errorInfo) {
        ErrorReporter.report(errorType + "-" + getPageType(), code, errorInfo);
    }

    private void reportShow() {
        report((byte) 1);
    }

    public void setNextLoader(BaseAdLoader nextLoader) {
        mNextLoader = nextLoader;
    }

    /**
     * 广告拉取监听器代理类
     */
    public class AdListenerProxy implements IAdLoadListener {

        public IAdLoadListener mAdListener;

        /**
         * @param adListener 广告拉取回调
         */
        public AdListenerProxy(IAdLoadListener adListener) {
            mAdListener = adListener;
        }

        @Override
        public void onAdFailed(String errorType, int errorCode, String errorMsg) {
            // The next loader starts before the failure is reported. The caller's own listener is
            // not told here; it only hears of failure once the chain is exhausted.
            loadNext();

            reportUnGetAd();
            reportErrorDetail(errorType, errorCode, errorMsg);
        }

        @Override
        public void onAdLoaded(List<AbstractAdResult<?>> ads) {
            // The flag is set before forwarding so getSucceedLoader finds this loader. An
            // exception thrown by the caller's listener is swallowed and cannot reach the subclass
            // that delivered the ads.
            mLoadSucceed = true;
            try {
                if (mAdListener != null) {
                    mAdListener.onAdLoaded(ads);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
