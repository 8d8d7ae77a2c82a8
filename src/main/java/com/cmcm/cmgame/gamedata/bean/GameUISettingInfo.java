package com.cmcm.cmgame.gamedata.bean;

/**
 * The game list's look as the host sets it; the defaults apply.
 */
public class GameUISettingInfo {
}
