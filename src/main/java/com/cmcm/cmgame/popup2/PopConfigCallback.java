/*
 * Handles the popup config HTTP reply for MagicDialogManager: it parses the reply, installs the
 * derived maps, then passes the result to an optional caller callback.
 */
package com.cmcm.cmgame.popup2;

import com.cmcm.cmgame.magicdialog.bean.PopConfig;
import com.cmcm.cmgame.magicdialog.bean.PopItemBean;
import com.cmcm.cmgame.utils.HttpHelper;
import com.cmcm.cmgame.utils.JsonUtils;

import java.util.List;
import java.util.Map;

public class PopConfigCallback implements HttpHelper.ResponseCallback {
    private final MagicDialogManager owner;
    private final MagicDialogManager.Callback2<PopConfig> callback;

    public PopConfigCallback(MagicDialogManager owner, MagicDialogManager.Callback2<PopConfig> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // A reply that does not parse is passed raw to onFailure and leaves the current maps
        // unchanged.
        PopConfig popConfig = JsonUtils.fromJson(PopConfig.class, response);
        if (popConfig == null) {
            if (callback != null) {
                callback.onFailure(response);
            }
            return;
        }

        // The maps are built outside the lock, so the lock is held only for the two reference
        // swaps.
        Map<String, PopItemBean> popItemMap = owner.buildPopItemMap(popConfig);
        Map<String, List<String>> sceneMap = owner.buildSceneMap(popConfig);

        synchronized (owner.getLock()) {
            owner.setPopItemMap(popItemMap);
            owner.setSceneMap(sceneMap);
        }

        if (callback != null) {
            // onSuccess runs after the new maps are in place, so a scene shown from it sees them.
            callback.onSuccess(popConfig);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (callback != null) {
            // Only the throwable's message reaches the caller, and that message may be null.
            callback.onFailure(throwable.getMessage());
        }
    }
}
