/*
 * Routes the outcome of a partial layout request: a reply body is parsed by
 * CubeLayoutModel.onLayoutPartResponse, and a transport failure is passed straight to the callback
 * and logged under the model's tag.
 */
package com.cmcm.cmgame.cube;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.utils.HttpHelper;

public final class LayoutPartResponseHandler implements HttpHelper.ResponseCallback {
    public final CubeLayoutModel.LayoutPartCallback layoutPartCallback;

    public LayoutPartResponseHandler(CubeLayoutModel.LayoutPartCallback layoutPartCallback) {
        this.layoutPartCallback = layoutPartCallback;
    }

    @Override
    public void onResponse(String responseBody) {
        CubeLayoutModel.onLayoutPartResponse(responseBody, layoutPartCallback);
    }

    @Override
    public void onFailure(Throwable e) {
        // The callback may be null, and the error is logged either way.
        if (layoutPartCallback != null) {
            layoutPartCallback.onFailed(e);
        }
        Logger2.error(CubeLayoutModel.TAG, "requestLayoutPartData", e);
    }
}
