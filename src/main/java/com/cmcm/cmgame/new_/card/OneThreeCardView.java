/*
 * Contract between the presenter and the card view. The presenter pushes the title, the action
 * with its target URI, and the games through it. It can also hide the title row and ask whether
 * the card is visible.
 */
package com.cmcm.cmgame.new_.card;

import android.net.Uri;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.cube.CubeHost;

import java.util.List;

/**
 * An interface that describes the 1-3 card.
 */
public interface OneThreeCardView extends CubeHost {
    void showTitle(String title);

    void showActionText(String actionText, Uri uri);

    void showIcon(String icon, Uri uri);

    void showGames(List<GameInfo> gameInfoList);
    
    boolean isVisible();

    void hideActions();
}
