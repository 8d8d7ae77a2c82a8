/*
 * Parses a tabs card, forces its start column to 0, and lays out its entries through
 * CardLayoutHelper. A TabsPositionListener writes the reported coordinates into posX/posY, which
 * become the span. An empty list or a parse error gives null.
 */
package com.cmcm.cmgame.gamedata.card;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.TabsDescInfo;
import com.cmcm.cmgame.gamedata.card.BaseCardConverter;
import com.cmcm.cmgame.utils.CollectionUtils;
import com.google.gson.Gson;

public class TabsCardConverter extends BaseCardConverter {

  public int posX;
  public int posY;

  @Override
  public BaseCardDescInfo parseData(String route, CubeLayoutInfo cardInfo) {
    // Runs before the try, so the start column is reset even when parsing then fails.
    setStartX(0);
    try {
      TabsDescInfo data = new Gson().fromJson(cardInfo.getDesc(), TabsDescInfo.class);
      if (CollectionUtils.isEmpty(data.getData())) {
        return null;
      }
      // Coordinates come back through TabsPositionListener into setPosX/setPosY, which define this
      // card's span.
      com.cmcm.cmgame.gamedata.card.CardLayoutHelper.layout(getStartX(), getStartY(),
          route, data.getData(), new TabsPositionListener(this));
      return data;
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public int getSpanX() {
    return posX;
  }

  @Override
  public int getSpanY() {
    return posY;
  }

  public void setPosX(int posX) {
    this.posX = posX;
  }

  public void setPosY(int posY) {
    this.posY = posY;
  }

}
