/*
 * Deserializes a video card's desc into VideoCardData with Gson. It skips parsing when desc is
 * null and logs any parse exception before returning null. The span is the start position.
 */
package com.cmcm.cmgame.gamedata.card;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.cube.video.VideoCardData;
import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.card.BaseCardConverter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class VideoCardConverter extends BaseCardConverter {

  @Override
  public BaseCardDescInfo parseData(String category, CubeLayoutInfo cardInfo) {
    try {
      JsonObject desc = cardInfo.getDesc();
      // A null desc falls through to return null without calling Gson.
      if (desc != null) {
        return new Gson().fromJson(desc, VideoCardData.class);
      }
    } catch (Exception e) {
      // Unlike the other converters, this one logs parse failures.
      Logger2.error("VideoCardDataConverter", "parseData", e);
    }
    return null;
  }

  @Override
  public int getSpanX() {
    return getStartX();
  }

  @Override
  public int getSpanY() {
    return getStartY();
  }

}
