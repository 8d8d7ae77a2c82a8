package com.cmcm.cmgame.sharelib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

/**
 * Shares a game's page: the game's H5 link (with the share's extra parameters) goes to the chosen
 * social app through the system's send intent; without that app installed the system chooser
 * offers the others.
 */
public class CmShare {

    public enum SHARE_TYPE {
        SEND_WEB
    }

    public enum SHARE_MEDIA {
        WEIXIN("com.tencent.mm"),
        WEIXIN_CIRCLE("com.tencent.mm"),
        QQ("com.tencent.mobileqq"),
        QZONE("com.qzone");

        final String packageName;

        SHARE_MEDIA(String packageName) {
            this.packageName = packageName;
        }
    }

    private Context context;
    private int action;
    private String gameId;
    private String extParam;
    private SHARE_TYPE type = SHARE_TYPE.SEND_WEB;
    private SHARE_MEDIA media;

    public CmShare with(Context context) {
        this.context = context;
        return this;
    }

    public CmShare action(int action) {
        this.action = action;
        return this;
    }

    public CmShare gameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public CmShare extParam(String extParam) {
        this.extParam = extParam;
        return this;
    }

    public CmShare type(SHARE_TYPE type) {
        this.type = type;
        return this;
    }

    public CmShare media(SHARE_MEDIA media) {
        this.media = media;
        return this;
    }

    /**
     * Sends the share; a game that is not known has no page to share, and nothing is sent.
     */
    public void to() {
        GameInfo game = GameDataCache.getGameInfo(gameId);
        if (context == null || game == null || game.getH5Game() == null) {
            return;
        }
        String link = game.getH5Game().getH5_game_url();
        if (!TextUtils.isEmpty(extParam)) {
            link += (link.contains("?") ? "&" : "?") + extParam;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, game.getName())
                .putExtra(Intent.EXTRA_TEXT, game.getName() + " " + link);
        Intent intent = send;
        if (media != null && context.getPackageManager().getLaunchIntentForPackage(media.packageName) != null) {
            send.setPackage(media.packageName);
        } else {
            intent = Intent.createChooser(send, game.getName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        CmShareBean bean = new CmShareBean();
        bean.setGameId(gameId);
        bean.setAction(action);
        new gamemoneysdk_share_info().reportShareAction(bean, "2");
    }
}
