/*
 * Wraps one loaded ad object of type T with its config and source, and tracks how it is shown and
 * used. Callers must call bindAd before show, or show throws. bindAd stores the caller's params
 * and listener, runs the subclass's onBind, and by default reports a successful bind. Subclasses
 * send ad events to the proxy from getAdOperationListenerProxy. That AdResultOperationListener
 * relays them to the caller and uses the static helpers here to read and set the shown and clicked
 * flags, set the closed flag, and run the private show and click reports.
 */
package com.cmcm.cmgame.adnew.result;

import android.app.Activity;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdOperationListener;
import com.cmcm.cmgame.adnew.source.AdSource;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.GameAdUtils;

/**
 * @brief 广告拉取成功之后的抽象类
 * <p>
 * {@link com.cmcm.cmgame.adnew.loader.BaseAdLoader}
 */
public abstract class AbstractAdResult<T> {

    public static final String TAG = "gamesdk_AdResult";

    /**
     * Holds the object this result wraps, typed by T, for subclasses to drive.
     */
    public T originObj;

    /**
     * Null until bindAd. Until then the game id and name in reports and exposure actions fall back
     * to "".
     */
    public AdParams adParams;

    public AdConfig adConfig;

    public AdSource adSource;

    /**
     * 通知外面广告相关行为的监听器
     */
    public IAdOperationListener operationListener;

    /**
     * 当前广告对象是否已经被{@link #bindAd(Activity, AdParams, IAdOperationListener)}
     */
    public boolean bound;

    /**
     * Set by the proxy after the first onAdShowed, so later show events are not forwarded or
     * reported again.
     */
    public boolean shown;

    /**
     * 是否点击过
     */
    public boolean clicked;

    /**
     * 是否关闭过
     */
    public boolean closed;

    /**
     * Created once in the constructor and pointing back at this result. Unlike operationListener
     * it does not depend on what the caller passes to bindAd.
     */
    public IAdOperationListener operationListenerProxy;

    public AbstractAdResult(@NonNull T originObj, @NonNull AdConfig adConfig, @NonNull AdSource adSource) {
        this.operationListenerProxy = new AdResultOperationListener(this);
        this.originObj = originObj;
        this.adConfig = adConfig;
        this.adSource = adSource;
    }

    private String getGameId() {
        return adParams == null ? "" : adParams.getGameId();
    }

    public static boolean isShown(AbstractAdResult result) {
        return result.shown;
    }

    /**
     * Returns the value it stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setShown(AbstractAdResult result, boolean shown) {
        result.shown = shown;
        return shown;
    }

    private int getExposeAction() {
        return adConfig != null ? adConfig.getExposedActon() : 0;
    }

    public static void callReportShow(AbstractAdResult result) {
        result.reportShow();
    }

    public static boolean setClosed(AbstractAdResult result, boolean closed) {
        result.closed = closed;
        return closed;
    }

    private String getGameName() {
        return adParams != null ? adParams.getGameName() : "";
    }

    public static IAdOperationListener getOperationListener(AbstractAdResult result) {
        return result.operationListener;
    }

    public static boolean setClicked(AbstractAdResult result, boolean clicked) {
        result.clicked = clicked;
        return clicked;
    }

    public static boolean isClicked(AbstractAdResult result) {
        return result.clicked;
    }

    public static void callReportClick(AbstractAdResult result) {
        result.reportClick();
    }

    /**
     * 释放广告持有的资源
     */
    @CallSuper
    public void destroy() {
    }

    public void exposedActon(int action) {
        GameAdUtils.onAdAction(getGameId(), getExposeAction(), action, getSourceType());
    }

    public String getAdId() {
        return adConfig != null ? adConfig.getAdId() : "";
    }

    public IAdOperationListener getAdOperationListenerProxy() {
        return operationListenerProxy;
    }

    public String getAdSourceName() {
        return adConfig != null ? adConfig.getAdSource() : "";
    }

    public String getAdType() {
        return adConfig != null ? adConfig.getAdType() : "";
    }

    /**
     * May be null, for example when a subclass has no view to return.
     */
    public @Nullable
    abstract View getView();

    public String getPageType() {
        return adConfig != null ? adConfig.getPageType() : "";
    }

    public String getSourceType() {
        return adSource != null ? adSource.getSourceType() : null;
    }

    /**
     * @return 默认返回 true，bindAd 后立即回调 onBindAdCallback(true)
     * 实现本身就会有绑定回调时可返回 false，避免重复调用
     */
    public boolean isCallbackBindImmediately() {
        return true;
    }

    @CallSuper
    public void bindAd(@NonNull Activity activity, @Nullable AdParams adParams, @Nullable IAdOperationListener adOperationListener) {
        // The listener is stored before onBind runs, so events a subclass raises during binding
        // already reach the caller.
        bound = true;
        this.adParams = adParams;
        //初始化 adOperationListener
        operationListener = adOperationListener;

        onBind(activity, adParams, adOperationListener);

        if (isCallbackBindImmediately()) {
            // Goes through the proxy rather than the caller's listener directly, so a null
            // listener from the caller is handled there.
            getAdOperationListenerProxy().onBindAdCallback(true);
        }
    }

    /**
     * 子类实现绑定广告
     */
    public abstract void onBind(@NonNull Activity activity, @Nullable AdParams adParams, @Nullable IAdOperationListener adOperationListener);


    /**
     * 子类实现显示自己的广告
     */
    public abstract void onHandleShow(Activity activity);

    public void report(byte actionType) {
        // Unlike the loader's report, the ad id, type and source name come from adConfig, with ""
        // when it is null.
        new gamemoneysdk_sdk_ad_action().doReportEx(
                getGameName(),
                getAdId(), "", actionType,
                getPageType(), getGameName(), getAdType(), getAdSourceName());
    }

    /**
     * 展示广告
     * <p>
     * {@link MainThread}: 主线程
     */
    @MainThread
    public final void show(Activity activity) {
        // This is the only check of bind order. MainThread is an annotation hint and is not
        // enforced here.
        if (!bound) {
            throw new IllegalStateException("call bindAd(……) first");
        }
        onHandleShow(activity);
    }

    private void reportClick() {
        report((byte) 2);
    }

    private void reportShow() {
        report((byte) 1);
    }

}
