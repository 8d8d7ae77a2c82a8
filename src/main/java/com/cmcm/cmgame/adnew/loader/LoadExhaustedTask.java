/*
 * Runs when the loader chain has no loader left. It reaches the caller's listener through the
 * loader's proxy and reports failure type "loadNext" with code 0, doing nothing if the proxy or
 * the listener is null.
 */
package com.cmcm.cmgame.adnew.loader;

import com.cmcm.cmgame.adnew.listener.IAdLoadListener;

/**
 * @desc ：所有广告都加载失败的的处理
 */
public class LoadExhaustedTask implements Runnable {

    public final BaseAdLoader loader;

    public LoadExhaustedTask(BaseAdLoader loader) {

        this.loader = loader;
    }

    @Override
    public void run() {
        BaseAdLoader.AdListenerProxy adListener = loader.adListener;
        if (adListener == null) {
            return;
        }
        IAdLoadListener listener = adListener.mAdListener;
        if (listener == null) {
            return;
        }
        listener.onAdFailed("loadNext", 0, "所有广告都加载失败了");
    }
}
