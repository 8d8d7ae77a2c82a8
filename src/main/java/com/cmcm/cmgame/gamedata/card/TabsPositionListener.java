/*
 * Relays coordinate changes from CardLayoutHelper into the owning TabsCardConverter's posX and
 * posY setters.
 */
package com.cmcm.cmgame.gamedata.card;

import com.cmcm.cmgame.gamedata.card.CardLayoutHelper;

public class TabsPositionListener implements CardLayoutHelper.PositionListener {

  public final TabsCardConverter owner;

  public TabsPositionListener(TabsCardConverter owner) {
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
