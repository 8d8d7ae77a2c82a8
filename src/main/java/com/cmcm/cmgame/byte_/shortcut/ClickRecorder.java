/*
 * Persists, as one comma-joined preferences string, the game ids whose shortcut was clicked.
 */
package com.cmcm.cmgame.byte_.shortcut;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.utils.PreferencesUtils;

public class ClickRecorder {

  //  记录游戏是否在游戏内已经点击过创建快捷方式，首次点击时追加一个gameId
  @NonNull
  private String getClickedGames() {
    return PreferencesUtils.getString("click_create_shortcut_game", "");
  }

  public boolean isClicked(String gameId) {
    // Adding a trailing comma makes only whole ids match. For example, ",12,7" is searched as
    // ",12,7,", so "7" matches and "2" does not.
    return (getClickedGames() + ",").contains("," + gameId + ",");
  }

  public void recordClick(String gameId) {
    String games = getClickedGames();
    if (!isClicked(gameId)) {
      PreferencesUtils.putString("click_create_shortcut_game", games + "," + gameId);
    }
  }
  
}
