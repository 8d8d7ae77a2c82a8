package com.cmcm.cmgame.gamedata.bean;

/**
 * What a card converter reads from a layout card's desc.
 */
public class BaseCardDescInfo {
}
