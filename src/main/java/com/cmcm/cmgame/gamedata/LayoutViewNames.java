package com.cmcm.cmgame.gamedata;

/**
 * The card views the SDK can show; a layout request asks for these.
 */
public final class LayoutViewNames {
    public static final String[] VIEWS = {
            "card_three_one", "card_game_list", "ranking", "card_search", "flow_ad", "card_video",
            "card_half", "banner", "tabs", "sub_tab", "card_recent_play", "card_reward"
    };

    private LayoutViewNames() {
    }
}
