package com.cmcm.cmgame.popup.pref;

import android.content.Context;

import com.cmcm.cmgame.deeplink.UriRouter;
import com.cmcm.cmgame.magicdialog.bean.PopItemBean;

/**
 * A tap on a popup's picture routes its target uri.
 */
public class PopupClickHandler {

    public static void handleClick(Context context, PopItemBean popItem) {
        UriRouter.routeUriString(context, popItem.getTarget());
    }
}
