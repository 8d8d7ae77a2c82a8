/*
 * Parses a game card and assigns each game a grid point, three per row, offset from the card's
 * start. The last point placed is kept in posX/posY and returned as the span, so the span is only
 * meaningful after parseData has run.
 */
package com.cmcm.cmgame.gamedata.card;

import android.graphics.Point;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameCardDescInfo;
import com.cmcm.cmgame.gamedata.card.BaseCardConverter;
import com.cmcm.cmgame.utils.CollectionUtils;
import com.google.gson.Gson;

import java.util.List;

public class GameCardLayoutConverter extends BaseCardConverter {

  /**
   * Hold the most recent point from layoutGames. They stay at their previous values if parsing
   * fails or the list is empty.
   */
  public int posX;
  public int posY;

  @Override
  public BaseCardDescInfo parseData(String route, CubeLayoutInfo cardInfo) {
    try {
      GameCardDescInfo data = new Gson().fromJson(cardInfo.getDesc(), GameCardDescInfo.class);
      if (CollectionUtils.isEmpty(data.getData())) {
        return null;
      }
      layoutGames(data);
      return data;
    } catch (Exception e) {
      return null;
    }
  }

  // 每行三个游戏，坐标相对于卡片起始位置
  private void layoutGames(GameCardDescInfo data) {
    List<String> games = data.getData();
    // Example with start (0,5) and five games: the points are (1,6), (2,6), (3,6), (1,7), (2,7),
    // and the span ends as (2,7).
    int x = 0;
    int y = 0;
    for (String game : games) {
      // This runs only for the first game. It makes rows start at y offset 1, so offsets are
      // 1-based.
      if (y == 0 ) {
        y++;
      }

      // The fourth game in a row pushes x past 3, which moves to the next row and resets x to
      // column 1.
      if (++x > 3) {
        y++;
        x = 1;
      }
      posX = getStartX() + x;
      posY = getStartY() + y;
      data.putGamePoint(game, new Point(posX, posY));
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

}
