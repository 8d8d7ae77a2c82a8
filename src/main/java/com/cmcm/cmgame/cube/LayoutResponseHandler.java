/*
 * Keeps the scene id of a full layout request so its reply is parsed as fresh network data (local
 * false, which makes the parser write the disk cache), and so a failure takes that scene's error
 * path, where "main" falls back to the bundled default.
 */
package com.cmcm.cmgame.cube;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.utils.HttpHelper;

public final class LayoutResponseHandler implements HttpHelper.ResponseCallback {
    public final CubeLayoutModel.LayoutCallback callback;
    public final String sceneId;

    public LayoutResponseHandler(String sceneId, CubeLayoutModel.LayoutCallback callback) {
        this.sceneId = sceneId;
        this.callback = callback;
    }

    @Override
    public void onResponse(String responseBody) {
        CubeLayoutModel.handleLayoutResponse(sceneId, responseBody, callback, false);
    }

    @Override
    public void onFailure(Throwable e) {
        CubeLayoutModel.onLayoutRequestFailed(sceneId, callback, e);
        Logger2.error(CubeLayoutModel.TAG, "onRequestLayoutDataFailed", e);
    }
}
