/*
 * Parses a tab stub card and hands its entries to CardLayoutHelper with a TabStubPositionListener.
 * The listener's callbacks write posX/posY back here, and getSpanX/getSpanY return those values.
 * The span therefore depends on parseData having run first.
 */
package com.cmcm.cmgame.gamedata.card;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.TabStubDescInfo;
import com.cmcm.cmgame.gamedata.card.BaseCardConverter;
import com.cmcm.cmgame.utils.CollectionUtils;
import com.google.gson.Gson;

public class TabStubCardConverter extends BaseCardConverter {

  /**
   * Set only through the listener callbacks. They keep their previous values when parsing fails or
   * the entry list is empty.
   */
  public int posX;
  public int posY;

  @Override
  public BaseCardDescInfo parseData(String route, CubeLayoutInfo cardInfo) {
    try {
      TabStubDescInfo data = new Gson().fromJson(cardInfo.getDesc(), TabStubDescInfo.class);
      if (CollectionUtils.isEmpty(data.getData())) {
        return null;
      }
      // The listener holds this converter, so coordinates CardLayoutHelper reports flow back into
      // posX/posY.
      com.cmcm.cmgame.gamedata.card.CardLayoutHelper.layout(getStartX(), getStartY(),
          route, data.getData(), new TabStubPositionListener(this));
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
