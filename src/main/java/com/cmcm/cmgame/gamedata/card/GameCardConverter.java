/*
 * Parses a card's desc into GameCardDescInfo and drops cards that carry no games. Both those cards
 * and any parse error give null, and the span is the start position.
 */
package com.cmcm.cmgame.gamedata.card;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameCardDescInfo;
import com.cmcm.cmgame.gamedata.card.BaseCardConverter;
import com.cmcm.cmgame.utils.CollectionUtils;
import com.google.gson.Gson;

public class GameCardConverter extends BaseCardConverter {

  @Override
  public BaseCardDescInfo parseData(String category, CubeLayoutInfo cardInfo) {
    try {
      GameCardDescInfo data = new Gson().fromJson(cardInfo.getDesc(), GameCardDescInfo.class);
      // An empty game list drops the card. A null Gson result would fail on getData and also end
      // as null through the catch.
      if (CollectionUtils.isEmpty(data.getData())) {
        return null;
      }
      return data;
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public int getSpanX() {
    // Span equals the start coordinates.
    return getStartX();
  }

  @Override
  public int getSpanY() {
    return getStartY();
  }

}
