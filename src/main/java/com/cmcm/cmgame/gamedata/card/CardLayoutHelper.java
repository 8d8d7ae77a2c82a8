package com.cmcm.cmgame.gamedata.card;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.manager.GameDataManager;

import java.util.List;

/**
 * Lays cards out one after another on the scene's game grid: each card's converter starts where
 * the previous card spans to, and the desc it reads is kept in GameDataManager under the route.
 */
public final class CardLayoutHelper {

    /**
     * Hears the grid point each card spans to.
     */
    public interface PositionListener {
        void onXChanged(int x);

        void onYChanged(int y);
    }

    private CardLayoutHelper() {
    }

    /**
     * The converter of a card view, or null for a view whose card has no desc to read
     * (flow ads, recent play).
     */
    public static BaseCardConverter converterFor(String view) {
        if (view == null) {
            return null;
        }
        switch (view) {
            case "card_three_one":
                return new GameCardLayoutConverter();
            case "card_game_list":
                return new GameCardConverter();
            case "ranking":
                return new RankCardConverter();
            case "card_search":
                return new SpecialCardConverter();
            case "card_video":
                return new VideoCardConverter();
            case "card_half":
                return new ExtraCardConverter();
            case "banner":
                return new BannerCardConverter();
            case "tabs":
                return new TabsCardConverter();
            case "sub_tab":
                return new TabStubCardConverter();
            case "card_reward":
                return new RewardCardConverter();
            default:
                return null;
        }
    }

    /**
     * Cards whose desc can't be read are left out of the store and take no room.
     */
    public static void layout(int startX, int startY, String route, List<CubeLayoutInfo> cards,
                              PositionListener listener) {
        if (cards == null) {
            return;
        }
        int x = startX;
        int y = startY;
        for (CubeLayoutInfo card : cards) {
            BaseCardConverter converter = converterFor(card.getView());
            if (converter == null) {
                continue;
            }
            converter.setStartX(x);
            converter.setStartY(y);
            BaseCardDescInfo desc = converter.parseData(route, card);
            if (desc == null) {
                continue;
            }
            GameDataManager.getInstance().putBean(route, card.getId(), desc);
            x = converter.getSpanX();
            y = converter.getSpanY();
            if (listener != null) {
                listener.onXChanged(x);
                listener.onYChanged(y);
            }
        }
    }
}
