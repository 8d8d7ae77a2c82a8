/*
 * Blocks a popup that has no picture URL, and treats a null holder or null item as blocked too.
 */
package com.cmcm.cmgame.popup.intercept;

import android.text.TextUtils;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.popup.intercept.holder.PopItemHolder;

/**
 * 该参数根据实际配置情况，确定是否有需要拦截情况，主要过滤垃圾数据
 */
public class PicUrlInterceptor implements DialogIntercept {

    @Override
    public boolean intercept(PopItemHolder popItem) {
        // Because this check runs first in DialogInterceptors, it guards the later interceptors,
        // which read the item without a null check.
        if (popItem == null || popItem.getPopItem() == null) {
            return true;
        }
        if (TextUtils.isEmpty(popItem.getPopItem().getPicture_url())) {
            Logger2.logInfo("IMagicDialogIntercept", "picUrl null");
            return true;
        }
        return false;
    }
}
