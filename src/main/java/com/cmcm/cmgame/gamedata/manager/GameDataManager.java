package com.cmcm.cmgame.gamedata.manager;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The descs of the cards laid out for each scene (by GameLayoutStore), by the card's id.
 */
public final class GameDataManager {
    private static final GameDataManager INSTANCE = new GameDataManager();

    private final Map<String, Map<String, BaseCardDescInfo>> scenes = new HashMap<>();

    private GameDataManager() {
    }

    public static GameDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putBean(String scene, String cardId, BaseCardDescInfo desc) {
        Map<String, BaseCardDescInfo> cards = scenes.get(scene);
        if (cards == null) {
            cards = new HashMap<>();
            scenes.put(scene, cards);
        }
        cards.put(cardId, desc);
    }

    /**
     * The desc of the card, or null when the scene has no such card.
     */
    public synchronized BaseCardDescInfo getBean(String scene, String cardId) {
        Map<String, BaseCardDescInfo> cards = scenes.get(scene);
        return cards != null ? cards.get(cardId) : null;
    }

    public BaseCardDescInfo getCardDesc(String scene, String cardId) {
        return getBean(scene, cardId);
    }

    public BaseCardDescInfo getCardDescInfo(String scene, String cardId) {
        return getBean(scene, cardId);
    }

    public BaseCardDescInfo getRankCardDesc(String scene, String cardId) {
        return getBean(scene, cardId);
    }

    public BaseCardDescInfo getCardData(String scene, String cardId) {
        return getBean(scene, cardId);
    }
}
