/*
 * Forwards coordinates from CardLayoutHelper to a TabStubCardConverter, with onXChanged setting
 * posX and onYChanged setting posY on the owner.
 */
package com.cmcm.cmgame.gamedata.card;

import com.cmcm.cmgame.gamedata.card.CardLayoutHelper;

public class TabStubPositionListener implements CardLayoutHelper.PositionListener {

  public final TabStubCardConverter owner;

  public TabStubPositionListener(TabStubCardConverter owner) {
    this.owner = owner;
  }

  @Override
  public void onYChanged(int y) {
    owner.setPosY(y);
  }

  @Override
  public void onXChanged(int x) {
    owner.setPosX(x);
  }

}
