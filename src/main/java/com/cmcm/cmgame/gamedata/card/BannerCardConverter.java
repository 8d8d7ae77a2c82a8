/*
 * Deserializes a card's desc JSON into a BannerDescInfo with Gson, and returns null on any
 * exception. Both span methods echo the card's start coordinates, so the card reports no extent of
 * its own.
 */
package com.cmcm.cmgame.gamedata.card;

import com.cmcm.cmgame.gamedata.bean.BannerDescInfo;
import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.card.BaseCardConverter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class BannerCardConverter extends BaseCardConverter {

  @Override
  public BaseCardDescInfo parseData(String category, CubeLayoutInfo cardInfo) {
    try {
      JsonObject desc = cardInfo.getDesc();
      return new Gson().fromJson(desc, BannerDescInfo.class);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public int getSpanX() {
    // The span is the start column unchanged, with no layout computed.
    return getStartX();
  }

  @Override
  public int getSpanY() {
    return getStartY();
  }

}
